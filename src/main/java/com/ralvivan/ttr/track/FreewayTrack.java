/*
 * Track 9, Freeway; forId maps 109, 209 and 309 here, start stored as (-202, -1080).
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class FreewayTrack extends Track {

	public FreewayTrack() {
		super(9, "Freeway", R.drawable.track_freeway, R.drawable.track_freeway_mask, R.drawable.track_freeway_thumb, R.color.freeway, -101, -540, 180);
	}
	
}
