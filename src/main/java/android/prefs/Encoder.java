/*
 * Transform that PrefsWriter applies to each value before storing it.
 */
package android.prefs;

public interface Encoder {

	String encode(String text);
}
