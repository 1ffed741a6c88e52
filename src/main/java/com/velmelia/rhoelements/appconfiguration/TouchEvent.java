package com.velmelia.rhoelements.appconfiguration;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cynenix.rhodes.Logger;

public class TouchEvent {

	@SuppressWarnings("deprecation")
	public static void touchNow(final float posx, final float posy)
	{
		Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-posx-  "+posx+"posy:-  "+posy);
		try {			
				Thread thread = new Thread()
				{
					@Override
					public void run() {
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-thread run");
						Instrumentation myInstrumentation= new Instrumentation();
						try {
							Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-before sending down");
							myInstrumentation.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, posx, posy, 0));
							Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-after sending down");
							Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-before sending up");
							myInstrumentation.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, posx, posy, 0));
							Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-after sending up");
						} catch (Exception e) {
							Logger.T("EBZDIT","EBZDIT-Exception inside thread touchNow-after sending up or down");
						}
					}        
				};

				Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-before thread start");
				thread.start();
				Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-after thread start");
			}
		catch (Exception e) {
			Logger.T("EBZDIT","EBZDIT-Exception inside TouchEvent touchNow" +e.getMessage());
			e.printStackTrace();
		}
	}

	public static void focusNow(final float posx, final float posy)
	{
		Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-posx-  "+posx+"posy:-  "+posy);
		try {			
			Thread thread = new Thread()
			{
				@Override
				public void run() {
					Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-thread run");
					Instrumentation myInstrumentation= new Instrumentation();
					try {
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-before sending down");
						myInstrumentation.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, posx, posy, 0));
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-after sending down");
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-before sending up");
						myInstrumentation.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis()+200, SystemClock.uptimeMillis()+200, MotionEvent.ACTION_UP, posx, posy, 0));
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-after sending up");
						myInstrumentation.getTargetContext().stopService(null);
					} catch (Exception e) {
						Logger.T("EBZDIT","EBZDIT-Exception inside thread touchNow-after sending up or down");
					}
				}        
			};

			Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-before thread start");
			thread.start();
			Logger.T("EBZDIT","EBZDIT-inside TouchEvent touchNow-after thread start");
		}
		catch (Exception e) {
			Logger.T("EBZDIT","EBZDIT-Exception inside TouchEvent touchNow" +e.getMessage());
			e.printStackTrace();
		}
	}


	public static void swipeTest(final float posx,final float posy,final float endx,final float endy)
	{
		Logger.T("EBZDIT","EBZDIT-inside TouchEvent swipeTest-posx-  "+posx+"posy:-  "+posy+"endx:-  "+endx+"endy:-  "+endy);
		try {			
			Thread thread = new Thread()
			{
				@Override
				public void run() {    	  
					Logger.T("EBZDIT","EBZDIT-inside TouchEvent swipeTest-thread");

					Instrumentation myInstrumentation= new Instrumentation();

					try {					
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent swipeTest-thread-before down");
						myInstrumentation.sendTrackballEventSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, posx, posy, 0));
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent swipeTest-thread-before scroll");
						myInstrumentation.sendTrackballEventSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_SCROLL, endx, endy, 0));
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent swipeTest-thread-before up");
						myInstrumentation.sendTrackballEventSync(MotionEvent.obtain(SystemClock.uptimeMillis()+1000, SystemClock.uptimeMillis()+1000, MotionEvent.ACTION_UP, endx, endy, 0));
					
					} catch (Exception e) {
						Logger.T("EBZDIT","EBZDIT-Exception inside TouchEvent swipeTest-thread"+e.getMessage());
					}
				}        
			};
		    
			Logger.T("EBZDIT","EBZDIT-inside TouchEvent swipeTest-before start thread");
			thread.start();
			Logger.T("EBZDIT","EBZDIT-inside TouchEvent swipeTest-thread-after start thread");

		}
		catch (Exception e) {
			Logger.T("EBZDIT","EBZDIT-Exception inside TouchEvent swipeTest-"+e.getMessage());
			e.printStackTrace();
		}
	}

	public static void sendKeyEventString(final String KeyEventvalue)
	{
		Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendKeyEventString-KeyEventvalue "+KeyEventvalue);
		try {			

			Thread thread = new Thread()
			{
				@Override
				public void run() {    	  
					
					Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendKeyEventString-thread run");
					
					Instrumentation myInstrumentation= new Instrumentation();
					
					try {
						
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendKeyEventString-thread run-before sendStringSync");					
						if(KeyEventvalue.equalsIgnoreCase("backspace"))
						{
							myInstrumentation.sendCharacterSync(KeyEvent.KEYCODE_DEL);
						}
						else if(KeyEventvalue.equalsIgnoreCase("delete"))
						{
							myInstrumentation.sendCharacterSync(KeyEvent.KEYCODE_FORWARD_DEL);
						}
						else if(KeyEventvalue.equalsIgnoreCase("arrowleft"))
						{
							myInstrumentation.sendCharacterSync(KeyEvent.KEYCODE_DPAD_LEFT);
						}
						else if(KeyEventvalue.equalsIgnoreCase("arrowright"))
						{
							myInstrumentation.sendCharacterSync(KeyEvent.KEYCODE_DPAD_RIGHT);
						}
						else if(KeyEventvalue.equalsIgnoreCase("arrowup"))
						{
							myInstrumentation.sendCharacterSync(KeyEvent.KEYCODE_DPAD_UP);
						}
						else if(KeyEventvalue.equalsIgnoreCase("arrowdown"))
						{
							myInstrumentation.sendCharacterSync(KeyEvent.KEYCODE_DPAD_DOWN);
						}
						else if(KeyEventvalue.equalsIgnoreCase("tab"))
						{
							myInstrumentation.sendCharacterSync(KeyEvent.KEYCODE_TAB);
						}
						else if(KeyEventvalue.equalsIgnoreCase("enter"))
						{
							myInstrumentation.sendCharacterSync(KeyEvent.KEYCODE_ENTER);
						}
						else if(KeyEventvalue.equalsIgnoreCase(""))
						{
							myInstrumentation.sendCharacterSync(KeyEvent.KEYCODE_SPACE);
						}
						else if(KeyEventvalue.length()==1)// for a,b,1,@ etc
						{
							myInstrumentation.sendStringSync(KeyEventvalue);
							
						}
						
					
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendKeyEventString-thread run-after sendStringSync");
					} catch (Exception e) {
						Logger.W("EBZDIT","EBZDIT-Exception inside TouchEvent sendKeyEventString-thread run" + e.getMessage());
					}
				}        
			};
			Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendKeyEventString-before thread start");
			thread.start();
			Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendKeyEventString-after thread start");
		}
		catch (Exception e) {
			Logger.T("EBZDIT","EBZDIT-Exception inside TouchEvent sendKeyEventString-"+e.getMessage());
			e.printStackTrace();
		}
	}
	
public static void sendBackSpaceKey()
{
		Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendBackSpaceKey");
		try {			

			Thread thread = new Thread()
			{
				@Override
				public void run() {    	  
					Instrumentation myInstrumentation= new Instrumentation();
					try {
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendBackSpaceKey-before sending back key");
						myInstrumentation.sendCharacterSync(KeyEvent.KEYCODE_DEL);
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendBackSpaceKey-after sending back key");
					} catch (Exception e) {
						Logger.T("EBZDIT","EBZDIT-Exception inside TouchEvent sendBackSpaceKey thread- -"+e.getMessage());
					}
				}        
			};

			Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendBackSpaceKey-before thread start");
			thread.start();
			Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendBackSpaceKey-after thread start");
		}
		catch (Exception e) {
			Logger.E("EBZDIT","EBZDIT-Exception inside TouchEvent sendBackSpaceKey"+e.getMessage());
			e.printStackTrace();
		}
}

public static void sendSpaceKey()
{
		Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendSpaceKey");
		try {			

			Thread thread = new Thread()
			{
				@Override
				public void run() {    	  
					Instrumentation myInstrumentation= new Instrumentation();
					try {
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendSpaceKey-before sending space key");
						myInstrumentation.sendCharacterSync(KeyEvent.KEYCODE_SPACE);
						Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendSpaceKey-after sending space key");
					} catch (Exception e) {
						Logger.T("EBZDIT","EBZDIT-Exception inside TouchEvent sendSpaceKey thread- -"+e.getMessage());
					}
				}        
			};

			Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendSpaceKey-before thread start");
			thread.start();
			Logger.T("EBZDIT","EBZDIT-inside TouchEvent sendSpaceKey-after thread start");
		}
		catch (Exception e) {
			Logger.E("EBZDIT","EBZDIT-Exception inside TouchEvent sendSpaceKey"+e.getMessage());
			e.printStackTrace();
		}
}

	public static void swipeNow(float posx,float posy ,float endx,float endy)
	{
		Logger.T("EBZDIT","EBZDIT-inside TouchEvent swipeNow");
		Instrumentation myInstrumentation= new Instrumentation();

		long downTime = SystemClock.uptimeMillis();
		long eventTime = SystemClock.uptimeMillis();
		MotionEvent event;
		try {
			Logger.T("EBZDIT","EBZDIT-inside TouchEvent swipeNow-before sending down");
			event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, posx, posy, 0);
			myInstrumentation.sendPointerSync(event);

			eventTime= SystemClock.uptimeMillis();
			Logger.T("EBZDIT","EBZDIT-inside TouchEvent swipeNow-before sending move");
			event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, posx, posy, 0);
			myInstrumentation.sendPointerSync(event);

			eventTime = SystemClock.uptimeMillis()+100;
			Logger.T("EBZDIT","EBZDIT-inside TouchEvent swipeNow-before sending move again");
			event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, endx, endy, 0);
			myInstrumentation.sendPointerSync(event);

			Logger.T("EBZDIT","EBZDIT-inside TouchEvent swipeNow-before sending up");
			event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, endx, endy, 0);
			myInstrumentation.sendPointerSync(event);

		} catch (Exception ex) {
			Logger.T("EBZDIT","EBZDIT-Exception inside TouchEvent swipeNow-"+ex.getMessage());

		}
	}

}
