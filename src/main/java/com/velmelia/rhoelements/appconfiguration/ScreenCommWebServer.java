package com.velmelia.rhoelements.appconfiguration;

import android.app.Instrumentation;
import android.os.CountDownTimer;
import android.view.KeyEvent;

import com.cynenix.rhodes.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScreenCommWebServer {
	
	private static Instrumentation mInstrumentationObj;
	static boolean isTimerStarted = false;
	static boolean isSecondClick = false;

	public ScreenCommWebServer()
	{
		try {
			Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer constructor-before creating Instrumentation Object");
			mInstrumentationObj = new Instrumentation();
			Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer constructor-after creating Instrumentation Object");
		} catch (Exception ex) {
			Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer constructor-Exception while parsing socketport"+ex.getMessage());
		}
	}
	public static void handleNavbar(String navBarVal)
	{
		if(navBarVal.equalsIgnoreCase("back")){
			Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-key Navbar before sending back key");
			mInstrumentationObj.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
			Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-key Navbar after sending back key");
		}

		if(navBarVal.equalsIgnoreCase("home")){
			Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-key Navbar before sending home key");
			mInstrumentationObj.sendKeyDownUpSync(KeyEvent.KEYCODE_HOME);
			Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-key Navbar after sending home key");
		}
		if(navBarVal.equalsIgnoreCase("recent")){
			Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-key Navbar before sending recent key");
			mInstrumentationObj.sendKeyDownUpSync(KeyEvent.KEYCODE_APP_SWITCH);
			Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-key Navbar after sending recent key");
		}

	}

	public static void handleCommand(String myString)
	{
		try {
			Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand");

			int count=0;
			String [] XY= new String[10];
			String [] query_params;
			Map<String, String> query_pairs = new LinkedHashMap<String, String>();

			// the last 9 characters of the command are not part of the query
			query_params = myString.substring(0, myString.length()-9).split("&");
			for (String pair : query_params) {
				final int idx = pair.indexOf("=");
				final String key = pair.substring(0, idx);
				final String value = pair.substring(idx + 1);
				query_pairs.put(key, value);
				Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-count= "+count);
				Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-Key= "+key);
				Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-Value "+value);

				if(key.contains("charVal"))
				{
					Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-before caling sendKeyEventString");
					TouchEvent.sendKeyEventString(value);
					Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-after caling sendKeyEventString-before return");
					return;
				}
				else if(key.contains("navbar"))
				{
					Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-key Navbar");
					// Instrumentation does not inject keys from the main thread, which delivers these commands
					new Thread(new Runnable() {
						public void run() {
							handleNavbar(value);
						}
					}).start();
					Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-key Navbar--before return");
					return;
				}
				else
				{
					Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand-before setting XY[Count] to :-"+value);
					XY[count++]=value;
				}
			}

			try{
				float x1=Math.abs(Float.parseFloat(XY[0]));
				float y1=Math.abs(Float.parseFloat(XY[1]));
				float x2=Math.abs(Float.parseFloat(XY[2]));
				float y2=Math.abs(Float.parseFloat(XY[3]));

				if(Math.abs(x1-x2)>30 && Math.abs(y1-y2)<30 || Math.abs(x1-x2)<30 && Math.abs(y1-y2)>30){// flick
					Logger.T("EBZDIT", "EBZDIT-inside swipeNow ");
					new Thread(new Runnable() {
						public void run() {
							TouchEvent.swipeNow(x1*2, y1*2, x2*2, y2*2);
						} 
					}).start();
				}
				else{ //touch press
					Logger.T("EBZDIT", "EBZDIT-inside touch now ");
					if(isTimerStarted==false){
						isTimerStarted=true; 
						new CountDownTimer(500, 50) {
							public void onTick(long millisUntilFinished) {             
							}
							public void onFinish() { 
								if(!isSecondClick)
								{
									isTimerStarted=false;
									isSecondClick=false;
									TouchEvent.touchNow(x1*2, y1*2);
									cancel();
								}
								isSecondClick=false; 
								//reset 
							}
						}.start();
					}
					else
					{	
						isSecondClick= true;//Double tap
						TouchEvent.focusNow(x1*2, y1*2);
						//reseting timer and flag for next
						isTimerStarted=false;
					}
				}

			}catch(Exception ex)
			{
				Logger.T("EBZDIT", "EBZDIT-Exception inside ScreenCommWebServer handleCommand-touchnow :-"+ex.getMessage());
			}
		} catch (Exception ex) {
			Logger.T("EBZDIT", "EBZDIT-inside ScreenCommWebServer handleCommand" +ex.getMessage());
		}
	}
}
