// Stand-in for the analytics tracker library, which cannot be had here (see README).
package com.google.a.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics tracker library: no analytics service is reached from here, so each
 * call only logs what it is given.
 */
public class i {

	private static i tracker = null;

	public static i a() {
		if (tracker == null) {
			tracker = new i();
		}
		return tracker;
	}

	/** start tracking for an account */
	public void b(String account, Context context) {
		Log.i("Tracker", "start " + account);
	}

	/** page view */
	public void a(String page) {
		Log.i("Tracker", "page " + page);
	}

	/** event */
	public void a(String category, String action, String label, int value) {
		Log.i("Tracker", "event " + category + " " + action + " " + label + " " + value);
	}

	/** dispatch */
	public void b() {
		Log.i("Tracker", "dispatch");
	}

	/** stop */
	public void d() {
		Log.i("Tracker", "stop");
	}
}
