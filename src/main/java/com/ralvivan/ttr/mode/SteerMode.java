/*
 * Control mode with id 3, named Steer, using the steer icon.
 */
package com.ralvivan.ttr.mode;

import com.ralvivan.trackracing.R;

public class SteerMode extends ControlMode {

	public SteerMode () {
		super(3, "Steer", R.drawable.mode_steer);
	}
	
}
