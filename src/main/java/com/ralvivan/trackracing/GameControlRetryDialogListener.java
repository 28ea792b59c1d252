package com.ralvivan.trackracing;

import android.content.DialogInterface;

/**
 * Retry button handler; it opens GameControl dialog 2 in place of the closing one.
 */
class GameControlRetryDialogListener implements DialogInterface.OnClickListener
{
	final GameControl control;

	GameControlRetryDialogListener( GameControl control )
	{
		this.control = control;
	}

	@Override
	public void onClick( DialogInterface dialogInterface, int i )
	{
		control.showDialog( 2 );
	}
}
