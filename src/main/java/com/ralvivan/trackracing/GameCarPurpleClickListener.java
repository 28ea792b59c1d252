/*
 * Unlike the blue and red handlers, the purple choice has no unlock condition, so every tap stores
 * the car and closes the screen.
 */
package com.ralvivan.trackracing;

import android.storage.GamePrefs;
import android.view.View;

/**
 * Stores 1 under "com.ralvivan.ttr", then closes the car screen.
 */
class GameCarPurpleClickListener implements View.OnClickListener
{
	final GameCar car;

	GameCarPurpleClickListener( GameCar car )
	{
		this.car = car;
	}

	@Override
	public void onClick( View v )
	{
		GamePrefs.setPlayerCar( car.getBaseContext(), "com.ralvivan.ttr", 1 );
		car.tracker.a( "/GameCar/" + GameCar.modeName + "/Purple" );
		car.finish();
	}
}
