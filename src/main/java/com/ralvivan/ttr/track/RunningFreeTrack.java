/*
 * Track 12, Running Free; forId maps 112, 212 and 312 here, start stored as (-910, -326).
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class RunningFreeTrack extends Track {

	public RunningFreeTrack() {
		super(12, "Running Free", R.drawable.track_runningfree, R.drawable.track_runningfree_mask, R.drawable.track_runningfree_thumb, R.color.runningfree, -455, -163, 270);
	}
	
}
