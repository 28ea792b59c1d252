/*
 * Background loop that runs while PlayerUpdater.ready is true: on each connected pass it uploads
 * pending records, and it syncs ghosts once the shared interval counter reaches 3. An interrupt
 * ends the loop.
 */
package com.ralvivan.ttr.common;

class RecordUploader implements Runnable {

	@Override
	public void run() {
		try {
			while (PlayerUpdater.ready) {
				if (android.network.ConnectionChecker.isConnected(PlayerUpdater.context)) {
					android.online.UploadTask.uploadPending(PlayerUpdater.context, "http://scores.example/modules/android/upload2.php", 3, true);

					// Download records every 3 mn
					if (PlayerUpdater.interval >= 3) {
						android.online.GhostSync.syncGhosts(PlayerUpdater.context, "http://scores.example/modules/android/records.php", true);
						PlayerUpdater.interval = 0;
					}
				}

				// Wait 1 mn
				Thread.sleep(1 * 60 * 1000);
				// The counter grows even while offline, so after reconnecting, a sync runs on the
				// first connected pass.
				PlayerUpdater.interval++;
			}
		} catch (InterruptedException ie) {
		}
	}

}
