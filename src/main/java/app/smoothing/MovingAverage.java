/*
 * Keeps a fixed-size ring of samples, prefilled with an initial value, and returns the plain mean
 * of all slots after each new sample overwrites the oldest. addAngle does the same for degree
 * angles but first shifts every stored sample by 360 when the new value crosses the ±180 seam, so
 * the mean does not swing across it.
 */
package app.smoothing;

public class MovingAverage {
	private double[] samples;
	private int index;
	private int size = 5;
	private int position = 0;
	private float average = 0;
	private float unwrappedAverage = 0;

	public MovingAverage(int size, double initialValue) {
		this.size = size;
		// Sizes below 2 are raised to 2.
		if (this.size <= 1) {
			this.size = 2;
		}
		this.samples = new double[this.size];
		this.fillSamples(initialValue);
	}
	private void shiftSamples(int amount) {
		this.index = 0;
		while (this.index < this.samples.length) {
			this.samples[this.index] += amount;
			this.index++;
		}
	}
	private void fillSamples(double initialValue) {
		this.index = 0;
		while (this.index < this.samples.length) {
			this.samples[this.index] = initialValue;
			this.index++;
		}
	}
	public float addSample(double sample) {
		this.average = 0;
		this.samples[this.position] = sample;
		this.position++;
		if (this.position > this.samples.length-1) {
			this.position = 0;
		}
		this.index = 0;
		while (this.index < this.samples.length) {
			this.average += this.samples[this.index];
			this.index++;
		}
		this.average /= this.samples.length;

		return this.average;
	}
	// Averages angles in degrees; stored samples are shifted by 360 when the new sample wraps around
	public float addAngle(double sample) {
		this.average = 0;
		this.unwrappedAverage = 0;
		this.index = 0;
		while (this.index < this.samples.length) {
			this.unwrappedAverage += this.samples[this.index];
			this.index++;
		}
		this.unwrappedAverage /= this.samples.length;
		// With five samples of 170 and a new -170: the prior mean 170 is above 90, so the stored
		// values become -190, one is replaced by -170, and the result is -186 rather than 102.
		// Results can therefore fall outside -180..180.
		if ((this.unwrappedAverage > 90) && (sample < -90)) {
			this.shiftSamples(-360);
		}
		if ((this.unwrappedAverage < -90) && (sample > 90)) {
			this.shiftSamples(+360);
		}
		this.samples[this.position] = sample;
		this.position++;
		if (this.position > this.samples.length-1) {
			this.position = 0;
		}
		this.index = 0;
		while (this.index < this.samples.length) {
			this.average += this.samples[this.index];
			this.index++;
		}
		this.average /= this.samples.length;

		return this.average;
	}
}
