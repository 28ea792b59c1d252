/*
 * Static helpers for device and app facts: orientation values, duration text, device identifiers,
 * MD5 hex, private file copying, view teardown, and checks for debuggable packages and market
 * handlers. getDeviceId tries the system ANDROID_ID first, then the Wi-Fi MAC address, then
 * DeviceId's stored installation id; ReportSender sends its result as the user field.
 * formatDuration keeps its intermediate values in static fields, so every call overwrites the same
 * four fields.
 */
package android.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

public class DeviceUtil {

	/**
	 * Working values for formatDuration; each call sets all four before reading them.
	 */
	private static String secondsText = "";
	private static String millisText = "";
	private static long seconds = 0;
	private static long millis = 0;

	/**
	 * Returns landscape only for portrait input; every other value, landscape included, maps to
	 * portrait.
	 */
	public static int invertOrientation(final int currentOrientation) {
		return currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * Returns portrait for portrait input and landscape for every other value, so portrait and
	 * landscape both come back unchanged.
	 */
	public static int toggleOrientation(final int currentOrientation) {
		return currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * Ignores its argument and always returns portrait.
	 */
	public static int constantOne(final int currentOrientation) {
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * Returns 1 only when the argument equals 1, and -1 for every other value, including 0.
	 */
	public static int orientationSign(final int screenOrientation) {
		return screenOrientation != 1 ? -1 : 1;
	}

	// uses the display rotation, else the configuration, else the display's shape
	public static int getScreenOrientation(final Context context,
			final WindowManager windowManager) {
		int rotation;

		final Display display = windowManager.getDefaultDisplay();

		rotation = display.getOrientation();
		// A non-zero rotation is returned as a Surface rotation value. Only rotation 0 falls
		// through to Configuration orientation values, so callers receive either kind of constant.
		if (rotation == Surface.ROTATION_0) {

			rotation = context.getResources().getConfiguration().orientation;

			if (rotation == Configuration.ORIENTATION_UNDEFINED) {
				final int width = display.getWidth();
				final int height = display.getHeight();

				// Example: a 480x800 display gives ORIENTATION_PORTRAIT, 800x480 gives landscape,
				// and equal sides give square.
				if (width == height) {
					rotation = Configuration.ORIENTATION_SQUARE;
				} else {
					if (width < height) {
						rotation = Configuration.ORIENTATION_PORTRAIT;
					} else {
						rotation = Configuration.ORIENTATION_LANDSCAPE;
					}
				}
			}

		}
		return rotation;
	}

	// time formatting
	public static String formatDuration(final long duration) {
		// duration / 1000 is long division that truncates toward zero, so 61234 gives 61 and -1500
		// gives -1. The remainder keeps the sign, so abs turns -1500 % 1000 = -500 into 500.
		seconds = (long) Math.floor(duration / 1000);
		millis = (long) Math.abs(Math.floor(duration % 1000));
		if (seconds == 0) {
			secondsText = "0";
		} else {
			secondsText = seconds + "";
		}
		// Pads millis to three digits: 7 becomes "007" and 42 becomes "042", so 5007 formats as
		// "5.007" and 61234 as "61.234".
		if (millis < 10) {
			millisText = "00" + millis + "";
		} else if (millis < 100) {
			millisText = "0" + millis + "";
		} else {
			millisText = millis + "";
		}
		return secondsText + "." + millisText;
	}

	public static String getDeviceId(final Context context) {
		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String macAddress;

		// ANDROID_ID is replaced when it is null, empty or equal to one fixed value; the
		// replacements are tried in order: MAC, installation id, random number.
		if ((androidId == null) || (androidId.length() <= 0)
				|| androidId.equals("9774d56d682e549c")) {

			final WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			macAddress = wifiManager.getConnectionInfo().getMacAddress();

			if (macAddress != null) {
				// Example: MAC 00:11:22:33:44:55 becomes 001122334455ffff.
				androidId = macAddress.replace(":", "") + "ffff";
			} else {
				// getInstallationId returns an empty string when its file cannot be created or
				// read, which leads to the random number.
				androidId = DeviceId.getInstallationId(context);
				if ((androidId == null) || (androidId.length() <= 0)) {
					// The random id lies in 0..999999998 and is not stored, so later calls can
					// return a different value.
					final Random r = new Random();
					androidId = "" + r.nextInt(999999999);
				}
			}
		}

		return androidId;
	}

	public static String md5Hex(final String message) {
		try {
			// Returns an empty string if MD5 is unavailable; getBytes uses the platform default
			// charset, so the hash depends on that charset.
			final MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(message.getBytes());
			final byte[] hash = md.digest();

			final StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				// Masking with 0xFF keeps negative bytes positive, and a one-digit result is
				// padded, so byte 0x0A gives "0a" and the 16-byte digest always yields 32
				// characters.
				final String hex = Integer.toHexString(0xFF & hash[i]);
				if (hex.length() == 1) {
					hexString.append('0');
				}
				hexString.append(hex);
			}

			return hexString.toString();
		} catch (final NoSuchAlgorithmException e) {
		}

		return "";
	}

	public static void copyLocalToOnline(final Context context, final String eventId) {

		try {

			// If the local file is missing, the exception is thrown before the output is opened,
			// so no online file is created; every I/O exception is dropped.
			final FileInputStream fis = context.openFileInput("local_" + eventId + ".ghost");
			final FileOutputStream fos = context.openFileOutput("online_" + eventId + ".ghost", Context.MODE_PRIVATE);

			// The buffer is sized by available() and filled by a single read, then written out
			// whole.
			final byte[] ghostBuffer = new byte[fis.available()];
			fis.read(ghostBuffer);
			fos.write(ghostBuffer);
			fis.close();
			fos.close();

		} catch (final FileNotFoundException e) {
		} catch (final IOException e) {
		}
	}

	/**
	 * Walks a view tree and releases it: detaches drawable callbacks, clears backgrounds and
	 * ImageView drawables, destroys WebViews, drops listeners and empties each ViewGroup. Any
	 * Exception is swallowed.
	 */
	public static void recycleView(final View view) {

		try {
			if (view != null) {

				if (view.getBackground() != null) {

					if (view.getBackground() instanceof BitmapDrawable)
						((BitmapDrawable) view.getBackground()).getBitmap();
					view.getBackground().setCallback(null);

					view.setBackgroundDrawable(null);
				}

				if (view instanceof ImageView) {
					if (((ImageView) view).getDrawable() != null) {
						if (((ImageView) view).getDrawable() instanceof BitmapDrawable)
							((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
						((ImageView) view).getDrawable().setCallback(null);

					}
					((ImageView) view).setImageDrawable(null);
					((ImageView) view).setBackgroundDrawable(null);
				}

				if (view instanceof WebView) {
					((WebView) view).destroyDrawingCache();
					((WebView) view).destroy();
				}

				// Each listener reset has its own try, so a failure in one does not skip the
				// resets after it.
				try {
					view.setOnClickListener(null);
				} catch (final Throwable throwable) {
				}
				try {
					view.setOnCreateContextMenuListener(null);
				} catch (final Throwable throwable) {
				}
				try {
					view.setOnFocusChangeListener(null);
				} catch (final Throwable throwable) {
				}
				try {
					view.setOnKeyListener(null);
				} catch (final Throwable throwable) {
				}
				try {
					view.setOnLongClickListener(null);
				} catch (final Throwable throwable) {
				}
				try {
					view.setOnClickListener(null);
				} catch (final Throwable throwable) {
				}

				if (view instanceof ViewGroup) {
					// Children are recycled before removeAllViews, because after removal
					// getChildAt can no longer reach them.
					for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
						recycleView(((ViewGroup) view).getChildAt(i));
					}

					((ViewGroup) view).removeAllViews();
				}
			}
		} catch (final Exception e) {

		}
	}

	/**
	 * Concatenates ANDROID_ID with the colon-stripped Wi-Fi MAC plus "ffff", and uses a fixed
	 * string for either part when it is null. For example, MAC 00:11:22:33:44:55 contributes
	 * 001122334455ffff. Unlike getDeviceId, this keeps an empty ANDROID_ID as it is.
	 */
	public static String getCompositeDeviceId(final Context context) {

		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (androidId == null) {
			androidId = "abcdef012345789a";
		}
		final WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		String macAddress = wifiManager.getConnectionInfo().getMacAddress();
		if (macAddress != null) {
			macAddress = macAddress.replace(":", "") + "ffff";
		} else {
			macAddress = "aabbccddeeffffff";
		}
		return androidId.concat(macAddress);
	}

	public static boolean isDebuggable( final Context context, final String packageName){
		try {
			// True only when the FLAG_DEBUGGABLE bit is set; an unknown package name is caught and
			// reported as false.
			final int flags =  context.getPackageManager().getApplicationInfo
					(packageName, 2).flags;
			if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE){
				return true;
			}
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return  false;
	}

	/**
	 * True when at least one activity resolves a market details URI; a null query result counts as
	 * none.
	 */
	public static boolean hasMarketHandler(final Context context) {

		final Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=dummy"));

		final List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(intent, 0);

		if (resInfo != null) {
			return resInfo.size() > 0;
		} else {
			return false;
		}
	}

	/**
	 * Stricter than hasMarketHandler: true only if a resolving activity's package name starts with
	 * com.android.vending. Each name checked is logged at debug level.
	 */
	public static boolean hasVendingApp(final Context context) {

		final Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=dummy"));

		final List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(intent, 0);

		if (resInfo != null && resInfo.size() > 0) {

			for (int i = 0; i < resInfo.size(); i++)

			{
				Log.d("[PJ]", "aaa " + resInfo.get(i).activityInfo.packageName);
				if (resInfo.get(i).activityInfo.packageName
						.startsWith("com.android.vending")) {
					return true;
				}
			}

			return false;
		} else {
			return false;
		}
	}

}
