/*
 * Shows the mode_list screen after installing the crash handler and handing a tracker object the
 * path /GameMode, then gives each of three mode buttons a listener that gets this activity.
 * Teardown drops the tracker and button references and recycles the layout's views.
 */
package com.ralvivan.trackracing;

import android.app.Activity;
import android.crashreport.CrashHandler;
import android.device.DeviceUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

public class GameMode extends Activity {
	
	com.google.a.a.a.i tracker;

	private Button touchButton = null;
	private Button tiltButton = null;
	private Button steerButton = null;
	
	/**
     * Called when the activity is first created. 
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        CrashHandler.install(this, "http://crash.example/modules/android/crash.php");
        
        tracker = com.google.a.a.a.i.a();
  	   	tracker.b("UA-XXXXXXX-X", this);
  	   	tracker.a("/GameMode");
        
        setContentView(R.layout.mode_list);    
        
        touchButton = (Button)findViewById(R.id.mode_touch);
        touchButton.setOnClickListener(new GameModeTouchClickListener(this));
        tiltButton = (Button)findViewById(R.id.mode_tilt);
        tiltButton.setOnClickListener(new GameModeTiltClickListener(this));
        steerButton = (Button)findViewById(R.id.mode_steer);
        steerButton.setOnClickListener(new GameModeSteerClickListener(this));
    }
    
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		//Release analytics tracker
 	    if(tracker != null)
 	    {
 		   tracker.b();
 		   tracker.d();
 		   tracker = null;
 		}
 	    
 	    // findViewById still finds the layout after these fields are cleared because the content
 	    // view is unchanged.
 	    touchButton = null;
 	    tiltButton = null;
 	    steerButton = null;
        
 	    DeviceUtil.recycleView(findViewById(R.id.layout));
 	    
        System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, Back included, is consumed without the default handling, so no key press
		// closes this screen.
		return true;
	}
}
