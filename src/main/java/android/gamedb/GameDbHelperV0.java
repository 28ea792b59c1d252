/*
 * Fixes variant 0: onCreate makes all five tables unseeded, and onUpgrade changes nothing.
 */
package android.gamedb;

import android.content.Context;

class GameDbHelperV0 extends GameDbHelper {

	GameDbHelperV0(Context context) {
		super(context, 0);
	}

}
