/*
 * One named int constant, website, inlined wherever it is read.
 */
package com.ralvivan.resources;

public final class RawIds
{
	public static final int website = 2131427329;
}
