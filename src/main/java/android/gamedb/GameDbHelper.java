/*
 * Creates and migrates one SQLite database holding users, levels, records, stats and badges, with
 * each step steered by the variant number a subclass passes in. onCreate builds tables in one pass
 * and may then rebuild and fill the level data. Variant 2 loads 24 levels with ids 1 to 24, and
 * variant 3 loads 39 levels with ids 101 to 313. Every level row goes through insertLevel, which
 * also writes a stats row with the same _id, so levels and stats stay paired by id.
 */
package android.gamedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps one database file, "database.db". The schema version given to SQLiteOpenHelper is always
 * 4. The separate variant field picks which tables onCreate builds and whether onUpgrade does
 * anything.
 */
public class GameDbHelper extends SQLiteOpenHelper {

	/**
	 * Read by onCreate and onUpgrade; any value other than 2, 3 or 5 takes the default branches.
	 */
	private int variant = 0;

	/**
	 * Protected, so outside this package only subclasses can fix the variant.
	 */
	protected GameDbHelper(Context context, int variant) {
		super(context, "database.db", null, 4);
		this.variant = variant;
	}

	/**
	 * Returns the row id of the levels insert, or -1 if it fails, since SQLiteDatabase.insert
	 * reports failure instead of throwing; the result of the stats insert is discarded.
	 */
	static protected long insertLevel(SQLiteDatabase db, int lid, int lvalue,
			int lorder, String lname) {

		// Placeholder stats: rank and winner login are "-", and every number is 0.
		insertStat(db, lid, "-", 0, 0, 0, "-", 0);

		ContentValues data = new ContentValues();
		data.put("_id", lid);
		data.put("level_value", lvalue);
		data.put("level_order", lorder);
		data.put("level_name", lname);

		return db.insert("levels", null, data);

	}
	
	/**
	 * level_id is written into _id, overriding the autoincrement key so that a level's stats are
	 * found by the level's id.
	 */
	static protected long insertStat(SQLiteDatabase db,
			long level_id, String stats_user_rank, long stats_record_id,
			long stats_winner_score, long stats_winner_id, String stats_winner_login, long stats_winner_country) {
		
		ContentValues data = new ContentValues();
		data.put("_id", level_id);
		data.put("stats_user_rank", stats_user_rank);
		data.put("stats_record_id", stats_record_id);		
		data.put("stats_winner_score", stats_winner_score);		
		data.put("stats_winner_id", stats_winner_id);		
		data.put("stats_winner_login", stats_winner_login);		
		data.put("stats_winner_country", stats_winner_country);		
		return db.insert("stats", null, data);

	}
	
	
	/**
	 * Rebuilds levels with three groups of 13: group n has level_value n and ids n01 to n13, and
	 * its level_order values are a permutation of 1 to 13, so a value and order pair names one
	 * row. Stats is not dropped, so an existing stats row with the same id makes that insert
	 * return -1 while the rest continue.
	 */
	static protected void seedLevels(SQLiteDatabase db) { 
		db.execSQL("DROP TABLE IF EXISTS levels");
		db.execSQL("CREATE TABLE levels (_id integer primary key, level_name varchar(32) not null, level_order int not null, level_value int not null)");
		insertLevel(db, 101, 1, 11, "Free Speed");
		insertLevel(db, 102, 1, 3, "Night Walk");
		insertLevel(db, 103, 1, 1, "Hornet");
		insertLevel(db, 104, 1, 2, "Zero");
		insertLevel(db, 105, 1, 4, "Bayside");
		insertLevel(db, 106, 1, 10, "Black Eye");
		insertLevel(db, 107, 1, 6, "Bullet");
		insertLevel(db, 108, 1, 5, "Dash");
		insertLevel(db, 109, 1, 8, "Freeway");
		insertLevel(db, 110, 1, 13, "Outburn");
		insertLevel(db, 111, 1, 9, "Yellow Post");
		insertLevel(db, 112, 1, 12, "Running Free");
		insertLevel(db, 113, 1, 7, "Stardust");
		insertLevel(db, 201, 2, 11, "Free Speed");
		insertLevel(db, 202, 2, 3, "Night Walk");
		insertLevel(db, 203, 2, 1, "Hornet");
		insertLevel(db, 204, 2, 2, "Zero");
		insertLevel(db, 205, 2, 4, "Bayside");
		insertLevel(db, 206, 2, 10, "Black Eye");
		insertLevel(db, 207, 2, 6, "Bullet");
		insertLevel(db, 208, 2, 5, "Dash");
		insertLevel(db, 209, 2, 8, "Freeway");
		insertLevel(db, 210, 2, 13, "Outburn");
		insertLevel(db, 211, 2, 9, "Yellow Post");
		insertLevel(db, 212, 2, 12, "Running Free");
		insertLevel(db, 213, 2, 7, "Stardust");
		insertLevel(db, 301, 3, 11, "Free Speed");
		insertLevel(db, 302, 3, 3, "Night Walk");
		insertLevel(db, 303, 3, 1, "Hornet");
		insertLevel(db, 304, 3, 2, "Zero");
		insertLevel(db, 305, 3, 4, "Bayside");
		insertLevel(db, 306, 3, 10, "Black Eye");
		insertLevel(db, 307, 3, 6, "Bullet");
		insertLevel(db, 308, 3, 5, "Dash");
		insertLevel(db, 309, 3, 8, "Freeway");
		insertLevel(db, 310, 3, 13, "Outburn");
		insertLevel(db, 311, 3, 9, "Yellow Post");
		insertLevel(db, 312, 3, 12, "Running Free");
		insertLevel(db, 313, 3, 7, "Stardust");
	}

	/**
	 * Drops both levels and stats before inserting, so it works on tables onCreate has just made
	 * and the paired stats inserts cannot collide.
	 */
	protected void resetLevelsAndStats(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS levels");
		db.execSQL("CREATE TABLE levels (_id integer primary key, level_name varchar(32) not null, level_order int not null, level_value int not null)");
		db.execSQL("DROP TABLE IF EXISTS stats");
		db.execSQL("CREATE TABLE stats (_id integer primary key autoincrement, stats_user_rank varchar(16) not null, stats_record_id long not null, stats_winner_score long not null, stats_winner_id long not null, stats_winner_login varchar(32) not null, stats_winner_country long not null)");

		// Here level_value runs from 1 to 24 with each value used once, while level_order repeats;
		// ids 1 to 24 lie outside the 101 to 399 ranges that GameDbReader filters on.
		insertLevel(db, 1, 1, 12, "Box (Easy)");
		insertLevel(db, 2, 2, 15, "Box (Medium)");
		insertLevel(db, 3, 3, 20, "Box (Hard)");
		insertLevel(db, 4, 10, 20, "Peaks (Easy)");
		insertLevel(db, 5, 11, 25, "Peaks (Medium)");
		insertLevel(db, 6, 12, 34, "Peaks (Hard)");
		insertLevel(db, 7, 19, 20, "Pyramid (Easy)");
		insertLevel(db, 8, 20, 25, "Pyramid (Medium)");
		insertLevel(db, 9, 21, 34, "Pyramid (Hard)");
		insertLevel(db, 10, 22, 15, "Drill Box (Easy)");
		insertLevel(db, 11, 23, 19, "Drill Box (Medium)");
		insertLevel(db, 12, 24, 25, "Drill Box (Hard)");
		insertLevel(db, 13, 4, 16, "Almost 2D (Easy)");
		insertLevel(db, 14, 5, 20, "Almost 2D (Medium)");
		insertLevel(db, 15, 6, 26, "Almost 2D (Hard)");
		insertLevel(db, 16, 7, 12, "Half Box (Easy)");
		insertLevel(db, 17, 8, 15, "Half Box (Medium)");
		insertLevel(db, 18, 9, 21, "Half Box (Hard)");
		insertLevel(db, 19, 13, 15, "Cross (Easy)");
		insertLevel(db, 20, 14, 19, "Cross (Medium)");
		insertLevel(db, 21, 15, 25, "Cross (Hard)");
		insertLevel(db, 22, 16, 18, "Holes (Easy)");
		insertLevel(db, 23, 17, 23, "Holes (Medium)");
		insertLevel(db, 24, 18, 30, "Holes (Hard)");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Tables come first because seedLevels writes into stats without creating it.
		switch(variant)
		{
		// Variant 5 gets only records; the second switch has no case for it, so no levels or stats
		// exist.
		case 5:
			db.execSQL("CREATE TABLE records (_id integer primary key autoincrement, user_id long not null, level_id long not null, record_value long not null, record_seed long not null, record_upload varchar(32) not null, record_status long not null)");
			break;
		default:
			db.execSQL("CREATE TABLE users (_id integer primary key, user_login varchar(32) not null, user_country varchar(64) not null, user_token varchar(32))");
			db.execSQL("CREATE TABLE levels (_id integer primary key, level_name varchar(32) not null, level_order int not null, level_value int not null)");
			db.execSQL("CREATE TABLE records (_id integer primary key autoincrement, user_id long not null, level_id long not null, record_value long not null, record_seed long not null, record_upload varchar(32) not null, record_status long not null)");
			db.execSQL("CREATE TABLE stats (_id integer primary key autoincrement, stats_user_rank varchar(16) not null, stats_record_id long not null, stats_winner_score long not null, stats_winner_id long not null, stats_winner_login varchar(32) not null, stats_winner_country long not null)");
			db.execSQL("CREATE TABLE badges (_id integer primary key autoincrement, user_id long not null, badge_value long not null, badge_upload varchar(32) not null, badge_status long not null)");
		}
		switch(variant)
		{
		case 2:
			resetLevelsAndStats(db);
			break;
		// On a new database the stats table from the first pass is empty, so all 39 placeholder
		// rows insert.
		case 3:
			seedLevels(db);
			break;
		default:
			break;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs when the stored version is below 4; for any variant but 3 the version is raised
		// with no schema change.
		switch(variant)
		{
		case 3:
			// newVersion is the 4 given to the constructor, so case 4 is the branch taken.
			switch (newVersion) {
				case 2:
					seedLevels(db);
					break;
				case 4:
				case 3:
					// Records and stats are rebuilt empty and levels are reseeded, so the 39 stats
					// inserts succeed; users and badges are kept.
					db.execSQL("DROP TABLE IF EXISTS records");
					db.execSQL("CREATE TABLE records (_id integer primary key autoincrement, user_id long not null, level_id long not null, record_value long not null, record_seed long not null, record_upload varchar(32) not null, record_status long not null)");
					db.execSQL("DROP TABLE IF EXISTS stats");
					db.execSQL("CREATE TABLE stats (_id integer primary key autoincrement, stats_user_rank varchar(16) not null, stats_record_id long not null, stats_winner_score long not null, stats_winner_id long not null, stats_winner_login varchar(32) not null, stats_winner_country long not null)");
					seedLevels(db);
					break;
			}
			break;
		default:
 			break;
		}
	}
}
