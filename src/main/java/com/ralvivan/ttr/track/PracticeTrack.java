/*
 * Track 99, Practice; forId accepts only plain 99, and isPractice checks this id.
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class PracticeTrack extends Track {

	public PracticeTrack() {
		super(99, "Practice", R.drawable.track_practice, R.drawable.track_practice_mask, R.drawable.track_practice_thumb, R.color.practice, -128, -512, 270);
	}
	
}
