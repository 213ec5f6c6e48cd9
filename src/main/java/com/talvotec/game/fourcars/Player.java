/*
 * Each update moves 1.5 degrees, so a lap takes 240 frames, and crossing 360 sets the level to
 * score / 2, capped at 7.
 */
package com.talvotec.game.fourcars;

/**
 * The player's car: drives counter-clockwise round the track and eases toward its lane. Each lap
 * scores a point, and every second lap the level rises, up to 7.
 */
public class Player {
	Game game;
	float angle = 0;
	float radius = Track.laneRadius[0];
	float rotation = angle;
	int lane = 0;

	public Player(Game game) {
		this.game = game;
	}

	public void update() {
		angle += 1.5f;
		if (angle >= 360) {
			angle -= 360;
			game.score++;
			Game.mainActivity.stats.level = Math.min(game.score / 2, 7);
		}
		// Eases twice as fast as a Car, a fifth of the gap per frame.
		radius += (Track.laneRadius[lane] - radius) * 0.2f;
		rotation = angle;
	}
}
