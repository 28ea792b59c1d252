/*
 * Feeds accelerometer readings into GameControl's static state. Each reading is copied, and its x
 * and y axes are clamped to within 1.0 of the tiltX/tiltY reference. One of three phases then uses
 * the reading, chosen by lastSensorTime and active: updateTilt while the count is below 20; offset
 * and speed updates while play is not active; and, in control mode 2, an end to active play.
 * Readings from other sensor types are ignored.
 */
package com.ralvivan.trackracing;

import android.device.DeviceUtil;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class GameControlSensorListener implements SensorEventListener
{
	final GameControl control;

	GameControlSensorListener( GameControl control )
	{
		this.control = control;
	}

	@Override
	public void onAccuracyChanged( Sensor sensor, int accuracy )
	{
	}

	@Override
	public void onSensorChanged( SensorEvent event )
	{
		switch ( event.sensor.getType() ) {
		case Sensor.TYPE_ACCELEROMETER: {
			// The reading is cloned so that clamping leaves the event's own array untouched; speed
			// below still reads the raw, unclamped y value.
			GameControl.sensorValues = event.values.clone();
			// limit data changes
			if ( GameControl.sensorValues[GameControl.xIndex] > ( GameControl.tiltX + 1.0f ) )
				GameControl.sensorValues[GameControl.xIndex] = GameControl.tiltX + 1.0f;
			// Example: with tiltX 0.5, a raw x of 2.3 becomes 1.5 and a raw x of -0.9 becomes
			// -0.5.
			if ( GameControl.sensorValues[GameControl.xIndex] < ( GameControl.tiltX - 1.0f ) )
				GameControl.sensorValues[GameControl.xIndex] = GameControl.tiltX - 1.0f;
			if ( GameControl.sensorValues[GameControl.yIndex] > ( GameControl.tiltY + 1.0f ) )
				GameControl.sensorValues[GameControl.yIndex] = GameControl.tiltY + 1.0f;
			if ( GameControl.sensorValues[GameControl.yIndex] < ( GameControl.tiltY - 1.0f ) )
				GameControl.sensorValues[GameControl.yIndex] = GameControl.tiltY - 1.0f;
			// limit active ticks
			if ( GameControl.lastSensorTime < 20 ) {
				control.updateTilt();
			}
			else if ( !GameControl.active ) {
				// Both offsets are clamped distances from the reference, so each lies within -1.0
				// to 1.0 before the rotation factor is applied.
				GameControl.offsetX = ( GameControl.sensorValues[GameControl.xIndex] - GameControl.tiltX ) * DeviceUtil.constantOne( GameControl.rotation );
				GameControl.offsetY = ( GameControl.sensorValues[GameControl.yIndex] - GameControl.tiltY ) * DeviceUtil.orientationSign( GameControl.rotation );
				GameControl.speed = event.values[GameControl.yIndex] * DeviceUtil.orientationSign( GameControl.rotation );
			}
			else {
				if ( GameControl.controlMode == 2 ) {
					// A reading held at the clamp edge, 1.0 from the reference, ends active play in
					// control mode 2 (tilt).
					if ( GameControl.sensorValues[GameControl.xIndex] == GameControl.tiltX + 1.0f || GameControl.sensorValues[GameControl.xIndex] == GameControl.tiltX - 1.0f
					        || GameControl.sensorValues[GameControl.yIndex] == GameControl.tiltY + 1.0f || GameControl.sensorValues[GameControl.yIndex] == GameControl.tiltY - 1.0f )
						GameControl.active = false;
				}
			}

			// The count rises on every accelerometer reading in every phase, so calibration ends
			// once it reaches 20.
			GameControl.lastSensorTime++;
			break;
		}
		}
	}

}
