/*
 * Keeps the game's settings in one SharedPreferences file that is opened lazily and cached in a
 * static field. Every getter and setter first calls openPrefs. A getter then reads its key with a
 * fixed default, and a setter writes one key and commits at once. The file name comes from the
 * gameName given on the first call.
 */
package android.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePrefs
{
	/**
	 * Shared by all callers, and null until the first openPrefs.
	 */
	private static SharedPreferences prefs;
	
	private static int getIntPref(Context context, String gameName, String key, int fallback)
	{
		openPrefs(context, gameName);
		return prefs.getInt(key, fallback);
	}
	
	private static String getStringPref(Context context, String gameName, String key, String fallback)
	{
		openPrefs(context, gameName);
		return prefs.getString(key, fallback);
	}
	
	public static void setGameSpeed(Context context, String gameName, int speed)
	{
		putIntPref(context, gameName, "game_speed", speed);
	}
	
	public static void setLastUpdateCheck(Context context, String gameName, String time)
	{
		putStringPref(context, gameName, "last_update_check", time);
	}
	
	public static void setPractice(Context context, String gameName, boolean practice)
	{
		putBoolPref(context, gameName, "practice", practice);
	}
	
	/**
	 * Only the first call's gameName picks the file "<gameName>_preferences"; later calls reuse it
	 * whatever name they pass. Always returns true.
	 */
	public static boolean openPrefs(Context context, String gameName)
	{
		if (prefs == null)
			prefs = context.getSharedPreferences(gameName + "_preferences", Context.MODE_PRIVATE);
		return true;
	}
	
	private static boolean getBoolPref(Context context, String gameName, String key, boolean fallback)
	{
		openPrefs(context, gameName);
		return prefs.getBoolean(key, fallback);
	}
	
	public static void setGameTilt(Context context, String gameName, int tilt)
	{
		putIntPref(context, gameName, "game_tilt", tilt);
	}
	
	public static void setInstallation(Context context, String gameName, String installUuid)
	{
		putStringPref(context, gameName, "installation", installUuid);
	}
	
	private static void putIntPref(Context context, String gameName, String key, int value)
	{
		openPrefs(context, gameName);
		// commit writes synchronously, so the value is stored when the setter returns; its boolean
		// result is ignored.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	private static void putStringPref(Context context, String gameName, String key, String value)
	{
		openPrefs(context, gameName);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	private static void putBoolPref(Context context, String gameName, String key, boolean value)
	{
		openPrefs(context, gameName);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Defaults to true while the key has never been written.
	 */
	public static boolean isGameGhost(Context context, String gameName)
	{
		return getBoolPref(context, gameName, "game_ghost", true);
	}
	
	/**
	 * Unset values fall back to 3.
	 */
	public static int getGameSpeed(Context context, String gameName)
	{
		return getIntPref(context, gameName, "game_speed", 3);
	}
	
	public static void setPlayerCar(Context context, String gameName, int index)
	{
		putIntPref(context, gameName, "player_car", index);
	}
	
	public static int getGameTilt(Context context, String gameName)
	{
		return getIntPref(context, gameName, "game_tilt", 20);
	}
	
	public static void setPlayerMode(Context context, String gameName, int mode)
	{
		putIntPref(context, gameName, "player_mode", mode);
	}
	
	public static int getPlayerCar(Context context, String gameName)
	{
		// Returns -1 while no value has been stored.
		return getIntPref(context, gameName, "player_car", -1);
	}
	
	public static int getPlayerMode(Context context, String gameName)
	{
		return getIntPref(context, gameName, "player_mode", -1);
	}
	
	public static String getLastUpdateCheck(Context context, String gameName)
	{
		// Returns "0" until a check time has been stored.
		return getStringPref(context, gameName, "last_update_check", "0");
	}
	
	public static String getGameGhostType(Context context, String gameName)
	{
		// Stored as a string, with "3" as the default.
		return getStringPref(context, gameName, "game_ghost_type", "3");
	}
	
	public static String getInstallation(Context context, String gameName)
	{
		// Empty until setInstallation has stored an id.
		return getStringPref(context, gameName, "installation", "");
	}
}
