/*
 * Runs a race or the practice sequence. onCreate reads the track, player, ghost type and records
 * from the launching intent, picks a control mode and car, and sets a GamePanel as the whole
 * content view. Input is exposed through static fields: in mode 1 touches set the touch,
 * double-tap and start flags; in mode 2 touches recompute tilt from accelerometer samples; in mode
 * 3 a finger lift clears active. The accelerometer is registered while the window has focus in
 * modes 2 and 3. A wake lock is held from onResume to onPause, and pausing finishes the activity.
 */
package com.ralvivan.trackracing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.crashreport.CrashHandler;
import android.device.DeviceUtil;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import com.ralvivan.ttr.game.Car;
import com.ralvivan.ttr.mode.ControlMode;

public class GameControl extends Activity {

	/**
	 * Latest accelerometer sample read by updateTilt; while it is null, tilt keeps its previous
	 * value.
	 */
	static float[] sensorValues;
	
	static float tiltX=0;
	static float tiltY=0;
	
	/**
	 * Public static flags shared with other classes. onCreate resets only some of them (active,
	 * canStart, offsets, speed, frame and sensor times, tapCount), so touching, doubleTap, the
	 * touch coordinates, lastTouchUp and paused carry over from an earlier run.
	 */
	public static boolean active = true;
	
	static int xIndex = 0;  //array index for x-tilt
	static int yIndex = 0;  // array index for y-tilt
	static int rotation = Surface.ROTATION_0;  //current screen orientation
	
	/**
	 * Private and static, so the 4000 ms toast limit spans activity instances; nothing resets it.
	 */
	private static long lastRecalibrate = 0;
	
	public static boolean canStart=true;
	public static boolean touching=false;
	public static boolean doubleTap=false;
	public static float touchX=0;
	public static float touchY=0;
	
	public static int tapCount=0;
	public static long lastTouchUp=0;
	
	public static float offsetX=0;
	public static float offsetY=0;
	public static long lastSensorTime=0;
	public static float speed=0;
	public static long lastFrameTime=0;
	public static boolean paused=false;
	
	/**
	 * Set from intent extras in onCreate; playerId is null when the current_player extra is
	 * absent.
	 */
	private static String playerId="0";
	private static int selectedTrack=0;
	private static int ghostType=0;
	private static boolean tutorial=false;

	public static DisplayMetrics displayMetrics=null;

	private PowerManager.WakeLock wakeLock = null;
	
	private SensorEventListener sensorListener = null;
	private SensorManager sensorManager = null;
	
	private com.google.a.a.a.i tracker;
	
	/**
	 * Mode 1 tracks touches, while modes 2 and 3 register the accelerometer; mode 3 also clears
	 * active when the finger lifts.
	 */
	static int controlMode = 0;
	private static int carType = 0;
	/**
	 * The parameter of onWindowFocusChanged shadows this field, so that method qualifies it with
	 * the class name.
	 */
	public static boolean hasFocus=false;
	
	public static int userRecord=0;
	public static int onlineRecord=0;
	
	/**
	 * Creates a new listener on each call and stores it where unregisterSensors finds it, so every
	 * registration has to be undone before the next one.
	 */
	private void registerSensors()
    {
    	sensorListener = new GameControlSensorListener(this);
    	sensorManager=(SensorManager)getSystemService(Context.SENSOR_SERVICE);
    	sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME); 
    }
    
    private void unregisterSensors()
    {
    	if(sensorManager!=null)
    	{
    		sensorManager.unregisterListener(sensorListener);
    	}
    }
	
	final void updateTilt() {
	    if(sensorValues != null){
	    	// xIndex and yIndex select the sensor axes for the rotation recorded in onCreate, and
	    	// DeviceUtil supplies a per-rotation factor for each axis.
	    	tiltX = sensorValues[xIndex] * DeviceUtil.constantOne(rotation);
	    	tiltY = sensorValues[yIndex] * DeviceUtil.orientationSign(rotation);
	    }
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        CrashHandler.install(this, "http://crash.example/modules/android/crash.php");
        
        tracker = com.google.a.a.a.i.a();
  	   	tracker.b("UA-XXXXXXX-X", this);
  	   	tracker.a("/GameControl");
        
        // Disable the screen lock
        PowerManager powerManager=(PowerManager)getSystemService(Context.POWER_SERVICE);
        // Created here only; onResume acquires it and onPause releases it, so the screen stays
        // bright during a race.
        wakeLock=powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TiltRace");
        
        // Current screen rotation
        rotation = DeviceUtil.getScreenOrientation(this, getWindowManager());
        
        //set the correct indices to desired component of sensor data.
        xIndex=DeviceUtil.invertOrientation(rotation);  
        yIndex=DeviceUtil.toggleOrientation(rotation);
        
        displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Reset on each run because these statics would otherwise keep values from the previous
        // race.
        offsetX=0;
        offsetY=0;
        speed=0;
        lastFrameTime=0;
        lastSensorTime=0;
        tapCount=0;
        
        active=true;
        canStart=true;
        
        Intent intent = this.getIntent(); 
        
        selectedTrack = intent.getIntExtra("selected_track", 0);
        // A missing tutorial extra defaults to true, which shows the instructions dialog in
        // practice.
        tutorial = intent.getBooleanExtra("tutorial", true);
        playerId = intent.getStringExtra("current_player");
        ghostType = intent.getIntExtra("ghost_type", 0);
        userRecord = intent.getIntExtra("user_record", 0);
        onlineRecord = intent.getIntExtra("online_record", 0);
        
        // Track 99 starts the practice sequence in mode 1 with car type 2 and zero ghost and
        // record values, ignoring the stored preferences; Back then moves it through modes 2 and
        // 3.
        if(selectedTrack==99)
        {	
    		android.storage.GamePrefs.setPractice(this.getBaseContext(), "com.ralvivan.ttr", false);
        	controlMode=1;
        	carType=2;
        	hasFocus=false;
        	setContentView(new GamePanel(this, playerId, selectedTrack, controlMode, carType, 0,0,0));
        	if(tutorial)
        	{
        		showDialog(1);
        	}
        	else
        	{
        		showDialog(2);
        	}
        }
        else
        {	
        	// Other tracks take the mode and car from stored preferences and pass the ghost type
        	// and both records to the panel.
        	controlMode=ControlMode.forId(android.storage.GamePrefs.getPlayerMode(this, "com.ralvivan.ttr")).getModeId();
        	carType=Car.forType(android.storage.GamePrefs.getPlayerCar(this, "com.ralvivan.ttr")).getType();
            setContentView(new GamePanel(this, playerId, selectedTrack, controlMode, carType, ghostType, onlineRecord, userRecord));
        	switch(controlMode)
	    	{	
	    		case 1:
	    		{
	    			Toast.makeText(this, "Touch the screen to start!", Toast.LENGTH_LONG).show();
	    			break;
	    		}
	    		case 2:
	    		{
	    			Toast.makeText(this, "Tilt the device to start!", Toast.LENGTH_LONG).show();
	    			break;
	    		}
	    		case 3:
	    		{
	    			Toast.makeText(this, "Touch the screen to start!", Toast.LENGTH_LONG).show();
	    			break;
	    		}
	    		default:
	    			break;
	    	}
        }
    }
    
	@Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	
    	View view;
    	AlertDialog.Builder builder = null;
    	switch(id)
    	{
			case 1:
			{
				view = LayoutInflater.from(this).inflate(R.layout.help, null);
				
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.dialog_alert);
				builder.setTitle(R.string.instructions);
				builder.setView(view);
				builder.setNeutralButton(getText(R.string.ok), new GameControlInstructionsDialogListener(this));
				dialog = builder.create(); 
				break;
			}
			case 2:
			{
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.dialog_alert);
				builder.setTitle(R.string.practice_touch_mode);
				builder.setMessage(R.string.practice_touch_mode_text);
				builder.setNeutralButton(getText(R.string.practice), new GameControlFirstDialogListener(this));
				dialog = builder.create();
				break;
			}
			case 3:
			{
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.dialog_alert);
				builder.setTitle(R.string.practice_tilt_mode);
				builder.setMessage(R.string.practice_tilt_mode_text);
				builder.setNeutralButton(getText(R.string.practice), new GameControlSecondDialogListener(this));
				dialog = builder.create();
				break;
			}
			case 4:
			{
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.dialog_alert);
				builder.setTitle(R.string.practice_steer_mode);
				builder.setMessage(R.string.practice_steer_mode_text);
				builder.setNeutralButton(getText(R.string.practice), new GameControlThirdDialogListener(this));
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
 	    
 	   wakeLock = null;
 	   
 	   sensorListener = null;
 	   sensorManager = null;
 	   displayMetrics = null;
        
 	   DeviceUtil.recycleView(findViewById(R.id.layout));
 	   
        System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				// In practice, each Back press replaces the panel with one for the next mode and
				// shows that mode's introduction. The panel is built before controlMode changes,
				// so the mode number is passed as a literal. After mode 3, Back finishes the
				// activity.
				if(selectedTrack==99)
				{
					if(controlMode==1)
					{
						setContentView(new GamePanel(this, playerId, selectedTrack, 2, 2, ghostType, 0, 0));
			        	// The dialog takes window focus; when it closes, onWindowFocusChanged sees
			        	// controlMode 2 and registers the accelerometer.
			        	showDialog(3);
						controlMode=2;
						carType=2;
						break;
					}
					else if(controlMode==2)
					{
						setContentView(new GamePanel(this, playerId, selectedTrack, 3, 2, ghostType, 0, 0));
			        	showDialog(4);
			        	
			        	// Mode 3 starts inactive, and regaining focus does not set it back as it
			        	// does for mode 2.
			        	active=false;
			        
						controlMode=3;
						carType=2;
						break;
					}
					else
					{
						finish();
						break;
					}
				}
				else
				{
					// Outside practice, the default Back handling runs and its result is
					// discarded.
					super.onKeyDown(keyCode, event);
				}
				break;
			}
			default:
			{
				return(super.onKeyDown(keyCode, event));
			}
		}
		// Back is reported as handled; other keys get the default handling.
		return(true);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		// The practice dialogs share this activity's window and do not pause it. A real pause
		// releases the lock and ends the race instead of keeping it for a resume.
		wakeLock.release();
		
		finish();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Balances the release in onPause; onCreate has already created the lock.
		wakeLock.acquire();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(controlMode)
		{
			case 1:
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					// A press counts as a double tap when it comes less than 150 ms after the last
					// release. For example, a release at 1000 ms followed by a press at 1120 gives
					// 120, a double tap, while a press at 1200 does not. A lastTouchUp of 0 means
					// there has been no release yet.
					if(lastTouchUp!=0 && System.currentTimeMillis()-lastTouchUp < 150)
					{
						doubleTap=true;
					}
					else
					{
						doubleTap=false;
					}
	    	
					touching=true;
					touchX=event.getX();
					touchY=event.getY();
	    	
					tapCount++;
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					lastTouchUp=System.currentTimeMillis();
	    	
					// Releasing the finger clears canStart; regaining window focus sets it again.
					canStart = false;
					doubleTap=false;
					touching=false;
					touchX=0;
				}
				break;
			}
			case 2:
			{
				// The toast appears at most once per 4000 ms, but tilt is recomputed on every
				// touch event, whatever its action.
				if(System.currentTimeMillis()-4000 > lastRecalibrate)
				{
					Toast.makeText(this, "Sensors recalibrated!", Toast.LENGTH_SHORT).show();
					lastRecalibrate=System.currentTimeMillis();
				}
				updateTilt();
				break;
			}
			case 3:
			{
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					active = false;
				}
				break;
			}
			default:
				break;
		}
		
		return(true);
    }
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
        	GameControl.hasFocus=true;
        	canStart=true;
        	if(controlMode==2 || controlMode==3)
        	{
        		registerSensors();
        		if(controlMode==2)
        		{
        			active=true;
        		}
        	}
        } else {
        	GameControl.hasFocus=false;
        	// Losing focus unregisters the listener in the sensor modes, which pairs each
        	// registerSensors call from focus gain with an unregister.
        	if(controlMode==2 || controlMode==3)
        	{
        		unregisterSensors();
        	}
        }
    }

}
