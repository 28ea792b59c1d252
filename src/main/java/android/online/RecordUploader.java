/*
 * Sends one finished record to the server and, when asked, reconciles the reply with local stats
 * and ghost files. Both public entry points share submitWithVerify. The plain one reports success
 * from the reply prefix alone. The verified one parses a seven-field reply, uploads the local
 * ghost when the submitted value became the level's best, and only then writes the new stats.
 */
package android.online;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import android.gamedb.GameDbWriter;
import app.network.GhostUploader;
import app.network.HttpHelper;
import android.device.DeviceUtil;

public class RecordUploader
{
	public static boolean submitRecord(Context context, String apiUrl, String userId, String levelId, String recordValue, String recordSeed, String seedType, String recordToken)
	{
		return submitWithVerify(context, apiUrl, userId, levelId, recordValue, recordSeed, seedType, recordToken, false);
	}

	private static boolean submitWithVerify(Context context, String apiUrl, String userId, String levelId, String recordValue, String recordSeed, String seedType, String recordToken, boolean compareLocal)
	{
		// The six values go as query parameters i, l, s, b, v and u in that order, and none are
		// URI-encoded.
		String response = HttpHelper.request(apiUrl, "i=" + userId + "&l=" + levelId + "&s=" + recordValue + "&b=" + recordSeed + "&v=" + seedType + "&u=" + recordToken);

		if (response.startsWith("success"))
		{
			// Without comparison, any reply starting with "success" counts as uploaded and stats
			// are left alone.
			if (!compareLocal)
				return true;

			String[] entries = response.split("##");
			if (entries.length == 7)
			{
				String userRank = entries[1];
				String bestTime = entries[2];
				String winnerId = entries[3];
				String winnerLogin = entries[4].replace("_", " ");
				String winnerCountry = entries[5];
				String serverRecordId = entries[6];

				// The submitted value became the new record: upload the local ghost first
				if (bestTime.equals(recordValue))
				{
					try
					{
						DeviceUtil.copyLocalToOnline(context, levelId);
						FileInputStream input = context.openFileInput("local_" + levelId + ".ghost");
						if (input != null)
						{
							GhostUploader uploader = new GhostUploader(serverRecordId);
							// Stats are written only after a successful upload. A failed upload or
							// a missing file falls through to return false, so UploadTask leaves
							// the row's status unchanged.
							if (uploader.upload(input))
							{
								GameDbWriter.replaceStats(context, Long.valueOf(levelId).longValue(),
									userRank, serverRecordId,
									Long.valueOf(bestTime).longValue(),
									Long.valueOf(winnerId).longValue(),
									winnerLogin,
									Long.valueOf(winnerCountry).longValue());
								return true;
							}
						}
					}
					catch (FileNotFoundException e)
					{
					}
				}
				else
				{
					// When the best time differs from the submitted value, only the stats are
					// updated and no ghost is sent.
					GameDbWriter.replaceStats(context, Long.valueOf(levelId).longValue(),
						userRank, serverRecordId,
						Long.valueOf(bestTime).longValue(),
						Long.valueOf(winnerId).longValue(),
						winnerLogin,
						Long.valueOf(winnerCountry).longValue());
					return true;
				}
			}
		}
		// Also reached for replies not starting with "success" and for verified replies without
		// exactly seven fields.
		return false;
	}

	public static boolean submitRecordVerified(Context context, String apiUrl, String userId, String levelId, String recordValue, String recordSeed, String seedType, String recordToken)
	{
		return submitWithVerify(context, apiUrl, userId, levelId, recordValue, recordSeed, seedType, recordToken, true);
	}
}
