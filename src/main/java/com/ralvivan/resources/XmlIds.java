/*
 * One named int constant, settings, inlined into any class that reads it.
 */
package com.ralvivan.resources;

public final class XmlIds
{
	public static final int settings = 2130968576;
}
