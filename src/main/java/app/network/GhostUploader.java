/*
 * Sends one record's file to a fixed server endpoint as a multipart/form-data POST and reports
 * whether the server answered with exactly the text success. The record id is fixed at
 * construction; upload writes a record_id field, then the file part, then the closing boundary,
 * reads the whole response and disconnects. Any IOException makes upload return false.
 */
package app.network;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GhostUploader {
	String recordId = "";
	URL url;

	public GhostUploader(String recordId) {
		try {
			this.url = new URL("http://game.example/modules/android/ghost.php");
		} catch (MalformedURLException e) {
		}
		this.recordId = recordId;
	}
	public boolean upload(FileInputStream fileInputStream) {
		String line = "";
		boolean success = false;
		
		try {
			HttpURLConnection conn = (HttpURLConnection) this.url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// The boundary is the literal *****, so each part begins with --***** and the body
			// ends with --*****--.
			conn.setRequestProperty("Content-Type","multipart/form-data;boundary=*****");
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.writeBytes("--*****\r\n");
			// Give record id
			dos.writeBytes("Content-Disposition: form-data; name=\"record_id\"" + "\r\n");
			dos.writeBytes("\r\n");
			dos.writeBytes(this.recordId + "\r\n");
			// Write source file into the POST body
			dos.writeBytes("--*****\r\n");
			line = "Content-Disposition: form-data; name=\"uploadedfile\";filename=\"temp.jpg\"";
			dos.writeBytes(line + "\r\n");
			dos.writeBytes("\r\n");
			// The file is copied in chunks of at most 1024 bytes sized by available(); the loop
			// ends once read returns 0 or -1.
			int bufferSize = Math.min(fileInputStream.available(), 1024);
			byte[] buffer = new byte[bufferSize];
			int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			while (bytesRead > 0) {
				dos.write(buffer, 0, bufferSize);
				bufferSize = Math.min(fileInputStream.available(), 1024);
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			}
			dos.writeBytes("\r\n");
			dos.writeBytes("--*****--\r\n");
			// The caller's stream is closed here on the normal path; if an IOException occurs
			// earlier it stays open.
			fileInputStream.close();
			dos.flush();
			InputStream is = conn.getInputStream();
			// Read and parse response
			StringBuffer response = new StringBuffer();
			int c;
			while ((c = is.read()) != -1) {
				response.append( (char)c );
			}
			// Any extra character, such as a trailing newline, makes this comparison fail.
			if (response.toString().equals("success")) {
				success = true;
			}
			conn.disconnect();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return success;
	}
}
