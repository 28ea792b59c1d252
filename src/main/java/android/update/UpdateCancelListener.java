/*
 * Finishes the update screen when the dialog button it is set on is pressed, so no market page
 * opens.
 */
package android.update;

import android.content.DialogInterface;

/**
 * Closes the update screen without updating.
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {

	final AppUpdate activity;

	UpdateCancelListener(AppUpdate activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
