/*
 * Track 13, Stardust; start (-375, -129) is stored doubled as (-750, -258), angle 270.
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class StardustTrack extends Track {

	public StardustTrack() {
		super(13, "Stardust", R.drawable.track_stardust, R.drawable.track_stardust_mask, R.drawable.track_stardust_thumb, R.color.stardust, -375, -129, 270);
	}
	
}
