/*
 * Track 10, Outburn; forId maps 110, 210 and 310 here, start stored as (-202, -1020).
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class OutburnTrack extends Track {

	public OutburnTrack() {
		super(10, "Outburn", R.drawable.track_outburn, R.drawable.track_outburn_mask, R.drawable.track_outburn_thumb, R.color.outburn, -101, -510, 180);
	}
	
}
