package android.gamedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

/**
 * Write-side access that opens the database through the variant-3 helper, as the reader does.
 */
public class GameDbWriter extends GameDataAccess{

	public static void updateLevel(Context context, String lvl_id, String lvl_order) {
		if(ensureOpen(context))
		modifyLevel(context, lvl_id, lvl_order);
	}
	
	public static Cursor queryRecords(Context context)
	{
		if(ensureOpen(context))
		return GameDataAccess.fetchRecords( context );
		else
		return null;
	}
	
	/**
	 * Does not call ensureOpen, so it depends on the database already being open.
	 */
	public static long insertLogin(Context context, String login, long wsuserid, long wsuser_level, String token)
	{
		return GameDataAccess.addLogin(context, login, wsuserid, wsuser_level, token);
	}
	
	/**
	 * Does not call ensureOpen either, and carries the same dependency as insertLogin.
	 */
	public static long insertBadge(Context context, String bada_login, long bada_value, long bada_status, long bada_result)
	{		
		return GameDataAccess.addBadge(context, bada_login, bada_value, bada_status, bada_result);
	}
	
	/**
	 * Returns -1 when the database cannot be opened.
	 */
	public static long insertRecordFull(Context context, long userid, String rank, String rs, long record_id, long level_id, String login, long score)
	{
		if(ensureOpen(context))
		return GameDataAccess.addRecordFull(context,userid, rank, rs, record_id, level_id, login, score);
		else
		return -1;
	}
	
	public static ContentValues getRecordStats(Context context, long rec_id)
	{
		if(ensureOpen(context))
		return GameDataAccess.fetchRecordStats( context, rec_id );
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
	public static long insertUser(Context context, String username, String country, String token, String autologin)
	{
		if(!ensureOpen(context))
			return -1;
		else
		return GameDataAccess.addUser(context, username, country, token, autologin);
	}
	
	public static void updateUser(Context context, String username, String uid, String statistics, String user_ranking, String autologin)
	{
		if(ensureOpen(context))
		GameDataAccess.modifyUser(context, username, uid, statistics, user_ranking, autologin);
	}
	
	
	public static void updateStats(Context context, String stats_user_id, String stats_level )
	{
		if(ensureOpen(context))
		GameDataAccess.modifyStats(context, stats_user_id, stats_level );
	}
	
	public static Cursor queryStats(Context context) {
		return ensureOpen(context)? GameDataAccess.fetchStats( context ) : null;
	}

	public static ContentValues getUser(Context context, long user_id) {
		if(ensureOpen(context))
		return GameDataAccess.fetchUser( context, user_id );
		else
		return null;
	}

	public static void deleteUser(Context context, String username) {
		if(ensureOpen(context))
		GameDataAccess.removeUser(context, username);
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
	 * Reads through fetchEntry with user_id, the same lookup GameDbReader.getRecord uses for
	 * record ids.
	 */
	public static ContentValues getBadge(Context context, long user_id) {
		if(ensureOpen(context))
		return GameDataAccess.fetchEntry( context, user_id );
		else
		return null;
	}
	
	public static ContentValues getLevel(Context context, long lvl_id) {
		if(ensureOpen(context))
		return GameDataAccess.fetchLevel( context, lvl_id );
		else
		return null;
	}

	public static void updateBadge(Context context, String bada_status, String bada_id) {
		if(ensureOpen(context))
		GameDataAccess.modifyBadge(context, bada_status, bada_id);
	}	
	
}
