package com.ralvivan.trackracing;

import android.gamedb.GameDbReader;
import android.storage.GamePrefs;
import android.view.View;

/**
 * If countRecordsBySeed for mode 3 and seed 3 is below 15, the stored car is reset to -1 so car
 * selection opens next.
 */
class GameModeSteerClickListener implements View.OnClickListener
{
	final GameMode mode;

	GameModeSteerClickListener( GameMode mode )
	{
		this.mode = mode;
	}

	@Override
	public void onClick( View v )
	{
		if ( GameDbReader.countRecordsBySeed( mode.getBaseContext(), 3, 3 ) < 15 ) {
			GamePrefs.setPlayerCar( mode.getBaseContext(), "com.ralvivan.ttr", -1 );
		}
		GamePrefs.setPlayerMode( mode.getBaseContext(), "com.ralvivan.ttr", 3 );
		mode.tracker.a( "/GameMode/Steer" );
		mode.finish();
	}
}
