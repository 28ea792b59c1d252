/*
 * When the dialog button is pressed, starts a ReportSender only if ConnectionChecker reports a
 * connection, then finishes the activity either way, so no report is sent while offline.
 */
package android.crashreport;

import android.content.DialogInterface;
import android.network.ConnectionChecker;

class ReportClickListener implements DialogInterface.OnClickListener {

	final CrashReportActivity activity;

	ReportClickListener(final CrashReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (ConnectionChecker.isConnected(activity.getBaseContext())) {
			new ReportSender(activity).execute();
		}
		activity.finish();
	}
}
