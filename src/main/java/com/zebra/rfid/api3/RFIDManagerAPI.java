/*
 * Wraps the static RfidDriver in a lazily created single instance. Callers set a context, connect
 * through Init or Connect, write command strings, and take queued strings from the shared MgmtData
 * queue with ReadData. Both connect paths announce their outcome as a local broadcast that carries
 * the device extra. getSetupDeviceConnection sends a fixed sequence of commands on an AsyncTask.
 * setContext must come before Init or Connect, because both pass the stored context to
 * LocalBroadcastManager.
 */
package com.zebra.rfid.api3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_Connect;
import com.zebra.ASCII_SDK.Command_GetAllSupportedRegions;
import com.zebra.ASCII_SDK.Command_GetDeviceInfo;
import com.zebra.ASCII_SDK.Command_GetVersion;
import com.zebra.ASCII_SDK.Command_KeepAlive;
import com.zebra.ASCII_SDK.Command_ProtocolConfig;
import com.zebra.ASCII_SDK.Command_abort;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class RFIDManagerAPI extends BroadcastReceiver 
{
	/**
	 * Static, so every instance shares one queue; Init registers it with RfidDriver and ReadData
	 * takes from it.
	 */
	protected static BlockingQueue<String> MgmtData = new LinkedBlockingDeque<String>();

	private static RFIDManagerAPI instance = null;
	private Context context = null;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static RFIDManagerAPI getRFIDManagerAPI() {
	    if( instance == null) {
	    	instance = new RFIDManagerAPI();
	    }
	    return instance;
	}
	
	public static int getRfidPowerEnable() {
		return RfidDriver.getPowerEnable();
	}

	public void setRfidPowerEnable(int pwrstate) {
		RfidDriver.setPowerEnable(pwrstate);
	}
	/**
	 * Selects the serial-service transport, registers MgmtData as the driver's data queue, and
	 * connects under a fixed client name before broadcasting the result.
	 */
	public void Init(String comPort)
	{
		RfidDriver.setTransport("SERVICE_SERIAL");
		RfidDriver.setDataQueue(MgmtData);
		boolean connStatus = RfidDriver.connect("RFIDManagerApp");

		Log.i("RFIDManagerAPI", "Connect Status = " + connStatus);


		Intent i = new Intent("status_ReaderConnected");
		// The intent starts as the success action and switches to the fail action only when
		// connect returns false.
		if(!connStatus)
			i.setAction("status_ReaderConnectFail");
		i.putExtra(Constants.EXTRA_DEVICE, "RFD2000");
		// Relies on the context already stored by setContext.
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);

	}

	public void setContext(Context mContext){
		context=mContext;
		// Also hands the context to Readers through its static field.
		Readers.m_scontext = mContext;
	}

	public void deInit()
	{
		RfidDriver.deInit();
	}
	
	public void stopPollingTimer()
	{
		
	}
	

    public void LocalConfigureComport(int baudRate, Boolean flowControl) 
	{
		
	}

    
	/**
	 * A write error is only printed, and the method returns normally either way.
	 */
	public void Write(String cmnd) 
	{
		try {
			RfidDriver.write(cmnd);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return;
	}
	
	public void localZetiCmndWrite(String cmnd) 
	{
		
	}

    /**
     * Writes off the calling thread: connect, abort, protocol config with echo off, then
     * get-version, then the region queries. An IOException skips the writes left in the try block,
     * but the device-info request is still sent.
     */
    public void getSetupDeviceConnection(final int baudrate){
        Log.d("RFIDManagerAPI","ConnectService getsetupdeviceconnection");
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Void... params)
            {
                return doConnect(params);
            }

            protected Boolean doConnect(final Void... params)
            {
                Log.d("RFIDManagerAPI","getSetupDeviceConnection");
                Command_Connect command_Connect = new Command_Connect();
                Command_ProtocolConfig command_ProtocolConfig = new Command_ProtocolConfig();
                command_ProtocolConfig.setEchoOff(true);
                try {
                    RfidDriver.write(ASCIIProcessor.getCommandString(command_Connect));
                    RfidDriver.write(ASCIIProcessor.getCommandString(new Command_abort()));
                    RfidDriver.write(ASCIIProcessor.getCommandString(command_ProtocolConfig));
                    RfidDriver.write(ASCIIProcessor.getCommandString(new Command_GetVersion()));
                    getRegion();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                getDeviceStatus();

                return null;
            }
        };
        task.execute();
    }

    protected void getDeviceStatus()
	{
        Command_GetDeviceInfo command_GetDeviceInfo =new Command_GetDeviceInfo();
        // Sets the battery flag on the device-info command before it is turned into a command
        // string.
        command_GetDeviceInfo.setbattery(true);
		try {
            RfidDriver.write(ASCIIProcessor.getCommandString(command_GetDeviceInfo));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	public void getRegion()
	{
		// Reads the current regulatory config, then sends a keep-alive and a supported-regions
		// query; a failed write skips whichever of these remain.
		String command = ASCIIProcessor.getCommandConfig(COMMAND_TYPE.COMMAND_SETREGULATORY, CONFIG_TYPE.CURRENT);
		try {
			RfidDriver.write(command);
			RfidDriver.write(ASCIIProcessor.getCommandString(new Command_KeepAlive()));
			RfidDriver.write(ASCIIProcessor.getCommandString(new Command_GetAllSupportedRegions()));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts the same way as Init but connects under the caller's device name and sets no
	 * transport or queue.
	 */
	public void Connect(String device)
	{
		boolean connStatus = RfidDriver.connect(device);

		Intent i = new Intent("status_ReaderConnected");
		if(!connStatus)
			i.setAction("status_ReaderConnectFail");
		i.putExtra(Constants.EXTRA_DEVICE, "RFD2000");
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
	}
	
	public void Disconnect()
	{
		RfidDriver.disconnect();
	}
	
	/**
	 * Blocks until data is queued; returns null, with the thread's interrupt flag set again, if
	 * the thread is interrupted while waiting.
	 */
	public String ReadData()
	{
		String data = null;
		try {
			data = MgmtData.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}

		return data;
	}

	/**
	 * Passes the file path straight to the driver and returns its result unchanged.
	 */
	public boolean doFirmwareUpdate(String mUpdateFilePath) {
		return RfidDriver.updateFirmware(mUpdateFilePath);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only logs the received action and does nothing else.
		Log.d("RFIDManagerAPI", "OnStatusChanged " + intent.getAction());
	}
}
