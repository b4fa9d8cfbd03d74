/*
 * A fullscreen home screen that keeps the display on and offers two buttons, each starting another
 * installed app by package name. The second button works only when the launching intent sets
 * "locked" to false. It inherits the inactivity timer from TimedActivity, which dims the screen to
 * zero and brings this screen back. A touch here restores full brightness and clears the shared
 * sleeping flag.
 */
package com.zalnebex.missionh.blindspot;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MainActivity extends TimedActivity
{
    private ContentResolver cResolver;

    private boolean locked = true;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before setContentView below, since Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                			 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        cResolver = getContentResolver();
        
        // Manual mode keeps the explicit brightness values written on touch and on timeout from
        // being overridden by automatic brightness.
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

        // Defaults to true when the extra is absent, so a plain launch leaves the Kapita button
        // inert.
        locked = this.getIntent().getBooleanExtra("locked", true);

        setContentView(R.layout.main);
    }
    
    @Override 
    public boolean onTouchEvent(MotionEvent ev){ 
    	// Wake the screen back up after the inactivity timer dimmed it
    	Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
    	// Without clearing this, the reset callback's guard would skip every later timeout and the
    	// screen would never dim again.
    	TimedActivity.SLEEPING_STATE = false;
    	return true; 
    } 

    public static final String KATEGORIX = "com.zalnebex.missionh.kategorix";
    
    public void setKategorix(View view)
    {
    	Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(KATEGORIX);
    	// Null when the package is not installed or has no launchable activity, in which case the
    	// tap does nothing.
    	if (LaunchIntent != null) startActivity(LaunchIntent);
    }
        
    public static final String KAPITA = "com.zalnebex.missionh.kapita";

    public void setKapita(View view)
    {
    	if (!locked) {
        	Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(KAPITA);
        	if (LaunchIntent != null) startActivity(LaunchIntent);
    	}
    }
}
