/*
 * Turns NFC tag discoveries delivered to a Rhodes activity into one result map for a single
 * registered callback. The host activity forwards its lifecycle and new intents here. onResume and
 * the enable/disable read calls configure foreground dispatch, and the static flag isOnNewIntent
 * chooses between catching every tag and using a data-type-only filter. handleIntent reads the
 * technology list, SAK/ATQA/ATS, the hex ID and the manufacturer into instance fields, then an
 * AsyncTask decodes the first NDEF text record. Its result goes out through fireCallback, or
 * fireEmptyTagCallback when nothing was decoded, and both clear part of the per-tag state
 * afterwards.
 */
package com.velmelia.eznfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.api.IMethodResult;
import com.cynenix.rhodes.util.PerformOnUiThread;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Turns off lint's NewApi check for the whole class, so calls to NFC and settings APIs above the
 * minimum SDK are not flagged here; enableAdapter does its own SDK_INT test.
 */
@SuppressLint("NewApi")
class EzNFCSingleton implements IEzNFCSingleton {
	/**
	 * Built anew with FLAG_CANCEL_CURRENT by onResume and enableNfcRead. disableNfcRead reuses
	 * whichever of them ran last.
	 */
	private PendingIntent pendingIntent = null;
	/**
	 * Static, so it is shared by all instances. It is set true only by enableRead and false only
	 * by disableRead, and blocks a second enable or a disable without a prior enable.
	 */
	private static boolean isEnableRead = false;
	private NfcAdapter mNfcAdapter;
	/**
	 * Refreshed from the adapter each time enableRead or disableRead runs on the UI thread; no
	 * other code here reads it.
	 */
	private static boolean isNFCEnabled = false;
	private String nfcId;
	private String nfcType = "";
	/**
	 * Filled by readText from the decoded NDEF record and reported by fireCallback. Unlike
	 * nfcType, these are not cleared afterwards, so they keep the last decoded tag's values until
	 * the next decode.
	 */
	private String nfcTnf, nfcPayload, nfcEncodingFormat;
	/**
	 * Upper-case hex of the tag ID, set by handleIntent before the read task starts, so both
	 * callback variants report it.
	 */
	private String tagIDHexa = "";
	private static String TAG = EzNFCSingleton.class.getSimpleName();
    /**
     * The only listener for tag results. A new enableRead replaces it, and
     * fireCallback/fireEmptyTagCallback skip delivery while it is null.
     */
    private IMethodResult nfcCallback = null;
    /**
     * True after setupForegroundDispatchEnable and false after setupForegroundDispatchDisable.
     * onResume uses it to pick the dispatch mode, and onPause keeps dispatch running while it is
     * true.
     */
    private static boolean isOnNewIntent= false;
    /**
     * Static single-slot filter array, refilled by both setup methods and handed to
     * enableForegroundDispatch only in the read-disabled mode.
     */
    static IntentFilter[] filters = new IntentFilter[1];

	 //Tag detail parameters
    private String tagIDDec = "";
    private String tagIDReversed = "";
    private String tagManufacturerName = "";
    private String tagTechnologies = "";
    private String SAK = "";
    private String ATQA = "";
    private String ATS = "";
	    
    /**
     * Returned by getManufacturerName for code "00" and for any code not in the chain, and by
     * getTagManufacturerDetails for unrecognised ID lengths or errors.
     */
    private static String TAG_MANUFACTURER_NOT_SPECIFIED = "Not Specified";
    private static String TAG_MANUFACTURER_SONY_FELICA = "Sony FeliCa";
    /**
     * The two-character codes in these comments match the keys tested in getManufacturerName.
     */
    private static String TAG_MANUFACTURER_MOTOROLA = /* ( "01")*/ "Motorola";
    private static String TAG_MANUFACTURER_ST_MICROELECTRONICS = /* (  "02") */  "ST Microelectronics";
    private static String TAG_MANUFACTURER_HITACHI_LTD = /*  ("03") */ "Hitachi, Ltd";
    private static String TAG_MANUFACTURER_NXP = /*  ("04") */  "NXP Semiconductors";
    private static String TAG_MANUFACTURER_INFINEON = /*  ("05") */  "Infineon Technologies AG";
    private static String TAG_MANUFACTURER_CYLINK = /*   ("06") */ "Cylink";
    private static String TAG_MANUFACTURER_TEXAS_INSTRUMENT = /*   ("07") */  "Texas Instrument";
    private static String TAG_MANUFACTURER_FUJITSU_LTD = /*   ("08") */  "Fujitsu Limited";
    private static String TAG_MANUFACTURER_Matsushi = /*   ("09") */  "Matsushi*ta Electronics Corporation";
    private static String TAG_MANUFACTURER_NEC = /*   ("0A") */  "NEC";
    private static String TAG_MANUFACTURER_OKI_ELECTRIC = /*   ("0B") */ "Oki Electric Industry Co. Ltd";
    private static String TAG_MANUFACTURER_TOSHIBA_CORP = /*  ("0C") */   "Toshiba Corp";
    private static String TAG_MANUFACTURER_MITSUBISHI = /*  ("0D") */   "Mitsubishi Electric Corp";
    private static String TAG_MANUFACTURER_SAMSUNG = /*   ("0E") */  "Samsung Electronics Co. Ltd";
    private static String TAG_MANUFACTURER_Hynix = /*   ("0F") */  "Hynix (KR)";
    private static String TAG_MANUFACTURER_LG = /*   ("10") */  "LG-Semiconductors Co. Ltd";
    private static String TAG_MANUFACTURER_EMOSYN = /*   ("11") */  "Emosyn-EM Microelectronics";
    private static String TAG_MANUFACTURER_INSIDE_TECH = /*   ("12") */  "INSIDE Technology";
    private static String TAG_MANUFACTURER_ORGA = /*   ("13") */  "ORGA Kartensysteme GmbH";
    private static String TAG_MANUFACTURER_SHARP_CORP = /*  ("14") */   "SHARP Corporation";
    private static String TAG_MANUFACTURER_ATMEL = /*  (  "15") */ "ATMEL";
    private static String TAG_MANUFACTURER_EM_MICROELECTRONICS = /*   ("16") */  "EM Microelectronic-Marin SA";
    private static String TAG_MANUFACTURER_KSW_MICROTEC = /*   ("17") */  "KSW Microtec";
    private static String TAG_MANUFACTURER_XICOR = /*   ("19") */  "XICOR, Inc";
    private static String TAG_MANUFACTURER_DALLAS_SEMICONDUCTOR = /*  ("2B") */   "Dallas Semiconductor/Maxim";
    private static String TAG_MANUFACTURER_ZMD_AG = /* (  "18") */ "ZMD AG (DE)";
    private static String TAG_MANUFACTURER_SONY_CORPORATION = /* (  "1A") */ "Sony Corporation (JP)";
    private static String TAG_MANUFACTURER_Malaysia_Microelectronic = /* ( "1B") */ "Malaysia Microelectronic Solutions Sdn Bhd (MY)";
    private static String TAG_MANUFACTURER_Emosyn = /* (  "1C") */    "Emosyn (US)";
    private static String TAG_MANUFACTURER_Shanghai_Fudan_Microelectronics = /* (  "1D") */ "Shanghai Fudan Microelectronics Co Ltd (CN)";
    private static String TAG_MANUFACTURER_Magellan = /* (  "1E") */    "Magellan Technology Pty Limited (AU)";
    private static String TAG_MANUFACTURER_Melexis = /* (  "1F") */ "Melexis NV BO (CH)";
    private static String TAG_MANUFACTURER_Renesas = /* (   "20") */    "Renesas Technology Corp (JP)";
    private static String TAG_MANUFACTURER_TAGSYS_FR = /* (   "21") */    "TAGSYS (FR)";
    private static String TAG_MANUFACTURER_Transcore = /* (   "22") */    "Transcore (US)";
    private static String TAG_MANUFACTURER_Shanghai_Belling = /* (   "23") */    "Shanghai Belling Corp Ltd (CN)";
    private static String TAG_MANUFACTURER_Masktech_Germany = /* (   "24") */    "Masktech Germany GmbH (DE)";
    private static String TAG_MANUFACTURER_Innovision_Research = /* (   "25") */    "Innovision Research and Technology Plc (UK)";
    private static String TAG_MANUFACTURER_Hitachi_ULSI = /* (   "26") */    "Hitachi ULSI Systems Co Ltd (JP)";
    private static String TAG_MANUFACTURER_Cypak = /* (   "27") */    "Cypak AB (SE)";
    private static String TAG_MANUFACTURER_Ricoh = /* (   "28") */    "Ricoh (JP)";
    private static String TAG_MANUFACTURER_ASK = /* (   "29") */    "ASK (FR)";
    private static String TAG_MANUFACTURER_Unicore_Microsystems = /* (   "2A") */    "Unicore Microsystems LLC (RU)";
    private static String TAG_MANUFACTURER_Impinj = /* (   "2C") */    "Impinj Inc (US)";
    private static String TAG_MANUFACTURER_RightPlug = /* (   "2D") */    "RightPlug Alliance (US)";
    private static String TAG_MANUFACTURER_Broadcom_Corporation = /* (   "2E") */    "Broadcom Corporation (US)";
    private static String TAG_MANUFACTURER_MStar = /* (   "2F") */    "MStar Semiconductor Inc (TW)";
    private static String TAG_MANUFACTURER_BeeDar = /* (   "30") */    "BeeDar Technology Inc (US)";
    private static String TAG_MANUFACTURER_RFIDsec = /* (   "31") */    "RFIDsec (DK)";
    private static String TAG_MANUFACTURER_Schweizer_Electronic_AG = /* (   "32") */    "Schweizer Electronic AG (DE)";
    private static String TAG_MANUFACTURER_AMIC_Technology_Corp = /* (   "33") */    "AMIC Technology Corp (TW)";
    private static String TAG_MANUFACTURER_Mikron = /* (   "34") */    "Mikron JSC (RU)";
    private static String TAG_MANUFACTURER_Fraunhofer = /* (   "35") */    "Fraunhofer Institute for Photonic Microsystems (DE)";
    private static String TAG_MANUFACTURER_IDSc_Microship = /* (   "36") */    "IDS Microship AG (CH)";
    private static String TAG_MANUFACTURER_Kovio_US = /* (   "37") */    "Kovio (US)";
    private static String TAG_MANUFACTURER_AHMT = /* (   "38") */    "AHMT Microelectronic Ltd (CH)";
    private static String TAG_MANUFACTURER_Silicon_Craft_Technology = /* (   "39") */    "Silicon Craft Technology (TH)";
    private static String TAG_MANUFACTURER_Advanced_Film = /* (   "3A") */    "Advanced Film Device Inc. (JP)";
    private static String TAG_MANUFACTURER_Nitecrest = /* (   "3B") */    "Nitecrest Ltd (UK)";
    private static String TAG_MANUFACTURER_Verayo = /* (   "3C") */    "Verayo Inc. (US)";
    private static String TAG_MANUFACTURER_HID_GLOBAL = /* (   "3D") */    "HID Global (US)";
    private static String TAG_MANUFACTURER_Productivity_Engineering_Gmbh = /* (   "3E") */    "Productivity Engineering Gmbh (DE)";
    private static String TAG_MANUFACTURER_Austriamicrosystems_AG = /* (   "3F") */    "Austriamicrosystems AG (reserved) (AT)";
    private static String TAG_MANUFACTURER_Gemalto_SA = /* (   "40") */    "Gemalto SA (FR)";
    private static String TAG_MANUFACTURER_Renesas_Electronics_Corporation = /* (   "41") */    "Renesas Electronics Corporation (JP)";
    private static String TAG_MANUFACTURER_3Alogics_Inc = /* (   "42") */    "3Alogics Inc (KR)";
    private static String TAG_MANUFACTURER_Top_TroniQ_Asia = /* (   "43") */    "Top TroniQ Asia Limited (Hong Kong)";
    private static String TAG_MANUFACTURER_Gentag_Inc = /* (   "44") */    "Gentag Inc (USA)";

	/**
	 * Leaves mNfcAdapter null, so the supported/enabled checks below report NFC as unsupported and
	 * no dispatch is ever enabled.
	 */
	public EzNFCSingleton() {
		
	}
	
	/**
	 * getDefaultAdapter returns null on devices without NFC, and every later adapter use is
	 * guarded by that null check.
	 */
	public EzNFCSingleton(EzNFCFactory f) {
		mNfcAdapter = NfcAdapter
				.getDefaultAdapter(RhodesActivity.safeGetInstance());
	}

	/**
	 * Fixed list of two identifiers; nothing else in this class reads it.
	 */
	List<Object> getIDs() {
		List<Object> ids = new LinkedList<Object>();
		ids.add("SCN1");
		ids.add("SCN2");
		return ids;
	}

	/**
	 * Handles the intent that launched the activity, taken from act rather than from the intent
	 * parameter, so a tag that started the app is reported like one found later.
	 */
	public void onCreate(Activity act, Intent intent) {
		handleIntent(act.getIntent());
	}

	/**
	 * The pending intent targets the activity's own class, so discovered tags come back to this
	 * activity and reach onNewIntent.
	 */
	public void onResume(Activity act) {
		Intent intent = new Intent(act.getApplicationContext(), act.getClass());
		pendingIntent = PendingIntent.getActivity(act.getApplicationContext(), 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		// When read is enabled, null filters make the foreground activity receive every discovered
		// tag. Otherwise only intents matching the data-type filter are caught.
		if (mNfcAdapter != null) {
			if(isOnNewIntent){
				setupForegroundDispatchEnable(act, mNfcAdapter);
				mNfcAdapter.enableForegroundDispatch(act, pendingIntent, null, (String[][])null);
			}	
			else{
				//read is disabled: dispatch with the data-type filter only
				setupForegroundDispatchDisable(act, mNfcAdapter);
				mNfcAdapter.enableForegroundDispatch(act, pendingIntent, filters, (String[][])null);
			}
		}
	}

	/**
	 * Dispatch is stopped on pause only in the read-disabled mode. With read enabled it is left
	 * registered.
	 */
	public void onPause(Activity act) {
		if (mNfcAdapter != null && !isOnNewIntent) {
			stopForegroundDispatch(act, mNfcAdapter);
		}
	}

	/**
	 * Called for tags discovered while the activity is already in front; handleIntent ignores
	 * actions that are not NFC discoveries.
	 */
	public void onNewIntent(Activity act, Intent intent) {
		handleIntent(intent);
	}

	@Override
	public void enableRead(IMethodResult result) {
		Logger.I(TAG, "NfcRead enableRead");

		if (nfcCallback != null)
			nfcCallback.release();
		// The previously held result is released before the new one is stored and kept alive, so a
		// single caller receives every later tag event.
		nfcCallback = result;
		nfcCallback.keepAlive();

		// The adapter work runs on the UI thread because the platform requires foreground dispatch
		// to be enabled from the main thread while the activity is resumed.
		PerformOnUiThread.exec(new Runnable() {
			public void run() {

				if (mNfcAdapter != null) {
					if (mNfcAdapter.isEnabled()) {
						isNFCEnabled = true;
						// isNFCEnabled was just set true, so only the isEnableRead flag decides
						// here. A repeated enableRead only logs a warning and does not rebuild
						// dispatch.
						if (!isEnableRead &&  isNFCEnabled) {
							isEnableRead =true;
							enableNfcRead();
						} else {
							Logger.W(TAG, "NFC Read is already Enabled");
						}
					} else {
						isNFCEnabled = false;
						Logger.W(TAG, "Device NFC is Not Enabled");
					}
				} else {
					Logger.W(TAG, "NFC is Not Supported on this Device");
				}
			}
		});

	}

	/**
	 * The result argument is never set. Outcomes show up only in the log and in the isEnableRead
	 * flag.
	 */
	@Override
	public void disableRead(IMethodResult result) {
		
		PerformOnUiThread.exec(new Runnable() {
            public void run() {
            if (mNfcAdapter != null) {
		          if (mNfcAdapter.isEnabled()) {
		        	  isNFCEnabled = true;
		        	  
		        	  // Only a read previously switched on by enableRead is switched off;
		        	  // otherwise the log asks for read to be enabled first.
		        	  if(isEnableRead){
		        		  isEnableRead =false;
		        		  disableNfcRead();  
		        	  }			    	  
		        	  else {
			        		Logger.W(TAG, "Enable NFC Read");
			        	}
		          } else {
			        	isNFCEnabled = false;
			        	Logger.W(TAG, "Device NFC is Not Enabled");
			        		
			      }	  
			  } else {
	        	Logger.W(TAG, "NFC is Not Supported on this Device");
	        }
             }
		 });
	}



	/**
	 * Removes this activity's foreground dispatch registration; adapter must be non-null, which
	 * onPause checks before calling.
	 */
	public static void stopForegroundDispatch(final Activity activity,
			NfcAdapter adapter) {
		adapter.disableForegroundDispatch(activity);
	
	}

	/**
	 * The order matters. getTechList fills tagTechnologies and the SAK/ATQA/ATS fields before
	 * getTagManufacturerDetails, which looks at tagTechnologies for the NfcF fallback, and all of
	 * that is done before the background read starts.
	 */
	private void handleIntent(Intent intent) {
		Logger.I(TAG, "NfcRead handleIntent");

		if (mNfcAdapter != null) {
			// NDEF, TECH and TAG discovery are all accepted, so the read-enabled mode's catch-all
			// dispatch reports every tag type.
			String action = intent.getAction();
			// Pass all NDEF Formatted and Technology Tags
			if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
					|| NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
					|| NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {

				Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
				              
				//Get Tag Technology
				getTechList(tag);
				
				//Get Tag HEX ID
	            byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
	            // EXTRA_ID holds the tag identifier bytes, e.g. {0x04, 0xA1} becomes "04A1".
	            tagIDHexa = getHexValue(tagId);   
	            
                //Get Tag Manufacturer's Detail
                tagManufacturerName = getTagManufacturerDetails(tagIDHexa);

				Logger.I(TAG, "NFC HexCode" + tagIDHexa);

				// The NDEF decode runs off the UI thread, and the callback fires later from
				// onPostExecute on the UI thread.
				new NdefReaderTask().execute(tag);
			} 
		}
	}

	/**
	 * Builds the result map from the fields set by handleIntent and readText, plus the decoded
	 * text under "result".
	 */
	public void fireCallback(String result) {

		Logger.I(TAG, "NfcRead fireCallback");

		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("id", nfcId);
		resultMap.put("type", nfcType);
		resultMap.put("tnf", nfcTnf);
		resultMap.put("payload", nfcPayload);
		resultMap.put("encodingformat", nfcEncodingFormat);
		resultMap.put("tagidhexa", tagIDHexa);
		
		//Add tag manufacturer's detail, tag technology, sak parameters, atqa parameters, ats parameters 
		resultMap.put("tagManufacturerName", tagManufacturerName);
		resultMap.put("tagTechnologies", tagTechnologies);
		resultMap.put("sak", SAK);
		resultMap.put("atqa", ATQA);
		resultMap.put("ats", ATS);
		
		resultMap.put("result", result);
	
		// The map is built even without a listener, and the per-tag fields below are cleared
		// either way.
		if (nfcCallback != null)
			nfcCallback.set(resultMap);
		
		//Clear tag technology, sak parameters, atqa parameters, ats parameters
		nfcType = "";
		// Technologies and the NfcA parameters must be reset because getTechList prepends to
		// tagTechnologies, and a non-NfcA tag would otherwise report the previous tag's
		// SAK/ATQA/ATS.
		tagTechnologies = "";
		SAK = "";
		ATQA = "";
		ATS = "";
	}
	
	/**
	 * Used when the tag has no NDEF support or no decodable record. The record fields are blanked,
	 * while the ID, manufacturer and technology details of the current tag are still reported.
	 */
	public void fireEmptyTagCallback() {

		Logger.I(TAG, "NfcRead fireEmptyTagCallback");

		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("id", "");
		resultMap.put("type", "");
		resultMap.put("tnf", "");
		resultMap.put("payload", "");
		resultMap.put("encodingformat", "");
		resultMap.put("tagidhexa", tagIDHexa);
		
		//Add tag manufacturer's detail, tag technology, sak parameters, atqa parameters, ats parameters 
		resultMap.put("tagManufacturerName", tagManufacturerName);
		resultMap.put("tagTechnologies", tagTechnologies);
		resultMap.put("sak", SAK);
		resultMap.put("atqa", ATQA);
		resultMap.put("ats", ATS);
		
		resultMap.put("result", "");
		
		if (nfcCallback != null)
			nfcCallback.set(resultMap);
		
		//Clear tag technology, sak parameters, atqa parameters, ats parameters
		nfcType = "";
		// Same reset as in fireCallback, so the next tag starts from empty technology and NfcA
		// fields.
		tagTechnologies = "";
		SAK = "";
		ATQA = "";
		ATS = "";
	}

	/**
	 * Turns a discovered Tag into the text of its first decodable NDEF record, or null, and hands
	 * it to the callback methods on the UI thread.
	 */
	private class NdefReaderTask extends AsyncTask<Tag, Void, String> {

		@Override
		protected String doInBackground(Tag... params) {
			Logger.I(TAG, "NfcRead doInBackground");

			Tag tag = params[0];

			// Ndef.get returns null for tags that do not expose the NDEF technology, which leads
			// to the empty-tag callback.
			Ndef ndef = Ndef.get(tag);
			if (ndef == null) {
				// NDEF is not supported by this Tag.
				return null;
			}

			// The cached message is the one read when the tag was discovered, so no connect or I/O
			// with the tag happens here. A tag that held no NDEF message gives null.
			NdefMessage ndefMessage = ndef.getCachedNdefMessage();
			if (ndefMessage != null) {
				NdefRecord[] records = ndefMessage.getRecords();
				// the first record that can be decoded is returned
				for (NdefRecord ndefRecord : records) {
					// readText returns a value for every record it does not throw on, so in
					// practice the first record that decodes without an exception wins and later
					// records are never looked at.
					try {
						return readText(ndefRecord);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						Logger.E(TAG,
								"NfcRead doInBackground UnsupportedEncodingException"
										+ e.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
						Logger.E(TAG, "NfcRead doInBackground Exception"
								+ e.getMessage());
					}
				}
			}

			return null;
		}

		/**
		 * Fills the nfcId/nfcType/nfcTnf/nfcPayload/nfcEncodingFormat fields as a side effect,
		 * then returns the text after the status byte and language code.
		 */
		private String readText(NdefRecord record)
				throws UnsupportedEncodingException {
			/*
			 * See NFC forum specification for "Text Record Type Definition" at
			 * 3.2.1
			 * 
			 * bit_7 defines encoding bit_6 reserved for future use, must be 0
			 * bit_5..0 length of IANA language code
			 */

			Logger.I(TAG, "NfcRead readText" + record);
			// Lower-case hex of the record ID, or null when the record has no ID.
			nfcId = bytesToHexString(record.getId());
			nfcType = bytesToString(record.getType());
			
			// e.g. TNF 1 gives "1".
			nfcTnf = String.valueOf(record.getTnf());
			// The raw payload, status and language bytes included, copied byte-for-byte into chars
			// by bytesToString.
			nfcPayload = bytesToString(record.getPayload());
			byte[] payload = record.getPayload();
			Logger.I(TAG, "NfcRead payload" + payload);
			/*
			 * payload[0] contains the "Status Byte Encodings" field, per the
			 * NFC Forum "Text Record Type Definition" section 3.2.1. bit7 is
			 * the Text Encoding Field. if (Bit_7 == 0): The text is encoded in
			 * UTF-8 if (Bit_7 == 1): The text is encoded in UTF-16
			 * Bit_6 is reserved for future use and must be set to zero. Bits
			 * 5 to 0 are the length of the IANA language code.
			 */
			String encoding = "UTF-8";
			int languageCodeLength = 0;
			// With an empty payload the encoding stays UTF-8, nfcEncodingFormat keeps the previous
			// record's value, and the result is an empty string.
			if (payload.length != 0) {
				// 0200 is octal for 0x80, bit 7 of the status byte.
				encoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
				nfcEncodingFormat = encoding;
				// The low six bits give the language code length, 0 to 63.
				languageCodeLength = payload[0] & 0x3F;
			}

			// Text is sliced only when at least one byte follows the language code. Example:
			// payload {0x02,'e','n','H','i'} gives length 2, so decoding starts at offset 3 with
			// length 2 and returns "Hi". For {0x02,'e','n'} the test 3 < 3 fails, and the whole
			// payload, status byte included, is decoded.
			if (languageCodeLength + 1 < payload.length
					&& payload.length - languageCodeLength - 1 >= 0
					&& languageCodeLength >= 0) {
				return new String(payload, languageCodeLength + 1, payload.length
						- languageCodeLength - 1, encoding);
			}
			// no text after the language code: decode the whole payload
			return new String(payload, 0, payload.length, encoding);
		}

		/**
		 * Runs on the UI thread. A null result, meaning no NDEF support, no cached message or no
		 * decodable record, gives the blank-record callback.
		 */
		@Override
		protected void onPostExecute(String result) {
			Logger.I(TAG, "NfcRead onPostExecute result::" + result);
			if (result != null) {
				fireCallback(result);
			}
			else{
				fireEmptyTagCallback();
			}
		}

		/**
		 * Lower-case hex with two digits per byte, e.g. {0x0A, 0xFF} gives "0aff". A null or empty
		 * array returns null instead of "".
		 */
		private String bytesToHexString(byte[] src) {
			StringBuilder stringBuilder = new StringBuilder();
			if (src != null && src.length > 0) {
				char[] buffer = new char[2];
				for (int i = 0; i < src.length; i++) {
					// The mask after the unsigned shift keeps only the high nibble, since a
					// negative byte is sign-extended to int before shifting.
					buffer[0] = Character.forDigit((src[i] >>> 4) & 0x0F, 16);
					buffer[1] = Character.forDigit(src[i] & 0x0F, 16);
					System.out.println(buffer);
					stringBuilder.append(buffer);
				}
				return stringBuilder.toString();
			}
			Logger.I(TAG, "NfcRead bytesToHexString NULL" + src);
			return null;
		}

		private String bytesToString(byte[] _bytes) {
			String file_string = "";
			for (int ii = 0; ii < _bytes.length; ii++) {
				// String concatenation in a loop copies the string each time, so cost grows with
				// the square of the byte count.
				file_string += (char) _bytes[ii];
			}
			return file_string;
		}
	}

	/**
	 * Sets the static read-enabled flag and rebuilds the shared filter for NDEF discoveries of any
	 * MIME type. The adapter and activity arguments are not used.
	 */
	public static void setupForegroundDispatchEnable(final Activity activity,
			NfcAdapter adapter) {
		isOnNewIntent= true;
		// The slot is replaced rather than edited, so actions from an earlier setup never pile up
		// on one filter.
		filters[0] = new IntentFilter();
		filters[0].addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
		filters[0].addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filters[0].addDataType(MIME_TYPE);
		} catch (IntentFilter.MalformedMimeTypeException e) {
			e.printStackTrace();
			Logger.E(TAG,
					"NfcRead setupForegroundDispatchEnable MalformedMimeTypeException"
							+ e.getMessage());
			// A bad MIME type aborts with an unchecked exception. Other exceptions are only
			// logged, leaving the filter without its data type.
			throw new RuntimeException("Check your mime type.");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.E(TAG, "NfcRead setupForegroundDispatchEnable Exception"
					+ e.getMessage());
		}
	}
	
	/**
	 * Clears the static read-enabled flag and rebuilds the shared filter with a data type but no
	 * action, the filter onResume and disableNfcRead pass in this mode.
	 */
	public static void setupForegroundDispatchDisable(final Activity activity,
			NfcAdapter adapter) {
		
		Logger.I(TAG, "NfcRead setupForegroundDispatchDisable");
		isOnNewIntent = false;
		// No action or category is added here, only the data type.
		filters[0] = new IntentFilter();
		try {
			filters[0].addDataType(MIME_TYPE);

		} catch (IntentFilter.MalformedMimeTypeException e) {
			e.printStackTrace();
			Logger.E(TAG,
					"NfcRead setupForegroundDispatchDisable MalformedMimeTypeException"
							+ e.getMessage());
			throw new RuntimeException("Check your mime type.");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.E(TAG, "NfcRead setupForegroundDispatchDisable Exception"
					+ e.getMessage());
		}
	}

	/**
	 * The wildcard type used by both setup methods, so the filter matches any MIME type.
	 */
	public static final String MIME_TYPE = "*/*";

	/**
	 * True exactly when the adapter was obtained, i.e. the factory constructor ran on a device
	 * with NFC.
	 */
	public boolean isNfcSupportedOnThisDevice() {
		boolean res = false;
		if (mNfcAdapter == null) {
			res = false;
		} else {
			res = true;
		}
		return res;
	}

	/**
	 * Reflects the system NFC toggle at call time. It expects a non-null adapter, which
	 * getIsEnabled checks first.
	 */
	public boolean isNfcEnabledOnThisDevice() {
		boolean res = true;
		if (mNfcAdapter.isEnabled()) {
			res = true;
		} else {
			res = false;
		}
		return res;
	}

	/**
	 * Called on the UI thread from enableRead once the adapter is known to be on. The pending
	 * intent targets RhodesActivity, and null filters catch every discovered tag while that
	 * activity is in front.
	 */
	public void enableNfcRead() {

		Logger.I(TAG, "NfcRead enableNfcRead");

		Intent intent = new Intent(RhodesActivity.getContext(),
				RhodesActivity.class);
		// This pendingIntent is also the one disableNfcRead reuses.
		pendingIntent = PendingIntent.getActivity(RhodesActivity.getContext(), 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);

		setupForegroundDispatchEnable(RhodesActivity.safeGetInstance(), mNfcAdapter);
		mNfcAdapter.enableForegroundDispatch(RhodesActivity.safeGetInstance(),
				pendingIntent, null, (String[][])null);

	}

	/**
	 * Does not unregister dispatch. It re-registers with the data-type-only filter, so the
	 * activity still sees matching intents but no longer catches every tag.
	 */
	public void disableNfcRead() {
		
		Logger.I(TAG, "NfcRead disableNfcRead");

		setupForegroundDispatchDisable(RhodesActivity.safeGetInstance(),
				mNfcAdapter);
		// Uses the pendingIntent left by the last onResume or enableNfcRead.
		mNfcAdapter.enableForegroundDispatch(RhodesActivity.safeGetInstance(),
				pendingIntent, filters, (String[][])null);
		
	}

	/**
	 * Sets true or false from isNfcSupportedOnThisDevice, which only tests whether an adapter
	 * exists.
	 */
	@Override
	public void getIsSupported(IMethodResult result) {
		
		if (isNfcSupportedOnThisDevice()) {
			result.set(true);
		} else {
			result.set(false);
		}
	}

	/**
	 * Read-only property. The result gets an explanatory string rather than an error.
	 */
	@Override
	public void setIsSupported(boolean isSupported, IMethodResult result) {

			result.set("Can not set this property");

	}

	/**
	 * Nothing is set on result when the device has no adapter.
	 */
	@Override
	public void getIsEnabled(IMethodResult result) {

		if (mNfcAdapter != null) {
			if (isNfcEnabledOnThisDevice()) {
				result.set(true);

			} else {
				result.set(false);
			}

		}
	}

	@Override
	public void setIsEnabled(boolean isEnabled, IMethodResult result) {

		result.set("Can not set this property");
		
		
	}

     /**
      * Cannot turn NFC on directly. When the adapter is off it opens a settings screen for the
      * user, and it reports an error only when already enabled or unsupported.
      */
     @Override
	public void enableAdapter(IMethodResult result) {

			if (mNfcAdapter != null) {
				if (!mNfcAdapter.isEnabled()) {
					// Show Setting Windows for NFC enable
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
						// The dedicated NFC settings action is used on API levels after
						// JELLY_BEAN. JELLY_BEAN itself and older fall back to the wireless
						// settings screen.
						Intent intent = new Intent(
								Settings.ACTION_NFC_SETTINGS);
						RhodesActivity.getContext().startActivity(intent);
					} else {
						Intent intent = new Intent(
								Settings.ACTION_WIRELESS_SETTINGS);
						RhodesActivity.getContext().startActivity(intent);
					}

				} else {
					result.setError("Device NFC Adapter is already Enabled");
				}
			}

			else {
				result.setError("NFC is Not Supported on this Device");
			}
	}
	
	/**
	 * Upper-case hex, two digits per byte, in array order, e.g. {0x04, 0x0A} gives "040A". A
	 * 7-byte ID gives 14 characters and an 8-byte ID gives 16, the two lengths
	 * getTagManufacturerDetails checks.
	 */
	private String getHexValue(byte[] tagId){
		
		String hexdump = new String();
        for (int i = 0; i < tagId.length; i++) {
            // Masking with 0xff makes negative bytes print as 80-FF instead of sign-extended
            // ffffff80, and single digits are left-padded with '0'.
            String x = Integer.toHexString(tagId[i] & 0xff);
            if (x.length() == 1) {
                x = '0' + x;
            }
            
            hexdump += x;
        }
		return hexdump.toUpperCase(); 
	}
	
    /**
     * Same formatting as getHexValue but from the last byte to the first, e.g. ATQA bytes {0x44,
     * 0x00} give "0044".
     */
    private String getATQAHexValue(byte[] tagId){
		
		String hexdump = new String();
        for(int i = tagId.length-1; i >= 0; i--){
            String x = Integer.toHexString(tagId[i] & 0xff);
            if (x.length() == 1) {
                x = '0' + x;
            }
            hexdump += x;
        }
		return hexdump.toUpperCase(); 
	}
    
    /**
     * Reads the bytes as an unsigned little-endian number, e.g. {0x01, 0x02} gives 1 + 2*256 =
     * 513. Only up to eight bytes fit in the long, and the value is printed as signed.
     */
    private String getDec(byte[] bytes) {

        long    result = 0;
        long    factor = 1;
        for (int i = 0; i < bytes.length; ++i) {
          // The 0xffl mask turns a negative byte into its unsigned value 128-255 before
          // multiplying.
          long value = bytes[i] & 0xffl;
          result += value * factor;
          factor *= 256l;
        }
        return String.valueOf(result);
      }

	 /**
	  * Same as getDec but big-endian, reading from the last byte first with factor 1, e.g. {0x01,
	  * 0x02} gives 2 + 1*256 = 258.
	  */
	 private String getReversed(byte[] bytes) {

	        long    result = 0;
	        long    factor = 1;
	        for (int i = bytes.length-1; i >=0; --i) {
	          long value = bytes[i] & 0xffl;
	          result += value * factor;
	          factor *= 256l;
	        }
	        return String.valueOf(result);
	 }
    
    /**
     * Fills SAK, ATQA and ATS for tags that offer NfcA, and must run before fireCallback reads
     * them. Any exception is printed and leaves the fields as they were.
     */
    private void getNFCAInformation(Tag tag){
      
    	 //*** Get SAK and ATQA ***
        NfcA nfca = NfcA.get(tag);
        try{
               
            nfca.connect();
               
            // SAK is unpadded hex, e.g. 0x08 becomes "8" and 0x20 becomes "20".
            SAK = Integer.toHexString(nfca.getSak() & 0xff);
            
            byte[] atqa = nfca.getAtqa();
            ATQA = getATQAHexValue(atqa);
               
            //*** Get ATS ***
            //Use NfcA & IsoDep to check if existing
            IsoDep iso = IsoDep.get(tag);
            // ATS comes from the IsoDep historical bytes only when the tag also supports IsoDep.
            // Otherwise the field gets a fixed explanatory sentence rather than hex.
            if(nfca != null && iso != null){
                
                byte[] histBytes = iso.getHistoricalBytes();
                ATS = getHexValue(histBytes);    
               
                }
            else{
                ATS = "Contactless cards do not have an ATS";

               }
            nfca.close();
			} catch (Exception e) {
            	e.printStackTrace();
			}
        
    }
    
    /**
     * Builds tagTechnologies by prepending a label for each recognised entry, so the order is
     * reversed and a trailing ", " remains. Example: [NfcA, MifareClassic (TYPE_CLASSIC), Ndef]
     * gives "NDEF, MIFARE CLASSIC, NfcA, ". Entries not listed add nothing.
     */
    private void getTechList(Tag tag) {
        try {
            
           String[] techList = tag.getTechList();
           for (int i = 0; i < techList.length; i++) {
               if(techList[i].equals(NfcA.class.getName())){
                   getNFCAInformation(tag);
                   // The NfcA details are read while scanning the list, so SAK/ATQA/ATS are ready
                   // before the manufacturer lookup and the callback.
                   tagTechnologies = "NfcA, "+tagTechnologies;
               }else if(techList[i].equals(NfcB.class.getName())) {
                  tagTechnologies = "NfcB, "+tagTechnologies;
               }
               else if(techList[i].equals(NfcF.class.getName())) {
                   tagTechnologies = "NfcF, "+tagTechnologies;
                }
               else if(techList[i].equals(NfcV.class.getName())) {
                   tagTechnologies = "NfcV, "+tagTechnologies;
               }
               
               
               // The MIFARE and later checks form a separate chain from the NfcA/B/F/V one, so one
               // entry can match in each chain.
               if(techList[i].equals(MifareClassic.class.getName())){
                   MifareClassic mifareClassicTag = MifareClassic.get(tag);
                   // Any other type, including TYPE_UNKNOWN, adds nothing to the list.
                   switch(mifareClassicTag.getType()){
                       
                   case MifareClassic.TYPE_CLASSIC:
                  
                     tagTechnologies = "MIFARE CLASSIC, "+tagTechnologies;
                     break;
                   case MifareClassic.TYPE_PLUS:
                  
                	 tagTechnologies = "MIFARE PLUS, "+tagTechnologies;
                	 break;
                   case MifareClassic.TYPE_PRO:
               	    
               		tagTechnologies = "MIFARE PRO, "+tagTechnologies;
               	    break;
                   }
                   
               }else if(techList[i].equals(MifareUltralight.class.getName())){
                   MifareUltralight mifareUlTag = MifareUltralight.get(tag);
                   // Any other type, including TYPE_UNKNOWN, adds nothing.
                   switch(mifareUlTag.getType()){
                   case MifareUltralight.TYPE_ULTRALIGHT:
                  
                	tagTechnologies = "MIFARE Ultralight, "+tagTechnologies;
                	break;  
                   
                   case MifareUltralight.TYPE_ULTRALIGHT_C:
                	tagTechnologies = "MIFARE Ultralight C, "+tagTechnologies;
                	break; 	   
                   }
                   
               }else if(techList[i].equals(IsoDep.class.getName())){
                   tagTechnologies = "IsoDep, "+tagTechnologies;
                   
               }
               else if(techList[i].equals(Ndef.class.getName())){
                   tagTechnologies = "NDEF, "+tagTechnologies;
               }
               else if(techList[i].equals(NdefFormatable.class.getName())){
                   tagTechnologies = "Ndef Formatable, "+tagTechnologies;
               }
               
           }
 } catch (Exception e) {
        e.printStackTrace();
    }
    }
    
    /**
     * Picks the manufacturer code from the upper-case hex ID by its length. A 14-character ID uses
     * the first byte, a 16-character ID uses characters 12-13 (the seventh of eight bytes), and
     * other lengths fall back by technology.
     */
    private String getTagManufacturerDetails(String hexID){
    	
    	String manufacturerName;
		try { 
			String manufacturerDigit;
			if(hexID.length() == 14){
				manufacturerDigit = hexID.substring(0, 2);
				manufacturerName = getManufacturerName(manufacturerDigit);
			}
			else if(hexID.length() == 16){
				// For example "E007000012345678" takes "56".
				manufacturerDigit = hexID.substring(12, 14);
				manufacturerName = getManufacturerName(manufacturerDigit);
			}
			else{
				// This depends on getTechList having already filled tagTechnologies for the
				// current tag, which handleIntent does first.
				if(tagTechnologies.contains("NfcF"))
					manufacturerName = TAG_MANUFACTURER_SONY_FELICA;
				else
				    manufacturerName = TAG_MANUFACTURER_NOT_SPECIFIED;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			manufacturerName = TAG_MANUFACTURER_NOT_SPECIFIED;
		}

		return manufacturerName;
    	
    }
    
	/**
	 * Maps an upper-case two-character hex code to a name constant. "00", an unlisted code such as
	 * "45", or a lower-case "0a" all give the not-specified constant.
	 */
	private String getManufacturerName(String manufacturerDigit){
		    
		String manufacturerName;		   
	  
		// A chained conditional tested top to bottom. The first exact equals() match wins, and the
		// final branch is the default.
		manufacturerName = manufacturerDigit.equals("00") ?   TAG_MANUFACTURER_NOT_SPECIFIED :
					 manufacturerDigit.equals("01") ?   TAG_MANUFACTURER_MOTOROLA :
					 manufacturerDigit.equals("02") ?  TAG_MANUFACTURER_ST_MICROELECTRONICS :
					 manufacturerDigit.equals("03") ?  TAG_MANUFACTURER_HITACHI_LTD :
					 manufacturerDigit.equals("04") ?  TAG_MANUFACTURER_NXP :
					 manufacturerDigit.equals("05") ?  TAG_MANUFACTURER_INFINEON :
					 manufacturerDigit.equals("06") ?  TAG_MANUFACTURER_CYLINK :
					 manufacturerDigit.equals("07") ?  TAG_MANUFACTURER_TEXAS_INSTRUMENT :
					 manufacturerDigit.equals("08") ?  TAG_MANUFACTURER_FUJITSU_LTD :
					 manufacturerDigit.equals("09") ?  TAG_MANUFACTURER_Matsushi :
					 manufacturerDigit.equals("0A") ?  TAG_MANUFACTURER_NEC :
					 manufacturerDigit.equals("0B") ?  TAG_MANUFACTURER_OKI_ELECTRIC :
					 manufacturerDigit.equals("0C") ?  TAG_MANUFACTURER_TOSHIBA_CORP :
					 manufacturerDigit.equals("0D") ?  TAG_MANUFACTURER_MITSUBISHI :
					 manufacturerDigit.equals("0E") ?  TAG_MANUFACTURER_SAMSUNG :
					 manufacturerDigit.equals("0F") ?  TAG_MANUFACTURER_Hynix :
					 manufacturerDigit.equals("10") ?  TAG_MANUFACTURER_LG :
					 manufacturerDigit.equals("11") ?  TAG_MANUFACTURER_EMOSYN :
					 manufacturerDigit.equals("12") ?  TAG_MANUFACTURER_INSIDE_TECH :
					 manufacturerDigit.equals("13") ?  TAG_MANUFACTURER_ORGA :
					 manufacturerDigit.equals("14") ?  TAG_MANUFACTURER_SHARP_CORP :
					 manufacturerDigit.equals("15") ?  TAG_MANUFACTURER_ATMEL :
					 manufacturerDigit.equals("16") ?  TAG_MANUFACTURER_EM_MICROELECTRONICS :
					 manufacturerDigit.equals("17") ?  TAG_MANUFACTURER_KSW_MICROTEC :
					 manufacturerDigit.equals("18") ?  TAG_MANUFACTURER_ZMD_AG :
					 manufacturerDigit.equals("19") ?  TAG_MANUFACTURER_XICOR :
					 manufacturerDigit.equals("1A") ?  TAG_MANUFACTURER_SONY_CORPORATION :
					 manufacturerDigit.equals("1B") ?  TAG_MANUFACTURER_Malaysia_Microelectronic :
					 manufacturerDigit.equals("1C") ?  TAG_MANUFACTURER_Emosyn :
					 manufacturerDigit.equals("1D") ?  TAG_MANUFACTURER_Shanghai_Fudan_Microelectronics :
					 manufacturerDigit.equals("1E") ?  TAG_MANUFACTURER_Magellan :
					 manufacturerDigit.equals("1F") ?  TAG_MANUFACTURER_Melexis :
					 manufacturerDigit.equals("20") ?  TAG_MANUFACTURER_Renesas :
					 manufacturerDigit.equals("21") ?  TAG_MANUFACTURER_TAGSYS_FR :
					 manufacturerDigit.equals("22") ?  TAG_MANUFACTURER_Transcore :
					 manufacturerDigit.equals("23") ?  TAG_MANUFACTURER_Shanghai_Belling :
					 manufacturerDigit.equals("24") ?  TAG_MANUFACTURER_Masktech_Germany :
					 manufacturerDigit.equals("25") ?  TAG_MANUFACTURER_Innovision_Research :
					 manufacturerDigit.equals("26") ?  TAG_MANUFACTURER_Hitachi_ULSI :
					 manufacturerDigit.equals("27") ?  TAG_MANUFACTURER_Cypak :
					 manufacturerDigit.equals("28") ?  TAG_MANUFACTURER_Ricoh :
					 manufacturerDigit.equals("29") ?  TAG_MANUFACTURER_ASK :
					 manufacturerDigit.equals("2A") ?  TAG_MANUFACTURER_Unicore_Microsystems :
					 manufacturerDigit.equals("2B") ?  TAG_MANUFACTURER_DALLAS_SEMICONDUCTOR :
					 manufacturerDigit.equals("2C") ?  TAG_MANUFACTURER_Impinj :
					 manufacturerDigit.equals("2D") ?  TAG_MANUFACTURER_RightPlug :
					 manufacturerDigit.equals("2E") ?  TAG_MANUFACTURER_Broadcom_Corporation :
					 manufacturerDigit.equals("2F") ?  TAG_MANUFACTURER_MStar :
					 manufacturerDigit.equals("30") ?  TAG_MANUFACTURER_BeeDar :
					 manufacturerDigit.equals("31") ?  TAG_MANUFACTURER_RFIDsec :
					 manufacturerDigit.equals("32") ?  TAG_MANUFACTURER_Schweizer_Electronic_AG :
					 manufacturerDigit.equals("33") ?  TAG_MANUFACTURER_AMIC_Technology_Corp :
					 manufacturerDigit.equals("34") ?  TAG_MANUFACTURER_Mikron :
					 manufacturerDigit.equals("35") ?  TAG_MANUFACTURER_Fraunhofer :
					 manufacturerDigit.equals("36") ?  TAG_MANUFACTURER_IDSc_Microship :
					 manufacturerDigit.equals("37") ?  TAG_MANUFACTURER_Kovio_US :
					 manufacturerDigit.equals("38") ?  TAG_MANUFACTURER_AHMT :
					 manufacturerDigit.equals("39") ?  TAG_MANUFACTURER_Silicon_Craft_Technology :
					 manufacturerDigit.equals("3A") ?  TAG_MANUFACTURER_Advanced_Film :
					 manufacturerDigit.equals("3B") ?  TAG_MANUFACTURER_Nitecrest :
					 manufacturerDigit.equals("3C") ?  TAG_MANUFACTURER_Verayo :
					 manufacturerDigit.equals("3D") ?  TAG_MANUFACTURER_HID_GLOBAL :
					 manufacturerDigit.equals("3E") ?  TAG_MANUFACTURER_Productivity_Engineering_Gmbh :
					 manufacturerDigit.equals("3F") ?  TAG_MANUFACTURER_Austriamicrosystems_AG :
					 manufacturerDigit.equals("40") ?  TAG_MANUFACTURER_Gemalto_SA :
					 manufacturerDigit.equals("41") ?  TAG_MANUFACTURER_Renesas_Electronics_Corporation :
					 manufacturerDigit.equals("42") ?  TAG_MANUFACTURER_3Alogics_Inc :
					 manufacturerDigit.equals("43") ?  TAG_MANUFACTURER_Top_TroniQ_Asia :
					 manufacturerDigit.equals("44") ?  TAG_MANUFACTURER_Gentag_Inc :
					TAG_MANUFACTURER_NOT_SPECIFIED; 
		return manufacturerName;
	}
}
