/*
 * Runs the online sync steps: make sure a local user exists, read its id, pull ghosts and records,
 * and separately push pending local records. syncAll does the pull side and uploadPending the push
 * side, both through UserData and GameDbWriter.
 */
package android.online;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import android.device.DeviceUtil;
import android.gamedb.GameDbWriter;

public class UploadTask
{
	public static String syncAll(Context context, String apiUrl, String ghostApiUrl, String fallbackUrl, boolean isNewServer)
	{
		// ensureUser runs first so that getUserId can see a user row it created.
		UserData.ensureUser(context, apiUrl, DeviceUtil.getDeviceId(context));
		String userId = UserData.getUserId(context);

		// Ghost sync is skipped when no ghost URL is given; isNewServer decides whether ghost
		// files may be downloaded.
		if (ghostApiUrl != null)
			GhostSync.syncGhosts(context, ghostApiUrl, isNewServer);
		GhostSync.fetchRecords(context, fallbackUrl, userId);
		// This is "0" when no user row exists even after ensureUser.
		return userId;
	}

	public static void uploadPending(Context context, String apiUrl, int seedType, boolean compareLocal)
	{
		Cursor cursor = GameDbWriter.queryPendingRecords(context);

		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				// Each pending row is re-read in full by its _id before uploading.
				int rowId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				ContentValues record = GameDbWriter.getRecord(context, rowId);
				int userId = record.getAsInteger("user_id");
				int levelId = record.getAsInteger("level_id");
				long recordValue = record.getAsLong("record_value");
				long recordSeed = record.getAsLong("record_seed");
				String recordToken = record.getAsString("record_upload");
				boolean uploaded = false;

				if (!compareLocal)
					uploaded = UserData.uploadRecord(context, apiUrl, String.valueOf(userId), levelId, recordValue, recordSeed, seedType, recordToken);
				else
					uploaded = UserData.uploadRecordChecked(context, apiUrl, String.valueOf(userId), levelId, recordValue, recordSeed, seedType, recordToken);
				// Only a successful upload sets the row's status to 1; a failure leaves the row as
				// it was.
				if (uploaded)
					GameDbWriter.updateRecordStatus(context, rowId, 1L);
			}
		}
		// The cursor is closed whether or not it had rows.
		if (cursor != null)
			cursor.close();
	}
}
