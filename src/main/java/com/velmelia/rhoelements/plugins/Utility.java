/*
 * Shared helper singleton for the browser's plugins: it runs scripted action strings, expands
 * storage-path placeholders, and reads checksum and keyboard-layout XML. The first getInstance
 * call picks the custom script XML path from the current session config or keeps the default,
 * parses that file once into the static document, and creates the Instrumentation used for key
 * injection. ExecuteAction splits an action string on "+" and runs each step in order, posting
 * web-view work to the UI thread and looking up runscript bodies in that parsed document. The
 * checksum helpers hash raw bytes with SHA-1 and turn separate XML payloads into maps.
 */
package com.velmelia.rhoelements.plugins;

import android.app.Instrumentation;
import android.os.Environment;
import android.view.KeyEvent;

import com.velmelia.rhoelements.Common;
import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.extmanager.RhoExtManager;
import com.cynenix.rhodes.session.ConfigData;
import com.cynenix.rhodes.util.PerformOnUiThread;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utility {
	protected static String TAG = "Utility";
	public static final String INTERNAL_BROADCAST_PERMISSION = "com.symbol.enterprisebrowser.INTERNAL_BROADCAST";
	/**
	 * Default location under the package's external data folder; the constructor replaces it when
	 * the session config sets customxmlfile.
	 */
	public static String CustomScriptXMLFilePath = Environment.getExternalStorageDirectory() + "/Android/data/" + RhodesActivity.safeGetInstance().getPackageName() + "/CustomScript.xml";
	private static Instrumentation ins = null;
	private static Utility mUtility = null;
	public static DocumentBuilderFactory myDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
	public static DocumentBuilder myDocumentBuilder = null;
	/**
	 * Holds the parsed custom script file for every later runscript lookup; it stays null if
	 * parsing failed.
	 */
	public static Document mycustomscriptxml = null;
	private boolean isFirstTimeInit = true;
	
	private Utility()
	{
		if(isFirstTimeInit)
		{
			Logger.T(TAG, "EBZUB inside Utility constructor");
			// Reads from the config of the session whose id is currently active, so the path
			// reflects that session at first construction.
			ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
			String customXmlFile = mConfigData.getStringConfigValue("customxmlfile");
			if((customXmlFile == null) || (customXmlFile.equals("")))
			{
				Logger.T(TAG, "EBZUB inside Utility constructor- continue with CustomScriptXMLFilePath default value:- " +CustomScriptXMLFilePath );
			}
			else
			{
				Logger.T(TAG, "EBZUB inside Utility constructor- setting CustomXML path from config");
				CustomScriptXMLFilePath = mConfigData.getStringConfigValue("customxmlfile");
				Logger.T(TAG, "EBZUB inside Utility constructor- before GetAbsoluteFilePathfromURI CustomXML Filepath:- " +CustomScriptXMLFilePath );
				CustomScriptXMLFilePath=Utility.GetAbsoluteFilePathfromURI(CustomScriptXMLFilePath);
				Logger.T(TAG, "EBZUB inside Utility constructor- after GetAbsoluteFilePathfromURI CustomXML Filepath:- " +CustomScriptXMLFilePath );
				
			}
			Logger.T(TAG, "EBZUB inside Utility constructor- final CustomScriptXMLFilePath  value:- " +CustomScriptXMLFilePath );
			try
			{
				if (myDocumentBuilder == null)
				{
					myDocumentBuilder = myDocumentBuilderFactory.newDocumentBuilder();
				}
				// Parsed only while no cached document exists, so the file is read from disk once
				// per process.
				if (mycustomscriptxml == null)
				{
					Logger.T(TAG, "EBZUB inside getCustomScriptXMLNodeValue-before parse");
					File xmlFile = new File(CustomScriptXMLFilePath);
					mycustomscriptxml = myDocumentBuilder.parse(xmlFile);
					Logger.T(TAG, "EBZUB inside getCustomScriptXMLNodeValue-after parse");
				}
			}
			catch(Exception e)
			{
				Logger.T(TAG, "EBZUB Exception inside getCustomScriptXMLNodeValue while parsing, Exception is:" +e.getMessage());
			}
			// Created here so key actions have an injector; ExecuteAction also recreates it if it
			// is still null.
			ins = new Instrumentation();
			isFirstTimeInit = false;
		}
	}
	
	/**
	 * Lazily builds the single instance; the first call triggers the config lookup and XML parse,
	 * so it must run after the session data exists.
	 */
	public static Utility getInstance()
	{
		if(mUtility == null)
		{
			mUtility = new Utility();
		}
		return mUtility;
	}
	
	/**
	 * Instrumentation's synchronous key and string senders refuse to run on the main thread, so
	 * actions are run on a fresh worker thread.
	 */
	protected void ExecuteActionInThread(final String Action)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				ExecuteAction(Action);
			}
		}).start();
	}
	
	/**
	 * Runs each step of an action string in order; steps that touch the web view are posted to the
	 * UI thread, while key sends and delays run on the calling thread.
	 */
	protected void ExecuteAction(String Action)
	{
		try
		{
			String[] MultipleActions;
			if (ins == null)
				ins = new Instrumentation();
			// For example "key-29+delay-500+runscript-login" becomes three steps run one after
			// another.
			if(Action.contains("+"))
			{
				MultipleActions = Action.split("\\+");
			}
			else
			{
				MultipleActions = new String[]{Action};
			}
			for(int i =0; i<MultipleActions.length; i++)
			{
				String presentAction = MultipleActions[i];
				if(presentAction.startsWith("redirectTo"))
				{
					String[] parts = presentAction.split("-", 2);
					String keyAction = parts[0];
					final String value = parts[1];
					Logger.T(TAG, "EBZUB key is: "+keyAction+"  value:- "+value);

					PerformOnUiThread.exec( new Runnable() {
						public void run() {
							Logger.I(TAG, "redirecting to new Url");
							Common.elementsCore.getWebViewInstance().loadUrl(value);
						}
					 });

				}
				else if(presentAction.startsWith("key") || presentAction.startsWith("runscript") || presentAction.startsWith("delay") || presentAction.startsWith("uc"))
				{
					Logger.T(TAG, "EBZUB Action is not Null-Split");
					// A step with no "-" leaves parts with one entry, so parts[1] throws and the
					// outer catch abandons this and all remaining steps.
					String[] parts = presentAction.split("-", 2);
					String keyAction = parts[0];
					final String value = parts[1];
					Logger.T(TAG, "EBZUB after split keyAction:- "+keyAction+" KeyEvent value:- "+value);
					if((keyAction.equalsIgnoreCase("key")) || (keyAction.equalsIgnoreCase("keyincaps")))
					{
						Logger.T(TAG, "EBZUB this is a key");
						// The value is a decimal Android key code, for example "key-29".
						int keyValuetobeInjected = Integer.parseInt(value);
						Logger.T(TAG, "EBZUB before sendKeyDownUpSync from thread-mkeyValueToBeInjected:- "+keyValuetobeInjected);
						if(keyAction.equalsIgnoreCase("keyincaps"))
						{
							// Maps the key code to its character with no modifier state; only
							// letters are upper-cased and typed as text, any other key is sent as
							// a plain key press.
							KeyEvent myevent = new KeyEvent(KeyEvent.ACTION_DOWN,keyValuetobeInjected);
							char ch = (char) myevent.getUnicodeChar();
							if(Character.isLetter(ch))
							{
								Logger.T(TAG, "EBZUB Converting Char to String");
								String text = Character.toString(ch).toUpperCase();
								// Sent on this action's thread, so the keys of one action arrive in order.
								ins.sendStringSync(text);
								Logger.T(TAG, "EBZUB Keyevent sent for the particular text");
							}
							else
							{
								Logger.T(TAG, "EBZUB  normal keyincaps used, but key is not a alphabet hence Sending normal keyevents for the keys");
								ins.sendKeyDownUpSync(keyValuetobeInjected);
							}
						}
						else
						{
							ins.sendKeyDownUpSync(keyValuetobeInjected);
							Logger.T(TAG, "EBZUB  normal key used, Sending normal keyevents for the keys");
						}
						Logger.T(TAG, "EBZUB after sendKeyDownUpSync from thread");
					}
					else if (keyAction.equalsIgnoreCase("uc"))
					{
						// The value is hexadecimal, so "uc-0041" gives code point 65, the letter
						// A.
						final int codepoint = Integer.parseInt(value,16);
						PerformOnUiThread.exec( new Runnable() {
							public void run() {
								String mystr = convertCodepointtoString(codepoint);

								// Quote and backslash are escaped so the text stays valid inside
								// the JavaScript string literal built below.
								if(value.equals("0022") || value.equalsIgnoreCase("005C"))//represenation for " and \
								{
									mystr = "\\" + mystr;
								}
								// Appends the character to the current value of the focused page
								// element rather than sending a key event.
								String buttonClickJS = "var prevText = document.activeElement.value;";
								buttonClickJS+="document.activeElement.value = prevText + \"" +mystr+ "\";";
								String strJavaScript = "javascript:(function (){" + buttonClickJS + "})()";
								RhoExtManager.getInstance().getWebView().loadUrl(strJavaScript);

							}
						 });
					}
					else if(keyAction.equalsIgnoreCase("runscript"))
					{
						Logger.T(TAG, "EBZUB inside runscript::" + value);
						// The script body comes from the element named by the value in the custom
						// script XML; if it is not found the lookup returns "" and only
						// "javascript:" is evaluated.
						final String jsTobeInjected = "javascript:"+getCustomScriptXMLNodeValue(value);
						Logger.T(TAG, "EBZUB inside runscript jsTobeInjected:- " +jsTobeInjected);
						Logger.T(TAG, "EBZUB inside runscript-before loadurl");
						PerformOnUiThread.exec( new Runnable() {
							public void run() {
								Logger.I(TAG, "Injectinting Js now from customscript.xml");
								Common.elementsCore.getWebViewInstance().evaluateJavascript(jsTobeInjected);

							}
						 });
						Logger.T(TAG, "EBZUB inside runscript-after loadurl");
					}
					else if(keyAction.equalsIgnoreCase("delay"))
					{
						// Sleeps the worker thread, which delays every later step in the same
						// action string.
						long parseLong = Long.parseLong(value);
						try {
							Thread.sleep(parseLong);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				else
				{
					// Steps without a "-" argument are matched case-insensitively against fixed
					// words; unknown words are ignored.
					if(presentAction.equalsIgnoreCase("quit"))
					{
						Logger.T(TAG, "EBZUB action is quit");
						// Unlike back, forward and refresh, quit and home are called directly on
						// the current thread without a UI-thread post.
						Common.elementsCore.quit();
					}
					else if(presentAction.equalsIgnoreCase("back"))
					{
						Logger.T(TAG, "EBZUB action is back");
						PerformOnUiThread.exec( new Runnable() {
							public void run() {
								Common.elementsCore.browserBack();
							}
						 });
					}
					else if(presentAction.equalsIgnoreCase("forward"))
					{
						Logger.T(TAG, "EBZUB action is forward");
						PerformOnUiThread.exec( new Runnable() {
							public void run() {
								Common.elementsCore.browserForward();
							}
						 });
					}
					else if(presentAction.equalsIgnoreCase("doubleback"))
					{
						Logger.T(TAG, "EBZUB action is doubleback");
						// Both back calls run in one UI task, so nothing else queued on the UI
						// thread runs between them.
						PerformOnUiThread.exec( new Runnable() {
							public void run() {
								Common.elementsCore.browserBack();
								Common.elementsCore.browserBack();
							}
						 });
					}
					else if(presentAction.equalsIgnoreCase("refresh"))
					{
						Logger.T(TAG, "EBZUB action is refresh");
						PerformOnUiThread.exec( new Runnable() {
							public void run() {
								Common.elementsCore.browserReload();
							}
						 });
					}
					else if(presentAction.equalsIgnoreCase("home"))
					{
						Logger.T(TAG, "EBZUB action is home");
						Common.elementsCore.browserHome();
					}
					
				}
				
			}
			
		}
		catch (Exception ex)
		{
			Logger.T(TAG, "EBZUB Exception inside ExecuteAction Error is ="+ex.getMessage());
		}
	}
	
	
	/**
	 * Code points in the Basic Multilingual Plane become one char; larger ones, such as 0x1F600,
	 * become a two-char surrogate pair.
	 */
	public String convertCodepointtoString(int codePoint)
	{
		String s;
		if (Character.charCount(codePoint) == 1) {
			Logger.T(TAG, "convertCodepointtoString not surrogate");
			s = String.valueOf((char) codePoint);
			} else {
			Logger.T(TAG, "convertCodepointtoString surrogate");
			s = new String(Character.toChars(codePoint));
			}
		return s;
	}

	public String getImageAbsolutepath(String imagePath)
	{
		String res = imagePath;
		Logger.T(TAG, "EBZUB inside getImageAbsolutepath imagePath:-" +imagePath);
		if(imagePath ==null)
		{
			return "";
		}
		try
		{
			
			if(res.startsWith("file://%INSTALLDIR%/"))
			{
				Logger.T(TAG, "EBZUB inside getImageAbsolutepath- repalce INSTALLDIR.");

				res = res.replace("file://%INSTALLDIR%", Environment.getExternalStorageDirectory() + "/Android/data/" + RhodesActivity.safeGetInstance().getPackageName());
			}
			else if(res.startsWith("file://%PRIMARYDIR%/"))
			{
				Logger.T(TAG, "EBZUB inside getImageAbsolutepath- repalce PRIMARYDIR");

				res = res.replace("file://%PRIMARYDIR%", Environment.getExternalStorageDirectory().getAbsolutePath());
			}
			else if(res.startsWith("file://%SECONDARYDIR%/"))
			{
				Logger.T(TAG, "EBZUB inside getImageAbsolutepath- repalce SECONDARYDIR");

				res = res.replace("file://%SECONDARYDIR%", getSecondaryStoragePath());
			}
			else if(res.startsWith("file://%PERSISTCONFDIR%/"))
			{
				Logger.T(TAG, "EBZUB inside getImageAbsolutepath- repalce PERSISTCONFDIR");

				res = res.replace("file://%PERSISTCONFDIR%", "/enterprise/device/enterprisebrowser");
			}
			Logger.T(TAG, "EBZUB inside getImageAbsolutepath Path returned:- " + res);
		}
		catch(Exception ex)
		{
			Logger.T(TAG, "EBZUB inside getImageAbsolutepath Exception msg is:  "+ex.getMessage());
		}
		return res;
	}
	
	/**
	 * Derives the mount root of the second external files directory, which is the removable volume
	 * when one is present.
	 */
	public String getSecondaryStoragePath()
	{
		Logger.T(TAG, "EBZUB inside getSecondaryStoragePath");
		String mount = "";
		try
		{
			File[] fs = RhodesActivity.safeGetInstance().getExternalFilesDirs(null);
			// Fewer than two entries means no secondary volume, leaving mount empty.
			if(fs == null || fs.length <2)
					mount = "";
			else
				mount = fs[1].getAbsolutePath();
			String intermediateString="";
			boolean checkStorageAsString = mount.contains("/storage/");
			if(checkStorageAsString)
			{
				intermediateString = mount.replace("/storage/", "");
			}
			// For "/storage/sdcard1/Android/data/x/files" the remainder is
			// "sdcard1/Android/data/x/files", the first slash is at 7, giving "/storage/sdcard1".
			// If "/storage/" is absent, substring(0, -1) throws and the catch returns mount as
			// already assigned.
			int indexof = intermediateString.indexOf("/");
			mount = "/storage/"+intermediateString.substring(0, indexof);
		}
		catch (Exception e)
		{
			Logger.T(TAG, "EBZUB Exceptionn inside getSecondaryStoragePath:- " +e.getMessage());
		}
		return mount;
	}
	
	/**
	 * Returns the text of the first element with the given tag in the parsed custom script XML, or
	 * "" when the document was never loaded or no such element exists.
	 */
	public String getCustomScriptXMLNodeValue(String nodeName)
	{
		String res ="";
		Logger.T(TAG, "EBZUB inside getCustomScriptXMLNodeValue");
		try 
		{
			Logger.T(TAG, "EBZUB inside getCustomScriptXMLNodeValue-before normalize");
			mycustomscriptxml.getDocumentElement().normalize();
			Logger.T(TAG, "EBZUB inside getCustomScriptXMLNodeValue-after normalize");
			Logger.T(TAG, "EBZUB inside getCustomScriptXMLNodeValue-before getting mystr");
			String mystr = mycustomscriptxml.getElementsByTagName(nodeName).item(0).getTextContent();
			Logger.T(TAG, "EBZUB inside getCustomScriptXMLNodeValue-after getting mystr:- "+ mystr);
			res = mystr;
		}
		catch(Exception e)
		{
			Logger.T(TAG, "EBZUB Exception inside getCustomScriptXMLNodeValue =" + e.getMessage());
			e.printStackTrace();
		}
		return res;
	}
	
	public static String GetAbsoluteFilePathfromURI(String Uri)
	{
		String res ="";
		try
		{
			if (Uri == null)
				return res;
			
			if(Uri.startsWith("file://",0))
			{
				res = Uri.substring(7);	
				Logger.T(TAG, "EBZUB GetAbsoluteFilePathfromURI-path after removing file");
				if(res.startsWith("/Android/data/"))
				{
					Logger.T(TAG, "EBZUB GetAbsoluteFilePathfromURI-starts with /Android/data.add full path ");
					res = Environment.getExternalStorageDirectory() + res;
				}
				else
				{
					Logger.T(TAG, "EBZUB File path does not start with /Android/data. Ignore it ");
				}
			}
		}
		catch (Exception e)
		{
			Logger.T(TAG, "EBZUB Exception inside GetAbsoluteFilePathfromURI::" + e.getMessage());
		}
		return res;
	}

	/**
	 * Returns false for an empty string; otherwise a literal substring test, not a regular
	 * expression.
	 */
	public boolean hasOperator(String inputString, String operator)
	{
		return ((inputString.isEmpty())? false:(inputString.contains(operator)? true:false) ) ;
	}
	
	/**
	 * The operator is a regular expression, so characters such as "+" or "|" must be escaped, and
	 * trailing empty pieces are dropped by String.split.
	 */
	public ArrayList<String> splitInputStringByRegEx(String inputString, String operator)
	{
		ArrayList<String> mPIArray = null;
		try
		{
			mPIArray = new ArrayList<String>();
			String[] splittedArray = inputString.split(operator);
			for(int i =0; i<splittedArray.length; i++)
			{
				mPIArray.add(splittedArray[i]);
			}
			Logger.T(TAG, "EBZUB inside splitInputStringByRegEx, the input string has been segregated using operator and stored in an ArrayList");
			
		}
		catch(Exception e)
		{
			Logger.E(TAG, "EBZUB splitInputStringByRegEx::Exception::"+e.getMessage());
			e.printStackTrace();
		}
		
		return mPIArray;	
	}
	
	/**
	 * Builds a map from element name to the value of its first attribute, taken from the children
	 * of the first CheckSum element; any failure returns whatever was collected so far, possibly
	 * an empty map.
	 */
	public HashMap<String, String> consumeCustomCheckSum(byte[] bytes)
	{
		HashMap<String, String> mCustomCheckSumMap = new HashMap<String, String>();
		try
		{
			ByteArrayInputStream is = new ByteArrayInputStream(bytes);
			DocumentBuilderFactory myDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
			Document myDocument = null;
			DocumentBuilder builder = myDocumentBuilderFactory.newDocumentBuilder();
			try 
			{
				
				myDocument = builder.parse(is);
				
			} 
			catch(Exception e)
			{
				e.printStackTrace();

			}

			myDocument.getDocumentElement().normalize();
			Node tempNode;
			NodeList myNodelist = myDocument.getElementsByTagName("CheckSum").item(0).getChildNodes();
			NamedNodeMap myAttList;
			for(int i =0; i<myNodelist.getLength(); i++ )
				{
					// Text nodes and children carrying a "name" attribute are skipped.
					if ((myNodelist.item(i) instanceof Element) && (myNodelist.item(i).getAttributes().getNamedItem("name") == null))
					{
						tempNode =  myNodelist.item(i);
						String nodeName = "";
						String checkSumValue = "";
						if(tempNode != null)
						{
							nodeName = tempNode.getNodeName();
							myAttList = tempNode.getAttributes();
							if (myAttList != null && myAttList.getLength() > 0)
							{
								checkSumValue = tempNode.getAttributes().item(0).getNodeValue();
							}
							// A repeated element name overwrites the earlier entry, so the last
							// one wins.
							mCustomCheckSumMap.put(nodeName, checkSumValue);
						}
					}	
				}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return mCustomCheckSumMap;
	}
	
	/**
	 * Returns the SHA-1 digest of the bytes as 40 lower-case hex characters, or "" if hashing
	 * fails.
	 */
	public String getChecksumValue(byte[] bytes)
	{
		Logger.T(TAG,"Utility getChecksumValue bytes : " +bytes);
		MessageDigest messageDigest;
		String localCheckSum = "";
		try 
		{
			messageDigest = MessageDigest.getInstance("SHA1");
			InputStream inputStream = new ByteArrayInputStream(bytes);
			byte[] dataBytes = new byte[1024];

			int nread = 0; 
			while ((nread = inputStream.read(dataBytes)) != -1) 
			{

				messageDigest.update(dataBytes, 0, nread);
			};
			byte[] mdbytes = messageDigest.digest();

			// convert the digest bytes to hex format
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < mdbytes.length; i++) 
			{
				// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so
				// byte 0x0A gives "10a" then "0a", keeping leading zeros.
				sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
			}
			localCheckSum = sb.toString();
			Logger.T(TAG,"Utility getChecksumValue localCheckSum : " +localCheckSum);

			}
		catch (Exception e) 
			{
	    	Logger.T(TAG,"Utility getChecksumValue Exception : " +e.getMessage());

			e.printStackTrace();
			}
		Logger.T(TAG,"Utility getChecksumValue return localCheckSum : " +localCheckSum);
		return localCheckSum;				
	}
	
	/**
	 * Maps each Keyboards child that has a "name" attribute from its first attribute value to its
	 * text content; returns null instead of an empty map.
	 */
	public HashMap<String, String> consumeCustomLayoutsName(byte[] bytes)
	{
		HashMap<String, String> mCustomLayoutNameMap = new HashMap<String, String>();
		try
		{
			ByteArrayInputStream is = new ByteArrayInputStream(bytes);
			DocumentBuilderFactory myDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
			Document myDocument = null;
			DocumentBuilder builder = myDocumentBuilderFactory.newDocumentBuilder();
			try 
			{
				
				myDocument = builder.parse(is);
				
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
			myDocument.getDocumentElement().normalize();
			Node tempNode;
			String toolDefinedLayoutsName = "";
			String userDefinedLayoutsName = "";
			NodeList myNodelist = myDocument.getElementsByTagName("Keyboards").item(0).getChildNodes();
			NamedNodeMap myAttList;
			for(int i =0; i<myNodelist.getLength(); i++ )
				{
					if ((myNodelist.item(i) instanceof Element) && (myNodelist.item(i).getAttributes().getNamedItem("name") != null))
					{
						tempNode =  myNodelist.item(i);
						toolDefinedLayoutsName = "";
						userDefinedLayoutsName = "";
						if(tempNode != null)
						{
							toolDefinedLayoutsName = tempNode.getTextContent();
							myAttList = tempNode.getAttributes();
							if (myAttList != null && myAttList.getLength() > 0)
							{
								userDefinedLayoutsName = tempNode.getAttributes().item(0).getNodeValue();
							}
							mCustomLayoutNameMap.put(userDefinedLayoutsName, toolDefinedLayoutsName);
						}
					}
				}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Callers get null both when parsing fails and when no named layout children exist.
		if(mCustomLayoutNameMap == null || mCustomLayoutNameMap.size() <= 0)
			mCustomLayoutNameMap = null;
		
		return mCustomLayoutNameMap;
	}
}
