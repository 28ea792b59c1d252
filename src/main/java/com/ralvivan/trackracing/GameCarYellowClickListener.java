/*
 * Like purple, the yellow choice has no unlock condition, so every tap stores the car and closes
 * the screen.
 */
package com.ralvivan.trackracing;

import android.storage.GamePrefs;
import android.view.View;

/**
 * Stores 2 under "com.ralvivan.ttr", then closes the car screen.
 */
class GameCarYellowClickListener implements View.OnClickListener
{
	final GameCar car;

	GameCarYellowClickListener( GameCar car )
	{
		this.car = car;
	}

	@Override
	public void onClick( View v )
	{
		GamePrefs.setPlayerCar( car.getBaseContext(), "com.ralvivan.ttr", 2 );
		car.tracker.a( "/GameCar/" + GameCar.modeName + "/Yellow" );
		car.finish();
	}
}
