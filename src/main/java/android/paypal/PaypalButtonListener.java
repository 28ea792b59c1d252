package android.paypal;

import android.view.View;

import com.paypal.android.MEP.j;

/**
 * Starts the library's checkout; its result comes back to PaypalCheckout.onActivityResult.
 */
class PaypalButtonListener implements View.OnClickListener {

	final PaypalCheckout activity;

	PaypalButtonListener(PaypalCheckout activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Request code 1 comes back to onActivityResult with the library's result.
		activity.startActivityForResult(j.a().b(activity), 1);
	}
}
