/*
 * Lets the player change name, password and country on the score server before anything local
 * changes. A change starts SettingsUpdateTask on its own thread behind a progress dialog, and the
 * task hands the server's answer to showAnswer on the main thread. showAnswer either writes the
 * value into the users row and refreshes the summaries, or shows an error toast.
 */
package android.settings;

import android.network.ConnectionChecker;
import android.app.ProgressDialog;
import android.gamedb.GameDbWriter;
import android.online.UserData;
import android.online.UserFields;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.ralvivan.resources.XmlIds;
import com.ralvivan.ttr.R;

/**
 * Settings screen. Name, password and country are kept on the score server and in the users row,
 * so a change is sent first and stored only on success; the ghost settings are plain preferences.
 */
public class Settings extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	/**
	 * An answer error_N shows the Nth entry, so error_2 for a name shows name_error_notfound.
	 */
	private static final int[] NAME_ERRORS = { R.string.name_error_invalid, R.string.name_error_notfound,
			R.string.name_error_auth, R.string.name_error_invalid_name, R.string.name_error_exists };
	private static final int[] PASSWORD_ERRORS = { R.string.password_error_invalid,
			R.string.password_error_player, R.string.password_error_auth };
	private static final int[] COUNTRY_ERRORS = { R.string.country_error_invalid,
			R.string.country_error_player, R.string.country_error_auth };

	/**
	 * Set when a change starts and dismissed when its answer arrives; null until the first change.
	 */
	private ProgressDialog progress = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(XmlIds.settings);
		// Only these three keys are intercepted; other preferences on this screen keep Android's
		// own saving.
		findPreference("player_name").setOnPreferenceChangeListener(this);
		findPreference("player_password").setOnPreferenceChangeListener(this);
		findPreference("player_country").setOnPreferenceChangeListener(this);
		showSummaries();
	}

	private void showSummaries() {
		// The summaries come from the current user's row, not from the stored preference values.
		String userId = UserData.getUserId(this);
		findPreference("player_name").setSummary(UserFields.getDisplayLogin(this, userId));
		findPreference("player_password").setSummary(UserFields.getMaskedToken(this, userId));
		findPreference("player_country").setSummary(UserFields.getDisplayCountry(this, userId));
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false leaves the old value in place.
		if (!ConnectionChecker.isConnected(this)) {
			Toast.makeText(this, R.string.internet_connection, Toast.LENGTH_LONG).show();
			return false;
		}
		String key = preference.getKey();
		// Any key other than name or password is treated as the country.
		int message = key.equals("player_name") ? R.string.updating_name
				: key.equals("player_password") ? R.string.updating_password : R.string.updating_country;
		progress = ProgressDialog.show(this, null, getText(message), true);
		new Thread(null, new SettingsUpdateTask(this, key, String.valueOf(newValue)), "SettingsUpdate").start();
		// the value lives in the database, not in the preferences file
		return false;
	}

	/**
	 * Main thread: stores a successful change, or shows why the server refused it.
	 */
	void showAnswer(String key, String value, String answer) {
		if (progress != null) {
			progress.dismiss();
		}
		String userId = UserData.getUserId(this);
		int[] errors = key.equals("player_name") ? NAME_ERRORS
				: key.equals("player_password") ? PASSWORD_ERRORS : COUNTRY_ERRORS;
		// A password answer looks like success##token: the token after ## replaces the stored one,
		// and the typed password itself is not stored.
		if (answer.startsWith("success")) {
			if (key.equals("player_name")) {
				GameDbWriter.updateUserLogin(this, userId, value);
			} else if (key.equals("player_password")) {
				GameDbWriter.updateUserToken(this, userId, answer.split("##")[1]);
			} else {
				GameDbWriter.updateUserCountry(this, userId, value);
			}
			showSummaries();
		} else if (answer.matches("error_\\d+") && Integer.parseInt(answer.substring(6)) <= errors.length) {
			Toast.makeText(this, errors[Integer.parseInt(answer.substring(6)) - 1], Toast.LENGTH_LONG).show();
		} else {
			// Any other answer is reported as a connection problem.
			Toast.makeText(this, R.string.internet_connection, Toast.LENGTH_LONG).show();
		}
	}
}
