/*
 * Parses a timestamp of the form YYYY-MM-DD_HH:MM:SS into integer fields and tells whether a
 * number of days has passed since it. The text 0 is accepted and parsed as the all-zero timestamp.
 */
package app.time;

import java.util.Calendar;

public class TimeStamp {
	private final String dateTimeSeparator = "_";
	private final String dateSeparator = "-";
	private final String timeSeparator = ":";

	private String value = "0000-00-00 00:00:00";
	private int day = 0;
	private int month = 0;
	private int year = 0;
	private int hour = 0;
	private int minute = 0;
	private int second = 0;

	public TimeStamp (String value) {
		if (value.compareTo("0") == 0) {
			value = "0000-00-00" + this.dateTimeSeparator + "00:00:00";
		}
		this.setValue(value);
		// split takes regular expressions, but _, - and : have no special meaning there; input
		// missing a field throws ArrayIndexOutOfBoundsException and non-digits throw
		// NumberFormatException.
		final String[] dateAndTime = value.split(this.dateTimeSeparator);
		final String[] dateFields = dateAndTime[0].split(this.dateSeparator);
		this.setYear(Integer.parseInt(dateFields[0]));
		this.setMonth(Integer.parseInt(dateFields[1]));
		this.setDay(Integer.parseInt(dateFields[2]));
		final String[] timeFields = dateAndTime[1].split(this.timeSeparator);
		this.setHour(Integer.parseInt(timeFields[0]));
		this.setMinute(Integer.parseInt(timeFields[1]));
		this.setSecond(Integer.parseInt(timeFields[2]));
	}

	public int getDay() {
		return this.day;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isExpired(int days) {
		final Calendar today = Calendar.getInstance();
		final Calendar expire = Calendar.getInstance();

		// Calendar months start at 0, so 1 for January becomes 0; milliseconds keep the current
		// time's value.
		expire.set(
				this.getYear(),
				this.getMonth()-1,
				this.getDay(),
				this.getHour(),
				this.getMinute(),
				this.getSecond()
		);

		// Expired means now is strictly after the stamp plus days: a stamp at noon with days 7
		// expires just after noon seven days later.
		expire.add(Calendar.DAY_OF_MONTH, days);
		return today.after(expire);
	}

	public int getMonth() {
		return this.month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getYear() {
		return this.year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getHour() {
		return this.hour;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMinute() {
		return this.minute;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getSecond() {
		return this.second;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSecond(int second) {
		this.second = second;
	}
}
