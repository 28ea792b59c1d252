package com.ralvivan.trackracing;

import android.gamedb.GameDbReader;
import android.storage.GamePrefs;
import android.view.View;

/**
 * If countRecordsBySeed for mode 1 and seed 3 is below 15, the stored car is reset to -1 so car
 * selection opens next.
 */
class GameModeTouchClickListener implements View.OnClickListener
{
	final GameMode mode;

	GameModeTouchClickListener( GameMode mode )
	{
		this.mode = mode;
	}

	@Override
	public void onClick( View v )
	{
		if ( GameDbReader.countRecordsBySeed( mode.getBaseContext(), 1, 3 ) < 15 ) {
			GamePrefs.setPlayerCar( mode.getBaseContext(), "com.ralvivan.ttr", -1 );
		}
		GamePrefs.setPlayerMode( mode.getBaseContext(), "com.ralvivan.ttr", 1 );
		mode.tracker.a( "/GameMode/Touch" );
		mode.finish();
	}
}
