package android.paypal;

import com.paypal.android.MEP.j;

/**
 * Sets up the PayPal library off the main thread, then tells the screen to show its button.
 */
class PaypalSetupThread extends Thread {

	final PaypalCheckout activity;

	PaypalSetupThread(PaypalCheckout activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		j.a();
		// The button is shown through the handler, so this thread never touches views.
		activity.handler.sendEmptyMessage(1);
	}
}
