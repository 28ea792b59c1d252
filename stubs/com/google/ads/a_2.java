// Stand-in for the ad library, which cannot be had here (see README).
package com.google.ads;

/**
 * Stand-in for the ad library: an ad.
 */
public interface a_2 {
}
