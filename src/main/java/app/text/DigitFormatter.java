package app.text;

/**
 * Writes whole numbers into char buffers, so the time bar draws a frame without new objects.
 */
public class DigitFormatter {

	/**
	 * Number of decimal digits of value; 0 has one digit.
	 */
	public static int countDigits(int value) {
		int count = 1;
		// Negative values skip the loop and count as one digit.
		while (value >= 10) {
			value /= 10;
			count++;
		}
		return count;
	}

	/**
	 * Writes value into out[0..count), padded with zeros on the left, so 45 with count 3 is "045".
	 */
	public static void formatDigits(int value, int count, char[] out) {
		// Digits beyond count are dropped, so 1234 with count 2 writes "34".
		for (int i = count - 1; i >= 0; i--) {
			out[i] = (char) ('0' + value % 10);
			value /= 10;
		}
	}
}
