/*
 * Shows the crash dialog. onCreate copies the stack trace and report URL extras into static fields
 * and requests dialog 1, which onCreateDialog builds with one neutral button. The static fields
 * pass the data to ReportSender, which reads them in the background after this activity has
 * finished.
 */
package android.crashreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.ralvivan.resources.DrawableIds;
import com.ralvivan.resources.StringIds;

public class CrashReportActivity extends Activity {

	static String stacktrace = "";
	static String reportUrl = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stacktrace = getIntent().getStringExtra("crashreportStacktrace");
		reportUrl = getIntent().getStringExtra("crashreportUrl");

		showDialog(1);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		switch (id) {
		case 1: {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setIcon(DrawableIds.dialog_alert);
			builder.setTitle(StringIds.crashreport_title);
			builder.setMessage(StringIds.crashreport_message);

			builder.setNeutralButton(StringIds.ok, new ReportClickListener(
					this));

			return builder.create();
		}
		}

		return null;
	}
}
