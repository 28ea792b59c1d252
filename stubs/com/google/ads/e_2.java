// Stand-in for the ad library, which cannot be had here (see README).
package com.google.ads;

/**
 * Stand-in for the ad library: why an ad did not load.
 */
public enum e_2 {
	NO_FILL
}
