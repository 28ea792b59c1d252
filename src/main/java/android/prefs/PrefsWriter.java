/*
 * Batches encoded string writes. The first putEncoded opens one SharedPreferences editor and later
 * puts reuse it. commit saves the writes and clears the editor, so nothing is saved until commit
 * runs, and commit with nothing pending does nothing.
 */
package android.prefs;

import android.content.SharedPreferences;

public class PrefsWriter {

	private final SharedPreferences prefs;
	private final Encoder encoder;
	private SharedPreferences.Editor editor;

	public PrefsWriter(final SharedPreferences prefs, final Encoder encoder) {
		this.prefs = prefs;
		this.encoder = encoder;
		editor = null;
	}

	public void commit() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	public void putEncoded(final String key, final String value) {
		if (editor == null) {
			editor = prefs.edit();
		}
		final String encoded = encoder.encode(value);
		editor.putString(key, encoded);
	}
}
