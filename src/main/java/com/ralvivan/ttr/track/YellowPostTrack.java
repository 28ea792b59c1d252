package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class YellowPostTrack extends Track {

	public YellowPostTrack() {
		// Base id 11 yields variants 111, 211 and 311.
		super(11, "Yellow Post", R.drawable.track_yellowpost, R.drawable.track_yellowpost_mask, R.drawable.track_yellowpost_thumb, R.color.yellowpost, -480, -796, 90);
	}
	
}
