/*
 * Click handler for a GameControl dialog; it keeps the control reference but does nothing when a
 * button is clicked.
 */
package com.ralvivan.trackracing;

import android.content.DialogInterface;

class GameControlSecondDialogListener implements DialogInterface.OnClickListener
{
	final GameControl control;

	GameControlSecondDialogListener( GameControl control )
	{
		this.control = control;
	}

	@Override
	public void onClick( DialogInterface dialogInterface, int i )
	{
	}
}
