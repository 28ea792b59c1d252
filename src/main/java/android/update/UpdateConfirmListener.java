package android.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the market page of the new version and closes the update screen.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final AppUpdate activity;

	UpdateConfirmListener(AppUpdate activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.updateUri)));
		// Finishing right after opening the market page keeps the update dialog from showing again
		// on back.
		activity.finish();
	}
}
