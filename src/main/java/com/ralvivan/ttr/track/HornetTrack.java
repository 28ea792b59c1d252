/*
 * Track 3, Hornet; start (-560, -93) is doubled to (-1120, -186), angle 90.
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class HornetTrack extends Track {

	public HornetTrack() {
		super(3, "Hornet", R.drawable.track_hornet, R.drawable.track_hornet_mask, R.drawable.track_hornet_thumb, R.color.hornet, -560, -93, 90);
	}
	
}
