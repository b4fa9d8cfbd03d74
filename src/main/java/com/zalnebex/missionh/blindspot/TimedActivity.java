/*
 * Runs an inactivity timer for its subclasses. Each resume and user interaction reposts a
 * two-minute callback on a static handler, and onStop cancels it. When the callback fires and the
 * screen is not already marked sleeping, it sets brightness to zero, sets the shared
 * SLEEPING_STATE, and brings MainActivity forward.
 */
package com.zalnebex.missionh.blindspot;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

public class TimedActivity extends Activity {

	private ContentResolver cResolver;
	
	/**
	 * Static, so all instances post to one queue; each removes only its own Runnable.
	 */
	public static Handler appResetHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};
	public static boolean SLEEPING_STATE = false;
	/**
	 * 2 * 60 * 1000 = 120000 ms, two minutes.
	 */
	public static final long RESET_TIMEOUT = 2 * 60 * 1000;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		cResolver = getContentResolver();		
	}		
	
	// After inactivity, dim the screen and return to the main screen
	private Runnable appResetCallback = new Runnable() {
	    @Override
	    public void run() {
	    	if (!SLEEPING_STATE) {
	    		SLEEPING_STATE = true;
		    	Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 0);
		    	Intent i = new Intent(TimedActivity.this.getApplicationContext(), MainActivity.class);			
		    	// CLEAR_TOP finishes activities above an existing MainActivity; NEW_TASK is needed
		    	// because the intent targets the application context.
		    	i.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    			TimedActivity.this.startActivity (i);
	    	}
	    }
	};

    public void resetTimer() {
    	// Removing first leaves one pending reset per instance, so each interaction pushes the
    	// deadline a full two minutes out.
    	appResetHandler.removeCallbacks (appResetCallback);
    	appResetHandler.postDelayed (appResetCallback, RESET_TIMEOUT);
    }
    
    public void stopTimer() {
    	appResetHandler.removeCallbacks (appResetCallback);
    }

    @Override
    public void onUserInteraction() {
        resetTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTimer();
    }
}
