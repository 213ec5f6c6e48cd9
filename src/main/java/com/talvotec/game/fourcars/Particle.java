/*
 * Smoke state: spawn() sets a random drift of up to ±0.01 across and ±0.015 vertically per frame,
 * size 0.5 and 60 frames of life.
 */
package com.talvotec.game.fourcars;

/**
 * Crash smoke. Nothing else moves it: each isAlive() call is one frame of its life, in which it
 * drifts and spreads.
 */
public class Particle {
	float x;
	float y;
	float size;
	int type;
	float speedX;
	float speedY;
	int life = 0;

	public void spawn(float x, float y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
		speedX = (SoundManager.random.nextFloat() - 0.5f) * 0.02f;
		speedY = (SoundManager.random.nextFloat() - 0.5f) * 0.03f;
		size = 0.5f;
		life = 60;
	}

	public boolean isAlive() {
		if (life <= 0) {
			return false;
		}
		life--;
		x += speedX;
		y += speedY;
		// Over its 60 frames the size grows from 0.5 to 1.7.
		size += 0.02f;
		return true;
	}
}
