/*
 * Replaces the default uncaught exception handler with one that turns a crash into a report. The
 * handler prints the stack trace into a string and starts CrashReportActivity in a new task,
 * passing the trace and the report URL as extras. It logs the trace when enabled is set, then
 * kills the process and exits with status 10.
 */
package android.crashreport;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Context context;
	/**
	 * Controls only the log line; the report activity starts whether or not this is set.
	 */
	public static boolean enabled = true;

	private String reportUrl = "";

	public static void install(final Context context, final String reportUrl) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context,
				reportUrl));
	}

	private CrashHandler(final Context context, final String reportUrl) {
		this.context = context;
		this.reportUrl = reportUrl;
	}

	@Override
	public void uncaughtException(final Thread thread,
			final Throwable exception) {
		final StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		final Intent intent = new Intent(context, CrashReportActivity.class);
		intent.putExtra("crashreportStacktrace", stackTrace.toString());
		intent.putExtra("crashreportUrl", reportUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (enabled) {
			Log.e("[Util]", stackTrace.toString());
		}

		if (context != null) {
			context.startActivity(intent);
		}

		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
