package android.update;

import android.content.Intent;
import android.storage.GamePrefs;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.ralvivan.ttr.R;

/**
 * Runs on the main thread after a check: offers a newer version, or tells a forced check that
 * there is none, stores the time of the check and stops the service.
 */
class UpdateFinishTask implements Runnable {

	final UpdateService service;

	UpdateFinishTask(UpdateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// A failed check leaves newVersionCode 0, so it never counts as newer.
		if (service.newVersionCode > UpdateService.installedVersionCode) {
			Intent intent = new Intent(service, AppUpdate.class);
			// This flag is required because the activity is started from a service, not from an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("updateUrl", service.updateUrl);
			intent.putExtra("updateUri", service.marketUrl);
			intent.putExtra("updateNewVersion", service.newVersionName);
			intent.putExtra("updateOldVersion", UpdateService.installedVersionName);
			service.startActivity(intent);
		} else if (UpdateService.forceUpdate) {
			// A null name means the check failed, which shows update_error. Otherwise the
			// installed version is the newest.
			Toast.makeText(service, service.newVersionName == null ? R.string.update_error : R.string.update_none,
					Toast.LENGTH_LONG).show();
		}
		GamePrefs.setLastUpdateCheck(service, service.packageName,
				new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date()));
		// The stop is posted rather than called, so stopSelf runs after this task has returned.
		service.handler.post(service.stopRunnable);
	}
}
