package android.online;

import android.content.ContentValues;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import android.gamedb.GameDbWriter;
import app.network.HttpHelper;

public class GhostSync
{
	public static void fetchRecords(Context context, String apiUrl, String statsId)
	{
		String response = HttpHelper.request(apiUrl, "user_id=" + statsId);
		if (response == null || !response.startsWith("error_5"))
			return;

		String[] records = response.split("<br>");
		applyRecords(context, statsId, records);
	}

	public static void applyRecords(Context context, String statsId, String[] records)
	{
		for (int i = 1; i < records.length; ++i)
		{
			String[] record = records[i].split("\\|\\|");
			if (record.length == 4)
				GameDbWriter.insertDownloadedRecord(context, statsId, Long.valueOf(record[0]).longValue(),
					Long.valueOf(record[2]).longValue(),
					Long.valueOf(record[1]).longValue());
		}
	}

	public static void syncGhosts(Context context, String apiUrl, boolean allowDownload)
	{
		String userId = UserData.getUserId(context);
		String response = HttpHelper.request(apiUrl, "user_id=" + userId);

		if (!response.startsWith("error"))
		{
			String[] entries = response.split("<br>");

			for (int i = 0; i < entries.length; ++i)
			{
				String[] fields = entries[i].split("##");

				if (context == null || fields.length != 7)
					continue;

				String statsId = fields[0];
				String levelId = fields[1];
				String recordValue = fields[2];
				String recordSeed = fields[3];
				String recordHolder = fields[4].replace("_", " ");
				String holderCountry = fields[5];
				String serverRecordId = fields[6];

				ContentValues localGhost = GameDbWriter.getStats(context, Long.valueOf(statsId));
				if (localGhost == null)
					continue;

				if (!recordValue.equals("-"))
					GameDbWriter.replaceStats(context, Long.valueOf(statsId).longValue(),
						levelId, serverRecordId,
						Long.valueOf(recordValue).longValue(),
						Long.valueOf(recordSeed).longValue(),
						recordHolder,
						Long.valueOf(holderCountry).longValue());

				String cachedGhostId = localGhost.getAsString("stats_record_id");
				if (!serverRecordId.equals(cachedGhostId) && allowDownload && !serverRecordId.equals("0"))
				{
					try
					{
						context.deleteFile("online_" + statsId + ".ghost");
						FileOutputStream out = context.openFileOutput("online_" + statsId + ".ghost", Context.MODE_PRIVATE);
						HttpHelper.download(out, "ghosts/", serverRecordId + ".ghost");
					}
					catch (FileNotFoundException e)
					{
					}
				}
			}
		}
	}
}
