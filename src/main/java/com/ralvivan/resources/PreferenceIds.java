/*
 * Named int constants for player, game and display settings, followed by three category constants
 * whose values fall inside those ranges.
 */
package com.ralvivan.resources;

public final class PreferenceIds
{
	public static final int player_name = 2131230721;
	public static final int player_password = 2131230722;
	public static final int player_country = 2131230723;
	public static final int game_calibration = 2131230725;
	public static final int game_flag = 2131230726;
	public static final int game_vibrate = 2131230727;
	public static final int game_sound = 2131230728;
	public static final int game_ghost = 2131230729;
	public static final int game_ghost_type = 2131230730;
	public static final int display_fog = 2131230732;
	public static final int display_theme = 2131230733;
	public static final int display_particles = 2131230734;
	public static final int display_menu_animated = 2131230735;
	
	/**
	 * Each category value sits just below the first setting of its group: 2131230720 comes before
	 * player_name's 2131230721, and the game and display groups follow the same pattern.
	 */
	public static final int category_player = 2131230720;
	public static final int category_game = 2131230724;
	public static final int category_display = 2131230731;
}
