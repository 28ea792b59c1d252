/*
 * Handles a tap on the blue car. When the car may be chosen, it stores car value 3 under the app
 * key and closes the car screen; otherwise it shows dialog 1 and leaves the screen open.
 */
package com.ralvivan.trackracing;

import android.gamedb.GameDbReader;
import android.storage.GamePrefs;
import android.view.View;

class GameCarBlueClickListener implements View.OnClickListener
{
	final GameCar car;

	GameCarBlueClickListener( GameCar car )
	{
		this.car = car;
	}

	@Override
	public void onClick( View v )
	{
		// Allowed when unlocked, or when countRecordsBySeed for this mode and seed 2 reaches at
		// least 10.
		if ( TTRacing.unlocked || GameDbReader.countRecordsBySeed( car.getBaseContext(), GameCar.modeId, 2 ) >= 10 ) {
			GamePrefs.setPlayerCar( car.getBaseContext(), "com.ralvivan.ttr", 3 );
			car.tracker.a( "/GameCar/" + GameCar.modeName + "/Blue" );
			car.finish();
		}
		else {
			car.tracker.a( "/GameCar/" + GameCar.modeName + "/BlueLocked" );
			// The stored car keeps its previous value, so the player stays on the car screen.
			car.showDialog( 1 );
		}
	}
}
