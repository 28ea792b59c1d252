/*
 * Carries one setting change to the score server. It picks the url for the key from the Settings
 * intent's extras and sends the user id, the new value and the stored token. The reply is passed
 * to Settings.showAnswer on the main thread.
 */
package android.settings;

import android.online.UserData;
import android.online.UserFields;

/**
 * Sends one changed setting to its url off the main thread, then hands the answer to the screen.
 */
class SettingsUpdateTask implements Runnable {

	final Settings settings;
	final String key;
	final String value;

	SettingsUpdateTask(Settings settings, String key, String value) {
		this.settings = settings;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		String userId = UserData.getUserId(settings);
		// The stored token goes with every update, whichever key changed.
		String token = UserFields.getUserToken(settings, userId);
		String answer;
		if (key.equals("player_name")) {
			answer = UserFields.updateLogin(settings.getIntent().getStringExtra("settingsUrlName"), userId, value, token);
		} else if (key.equals("player_password")) {
			answer = UserFields.updatePassword(settings.getIntent().getStringExtra("settingsUrlPassword"), userId, value, token);
		} else {
			answer = UserFields.updateCountry(settings.getIntent().getStringExtra("settingsUrlCountry"), userId, value, token);
		}
		final String result = answer;
		// showAnswer dismisses the dialog and shows toasts, so it has to run on the main thread.
		settings.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				settings.showAnswer(key, value, result);
			}
		});
	}
}
