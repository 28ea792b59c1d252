/*
 * Track 8, Dash; start (-605, -651) becomes (-1210, -1302) in Track, angle 270.
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class DashTrack extends Track {

	public DashTrack() {
		super(8, "Dash", R.drawable.track_dash, R.drawable.track_dash_mask, R.drawable.track_dash_thumb, R.color.dash, -605, -651, 270);
	}
	
}
