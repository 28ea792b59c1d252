package com.ralvivan.trackracing;

import android.content.DialogInterface;

/**
 * Button of the instructions dialog; it opens GameControl dialog 2, the touch practice, in place
 * of the closing one.
 */
class GameControlInstructionsDialogListener implements DialogInterface.OnClickListener
{
	final GameControl control;

	GameControlInstructionsDialogListener( GameControl control )
	{
		this.control = control;
	}

	@Override
	public void onClick( DialogInterface dialogInterface, int i )
	{
		// Activity.showDialog builds dialog 2 once and reuses it on later calls.
		control.showDialog( 2 );
	}
}
