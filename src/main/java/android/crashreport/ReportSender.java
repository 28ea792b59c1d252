/*
 * Background task that sends a crash report to the stored report URL through HttpHelper.request.
 * It reads the static stack trace and recodes it. It adds the app version, the id from
 * DeviceUtil.getDeviceId, and the build brand, device, product and model as form-style fields.
 */
package android.crashreport;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.device.DeviceUtil;
import android.net.Uri;
import android.os.AsyncTask;

import app.network.HttpHelper;

class ReportSender extends AsyncTask<Void, Void, Void> {

	final CrashReportActivity activity;

	ReportSender(final CrashReportActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(final Void... params) {

		// Newlines, spaces and tabs become markers and '#' is dropped, so "at X\n\tat Y" becomes
		// "at_s_X_n__t_at_s_Y".
		String s = CrashReportActivity.stacktrace.replace("\n", "_n_")
				.replace(" ", "_s_").replace("\t", "_t_").replace("#", "");
		final String devid = DeviceUtil.getDeviceId(activity
				.getApplicationContext());

		String version = "";
		final PackageManager manager = activity.getPackageManager();
		try {
			final PackageInfo info = manager.getPackageInfo(
					activity.getPackageName(), 0);
			// version stays an empty string if the package lookup throws.
			version = info.versionName;
		} catch (final PackageManager.NameNotFoundException e) {
		}
		// The stack and build fields are URL-encoded, so characters such as '&' or '%' stay in
		// their own parameter.
		HttpHelper.request(CrashReportActivity.reportUrl, "version=" + version
				+ "&user=" + devid + "&stack=" + Uri.encode(s) + "&brand="
				+ Uri.encode(android.os.Build.BRAND) + "&device=" + Uri.encode(android.os.Build.DEVICE)
				+ "&product=" + Uri.encode(android.os.Build.PRODUCT) + "&model="
				+ Uri.encode(android.os.Build.MODEL));

		return null;
	}

}
