package android.update;

import android.os.Binder;

/**
 * Binder that gives bound clients the running update service.
 */
class UpdateBinder extends Binder {

	final UpdateService service;

	UpdateBinder(UpdateService service) {
		// A bound client reaches the running service instance through this field.
		this.service = service;
	}
}
