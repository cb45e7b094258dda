package com.evrolin.core;

/**
 * A rate (edit rate, frame rate) as a fraction: numerator / denominator, such as 24 / 1.
 */
public class Rate {

	private int numerator;
	private int denominator;

	/**
	 * A rate not known yet: 0 / 1
	 */
	public Rate() {
		this(0, 1);
	}

	public Rate(int numerator) {
		this(numerator, 1);
	}

	public Rate(int numerator, int denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/**
	 * @param rate the rate as written in the XML files: "numerator denominator", such as "24 1"
	 * @throws IllegalArgumentException if the text is not two integers separated by white space
	 */
	public Rate(String rate) throws IllegalArgumentException {
		String[] numbers = rate == null ? new String[0] : rate.trim().split("\\s+");
		if (numbers.length != 2) {
			throw new IllegalArgumentException(rate + " is not a rate");
		}
		try {
			numerator = Integer.parseInt(numbers[0]);
			denominator = Integer.parseInt(numbers[1]);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(rate + " is not a rate", e);
		}
	}

	public int getNumerator() {
		return numerator;
	}

	public int getDenominator() {
		return denominator;
	}

	/**
	 * @return the rate as written in the XML files: "numerator denominator"
	 */
	@Override
	public String toString() {
		return numerator + " " + denominator;
	}
}
