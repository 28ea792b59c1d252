package android.update;

import app.network.HttpHelper;

/**
 * Runs off the main thread: asks the update url for the newest version ("code##name"), then hands
 * the result to the main thread.
 */
class UpdateCheckTask implements Runnable {

	final UpdateService service;

	UpdateCheckTask(UpdateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		String response = HttpHelper.request(service.updateUrl, "package=" + service.packageName
				+ "&version=" + UpdateService.installedVersionCode);
		String[] fields = response.split("##");
		// Both are cleared first, so a malformed answer leaves code 0 and name null. For example,
		// "42##1.3" gives 42 and "1.3".
		service.newVersionCode = 0;
		service.newVersionName = null;
		try {
			if (fields.length == 2) {
				service.newVersionCode = Integer.parseInt(fields[0]);
				service.newVersionName = fields[1];
			}
		} catch (NumberFormatException e) {
		}
		service.handler.post(service.checkRunnable);
	}
}
