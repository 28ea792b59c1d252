/*
 * Track 5, Bayside; Track doubles the start point (-397, -164) to (-794, -328).
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class BaysideTrack extends Track {

	public BaysideTrack() {
		super(5, "Bayside", R.drawable.track_bayside, R.drawable.track_bayside_mask, R.drawable.track_bayside_thumb, R.color.bayside, -397, -164, 270);
	}
	
}
