/*
 * Named int constants for ad, dialog, payment, settings, update and website layouts. They are
 * compile-time constants, so classes that read them inline the values and must be recompiled when
 * a value changes.
 */
package com.ralvivan.resources;

public final class LayoutIds
{
	public static final int admob_bottom = 2130903041;
	public static final int admob_top = 2130903042;
	
	public static final int dialog_about = 2130903044;
	public static final int dialog_connection = 2130903045;
	public static final int dialog_help = 2130903046;
	
	public static final int paypal = 2130903052;
	
	public static final int settings_calibration = 2130903053;
	public static final int settings_login = 2130903054;
	public static final int settings_update = 2130903055;
	
	public static final int update = 2130903056;
	
	public static final int website = 2130903057;
}
