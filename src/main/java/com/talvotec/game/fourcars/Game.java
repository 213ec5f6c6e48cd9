/*
 * Holds every Sprite, decoded once while the Game is built, and the state of one round, which
 * GameScreen reads and changes each frame. Game.context and Game.mainActivity must be set before
 * construction, because the sprite fields read the first and reset() writes to the second. reset()
 * swaps in a new Player, puts the cars back and clears the score, the crash and the level, while
 * bestScore survives every reset.
 */
package com.talvotec.game.fourcars;

import android.content.Context;

/**
 * The sprites and the round that GameScreen draws and plays.
 */
public class Game {
	public static Context context;
	public static MainActivity mainActivity;

	// sprites
	Sprite splashSprite = new Sprite(R.drawable.splash);
	Sprite background = new Sprite(R.drawable.background);
	Sprite playerSprite = new Sprite(R.drawable.player);
	Sprite[] carSprites = sprites("car", 3);
	/** 0 is the player's wreck, i + 1 that of car i */
	Sprite[] crashSprites = sprites("crash", 4);
	Sprite titleSprite = new Sprite(R.drawable.title);
	Sprite scoreLabel = new Sprite(R.drawable.score_label);
	Sprite bestLabel = new Sprite(R.drawable.best_label);
	Sprite buttonSprite = new Sprite(R.drawable.button);
	Sprite playIcon = new Sprite(R.drawable.play_icon);
	Sprite facebookIcon = new Sprite(R.drawable.facebook_icon);
	Sprite achievementsIcon = new Sprite(R.drawable.achievements_icon);
	Sprite replayIcon = new Sprite(R.drawable.replay_icon);
	/** 0 sound off, 1 sound on */
	Sprite[] soundIcons = sprites("sound", 2);
	/** small and large digits */
	Sprite[][] digitSprites = { sprites("digit", 10), sprites("bigdigit", 10) };
	Sprite[] particleSprites = sprites("smoke", 6);

	// the round
	Track track = new Track();
	Player player;
	Car[] cars = new Car[3];
	Particle[] particles = new Particle[40];
	/** 0 while driving, then the frames since the crash */
	int crashTimer;
	int crashedCar;
	int score;
	int bestScore;
	int roundCount;
	int selectedButton;

	public Game() {
		reset(false);
	}

	static Sprite[] sprites(String name, int count) {
		Sprite[] sprites = new Sprite[count];
		for (int i = 0; i < count; i++) {
			// Finds resources by name plus index, so sprites("car", 3) asks for car0, car1 and
			// car2; getIdentifier gives 0 for a name it does not find.
			sprites[i] = new Sprite(context.getResources().getIdentifier(name + i, "drawable", context.getPackageName()));
		}
		return sprites;
	}

	/** puts the cars at the start and clears the score, the crash and the smoke */
	public void reset(boolean newRound) {
		if (newRound) {
			// Only a reset(true) counts as a round; the constructor's reset(false) leaves
			// roundCount at 0.
			roundCount++;
		}
		score = 0;
		crashTimer = 0;
		crashedCar = 0;
		mainActivity.stats.level = 0;
		player = new Player(this);
		for (int i = 0; i < cars.length; i++) {
			// Cars start at 120, 180 and 240 degrees in lanes 1, 0 and 1, with the player at 0 in
			// lane 0.
			cars[i] = new Car(120 + 60 * i, (i + 1) % 2);
		}
		for (int i = 0; i < particles.length; i++) {
			// A new Particle has life 0, so isAlive() is false until spawn() is called.
			particles[i] = new Particle();
		}
	}
}
