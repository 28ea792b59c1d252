// Stand-in for the ad library, which cannot be had here (see README).
package com.google.ads;

/**
 * Stand-in for the ad library: a request for an ad.
 */
public class d_2 {
}
