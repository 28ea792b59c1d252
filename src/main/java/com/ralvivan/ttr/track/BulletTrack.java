/*
 * Track 7, Bullet; start (-490, -93) is stored doubled as (-980, -186), angle 90.
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class BulletTrack extends Track {

	public BulletTrack() {
		super(7, "Bullet", R.drawable.track_bullet, R.drawable.track_bullet_mask, R.drawable.track_bullet_thumb, R.color.bullet, -490, -93, 90);
	}
	
}
