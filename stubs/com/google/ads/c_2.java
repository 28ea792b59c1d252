// Stand-in for the ad library, which cannot be had here (see README).
package com.google.ads;

/**
 * Stand-in for the ad library: the listener of an ad's load.
 */
public interface c_2 {

	/** the ad failed to load */
	void a(a_2 ad, e_2 error);

	/** an ad was received */
	void a(a_2 ad);

	void b(a_2 ad);

	void c(a_2 ad);

	void d(a_2 ad);
}
