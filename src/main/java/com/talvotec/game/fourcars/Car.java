/*
 * Moves one car per update: one degree clockwise, with the angle kept in 0..360, and a 1 in 300
 * chance each frame of heading for the other lane.
 */
package com.talvotec.game.fourcars;

/**
 * One of the other cars: drives clockwise round the track, against the player, and now and then
 * changes lanes.
 */
public class Car {
	float angle;
	float radius;
	float rotation;
	int lane;

	public Car(float angle, int lane) {
		this.angle = angle;
		this.lane = lane;
		radius = Track.laneRadius[lane];
		rotation = 180 - angle;
	}

	/** index is the car's place in Game.cars */
	public void update(int index) {
		angle -= 1;
		if (angle < 0) {
			angle += 360;
		}
		if (SoundManager.random.nextInt(300) == 0) {
			lane = 1 - lane;
		}
		// Closes a tenth of the gap each frame, so going from 0.375 toward lane 1 adds 0.01 on the
		// first step.
		radius += (Track.laneRadius[lane] - radius) * 0.1f;
		// GameScreen draws the other cars with their rotation negated
		rotation = 180 - angle;
	}
}
