/*
 * Reads the locally stored user and wraps record uploads for RecordUploader. The first row of the
 * users query is treated as the current account, and id, login and country come from that row.
 * ensureUser triggers a server registration through RecordSyncer only when no row exists.
 */
package android.online;

import android.content.Context;
import android.database.Cursor;

import android.gamedb.GameDbWriter;
import com.ralvivan.resources.ArrayIds;

public class UserData
{
	/**
	 * Returns the first user row's _id, or "0" when there is none; UserFields treats "0" as no
	 * user.
	 */
	public static String getUserId(Context context)
	{
		String userId = "0";
		Cursor cursor = GameDbWriter.queryUsers(context);

		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			userId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
		}
		if (cursor != null)
			cursor.close();
		return userId;
	}

	public static void ensureUser(Context context, String apiUrl, String androidId)
	{
		Cursor cursor = GameDbWriter.queryUsers(context);
		// A present user needs no server call, and the cursor is closed on both branches.
		if (cursor != null && cursor.getCount() > 0)
			cursor.close();
		else {
			if (cursor != null)
				cursor.close();
			RecordSyncer.requestSync(context, apiUrl, androidId);
		}
	}

	public static boolean uploadRecord(Context context, String apiUrl, String userId, int levelId, long recordValue, long recordSeed, int seedType, String recordToken)
	{
		// Numbers become decimal strings, which RecordUploader compares as text against the
		// server's best time.
		return RecordUploader.submitRecord(context, apiUrl, userId, String.valueOf(levelId), String.valueOf(recordValue), String.valueOf(recordSeed), String.valueOf(seedType), recordToken);
	}

	public static String getUserLogin(Context context)
	{
		String login = "";
		Cursor cursor = GameDbWriter.queryUsers(context);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			login = cursor.getString(cursor.getColumnIndexOrThrow("user_login"));
		}
		if (cursor != null)
			cursor.close();
		return login;
	}

	public static boolean uploadRecordChecked(Context context, String apiUrl, String userId, int levelId, long recordValue, long recordSeed, int seedType, String recordToken)
	{
		return RecordUploader.submitRecordVerified(context, apiUrl, userId, String.valueOf(levelId), String.valueOf(recordValue), String.valueOf(recordSeed), String.valueOf(seedType), recordToken);
	}

	/**
	 * Returns the 1-based position of the stored country in the country_names array, or 0 when it
	 * is empty or not listed; a match with the third name returns 3.
	 */
	public static int getUserCountryIndex(Context context)
	{
		String country = "";
		Cursor cursor = GameDbWriter.queryUsers(context);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			country = cursor.getString(cursor.getColumnIndexOrThrow("user_country"));
		}
		if (cursor != null)
			cursor.close();

		String[] countryNames = context.getResources().getStringArray(ArrayIds.country_names);
		if (country.length() > 0)
			for (int i = 0; i < countryNames.length; i++)
				if (country.equals(countryNames[i]))
					return i + 1;
		return 0;
	}
}
