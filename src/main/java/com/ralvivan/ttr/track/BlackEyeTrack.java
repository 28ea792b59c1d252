/*
 * Track 6, Black Eye, angle 180; start (-84, -630) is stored as (-168, -1260).
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class BlackEyeTrack extends Track {

	public BlackEyeTrack() {
		super(6, "Black Eye", R.drawable.track_blackeye, R.drawable.track_blackeye_mask, R.drawable.track_blackeye_thumb, R.color.blackeye, -84, -630, 180);
	}
	
}
