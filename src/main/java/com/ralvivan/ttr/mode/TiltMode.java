/*
 * Control mode with id 2, named Tilt, using the tilt icon.
 */
package com.ralvivan.ttr.mode;

import com.ralvivan.trackracing.R;

public class TiltMode extends ControlMode {

	public TiltMode () {
		super(2, "Tilt", R.drawable.mode_tilt);
	}
	
}
