/*
 * Named int constants for views in the about, connection, calibration, login, update and website
 * screens, plus an ad slot and two menu entries. They are compile-time constants, inlined into the
 * classes that read them.
 */
package com.ralvivan.resources;

public final class ViewIds
{
	public static final int scrollview = 2131492864;
	public static final int version = 2131492865;
	
	public static final int ad = 2131492867;
	
	/**
	 * Values resume at 2131492874 after ad's 2131492867, so the numbering has gaps and cannot be
	 * rebuilt from neighbouring lines.
	 */
	public static final int dialog_background = 2131492874;
	public static final int title = 2131492875;
	public static final int separator = 2131492876;
	public static final int version_text = 2131492877;
	public static final int site_text = 2131492878;
	public static final int support_text = 2131492879;
	public static final int designed_text = 2131492880;
	public static final int developed_text = 2131492881;
	public static final int dialog_button_background = 2131492882;
	public static final int ok = 2131492883;
	public static final int connection_text = 2131492884;
	/**
	 * button is declared before connection yet holds the higher value, 2131492897 against
	 * 2131492896.
	 */
	public static final int button = 2131492897;
	public static final int connection = 2131492896;

	public static final int calibration_speed = 2131492898;
	public static final int calibration_tilt = 2131492899;
	public static final int login_password = 2131492900;
	
	public static final int progress = 2131492901;
	public static final int progress_text = 2131492902;
	public static final int old_version = 2131492903;
	public static final int new_version = 2131492904;
	public static final int website = 2131492905;
	
	public static final int menu_back = 2131492913;
	public static final int menu_player = 2131492914;
}
