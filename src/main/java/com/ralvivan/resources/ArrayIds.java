/*
 * Three named int constants, compile-time values that javac inlines into callers.
 */
package com.ralvivan.resources;

public final class ArrayIds
{
	public static final int ghost_list = 2131034112;
	public static final int ghost_values = 2131034113;
	public static final int country_names = 2131034114;
}
