/*
 * Exercises the NFC API on a simulated device with an enabled adapter: reading tags, checking
 * support, switching the adapter and toggling read mode. Each test calls the API's task objects
 * directly on the test thread with a Result that records what they set. Tags are delivered to the
 * running activity as discovery intents built from hand-made Tag objects, and their details come
 * back to the same Result the read task was given. The setup resets static singleton fields first,
 * so state from one test never reaches the next.
 */
package com.velmelia.eznfc;

import static com.cynenix.rhodes.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.provider.Settings;

import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.api.IMethodResult;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(RobolectricTestRunner.class)
public class EzNFCTest {

	/**
	 * The caller's answer channel: what the API sets on it.
	 */
	static class Result implements IMethodResult {
		/**
		 * Values are kept in call order across all set overloads, so a test can give one Result to
		 * several tasks and compare the whole list.
		 */
		final List<Object> values = new ArrayList<Object>();
		String error = null;
		public void set(boolean result) { values.add(result); }
		public void set(String result) { values.add(result); }
		public void set(Map<String, Object> result) { values.add(result); }
		public void set(Throwable error) { values.add(error); }
		/**
		 * Only the last error message is kept, and it is not added to values.
		 */
		public void setError(String message) { error = message; }
		public void keepAlive() {}
		public void release() {}
	}

	private ActivityController<RhodesActivity> controller;
	private NfcAdapter adapter;

	@Before
	public void deviceWithNfc() throws Exception {
		// Both fields are reset before launch so that the API object and the read flag are built
		// fresh for this test's adapter.
		clearStatics(EzNFCFactory.class, "singleton");
		clearStatics(EzNFCSingleton.class, "isEnableRead");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		// Both the package feature and the hardware flag are set so that getDefaultAdapter below
		// returns an adapter instead of null.
		ShadowNfcAdapter.setNfcHardwareExists(true);
		writeConfig();
		controller = launch();
		adapter = NfcAdapter.getDefaultAdapter(controller.get());
		shadowOf(adapter).setEnabled(true);
	}

	private static IEzNFCSingleton api() {
		return EzNFCFactorySingleton.getInstance().getApiSingleton();
	}

	/**
	 * A tag as the NFC service hands it over: NfcA with SAK and ATQA, and Ndef with a cached message
	 * when one is given.
	 */
	private static Tag tag(byte[] id, NdefMessage message) {
		// The proxy answers every call with 0, false or null according to its return type, so Tag
		// methods that reach the service do not throw.
		INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
				(proxy, method, args) -> method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null);
		Bundle nfcA = new Bundle();
		nfcA.putShort(NfcA.EXTRA_SAK, (short) 0x08);
		nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[] {0x44, 0x00});
		if (message == null) {
			// With no message the tag offers only one technology; the extras bundles line up by
			// index with the technology list.
			return new Tag(id, new int[] {1}, new Bundle[] {nfcA}, 1, 0, service);
		}
		Bundle ndef = new Bundle();
		ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
		// Maximum length, card state and type are set because Ndef reads them from the extras when
		// the tag is opened.
		ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 137);
		ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
		ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
		return new Tag(id, new int[] {1, 6}, new Bundle[] {nfcA, ndef}, 1, 0, service);
	}

	private void discover(Tag tag) {
		// newIntent hands the discovery to the activity already running, the way foreground
		// dispatch does, and carries both the tag and its id.
		controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
				.putExtra(NfcAdapter.EXTRA_ID, tag.getId()));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Result result, int index) {
		return (Map<String, Object>) result.values.get(index);
	}

	@Test
	public void readingDeliversEachTagsDetailsToTheCaller() throws Exception {
		Result result = new Result();
		new EzNFCSingletonBase.enableReadTask(api(), result).run();
		// Enabling read must register foreground dispatch for this very activity.
		assertSame(controller.get(), shadowOf(adapter).getEnabledActivity());

		byte[] id = {0x04, (byte) 0xA1, 0x22, 0x33, 0x44, 0x55, 0x66};
		discover(tag(id, new NdefMessage(NdefRecord.createTextRecord("en", "hello tag"))));
		waitFor(() -> result.values.size() == 1);
		Map<String, Object> first = map(result, 0);
		assertEquals("hello tag", first.get("result"));
		// The id becomes upper-case hex with two digits per byte, so seven bytes give 14
		// characters: 0x04 turns into "04" and 0xA1 into "A1".
		assertEquals("04A1223344556" + "6", first.get("tagidhexa"));
		assertEquals("NXP Semiconductors", first.get("tagManufacturerName"));
		// Each technology name is followed by ", ", and NDEF comes before NfcA.
		assertEquals("NDEF, NfcA, ", first.get("tagTechnologies"));
		// SAK is printed in decimal, so 0x08 becomes "8". ATQA is printed as hex bytes in order,
		// so {0x44, 0x00} becomes "0044".
		assertEquals("8", first.get("sak"));
		assertEquals("0044", first.get("atqa"));
		assertEquals("UTF-8", first.get("encodingformat"));

		// A tag with no NDEF message is still reported, with NfcA as its only technology.
		discover(tag(new byte[] {0x05, 0x01, 0x02, 0x03}, null));
		waitFor(() -> result.values.size() == 2);
		assertEquals("NfcA, ", map(result, 1).get("tagTechnologies"));
	}

	@Test
	public void supportEnablingAndTheAdapterSwitch() throws Exception {
		Result supported = new Result();
		new EzNFCSingletonBase.getIsSupportedTask(api(), supported).run();
		new EzNFCSingletonBase.getIsEnabledTask(api(), supported).run();
		// Support and enabled state both land in one Result, in call order.
		assertEquals(List.of(true, true), supported.values);

		Result already = new Result();
		new EzNFCSingletonBase.enableAdapterTask(api(), already).run();
		// An already-enabled adapter gets an error message and no value.
		assertEquals("Device NFC Adapter is already Enabled", already.error);

		shadowOf(adapter).setEnabled(false);
		Result off = new Result();
		new EzNFCSingletonBase.getIsEnabledTask(api(), off).run();
		// When the adapter is off, enableAdapter opens the NFC settings screen rather than setting
		// a value, so the list holds only the isEnabled answer.
		new EzNFCSingletonBase.enableAdapterTask(api(), off).run();
		assertEquals(List.of(false), off.values);
		assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		shadowOf(adapter).setEnabled(true);
		Result reading = new Result();
		new EzNFCSingletonBase.enableReadTask(api(), reading).run();
		new EzNFCSingletonBase.disableReadTask(api(), reading).run();
		// The adapter still reports the filters that enableRead registered, and the first one
		// matches any data type.
		assertNotNull(shadowOf(adapter).getFilters());
		assertEquals("*", shadowOf(adapter).getFilters()[0].getDataType(0));
	}
}
