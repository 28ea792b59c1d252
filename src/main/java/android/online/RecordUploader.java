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
	public static boolean submitRecord(Context context, String apiUrl, String statsId, String levelId, String recordValue, String recordSeed, String seedType, String ghostData)
	{
		return submitWithVerify(context, apiUrl, statsId, levelId, recordValue, recordSeed, seedType, ghostData, false);
	}

	private static boolean submitWithVerify(Context context, String apiUrl, String statsId, String levelId, String recordValue, String recordSeed, String seedType, String ghostData, boolean compareLocal)
	{
		String response = HttpHelper.request(apiUrl, "i=" + statsId + "&l=" + levelId + "&s=" + recordValue + "&b=" + recordSeed + "&v=" + seedType + "&u=" + ghostData);

		if (response.startsWith("success"))
		{
			if (!compareLocal)
				return true;

			String[] entries = response.split("##");
			if (entries.length == 7)
			{
				String recordHolder = entries[1];
				String updatedSeed = entries[2];
				String updatedValue = entries[3];
				String countryName = entries[4].replace("_", " ");
				String countryIndex = entries[5];
				String serverRecordId = entries[6];

				// The submitted value became the new record: upload the local ghost first
				if (updatedSeed.equals(recordValue))
				{
					try
					{
						DeviceUtil.copyLocalToOnline(context, levelId);
						FileInputStream input = context.openFileInput("local_" + levelId + ".ghost");
						if (input != null)
						{
							GhostUploader uploader = new GhostUploader(serverRecordId);
							if (uploader.upload(input))
							{
								GameDbWriter.replaceStats(context, Long.valueOf(levelId).longValue(),
									recordHolder, serverRecordId,
									Long.valueOf(updatedSeed).longValue(),
									Long.valueOf(updatedValue).longValue(),
									countryName,
									Long.valueOf(countryIndex).longValue());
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
					GameDbWriter.replaceStats(context, Long.valueOf(levelId).longValue(),
						recordHolder, serverRecordId,
						Long.valueOf(updatedSeed).longValue(),
						Long.valueOf(updatedValue).longValue(),
						countryName,
						Long.valueOf(countryIndex).longValue());
					return true;
				}
			}
		}
		return false;
	}

	public static boolean submitRecordVerified(Context context, String apiUrl, String statsId, String levelId, String recordValue, String recordSeed, String seedType, String ghostData)
	{
		return submitWithVerify(context, apiUrl, statsId, levelId, recordValue, recordSeed, seedType, ghostData, true);
	}
}
