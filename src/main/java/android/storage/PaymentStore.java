/*
 * Saves payment-related entries in the "obpref" preferences through a PrefsWriter. That writer
 * encodes values with a KeyProvider built from the app's package name and a composite device id.
 * It is created once and reused by every later call.
 */
package android.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.prefs.KeyProvider;
import android.prefs.PrefsWriter;
import android.device.DeviceUtil;

public class PaymentStore
{
	// Placeholder salt
	private static final byte[] secretKey = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private static PrefsWriter store = null;

	public static void setPaypalAccount(Context context, String account)
	{
		saveEntry(context, "paypal", account);
	}

	private static void saveEntry(Context context, String entryKey, String value)
	{
		// initStore must run first because store is null until then; commit follows so that the
		// entry is persisted.
		initStore(context);
		store.putEncoded(entryKey, value);
		store.commit();
	}

	public static boolean initStore(Context context)
	{
		if (store == null)
		{
			SharedPreferences prefs = context.getSharedPreferences("obpref", Context.MODE_PRIVATE);
			store = new PrefsWriter(prefs, new KeyProvider(secretKey, context.getPackageName(), DeviceUtil.getCompositeDeviceId(context)));
		}
		return true;
	}
}
