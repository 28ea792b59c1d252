/*
 * Forwards debug and error lines to Logger under the fixed tag "[UTIL]", so Logger.enabled decides
 * whether they appear.
 */
package android.logging;

public class UtilLog {

	private static final String TAG = "[UTIL]";

	public static void debug(final String category, final String text) {

		Logger.debug(TAG, category, text);
	}

	public static void error(final String category, final String text) {

		Logger.error(TAG, category, text);
	}
}
