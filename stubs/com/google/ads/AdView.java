// Stand-in for the ad library, which cannot be had here (see README).
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad library's banner. There is no ad network here, so every load reports a
 * failure to the listener, which then shows the house ad.
 */
public class AdView extends View implements a_2 {

	private c_2 listener = null;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(c_2 listener) {
		this.listener = listener;
	}

	/** loads an ad for the request */
	public void a(d_2 request) {
		if (listener != null) {
			listener.a(this, e_2.NO_FILL);
		}
	}
}
