package com.ralvivan.trackracing;

import android.gamedb.c;
import android.storage.b;
import android.view.View;

/**
 * If c.a for mode 2 and 3 is below 15, the stored car is reset to -1 so car selection opens next.
 */
class GameModeTiltClickListener implements View.OnClickListener
{
	final GameMode mode;

	GameModeTiltClickListener( GameMode mode )
	{
		this.mode = mode;
	}

	@Override
	public void onClick( View v )
	{
		if ( c.a( mode.getBaseContext(), 2, 3 ) < 15 ) {
			b.c( mode.getBaseContext(), "com.ralvivan.ttr", -1 );
		}
		b.d( mode.getBaseContext(), "com.ralvivan.ttr", 2 );
		mode.tracker.trackPage( "/GameMode/Tilt" );
		mode.finish();
	}
}
