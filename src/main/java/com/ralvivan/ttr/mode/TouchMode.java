/*
 * Control mode with id 1, named Touch; also ControlMode.forId's fallback.
 */
package com.ralvivan.ttr.mode;

import com.ralvivan.trackracing.R;

public class TouchMode extends ControlMode {

	public TouchMode () {
		super(1, "Touch", R.drawable.mode_touch);
	}
	
}
