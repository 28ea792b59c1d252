/*
 * Track 2, Night Walk, the only track here with angle 0; start doubled to (-392, -1140).
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class NightWalkTrack extends Track {

	public NightWalkTrack() {
		super(2, "Night Walk", R.drawable.track_nightwalk, R.drawable.track_nightwalk_mask, R.drawable.track_nightwalk_thumb, R.color.nightwalk, -196, -570, 0);
	}
	
}
