/*
 * Level-specific wrappers over android.util.Log that write "category text" under the given tag,
 * but only while the static enabled flag is true. The flag starts false, so nothing is logged
 * until it is set.
 */
package android.logging;

import android.util.Log;

public class Logger {

	public static boolean enabled = false;

	public static void debug(final String tag, final String category,
			final String text) {
		if (enabled) {
			Log.d(tag, category + " " + text);
		}
	}

	public static void info(final String tag, final String category,
			final String text) {
		if (enabled) {
			Log.i(tag, category + " " + text);
		}
	}

	public static void error(final String tag, final String category,
			final String text) {
		if (enabled) {
			Log.e(tag, category + " " + text);
		}
	}
}
