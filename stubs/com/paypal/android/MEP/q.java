// Stand-in for the PayPal payments library, which cannot be had here (see README).
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

/**
 * Stand-in for the PayPal library's pay button.
 */
public class q extends Button {

	public q(Context context) {
		super(context);
		setText("Pay with PayPal");
	}
}
