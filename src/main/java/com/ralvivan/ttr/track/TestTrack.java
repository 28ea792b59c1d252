/*
 * Track 1001, Test1; one drawable serves as its image, mask and thumbnail.
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class TestTrack extends Track {

	public TestTrack() {
		super(1001, "Test1", R.drawable.track_test_1, R.drawable.track_test_1, R.drawable.track_test_1, R.color.default_color, 0, -512, 270);
	}
	
}
