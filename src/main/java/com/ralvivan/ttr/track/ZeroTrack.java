package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class ZeroTrack extends Track {

	public ZeroTrack() {
		// Base id 4 yields variants 104, 204 and 304.
		super(4, "Zero", R.drawable.track_zero, R.drawable.track_zero_mask, R.drawable.track_zero_thumb, R.color.zero, -820, -520, 45);
	}
	
}
