/*
 * Track 1, Free Speed, reached through forId ids 101, 201 and 301, angle 180.
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class FreeSpeedTrack extends Track {

	public FreeSpeedTrack() {
		super(1, "Free Speed", R.drawable.track_freespeed, R.drawable.track_freespeed_mask, R.drawable.track_freespeed_thumb, R.color.freespeed, -76, -444, 180);
	}
	
}
