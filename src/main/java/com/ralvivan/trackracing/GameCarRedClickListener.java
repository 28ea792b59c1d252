/*
 * Handles a tap on the red car. When the car may be chosen, it stores car value 4 under the app
 * key and closes the car screen; otherwise it shows dialog 2 and leaves the screen open.
 */
package com.ralvivan.trackracing;

import android.gamedb.GameDbReader;
import android.storage.GamePrefs;
import android.view.View;

class GameCarRedClickListener implements View.OnClickListener
{
	final GameCar car;

	GameCarRedClickListener( GameCar car )
	{
		this.car = car;
	}

	@Override
	public void onClick( View v )
	{
		// Allowed when unlocked, or when countRecordsBySeed for this mode and seed 3 reaches at
		// least 15.
		if ( TTRacing.unlocked || GameDbReader.countRecordsBySeed( car.getBaseContext(), GameCar.modeId, 3 ) >= 15 ) {
			GamePrefs.setPlayerCar( car.getBaseContext(), "com.ralvivan.ttr", 4 );
			car.tracker.a( "/GameCar/" + GameCar.modeName + "/Red" );
			car.finish();
		}
		else {
			car.tracker.a( "/GameCar/" + GameCar.modeName + "/RedLocked" );
			// The stored car keeps its previous value, so the player stays on the car screen.
			car.showDialog( 2 );
		}
	}
}
