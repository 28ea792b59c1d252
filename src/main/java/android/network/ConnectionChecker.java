/*
 * Reports whether the device's active network is connected, fetching the system
 * ConnectivityManager once and caching it in a static field. The first initialization also copies
 * the platform default proxy into the http.proxyHost and http.proxyPort system properties, so
 * later Java URL connections pick it up.
 */
package android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.util.Properties;

public class ConnectionChecker {
	private static ConnectivityManager connectivityManager;

	// Copies the default system proxy into the HTTP system properties
	private static void copyProxySettings() {
		try {
			final Properties properties = System.getProperties();
			properties.put("http.proxyHost", Proxy.getDefaultHost().toString());
			properties.put("http.proxyPort", Integer.toString(Proxy.getDefaultPort()));
			System.setProperties(properties);
		} catch (SecurityException e) {
			//ignore
		} catch (NullPointerException e) {
			//ignore
		}
	}

	/**
	 * Setup runs only while no manager is cached, so repeated calls do not copy the proxy again;
	 * the result is always true.
	 */
	public static boolean init(Context context) {
		if (ConnectionChecker.connectivityManager == null) {
			ConnectionChecker.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			ConnectionChecker.copyProxySettings();
		}
		return true;
	}
	public static boolean isConnected(Context context) {
		return ConnectionChecker.isActiveNetworkConnected(context);
	}
	private static boolean isActiveNetworkConnected(Context context) {
		// Calling init here lets isConnected work without a separate init call first.
		ConnectionChecker.init(context);
		final NetworkInfo networkInfo = ConnectionChecker.connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isConnected();
		}
		return false;
	}
}
