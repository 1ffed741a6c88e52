/*
 * Tests RFIDManagerAPI against the in-memory reader driver. startedApi launches the app and
 * records local broadcasts of reader connect status in statuses. It also clears MgmtData, which
 * holds the reader's queued answers, and gives the API the activity as its context. Init connects
 * and broadcasts a status. Write and the setup calls send commands, and ReadData takes the answers
 * in order.
 */
package com.zebra.rfid.api3;

import static com.cynenix.rhodes.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.cynenix.rhodes.RhodesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RFIDManagerAPITest {

	/**
	 * Each entry is the broadcast action and the device extra joined by a space, in arrival order.
	 */
	private final List<String> statuses = new ArrayList<String>();

	private RFIDManagerAPI startedApi() throws Exception {
		writeConfig();
		RhodesActivity activity = launch().get();
		IntentFilter filter = new IntentFilter("status_ReaderConnected");
		filter.addAction("status_ReaderConnectFail");
		// Local broadcasts arrive through a main-looper handler, so the tests idle the main looper
		// before reading statuses.
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				statuses.add(intent.getAction() + " " + intent.getStringExtra(Constants.EXTRA_DEVICE));
			}
		}, filter);
		// MgmtData is static, and clearing it keeps answers left by an earlier test out of this
		// one.
		RFIDManagerAPI.MgmtData.clear();
		RFIDManagerAPI api = RFIDManagerAPI.getRFIDManagerAPI();
		api.setContext(activity);
		return api;
	}

	@Test
	public void aCallerSetsUpTheReaderAndManagesIt() throws Exception {
		RFIDManagerAPI api = startedApi();
		api.Init("port");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("status_ReaderConnected RFD2000"), statuses);

		// With echo on, each command comes back before its answer: connect, connected, abort,
		// aborted, then the protocolconfig line. Its answer, "echo off", turns echo off, so the
		// last five entries are answers only.
		api.getSetupDeviceConnection(115200);
		List<String> answers = new ArrayList<String>();
		for (int i = 0; i < 11; i++) {
			answers.add(api.ReadData());
		}
		assertEquals(List.of("connect", "connected", "abort", "aborted", "protocolconfig .echo off", "echo off", "version 1.0.0",
				"region USA", "alive", "regions USA,EU,JPN", "power off, battery 100%"), answers);

		// Power enable 1 makes the next getdeviceinfo answer "power on", and without the battery
		// option nothing is appended.
		api.setRfidPowerEnable(1);
		assertEquals(1, RFIDManagerAPI.getRfidPowerEnable());
		api.Write("getdeviceinfo");
		assertEquals("power on", api.ReadData());

		// A 10-byte file is accepted, and the driver queues its size as the answer.
		File firmware = writeFile(new File(appFolder(), "firmware.bin"), "0123456789");
		assertTrue(api.doFirmwareUpdate(firmware.getAbsolutePath()));
		assertEquals("firmware updated 10 bytes", api.ReadData());
		api.Disconnect();
		api.deInit();
	}

	@Test
	public void anUnknownReaderOrNoConnectionGetsNoAnswers() throws Exception {
		RFIDManagerAPI api = startedApi();
		api.Init("port");
		// RFD9999 is not among the driver's known names, so a fail status follows the connected
		// one. Both broadcasts carry RFD2000 as the device.
		api.Connect("RFD9999");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("status_ReaderConnected RFD2000", "status_ReaderConnectFail RFD2000"), statuses);

		api.Write("getversion");
		// A file that does not exist is refused, and nothing is queued.
		assertFalse(api.doFirmwareUpdate(new File(appFolder(), "missing.bin").getAbsolutePath()));
		api.Disconnect();
		api.Write("getversion");
		// Nothing was queued through the whole test, so MgmtData stays empty.
		assertTrue(RFIDManagerAPI.MgmtData.isEmpty());
	}
}
