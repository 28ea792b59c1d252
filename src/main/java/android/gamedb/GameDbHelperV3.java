/*
 * Fixes variant 3: five tables plus 39 seeded levels, and upgrades that rebuild records and stats.
 */
package android.gamedb;

import android.content.Context;

class GameDbHelperV3 extends GameDbHelper {
	GameDbHelperV3(Context context) {
		super(context, 3);
	}

}
