/*
 * Registers or restores the device's user from a server reply keyed on the Android id, then stores
 * that user and the records the reply lists. requestSync sends the request and hands the text to
 * applyResponse, which writes through GameDbWriter and PaymentStore.
 */
package android.online;

import android.content.Context;

import android.gamedb.GameDbWriter;
import android.storage.PaymentStore;
import app.network.HttpHelper;

public class RecordSyncer
{
	/**
	 * Set to true when a reply's fifth header field is "p1".
	 */
	private static boolean unlocked = false;

	// Header fields are separated by "##"; following lines (split by "<br>") hold "||"-separated records
	private static void applyResponse(Context context, String response)
	{
		if (!response.startsWith("error"))
		{
			String[] header = response.split("##");

			// Exactly five "##" fields are required, so the record lines that follow must not
			// contain "##".
			if (context == null || header.length != 5)
				return;

			String userId = header[0];
			String userLogin = header[1];
			String userCountry = header[2].replace("_", " ");
			String userToken = header[3];
			// header[4] also holds every following record line, so only the text before the first
			// "<br>" is kept.
			String payPalAccount = header[4].split("<br>")[0];

			// Local records are reassigned to the server's user id before that user's row is
			// inserted.
			GameDbWriter.moveRecordsToUser(context, userId);
			GameDbWriter.insertUser(context, userId, userLogin, userCountry, userToken);

			if (payPalAccount.equals("p1"))
			{
				PaymentStore.setPaypalAccount(context, "DFMXQ");
				unlocked = true;
			}

			String[] records = response.split("<br>");
			for (int i = 1; i < records.length; ++i)
			{
				String[] record = records[i].split("\\|\\|");
				if (record.length == 4)
					GameDbWriter.insertDownloadedRecord(context, userId, Long.valueOf(record[0]).longValue(),
						Long.valueOf(record[2]).longValue(),
						Long.valueOf(record[1]).longValue());
			}
		}
	}

	public static void requestSync(Context context, String apiUrl, String androidId)
	{
		String response = HttpHelper.request(apiUrl, "user_android=" + androidId);
		applyResponse(context, response);
	}
}
