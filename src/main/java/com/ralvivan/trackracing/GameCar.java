/*
 * Shows the car_list screen after installing the crash handler and handing a tracker object the
 * path /GameCar. It wires four car buttons to listener objects that each get this activity, and it
 * caches the stored player mode's id and name in static fields. Dialog ids 1 and 2 build
 * locked-car alerts. Teardown drops the tracker and button references, then recycles the layout's
 * views.
 */
package com.ralvivan.trackracing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.crashreport.CrashHandler;
import android.storage.GamePrefs;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.ralvivan.ttr.mode.ControlMode;

/**
 * Car selection screen; the stored control mode names its tracked pages and decides which records
 * unlock a car.
 */
public class GameCar extends Activity {
	
	com.google.a.a.a.i tracker;

	/**
	 * Static and package-visible, so other classes in this package can read the mode without an
	 * instance. Each onCreate overwrites both fields, and they keep their last values after the
	 * activity is destroyed.
	 */
	static String modeName = "";
	static int modeId = 0;
	
	private Button purpleButton = null;
	private Button yellowButton = null;
	private Button blueButton = null;
	private Button redButton = null;
	
	/**
     * Called when the activity is first created. 
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        CrashHandler.install(this, "http://crash.example/modules/android/crash.php");
        
        tracker = com.google.a.a.a.i.a();
  	   	tracker.b("UA-XXXXXXX-X", this);
  	   	tracker.a("/GameCar");
        
        setContentView(R.layout.car_list);    
        
        modeId = GamePrefs.getPlayerMode(this, "com.ralvivan.ttr");
        
        modeName = ControlMode.forId(modeId).getName();
        
        purpleButton = (Button)findViewById(R.id.car_purple);
        purpleButton.setOnClickListener(new GameCarPurpleClickListener(this));
        yellowButton = (Button)findViewById(R.id.car_yellow);
        yellowButton.setOnClickListener(new GameCarYellowClickListener(this));
        blueButton = (Button)findViewById(R.id.car_blue);
        blueButton.setOnClickListener(new GameCarBlueClickListener(this));
        redButton = (Button)findViewById(R.id.car_red);
        redButton.setOnClickListener(new GameCarRedClickListener(this));
    }
    

	@Override
    protected Dialog onCreateDialog(int id) {
    	// Ids other than 1 and 2 fall through to default and return null.
    	Dialog dialog = null;
    	
    	AlertDialog.Builder builder;
    	switch(id)
    	{
			case 1:
			{
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.dialog_alert);
				builder.setTitle(R.string.locked);
				builder.setMessage(R.string.locked_yellow);
				builder.setNeutralButton(getText(R.string.ok), new GameCarDialogOneListener(this));
				dialog = builder.create(); 
				break;
			}
			case 2:
			{
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.dialog_alert);
				builder.setTitle(R.string.locked);
				builder.setMessage(R.string.locked_blue);
				builder.setNeutralButton(getText(R.string.ok), new GameCarDialogTwoListener(this));
				dialog = builder.create(); 
				break;
			}
			default:
			{
				break;
			}
    	}
		return(dialog);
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
 	    
 	    // The button fields are cleared before the layout is recycled; findViewById still finds
 	    // the layout because the content view has not been replaced.
 	    purpleButton = null;
 	    yellowButton = null;
 	    blueButton = null;
 	    redButton = null;
        
 	    android.device.DeviceUtil.recycleView(findViewById(R.id.layout));
 	    
        System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true without calling super consumes every key, Back included, so the default
		// Back handling never closes this screen.
		return true;
	}
}
