package android.update;

import android.content.Context;
import android.content.Intent;

/**
 * Asks UpdateService to check the update url for a newer version of a package.
 */
public class UpdateChecker {

	public static void check(Context context, String packageName, String updateUrl, boolean force) {
		// This is a static flag set before the service starts. A forced check also reports when
		// there is no update.
		UpdateService.forceUpdate = force;
		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra("updatePackage", packageName);
		intent.putExtra("updateUrl", updateUrl);
		context.startService(intent);
	}
}
