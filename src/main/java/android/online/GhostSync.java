/*
 * Pulls per-level leaderboard data and ghost replay files from the server into the local game
 * database and app-private files. fetchRecords and applyRecords turn "<br>"-separated lines into
 * downloaded records for one user. syncGhosts reads "##"-separated per-level lines, refreshes the
 * stored stats, and replaces a level's online ghost file when the server reports a different
 * record. Requests go through HttpHelper and storage through GameDbWriter.
 */
package android.online;

import android.content.ContentValues;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import android.gamedb.GameDbWriter;
import app.network.HttpHelper;

public class GhostSync
{
	public static void fetchRecords(Context context, String apiUrl, String userId)
	{
		String response = HttpHelper.request(apiUrl, "user_id=" + userId);
		// A null response ends the call before anything is parsed.
		if (response == null || !response.startsWith("error_5"))
			return;

		String[] records = response.split("<br>");
		applyRecords(context, userId, records);
	}

	public static void applyRecords(Context context, String userId, String[] records)
	{
		for (int i = 1; i < records.length; ++i)
		{
			String[] record = records[i].split("\\|\\|");
			if (record.length == 4)
				GameDbWriter.insertDownloadedRecord(context, userId, Long.valueOf(record[0]).longValue(),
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

				// Lines without exactly seven fields, such as a trailing empty line, are skipped.
				if (context == null || fields.length != 7)
					continue;

				String levelId = fields[0];
				String userRank = fields[1];
				String bestTime = fields[2];
				String winnerId = fields[3];
				// Logins arrive with underscores in place of spaces, the reverse of what
				// UserFields.updateLogin sends.
				String winnerLogin = fields[4].replace("_", " ");
				String winnerCountry = fields[5];
				String serverRecordId = fields[6];

				// Stats are read before replaceStats runs, so cachedGhostId below is the id held
				// before this sync.
				ContentValues stats = GameDbWriter.getStats(context, Long.valueOf(levelId));
				if (stats == null)
					continue;

				// A best time of "-" skips the stats update, whose numeric parsing would otherwise
				// fail on it.
				if (!bestTime.equals("-"))
					GameDbWriter.replaceStats(context, Long.valueOf(levelId).longValue(),
						userRank, serverRecordId,
						Long.valueOf(bestTime).longValue(),
						Long.valueOf(winnerId).longValue(),
						winnerLogin,
						Long.valueOf(winnerCountry).longValue());

				String cachedGhostId = stats.getAsString("stats_record_id");
				// A ghost is fetched only when downloads are allowed, the server id is not "0",
				// and it differs from the cached id. The old file is deleted before the new one is
				// opened and written; if opening fails, only that level's download is skipped.
				if (!serverRecordId.equals(cachedGhostId) && allowDownload && !serverRecordId.equals("0"))
				{
					try
					{
						context.deleteFile("online_" + levelId + ".ghost");
						FileOutputStream out = context.openFileOutput("online_" + levelId + ".ghost", Context.MODE_PRIVATE);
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
