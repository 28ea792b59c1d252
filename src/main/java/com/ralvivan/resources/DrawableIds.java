/*
 * Named int constants for button, dialog, item and menu graphics, grouped by name prefix with
 * blank lines between groups. As static final primitives with constant initializers, they are
 * copied into any class that reads them at compile time, so changing a value means recompiling
 * those classes.
 */
package com.ralvivan.resources;

public final class DrawableIds
{
	public static final int button_again = 2130837504;
	/**
	 * The values jump from button_again to button_check, so a constant's value cannot be worked
	 * out by counting from its neighbour.
	 */
	public static final int button_check = 2130837509;
	public static final int button_get = 2130837510;
	public static final int button_menu = 2130837511;
	
	public static final int dialog_alert = 2130837529;
	public static final int dialog_background_button = 2130837530;
	public static final int dialog_background_main = 2130837531;
	public static final int dialog_badge_background = 2130837532;
	public static final int dialog_badge_button = 2130837533;
	public static final int dialog_button_ok = 2130837534;
	
	public static final int item_dialog_about = 2130837746;
	public static final int item_dialog_connection = 2130837747;
	public static final int item_dialog_help = 2130837748;
	public static final int item_dialog_separator = 2130837749;
	
	public static final int menu_awards = 2130837760;
	public static final int menu_back = 2130837761;
	public static final int menu_buy = 2130837762;
	public static final int menu_help = 2130837763;
	public static final int menu_info = 2130837764;
	public static final int menu_player = 2130837765;
	public static final int menu_records = 2130837766;
	public static final int menu_settings = 2130837767;
	public static final int menu_update = 2130837768;
}
