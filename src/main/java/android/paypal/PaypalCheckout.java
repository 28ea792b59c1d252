/*
 * Opens a checkout screen: it reads the url extra, installs crash reporting with it, shows the
 * loading layout and starts a PaypalSetupThread on this activity. showPaypalButton then hides the
 * loader and adds the view from the SDK, with a PaypalButtonListener, to the button container.
 */
package android.paypal;

import android.app.Activity;
import android.content.Intent;
import android.crashreport.CrashHandler;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.paypal.android.MEP.j;
import com.paypal.android.MEP.q;
import com.ralvivan.ttr.R;

/**
 * Shows the PayPal checkout button for a payment url.
 */
public class PaypalCheckout extends Activity {
	
	/** request code for onActivityResult to finish activity */
    private static final int REQUEST_CODE = 1;  
    
    /** paypal url */
    private String paypalUrl = "";
    
	/**
	 * Set only by showPaypalButton, so it stays null until that runs.
	 */
	private q paypalView;    
	private LinearLayout connectionView;
	private LinearLayout buttonContainer;
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// Only request code 1 passes its result code and intent back to whoever started this
    	// activity; any other code just finishes, with no result set.
    	switch (requestCode) {
			case REQUEST_CODE:
				setResult(resultCode, intent);
				finish();			
				break;
			default:
				finish();
		}        
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // get paypal url
        paypalUrl = getIntent().getStringExtra("paypalUrl");
        
        // register crash reporting
        CrashHandler.install(this, paypalUrl);
        
		// remove activity title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// inflate
		setContentView(R.layout.paypal);		

		// setup paypal
		PaypalSetupThread setupThread = new PaypalSetupThread(this);
		setupThread.start();		

		// loader
		connectionView = (LinearLayout) findViewById(R.id.connection);						
		buttonContainer = (LinearLayout) findViewById(R.id.button);
    }	
	
	/**
	 * Uses connectionView and buttonContainer, which are assigned at the end of onCreate.
	 */
	public final void showPaypalButton() {		
		j paypalSdk = j.a();
		// loader
		connectionView.setVisibility(View.GONE);		
		// paypal button
		paypalView = paypalSdk.a(this);						
		paypalView.setOnClickListener(new PaypalButtonListener(this));		
		buttonContainer.addView(paypalView);		
	}
	
	/**
	 * Built with this activity, like the setup thread and the button listener.
	 */
	Handler handler = new PaypalHandler(this);
}
