/*
 * Turns a place on the track into screen coordinates, with y stretched by 400/240 so that lanes
 * come out round in pixels.
 */
package com.talvotec.game.fourcars;

/**
 * The round track in the middle of the screen. A place on it is an angle in degrees
 * (counter-clockwise from the right) and a radius in screen widths (1 is 400 pixels).
 */
public class Track {
	/** the radius of lane 0 (inner) and lane 1 (outer) */
	static final float[] laneRadius = { 0.375f, 0.475f };

	public float screenX(float angle, float radius) {
		return radius * (float) Math.cos(Math.toRadians(angle));
	}

	/**
	 * Example: angle 90 in lane 0 gives 0.375 × 400 / 240 = 0.625.
	 */
	public float screenY(float angle, float radius) {
		// a pixel is 1/240 of the height but 1/400 of the width
		return radius * (float) Math.sin(Math.toRadians(angle)) * 400 / 240;
	}
}
