// Stand-in for the PayPal payments library, which cannot be had here (see README).
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the PayPal checkout. Billing is not reached from here: every checkout answers
 * unpaid (RESULT_CANCELED).
 */
public class PayPalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
