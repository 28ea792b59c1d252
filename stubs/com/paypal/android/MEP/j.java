// Stand-in for the PayPal payments library, which cannot be had here (see README).
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the PayPal payments library: it gives the pay button and the checkout screen.
 * No payment service is reached from here.
 */
public class j {

	private static j library = null;

	/** the library, set up on first use */
	public static synchronized j a() {
		if (library == null) {
			library = new j();
		}
		return library;
	}

	/** the pay button */
	public q a(Context context) {
		return new q(context);
	}

	/** the checkout screen to start for a result */
	public Intent b(Context context) {
		return new Intent(context, PayPalActivity.class);
	}
}
