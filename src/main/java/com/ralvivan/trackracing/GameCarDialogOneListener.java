/*
 * Click handler for a car-screen dialog; it keeps the screen but does nothing on click.
 */
package com.ralvivan.trackracing;

import android.content.DialogInterface;

class GameCarDialogOneListener implements DialogInterface.OnClickListener
{
	final GameCar car;

	GameCarDialogOneListener( GameCar car )
	{
		this.car = car;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
	}
}
