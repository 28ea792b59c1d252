/*
 * Performs simple HTTP GETs: request returns a filtered text body for a query URL, and download
 * streams a file from a fixed host into a caller-supplied stream. Request failures, and responses
 * that are null or contain the phrase execution time of, are logged and turned into an empty
 * string.
 */
package app.network;

import android.logging.UtilLog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpHelper {
	public static String request(String url, String params) {
		String response = null;

		if (url.startsWith("http://") || url.startsWith("https://")) {
			if (params != null && params.length() > 0) {
				url += "?" + params;
			}
			try {
				UtilLog.debug("[HTTPRequest]", "URL: " + url);

				URLConnection connection = new URL(url).openConnection();
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String line;
				// readLine drops line breaks, so a multi-line body is joined into one string.
				while ((line = in.readLine()) != null) {
					sb.append(line);
				}
				in.close();
				UtilLog.debug("[HTTPRequest]", "RESPONSE BEFORE: " + sb.toString());
				// The result is the last non-empty run of characters from this set; for the body
				// abc~def the runs are abc and def, so def is returned. A body with no such run
				// leaves response null, which isErrorResponse then turns into an empty string.
				Pattern pattern = Pattern.compile("([a-zA-Z0-9]|@|#|_|\\-|\\.|%|\\{|\\}|\\\\|:|\\+|\\||<|>|,|;|&|\\[|\\]|=|/|!|\\?|\"| |'|\\)|\\()*");
				Matcher matcher = pattern.matcher(sb.toString());
				while (matcher.find()) {
					if (matcher.group(0).length() > 0) {
						response = matcher.group(0);
					}
				}
			} catch (MalformedURLException e) {
				response = "";
				e.printStackTrace();
			} catch (IOException e) {
				response = "";
				e.printStackTrace();
			} catch (Exception e) {
				response = "";
				e.printStackTrace();
			}
			if (isErrorResponse(response)) {
				UtilLog.error("[HTTPRequest]", "ERROR: " + response);
				response = "";
			}
		}
		UtilLog.debug("[HTTPRequest]", "RESPONSE: " + response);
		return response;
	}
	public static boolean download(FileOutputStream output, String target, String file) {
		// The order matters: a name like a and b.png becomes a%20&%20b.png.
		file = file.replace(" and ", "%20&%20");
		file = file.replace(" ", "%20");
		boolean success = false;
		try {
			URL url = new URL("http://game.example/" + target + file);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(false);
			c.connect();
			InputStream in = c.getInputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			int read = 0;
			while ((length = in.read(buffer)) > 0) {
				output.write(buffer,0, length);
				read += length;
			}
			output.close();
			in.close();
			// Success needs at least one byte, so an empty body returns false even when the
			// request worked.
			if (read != 0) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}
	private static boolean isErrorResponse(String response) {
		if (response != null) {
			if (response.contains("execution time of")) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}
}
