package com.evrolin.core.smpte.parsing;

/**
 * A fraction of two longs, such as a frame rate or an aspect ratio of a CPL.
 */
public class Rational {

	private final long numerator;
	private final long denominator;

	public Rational(long numerator, long denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public long getNumerator() {
		return numerator;
	}

	public long getDenominator() {
		return denominator;
	}
}
