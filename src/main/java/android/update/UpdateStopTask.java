package android.update;

/**
 * Stops the update service once its check is done.
 */
class UpdateStopTask implements Runnable {

	final UpdateService service;

	UpdateStopTask(UpdateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// UpdateFinishTask posts this once the result has been shown and stored.
		service.stopSelf();
	}
}
