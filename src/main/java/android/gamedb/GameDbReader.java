/*
 * Static read and record-insert helpers over the shared database handle. Each public method first
 * calls ensureOpen, which opens the file through the variant-3 helper, and returns 0, null or -1
 * when that fails. Level lookups rely on the seeded id ranges, where level group n occupies ids
 * n01 to n13.
 */
package android.gamedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

public class GameDbReader extends GameDataAccess {

	/**
	 * Returns the first level id with the given order inside the group's id range, or 0 when
	 * nothing matches or the database cannot be opened. Example: value 2, order 3 selects 202. A
	 * value outside 1 to 3 adds no range, so the first row with that order in any group is
	 * returned.
	 */
	public static int findLevelIdByOrder(Context context, int lvl_value,
			int lvl_order) {
		int lvl_id = 0;
		if (ensureOpen(context)) {
			String selection = "";
			switch (lvl_value) {
			case 1:
				selection = " AND _id > 100 AND _id < 199";
				break;
			case 2:
				selection = " AND _id > 200 AND _id < 299";
				break;
			case 3:
				selection = " AND _id > 300 AND _id < 399";
				break;
			}
			Cursor cursor = database.query(true, "levels",
					new String[] { "_id" },
					"level_order=" + lvl_order + selection,
					null, null, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				lvl_id = cursor.getInt(cursor
						.getColumnIndexOrThrow("_id"));
			} else {
				lvl_id = 0;
			}
			cursor.close();
		}

		return lvl_id;
	}

	/**
	 * Counts records for one level by resolving its id first; an unknown level resolves to 0, so
	 * records with level_id 0 are counted.
	 */
	public static int countRecordsByLevel(Context context, int lvl_value,
			int lvl_order) {
		int lvl_recs = 0;
		if (ensureOpen(context)) {

			Cursor cursor = database.query(true,
					"records", new String[] {
							"_id",
							"record_status",
							"user_id",
							"level_id",
							"record_seed",
							"record_value",
							"record_upload" }, "level_id"
							+ "="
							+ findLevelIdByOrder(context, lvl_value, lvl_order),
					null, null, null, null, null);
			if (cursor != null) {
				lvl_recs = cursor.getCount();
				cursor.close();
			} else {
				lvl_recs = 0;
			}

		}
		return lvl_recs;
	}
	
	/**
	 * Counts records with the given seed, limited to the group's level id range when lvl_value is
	 * 1, 2 or 3.
	 */
	public static int countRecordsBySeed(Context context, int lvl_value,
			int seed) {
		int lvl_recs = 0;
		if (ensureOpen(context)) {
			String selection = "";
			switch (lvl_value) {
			case 1:
				selection = " AND level_id > 100 AND level_id < 199";
				break;
			case 2:
				selection = " AND level_id > 200 AND level_id < 299";
				break;
			case 3:
				selection = " AND level_id > 300 AND level_id < 399";
				break;
			}
			
			Cursor cursor = database.query(true,
					"records", new String[] {
							"_id",
							"record_status",
							"user_id",
							"level_id",
							"record_seed",
							"record_value",
							"record_upload" }, "record_seed"
							+ "=" + seed + selection,
					null, null, null, null, null);
			if (cursor != null) {
				lvl_recs = cursor.getCount();
				cursor.close();
			} else {
				lvl_recs = 0;
			}
		}
		return lvl_recs;
	}

	/**
	 * Returns true at once while the shared handle is open; otherwise it builds a fresh variant-3
	 * helper, whose getWritableDatabase runs onCreate or onUpgrade as needed.
	 */
	private static boolean ensureOpen(Context context) {

		if (database == null || !database.isOpen()) {
			helper = new GameDbHelperV3(context);
				
			// The attempt counter is shared and never reset, so opening stops after three failures in total.
			while( openAttempts < 3 )
			{
				try {
					database = helper.getWritableDatabase();
				} catch (SQLiteException sqlex) {
					database = null;
				} catch (Exception ex) {
					database = null;
				}
	
				if (database != null) {
					return true;
				}
				openAttempts++;
			}
			return false;
		}

		return true;
	}

	public static Cursor queryLevels(Context context, int lvl_value) {
		// Each wrapper below opens first and returns null, -1 or 0 on failure, so callers must
		// handle those values.
		if (ensureOpen(context))
			return GameDataAccess.fetchLevels(context, lvl_value);
		else
			return null;
	}

	public static ContentValues getStats(Context context, long level_id) {
		if (ensureOpen(context))
			return GameDataAccess.fetchStats(context, level_id);
		else
			return null;
	}

	public static boolean isAvailable(Context context) {
		return ensureOpen(context);
	}

	public static long insertRecord(Context context, String user_id, long level_id,
			long rec_value, long rec_seed, String rec_upload) {
		if (ensureOpen(context))
			return GameDataAccess.addRecord(context, user_id, level_id, rec_value, rec_seed, rec_upload);
		else
			return -1;
	}

	public static int getRecordValue(Context context, String level_id, String user_id,
			boolean highest) {
		if (ensureOpen(context))
			return GameDataAccess.findRecordValue(context, level_id, user_id, highest);
		else
			return 0;
	}
}
