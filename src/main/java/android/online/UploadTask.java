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
		UserData.ensureUser(context, apiUrl, DeviceUtil.getDeviceId(context));
		String statsId = UserData.getUserId(context);

		if (ghostApiUrl != null)
			GhostSync.syncGhosts(context, ghostApiUrl, isNewServer);
		GhostSync.fetchRecords(context, fallbackUrl, statsId);
		return statsId;
	}

	public static void uploadPending(Context context, String apiUrl, int seedType, boolean compareLocal)
	{
		Cursor cursor = GameDbWriter.queryPendingRecords(context);

		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				int rowId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				ContentValues record = GameDbWriter.getRecord(context, rowId);
				int statsId = record.getAsInteger("user_id");
				int levelId = record.getAsInteger("level_id");
				long recordValue = record.getAsLong("record_value");
				long recordSeed = record.getAsLong("record_seed");
				String ghostData = record.getAsString("record_upload");
				boolean uploaded = false;

				if (!compareLocal)
					uploaded = UserData.uploadRecord(context, apiUrl, String.valueOf(statsId), levelId, recordValue, recordSeed, seedType, ghostData);
				else
					uploaded = UserData.uploadRecordChecked(context, apiUrl, String.valueOf(statsId), levelId, recordValue, recordSeed, seedType, ghostData);
				if (uploaded)
					GameDbWriter.updateRecordStatus(context, rowId, 1L);
			}
		}
		if (cursor != null)
			cursor.close();
	}
}
