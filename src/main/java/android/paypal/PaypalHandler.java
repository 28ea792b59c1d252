package android.paypal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the PayPal button once the library is set up.
 */
class PaypalHandler extends Handler {

	final PaypalCheckout activity;

	PaypalHandler(PaypalCheckout activity) {
		// This uses the main looper, so showPaypalButton touches views on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.showPaypalButton();
	}
}
