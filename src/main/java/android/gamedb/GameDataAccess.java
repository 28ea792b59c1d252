/*
 * Static helpers read and write a local SQLite store of users, records, badges, stats and levels
 * through the shared database field, which nothing in this class assigns, so it must hold an open
 * database before any method runs. Records are inserted with record_status 0, or 1 when marked
 * downloaded, and fetchPendingRecords lists status-0 rows whose user_id is above 0. Rows saved
 * under user_id 0 can be moved to a real account with moveRecordsToUser. The stats and badge
 * writers replace a row by deleting its _id and inserting it again, and single-row fetches copy
 * each column as a string into ContentValues.
 */
package android.gamedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class GameDataAccess {
	protected static GameDbHelper helper = null;
	protected static SQLiteDatabase database = null;
	protected static int openAttempts = 0;

	/**
	 * Returns one record_value for the level and user: DESC puts the highest first, ASC the
	 * lowest, and only the first row is read. For stored values 120 and 95, highest=true gives 120
	 * and false gives 95; with no matching row it gives 0, so a real score of 0 and no score look
	 * the same.
	 */
	protected static int findRecordValue(Context context, String levelId, String userId, boolean highest) {
		int bestRecord;
		String order;

		if (highest) {
			order = "DESC";
		} else {
			order = "ASC";
		}
		// Only the sort direction is concatenated, and it is one of two fixed words; levelId and
		// userId go in as bound arguments.
		String queryString="SELECT record_value FROM records WHERE level_id = ? AND user_id = ? ORDER BY record_value " + order;
		Cursor result = database.rawQuery(queryString, new String[]{levelId, userId});

		if (result != null && result.getCount() != 0) {
			result.moveToFirst();
			bestRecord = result.getInt(0);
		} else {
			bestRecord = 0;
		}
		result.close();
		return bestRecord;
	}

	/**
	 * Deletes any stats row with this _id, then inserts the new one, so the write acts as a
	 * replace. Returns -1 if the delete throws; otherwise it returns insert's row id, which
	 * Android reports as -1 on failure.
	 */
	protected static long replaceStats(Context context, long stat_id, String user_rank, String record_id, long winner_score, long winner_id, String winner_login, long winner_country) {
		try {
			database.execSQL("DELETE FROM stats WHERE _id = " + stat_id);
		} catch (SQLException e) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put("_id", stat_id);
		values.put("stats_user_rank", user_rank);
		values.put("stats_record_id", record_id);
		values.put("stats_winner_score", winner_score);
		values.put("stats_winner_id", winner_id);
		values.put("stats_winner_login", winner_login);
		values.put("stats_winner_country", winner_country);
		return database.insert("stats", null, values);
	}

	/**
	 * Stored with record_status 1, so fetchPendingRecords, which selects status 0, never lists
	 * downloaded records.
	 */
	protected static long addDownloadedRecord(Context context, String user_id, long level_id, long record_value, long record_seed) {
		return GameDataAccess.addRecord(context, user_id, level_id, record_value, record_seed, "downloaded", 1);
	}
	/**
	 * Locally made records start at record_status 0, which marks them as pending.
	 */
	protected static long addRecord(Context context, String user_id, long level_id, long record_value, long record_seed, String record_upload) {
		return GameDataAccess.addRecord(context, user_id, level_id, record_value, record_seed, record_upload, 0);
	}

	/**
	 * user_id arrives as text and is stored as a number; Long.parseLong throws
	 * NumberFormatException for non-numeric text before anything is written.
	 */
	private static long addRecord(Context context, String user_id, long level_id, long record_value, long record_seed, String record_upload, int record_status) {
		ContentValues values = new ContentValues();
		values.put("user_id", Long.parseLong(user_id));
		values.put("level_id", level_id);
		values.put("record_value", record_value);
		values.put("record_seed", record_seed);
		values.put("record_upload", record_upload);
		values.put("record_status", record_status);
		return database.insert("records", null, values);
	}

	/**
	 * Public callers always get badge_status 0; only the private overload takes another status.
	 */
	protected static long replaceBadge(Context context, String user_id, long badge_id, long badge_value, String badge_upload) {
		return GameDataAccess.replaceBadge(context, user_id, badge_id, badge_value, badge_upload, 0);
	}
	/**
	 * Same delete-then-insert replacement as replaceStats, keyed by badge_id; a delete failure
	 * returns -1 before user_id is parsed.
	 */
	private static long replaceBadge(Context context, String user_id, long badge_id, long badge_value, String badge_upload, int badge_status) {
		try {
			database.execSQL("DELETE FROM badges WHERE _id = " + badge_id);
		} catch (SQLException e) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put("_id", badge_id);
		values.put("badge_value", badge_value);
		values.put("user_id", Long.parseLong(user_id));
		values.put("badge_upload", badge_upload);
		values.put("badge_status", badge_status);
		return database.insert("badges", null, values);
	}

	/**
	 * The numeric user id becomes the row's _id, the key that fetchUser, setUserCountry and
	 * modifyUser match on.
	 */
	protected static long addUser(Context context, String user_id, String user_login, String user_country, String user_token) {
		ContentValues values = new ContentValues();
		values.put("_id", Long.parseLong(user_id));
		values.put("user_login", user_login);
		values.put("user_country", user_country);
		values.put("user_token", user_token);
		return database.insert("users", null, values);
	}

	protected static ContentValues fetchUser(Context context, long rowId) {
		// When no user has this _id an empty ContentValues comes back rather than null, so callers
		// must check for missing keys.
		Cursor result = database.query(true, "users", new String[] {"_id", "user_login", "user_country", "user_token"}, "_id=" + rowId, null, null, null, null, null);
		ContentValues values = new ContentValues();

		if (result != null && result.getCount() != 0) {
			result.moveToFirst();

			values.put("_id", result.getString(result.getColumnIndexOrThrow("_id")));
			values.put("user_login", result.getString(result.getColumnIndexOrThrow("user_login")));
			values.put("user_country", result.getString(result.getColumnIndexOrThrow("user_country")));
			values.put("user_token", result.getString(result.getColumnIndexOrThrow("user_token")));
		}
		result.close();
		return values;
	}

	protected static Cursor fetchUsers(Context context) {
		// Only users with _id above 0 are returned, sorted by user_login; the caller owns the
		// cursor and must close it.
		return database.query("users", new String[] {"_id", "user_login", "user_country", "user_token"}, "_id > 0", null, null, null, "user_login");
	}

	public static Cursor fetchLevels(Context context, int value) {
		// Sorted by level_order, with level_name breaking ties; the caller closes the cursor.
		return database.query("levels", new String[] {"_id", "level_value", "level_order", "level_name"}, "level_value=" + value, null, null, null, "level_order, level_name");
	}

	protected static void setRecordStatus(Context context, long record_id, long status) {
		try {
			database.execSQL("UPDATE records SET record_status = " + status + " WHERE _id = " + record_id);
		} catch (SQLException e) {
			return;
		}
	}

	/**
	 * Reassigns each record saved under user_id 0 to the given account, so those rows start
	 * passing the user_id > 0 filter of fetchPendingRecords.
	 */
	protected static void moveRecordsToUser(Context context, String user_id) {
		try {
			database.execSQL("UPDATE records SET user_id = ? WHERE user_id = 0", new Object[] {user_id});
		} catch (SQLException e) {
			return;
		}
	}

	protected static void setUserCountry(Context context, String user_id, String user_country) {
		try {
			database.execSQL("UPDATE users SET user_country = ? WHERE _id = ?", new Object[] {user_country, user_id});
		} catch (SQLException e) {
			return;
		}
	}

	/**
	 * Can change the key itself: the row found by old_ID takes user_id as its new _id along with
	 * the other columns. SQL errors are ignored.
	 */
	protected static void modifyUser(Context context, String old_ID, String user_id, String user_login, String user_country, String user_token) {
		try {
			database.execSQL("UPDATE users SET _id = ?, user_login = ?, user_country = ?, user_token = ? WHERE _id = ?", new Object[] {user_id, user_login, user_country, user_token, old_ID});
		} catch (SQLException e) {
			return;
		}
	}

	/**
	 * Empty ContentValues if the record does not exist; numeric columns are also read back as
	 * strings.
	 */
	protected static ContentValues fetchRecord(Context context, long rowId) {
		Cursor result = database.query(true, "records", new String[] {"_id", "user_id", "level_id", "record_value", "record_seed", "record_upload", "record_status"}, "_id=" + rowId, null, null, null, null, null);
		ContentValues values = new ContentValues();

		if (result != null && result.getCount() != 0) {
			result.moveToFirst();

			values.put("_id", result.getString(result.getColumnIndexOrThrow("_id")));
			values.put("user_id", result.getString(result.getColumnIndexOrThrow("user_id")));
			values.put("level_id", result.getString(result.getColumnIndexOrThrow("level_id")));
			values.put("record_value", result.getString(result.getColumnIndexOrThrow("record_value")));
			values.put("record_seed", result.getString(result.getColumnIndexOrThrow("record_seed")));
			values.put("record_upload", result.getString(result.getColumnIndexOrThrow("record_upload")));
			values.put("record_status", result.getString(result.getColumnIndexOrThrow("record_status")));
		}
		result.close();
		return values;
	}

	protected static Cursor fetchPendingRecords(Context context) {
		// Rows come back in ascending _id order.
		return database.query("records", new String[] {"_id", "user_id", "level_id", "record_value", "record_seed", "record_upload", "record_status"}, "user_id > 0 AND record_status=0", null, null, null, "_id");
	}

	protected static void setUserToken(Context context, String user_id, String user_token) {
		try {
			database.execSQL("UPDATE users SET user_token = ? WHERE _id = ?", new Object[] {user_token, user_id});
		} catch (SQLException e) {
			return;
		}
	}

	protected static ContentValues fetchStats(Context context, long rowId) {
		Cursor result = database.query(true, "stats", new String[] {"_id", "stats_user_rank", "stats_winner_score", "stats_winner_id", "stats_winner_login", "stats_winner_country", "stats_record_id"}, "_id=" + rowId, null, null, null, null, null);
		ContentValues values = new ContentValues();

		if (result != null && result.getCount() != 0) {
			result.moveToFirst();

			values.put("_id", result.getString(result.getColumnIndexOrThrow("_id")));
			values.put("stats_user_rank", result.getString(result.getColumnIndexOrThrow("stats_user_rank")));
			values.put("stats_winner_score", result.getString(result.getColumnIndexOrThrow("stats_winner_score")));
			values.put("stats_winner_id", result.getString(result.getColumnIndexOrThrow("stats_winner_id")));
			values.put("stats_winner_login", result.getString(result.getColumnIndexOrThrow("stats_winner_login")));
			values.put("stats_winner_country", result.getString(result.getColumnIndexOrThrow("stats_winner_country")));
			values.put("stats_record_id", result.getString(result.getColumnIndexOrThrow("stats_record_id")));
		}
		result.close();
		return values;
	}

	protected static void setUserLogin(Context context, String user_id, String user_login) {
		try {
			database.execSQL("UPDATE users SET user_login = ? WHERE _id = ?", new Object[] {user_login, user_id});
		} catch (SQLException e) {
			return;
		}
	}

	/**
	 * Unlike the other fetchers this returns null, not an empty ContentValues, when no badge
	 * matches; the cursor is closed on both paths.
	 */
	protected static ContentValues fetchBadge(Context context, long rowId) {
		Cursor result = database.query(true, "badges", new String[]{"_id", "badge_status", "user_id", "badge_value", "badge_upload"}, "_id=" + rowId, null, null, null, null, null);
		ContentValues values = new ContentValues();

		if (result != null && result.getCount() != 0) {
			result.moveToFirst();

			values.put("_id", result.getString(result.getColumnIndexOrThrow("_id")));
			values.put("user_id", result.getString(result.getColumnIndexOrThrow("user_id")));
			values.put("badge_value", result.getString(result.getColumnIndexOrThrow("badge_value")));
			values.put("badge_upload", result.getString(result.getColumnIndexOrThrow("badge_upload")));
			values.put("badge_status", result.getString(result.getColumnIndexOrThrow("badge_status")));
			result.close();
			return values;
		} else if(result != null) {
			result.close();
		}
		return null;
	}
}
