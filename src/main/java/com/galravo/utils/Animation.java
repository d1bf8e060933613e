package com.galravo.utils;

/**
 * Easing for tweens driven by hand: t is the time taken, b the start, c the change and d the
 * duration.
 */
public class Animation {
	public static float easeLinear(double t, double b, double c, double d) {
		return (float) (c * t / d + b);
	}
}
