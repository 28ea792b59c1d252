/*
 * Reads and changes profile fields of the stored user. The getters read the user row through
 * GameDbWriter and fall back to the not_set text when there is no user. The update methods send
 * the user id, token and new value to the server and return its raw reply; the token is the one
 * getUserToken reads from the same row.
 */
package android.online;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.ralvivan.resources.StringIds;
import android.device.DeviceUtil;
import android.gamedb.GameDbWriter;
import app.network.HttpHelper;

public class UserFields
{
	public static String getUserToken(Context context, String userId)
	{
		// A userId of "0" or "" means no user, matching UserData.getUserId's default.
		if (userId.equals("0") || userId.length() == 0)
			return "";
		// Any other non-numeric id throws NumberFormatException.
		ContentValues tokens = GameDbWriter.getUser(context, Long.valueOf(userId).longValue());
		return tokens.getAsString("user_token");
	}

	public static String updateLogin(String apiUrl, String userId, String newLogin, String userToken)
	{
		// Spaces become underscores before URI encoding, so "Max Power" is sent as "Max_Power";
		// the sync code turns them back into spaces.
		return HttpHelper.request(apiUrl, "user_id=" + userId + "&user_token=" + userToken + "&user_login=" + Uri.encode(newLogin.replace(" ", "_")));
	}

	public static String getDisplayLogin(Context context, String userId)
	{
		String fallback = context.getText(StringIds.not_set).toString();
		if (userId.equals("0") || userId.length() == 0)
			return fallback;
		ContentValues user = GameDbWriter.getUser(context, Long.valueOf(userId).longValue());
		return user.getAsString("user_login");
	}

	public static String updatePassword(String apiUrl, String userId, String newPassword, String userToken)
	{
		// The password is URI-encoded as typed, with no space replacement.
		return HttpHelper.request(apiUrl, "user_id=" + userId + "&user_token=" + userToken + "&user_password=" + Uri.encode(newPassword));
	}

	public static String getMaskedToken(Context context, String userId)
	{
		// The real token is never returned; the result is either this masked text or not_set.
		String tokenDisplay = "******";
		if (userId.equals("0") || userId.length() == 0)
			return context.getText(StringIds.not_set).toString();
		ContentValues user = GameDbWriter.getUser(context, Long.valueOf(userId).longValue());
		// A token derived from the device id means no password has been set yet
		String androidToken = DeviceUtil.md5Hex(DeviceUtil.md5Hex(DeviceUtil.getDeviceId(context)) + "tokenDFMXQ");
		if (user.getAsString("user_token").equals(androidToken))
			tokenDisplay = context.getText(StringIds.not_set).toString();
		return tokenDisplay;
	}

	public static String updateCountry(String apiUrl, String userId, String countryCode, String userToken)
	{
		// Spaces become underscores, but unlike login and password the value is not URI-encoded.
		return HttpHelper.request(apiUrl, "user_id=" + userId + "&user_token=" + userToken + "&user_country=" + countryCode.replace(" ", "_"));
	}

	public static String getDisplayCountry(Context context, String userId)
	{
		String notSet = context.getText(StringIds.not_set).toString();
		String displayName = notSet;
		if (userId.equals("0") || userId.length() == 0)
			return notSet;
		ContentValues user = GameDbWriter.getUser(context, Long.valueOf(userId).longValue());
		displayName = user.getAsString("user_country");
		// A stored "Unknown" is shown as not_set.
		if (displayName.equals("Unknown"))
			displayName = context.getText(StringIds.not_set).toString();
		return displayName;
	}
}
