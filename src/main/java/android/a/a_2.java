package android.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.util.Properties;

public class a_2 {
	private static ConnectivityManager a;

	// Copies the default system proxy into the HTTP system properties
	private static void a() {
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
	 * The ConnectivityManager is looked up once and cached, and the proxy properties are copied
	 * only on that first call. The method always returns true.
	 */
	public static boolean a(Context context) {
		if (a_2.a == null) {
			a_2.a = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			a_2.a();
		}
		return true;
	}
	public static boolean b(Context context) {
		return a_2.c(context);
	}
	/**
	 * This is false when there is no active network, and otherwise reports whether that network is
	 * connected.
	 */
	private static boolean c(Context context) {
		a_2.a(context);
		final NetworkInfo networkInfo = a_2.a.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isConnected();
		}
		return false;
	}
}
