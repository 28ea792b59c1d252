package android.device;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceId {

	private static String cachedId = null;

	/**
	 * Returns a unique installation id. The id is generated the first time it
	 * is requested and stored in the application's files.
	 * 
	 * @param context the application context
	 * @return the generated id, or an empty string if it cannot be read
	 */
	public synchronized static String getInstallationId(
			final Context context) {
		// The id is read from disk once per process and then cached; a failure is not cached, so
		// the next call retries.
		if (cachedId == null) {
			final File installation = new File(context.getFilesDir(),
					"INSTALLATION");
			try {
				if (!installation.exists()) {
					createInstallationFile(installation);
				}
				cachedId = readFile(installation);
			} catch (final Exception e) {
				// Any read or write error yields an empty string.
				return "";
			}
		}
		return cachedId;
	}

	private static String readFile(final File file)
			throws IOException {
		final RandomAccessFile f = new RandomAccessFile(file, "r");
		// The whole file is read, so its length must fit in an int.
		final byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void createInstallationFile(final File installation)
			throws IOException {
		final FileOutputStream out = new FileOutputStream(installation);
		// A random UUID string is written as the file's only content.
		final String id = UUID.randomUUID().toString();
		try {
			out.write(id.getBytes());
		} finally {
			out.close();
		}
	}
}
