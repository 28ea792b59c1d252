/*
 * Named int constants for dialog buttons, payment messages, the about screen, connection and
 * crash-report dialogs, update checks, settings titles and summaries, and login and settings
 * errors. Every value is distinct, but declaration order does not follow numeric order, so
 * neighbouring lines say nothing about each other's values. As static final primitives with
 * constant initializers, the values are copied into the classes that read them at compile time.
 */
package com.ralvivan.resources;

public final class StringIds
{
	/**
	 * The value between ok and cancel, 2131296257, belongs to update further down rather than to
	 * anything in this group.
	 */
	public static final int ok = 2131296256;
	public static final int cancel = 2131296258;
	public static final int done = 2131296259;
	
	public static final int paypal_connecting = 2131296260;
	public static final int paypal_message = 2131296261;
	public static final int paypal_payment_cancelled = 2131296262;
	public static final int paypal_payment_failed = 2131296263;
	public static final int paypal_payment_success = 2131296264;
	
	/**
	 * In this group, declaration order and value order differ: version is 2131296268, while site
	 * and support take 2131296266 and 2131296267.
	 */
	public static final int about = 2131296265;
	public static final int version = 2131296268;
	public static final int site = 2131296266;
	public static final int support = 2131296267;
	/**
	 * developed and designed are also swapped: designed holds the lower value, 2131296269, and
	 * designer_name likewise sits below developer_name.
	 */
	public static final int developed = 2131296270;
	public static final int designed = 2131296269;
	public static final int developer_name = 2131296272;
	public static final int designer_name = 2131296271;
	public static final int app_site = 2131296273;
	public static final int app_email = 2131296274;
	
	public static final int connection_title = 2131296275;
	public static final int connection_message = 2131296276;
	public static final int connection_text = 2131296277;
	
	public static final int crashreport_title = 2131296278;
	public static final int crashreport_message = 2131296279;
	
	public static final int website_back = 2131296280;
	public static final int website_player = 2131296281;
	
	public static final int update_title = 2131296282;
	public static final int update_message = 2131296283;
	public static final int update_old = 2131296284;
	public static final int update_new = 2131296285;
	/**
	 * update_none, at 2131296286, is numerically lower than update_available even though it is
	 * declared after it.
	 */
	public static final int update_available = 2131296287;
	public static final int update_none = 2131296286;
	/**
	 * update takes the slot right after ok instead of continuing this sequence.
	 */
	public static final int update = 2131296257;
	public static final int update_error = 2131296288;
	public static final int update_market = 2131296289;
	
	/**
	 * These category constants share their names with those in PreferenceIds but have different
	 * values, so the two classes cannot be swapped for each other.
	 */
	public static final int category_player = 2131296290;
	public static final int category_game = 2131296291;
	public static final int category_display = 2131296292;
	
	/**
	 * Titles, summaries and dialog texts run in one unbroken ascending sequence from 2131296293 to
	 * 2131296322: three per entry where a dialog exists, two otherwise.
	 */
	public static final int preference_name_title = 2131296293;
	public static final int preference_name_summary = 2131296294;
	public static final int preference_name_dialog = 2131296295;
	public static final int preference_password_title = 2131296296;
	public static final int preference_password_summary = 2131296297;
	public static final int preference_password_dialog = 2131296298;
	public static final int preference_country_title = 2131296299;
	public static final int preference_country_summary = 2131296300;
	public static final int preference_country_dialog = 2131296301;
	public static final int preference_flag_title = 2131296302;
	public static final int preference_flag_summary = 2131296303;
	public static final int preference_vibrate_title = 2131296304;
	public static final int preference_vibrate_summary = 2131296305;
	public static final int preference_sound_title = 2131296306;
	public static final int preference_sound_summary = 2131296307;
	public static final int preference_calibration_title = 2131296308;
	public static final int preference_calibration_summary = 2131296309;
	public static final int preference_ghost_title = 2131296310;
	public static final int preference_ghost_summary = 2131296311;
	public static final int preference_ghosttype_title = 2131296312;
	public static final int preference_ghosttype_summary = 2131296313;
	public static final int preference_ghosttype_dialog = 2131296314;
	public static final int preference_shadow_title = 2131296315;
	public static final int preference_shadow_summary = 2131296316;
	public static final int preference_theme_title = 2131296317;
	public static final int preference_theme_summary = 2131296318;
	public static final int preference_particles_title = 2131296319;
	public static final int preference_particles_summary = 2131296320;
	public static final int preference_menu_animated_title = 2131296321;
	public static final int preference_menu_animated_summary = 2131296322;
	
	/**
	 * Shared words and error texts continue the sequence from 2131296323 up to hint_password at
	 * 2131296340.
	 */
	public static final int on = 2131296323;
	public static final int off = 2131296324;
	public static final int not_set = 2131296325;
	public static final int internet_connection = 2131296326;
	/**
	 * Errors are grouped by setting: name has six texts, while password and country have three
	 * each.
	 */
	public static final int name_error_invalid = 2131296327;
	public static final int name_error_notfound = 2131296328;
	public static final int name_error_auth = 2131296329;
	public static final int name_error_invalid_name = 2131296330;
	public static final int name_error_exists = 2131296331;
	public static final int name_error_password = 2131296332;
	public static final int password_error_invalid = 2131296333;
	public static final int password_error_player = 2131296334;
	public static final int password_error_auth = 2131296335;
	public static final int country_error_invalid = 2131296336;
	public static final int country_error_player = 2131296337;
	public static final int country_error_auth = 2131296338;
	public static final int settings_login = 2131296339;
	public static final int hint_password = 2131296340;
	/**
	 * The calibration and ghost-type texts take 2131296345 to 2131296351, above the four constants
	 * declared at the end of the class, which hold 2131296341 to 2131296344.
	 */
	public static final int calibration_slower = 2131296345;
	public static final int calibration_faster = 2131296346;
	public static final int calibration_insensitive = 2131296347;
	public static final int calibration_sensitive = 2131296348;
	public static final int ghost_type_best = 2131296349;
	public static final int ghost_type_online = 2131296350;
	public static final int ghost_type_local = 2131296351;
	public static final int online_player_information = 2131296341;
	public static final int updating_country = 2131296342;
	public static final int updating_password = 2131296343;
	public static final int updating_name = 2131296344;
}
