package android.gamedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

/**
 * Write-side access that opens the database through the variant-3 helper, as the reader does.
 */
public class GameDbWriter extends GameDataAccess{

	public static void updateUserCountry(Context context, String user_id, String country) {
		if(ensureOpen(context))
		setUserCountry(context, user_id, country);
	}
	
	public static Cursor queryUsers(Context context)
	{
		if(ensureOpen(context))
		return GameDataAccess.fetchUsers( context );
		else
		return null;
	}
	
	/**
	 * Does not call ensureOpen, so it depends on the database already being open.
	 */
	public static long insertBadge(Context context, String user_id, long badge_id, long badge_value, String badge_upload)
	{
		return GameDataAccess.replaceBadge(context, user_id, badge_id, badge_value, badge_upload);
	}
	
	/**
	 * Does not call ensureOpen either, and carries the same dependency as insertBadge.
	 */
	public static long insertDownloadedRecord(Context context, String user_id, long level_id, long record_value, long record_seed)
	{		
		return GameDataAccess.addDownloadedRecord(context, user_id, level_id, record_value, record_seed);
	}
	
	/**
	 * Returns -1 when the database cannot be opened.
	 */
	public static long replaceStats(Context context, long level_id, String user_rank, String record_id, long winner_score, long winner_id, String winner_login, long winner_country)
	{
		if(ensureOpen(context))
		return GameDataAccess.replaceStats(context,level_id, user_rank, record_id, winner_score, winner_id, winner_login, winner_country);
		else
		return -1;
	}
	
	public static ContentValues getBadge(Context context, long badge_id)
	{
		if(ensureOpen(context))
		return GameDataAccess.fetchBadge( context, badge_id );
		else
		return null;
	}
	
	public static void updateRecordStatus(Context context, long rec_id, long rec_status)
	{
		if(ensureOpen(context))
		GameDataAccess.setRecordStatus(context, rec_id, rec_status);
	}
	
	/**
	 * Returns -1 when the database cannot be opened. Otherwise it returns whatever addUser
	 * returns.
	 */
	public static long insertUser(Context context, String user_id, String login, String country, String token)
	{
		if(!ensureOpen(context))
			return -1;
		else
		return GameDataAccess.addUser(context, user_id, login, country, token);
	}
	
	public static void updateUser(Context context, String old_id, String user_id, String login, String country, String token)
	{
		if(ensureOpen(context))
		GameDataAccess.modifyUser(context, old_id, user_id, login, country, token);
	}
	
	
	public static void updateUserToken(Context context, String user_id, String token )
	{
		if(ensureOpen(context))
		GameDataAccess.setUserToken(context, user_id, token );
	}
	
	public static Cursor queryPendingRecords(Context context) {
		return ensureOpen(context)? GameDataAccess.fetchPendingRecords( context ) : null;
	}

	public static ContentValues getUser(Context context, long user_id) {
		if(ensureOpen(context))
		return GameDataAccess.fetchUser( context, user_id );
		else
		return null;
	}

	public static void moveRecordsToUser(Context context, String user_id) {
		if(ensureOpen(context))
		GameDataAccess.moveRecordsToUser(context, user_id);
	}
	
	/**
	 * Same open logic and helper as the reader, so a database that the writer opens first gets its
	 * levels too. If the reader opened the database first, that handle is reused here.
	 */
	private static boolean ensureOpen(Context context) {

		if (database == null || !database.isOpen()) {
			// Variant 3 creates all tables on a new database and seeds the levels.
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
	
	/**
	 * The same stats lookup, by level id, as GameDbReader.getStats.
	 */
	public static ContentValues getStats(Context context, long level_id) {
		if(ensureOpen(context))
		return GameDataAccess.fetchStats( context, level_id );
		else
		return null;
	}
	
	public static ContentValues getRecord(Context context, long record_id) {
		if(ensureOpen(context))
		return GameDataAccess.fetchRecord( context, record_id );
		else
		return null;
	}

	public static void updateUserLogin(Context context, String user_id, String login) {
		if(ensureOpen(context))
		GameDataAccess.setUserLogin(context, user_id, login);
	}	
	
}
