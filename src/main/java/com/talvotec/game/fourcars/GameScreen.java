/*
 * Draws each frame of the car game and turns touches into game actions, with the current phase
 * kept in SoundManager.gameState. onDrawFrame picks splash, race or results drawing by that phase.
 * drawPlaying also moves the cars through updateCars and runs the crash countdown that hands play
 * to the results menu. handleTouch routes each MotionEvent to the start button, lane switch or
 * results menu handler by the same phase, then always passes it to onPadTouch. Buttons are drawn
 * and hit-tested at the same coordinates, where normalizeX/normalizeY turn touch pixels into the
 * -1..1 range.
 */
package com.talvotec.game.fourcars;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends BaseScreen {
	Game game = null;

	public GameScreen(Game game) {
		this.game = game;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Draw surface view
	// ////////////////////////////////////////////////////////////////////////////////////////

	float pulseScale = 1;
	/**
	 * pulseScale swings between about 0.95 and 1.1 to animate the play button; pulseStep starts at
	 * 0.01, but after the first bounce it is always plus or minus 0.02.
	 */
	float pulseStep = 0.01f;
	/**
	 * Counts every frame drawn in all phases and is never reset here; it times both the splash and
	 * the level-7 speed-up.
	 */
	int frameCount = 0;

	@Override
	public void onDrawFrame(GL10 gl) {
		switch (SoundManager.gameState) {
		case 0:
			// splash screen, then go to the start screen
			drawSprite(gl, game.splashSprite, 0, 0);
			// frameCount is tested before it is incremented, so the splash is drawn while it runs
			// from 0 to 101, and the frame at 101 sets phase 2.
			if (frameCount > 100) {
				SoundManager.gameState = 2;
			}
            break;
		// Phases 1 and 2 draw the race scene under the start button and phase 4 is live racing;
		// any value not listed draws nothing this frame.
		case 1:
		case 2:
		case 4:
			drawPlaying(gl);
            break;
		case 5:
			drawMenu(gl);
            break;
		}
		frameCount++;
	}

	/**
	 * Draws the scene, then either animates the start button (phases 1 and 2) or moves the race on
	 * (phase 4, only while no crash is running), and finally runs the crash sequence. Cars move
	 * after they are drawn, so the screen shows the previous frame's positions.
	 */
	void drawPlaying(GL10 gl) {
        // paint screen
		drawSprite(gl, game.background, 0, 0);
		// cars
		if (game.crashTimer == 0) {
			//draw player
			drawSpriteRotated(gl, game.playerSprite, game.track.screenX(game.player.angle, game.player.radius), game.track.screenY(game.player.angle, game.player.radius), game.player.rotation);
			//draw other cars
			for (int i=0; i<game.cars.length; i++) {
				// Other cars are drawn with their rotation negated, while the player uses its own
				// rotation unchanged.
				drawSpriteRotated(gl, game.carSprites[i], game.track.screenX(game.cars[i].angle, game.cars[i].radius), game.track.screenY(game.cars[i].angle, game.cars[i].radius), -game.cars[i].rotation);
			}
		} else {
			// crashed cars
			drawSprite(gl, game.crashSprites[0], game.track.screenX(game.player.angle, game.player.radius), game.track.screenY(game.player.angle, game.player.radius));

			// crashSprites[0] is the player's wreck and crashSprites[i + 1] is the wreck of car i,
			// so that array needs one more entry than cars.
			for (int i=0; i<game.cars.length; i++) {
				if (game.crashedCar == i) {
					drawSprite(gl, game.crashSprites[game.crashedCar + 1], game.track.screenX(game.cars[i].angle, game.cars[i].radius), game.track.screenY(game.cars[i].angle, game.cars[i].radius));
				} else {
					drawSpriteRotated(gl, game.carSprites[i], game.track.screenX(game.cars[i].angle, game.cars[i].radius), game.track.screenY(game.cars[i].angle, game.cars[i].radius), -game.cars[i].rotation);
				}
			}
		}
		// score
		drawNumber(gl, game.score, 0, 0, 0);

		if (SoundManager.gameState == 2 || SoundManager.gameState == 1) {
			// play button
			drawSpriteSized(gl, game.buttonSprite, 0, 0, game.selectedButton == 1 ? 1.1f : pulseScale, game.selectedButton == 1 ? 0.5f : 1);
			drawSpriteSized(gl, game.playIcon, 0, 0, game.selectedButton == 1 ? 1.1f : pulseScale, game.selectedButton == 1 ? 0.5f : 1);
            // pulse the play button
            pulseScale = pulseScale + pulseStep;
            // Example: from 1.09 a +0.02 step gives 1.11, which flips the step to -0.02; the scale
            // then falls below 0.95 and turns back up.
            if (pulseScale > 1.1) {
                pulseStep = -0.02f;
            }
            if (pulseScale < 0.95) {
                pulseStep = 0.02f;
            }
		} else {
            // Cars stop moving once a crash starts, so they freeze where they hit.
            if (game.crashTimer == 0) {
                updateCars();
            }
        }

		// updateCars sets crashTimer to 1, and it gains 1 per frame here, including on the crash
		// frame itself. It reaches 3 on the third frame, when the crash sound plays, and passes 60
		// on the 60th frame, when the results menu takes over.
		if (game.crashTimer > 0) {
			if (game.crashTimer == 3) {
				SoundManager.playCrash(R.drawable.carcrash);
			}
			drawSmoke(gl);
			game.crashTimer += 1;
			// Phase 5 keeps drawPlaying from running again, so the score is submitted once per
			// crash; achievements are checked only when the round count is even.
			if (game.crashTimer>60) {
				SoundManager.gameState = 5;
				Game.mainActivity.submitScore();
				// check achievements
				if (game.roundCount % 2 == 0) {
					Game.mainActivity.checkAchievements();
				}
			}
		}
	}

	/**
	 * Results screen: background at half alpha, the last score in digit set 1 and the best score
	 * in digit set 0, then four buttons in a row.
	 */
	void drawMenu(GL10 gl) {
		// bg
		drawSpriteSized(gl, game.background, 0.0f, 0.0f, 1f, 0.5f);
		// title
		drawSprite(gl, game.titleSprite, 0, 0);
		// score and best score
		drawSprite(gl, game.scoreLabel, 0, 0.26f);
		drawNumber(gl, game.score, 0, 0.07f, 1);

		drawSprite(gl, game.bestLabel, 0, -0.07f);
		drawNumber(gl, game.bestScore, 0, -0.19f, 0);
		// menu
		for (int i = 0; i < 4; i++) {
			// Button centres are x = -0.36 + 0.24 * i, which gives -0.36, -0.12, 0.12 and 0.36,
			// the same centres handleOptionsTouch tests; the touched button draws at scale 1.1 and
			// half alpha.
			drawSpriteSized(gl, game.buttonSprite, -0.36f + 0.24f * i, -0.51f, game.selectedButton == i + 1 ? 1.1f : 1,
					game.selectedButton == i + 1 ? 0.5f : 1);
		}
		drawSpriteSized(gl, game.facebookIcon, -0.36f, -0.51f, game.selectedButton == 1 ? 1.1f : 1, game.selectedButton == 1 ? 0.5f : 1);
		drawSpriteSized(gl, game.achievementsIcon, -0.12f, -0.51f, game.selectedButton == 2 ? 1.1f : 1, game.selectedButton == 2 ? 0.5f : 1);
		drawSpriteSized(gl, game.replayIcon, 0.12f, -0.51f, game.selectedButton == 3 ? 1.1f : 1, game.selectedButton == 3 ? 0.5f : 1);
		// Icon 1 shows while sound is on and icon 0 while it is off.
		drawSpriteSized(gl, game.soundIcons[SoundManager.soundEnabled ? 1 : 0], 0.36f, -0.51f, game.selectedButton == 4 ? 1.1f : 1,
				game.selectedButton == 4 ? 0.5f : 1);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// services
	// ////////////////////////////////////////////////////////////////////////////////////////

	void drawNumber(GL10 gl, int num, float x, float y, int sizeType) {
		// determine number width and offset
		float digitWidth = (sizeType == 0 ? 0.60f : 0.80f) * game.digitSprites[sizeType][0].getWidth();
		String text = "" + num;
		// Digits are centred on x. For 125 with step w, startX = x - (1.5w - 0.5w) = x - w, so the
		// digits land at x - w, x and x + w. The step is 0.6 (set 0) or 0.8 (set 1) of the '0'
		// sprite's width, so the glyphs overlap.
		float startX = x - (text.length() * digitWidth * 0.5f - digitWidth * 0.5f);
		// draw number, char by char
		for (int index = 0; index < text.length(); index++) {
			// Subtracting '0' gives the digit; a '-' sign falls out of range and is skipped but
			// still takes a slot.
			int digit = text.charAt(index) - '0';
			if ((digit >= 0) && (digit < game.digitSprites[sizeType].length)) {
				game.digitSprites[sizeType][digit].draw(gl, startX + index * digitWidth, y);
			}
		}
	}

	void drawSprite(GL10 gl, Sprite sprite, float x, float y) {
		sprite.draw(gl, x, y);
	}

	void drawSpriteUniform(GL10 gl, Sprite sprite, float x, float y, float scale) {
		sprite.drawScaled(gl, x, y, scale, scale);
	}

	void drawSpriteRotated(GL10 gl, Sprite sprite, float x, float y, float angle) {
		sprite.drawRotated(gl, x, y, angle);
	}

	/**
	 * Draws only live particles, each scaled uniformly by its size, with the sprite chosen by its
	 * type.
	 */
	void drawSmoke(GL10 gl) {
		for (int index = 0; index < game.particles.length; index++) {
			if (game.particles[index].isAlive()) {
				drawSpriteUniform(gl, game.particleSprites[game.particles[index].type], game.particles[index].x, game.particles[index].y, game.particles[index].size);
			}
		}
	}

	void drawSpriteSized(GL10 gl, Sprite sprite, float x, float y, float scale, float alpha) {
		sprite.drawBlended(gl, x, y, scale, alpha);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Event handlers
	// ////////////////////////////////////////////////////////////////////////////////////////

	boolean handleMenuTouch(MotionEvent event) {
		// selectedButton is recomputed on every event, so a finger sliding off the button clears
		// the highlight before release; the button acts only on ACTION_UP.
		game.selectedButton = 0;
		// pick touched option from menu
		if (isOverlapping(0, 0, game.buttonSprite.getWidth() * 0.5f, game.buttonSprite.getHeight() * 0.5f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.05f)) {
			game.selectedButton = 1;
		}
		// handle touch events
		if (MotionEvent.ACTION_UP == event.getAction()) {
			switch (game.selectedButton) {
			case 1:
				// start/resume game
				if (SoundManager.gameState == 2) {
					// Phase 2 starts a fresh round with reset(true), while phase 1 goes straight
					// to racing and keeps the current state.
					game.reset(true);
				}
				SoundManager.gameState = 4;
				SoundManager.playMusic(R.drawable.gameplay);
				break;
			}

			if (game.selectedButton != 0) {
				SoundManager.playClick(R.drawable.click);
			}
			// Clearing the selection after release keeps the button from staying highlighted.
			game.selectedButton = 0;
		}
		return true;
	}

	boolean handleOptionsTouch(MotionEvent event) {
		game.selectedButton = 0;
		// pick touched option from menu
		for (int i = 0; i < 4; i++) {
			// Uses the same hit test as the start button, once for each of the four centres; if
			// two zones matched, the later one would win.
			if (isOverlapping(-0.36f + 0.24f * i, -0.51f, game.buttonSprite.getWidth() * 0.5f, game.buttonSprite.getHeight() * 0.5f,
					normalizeX(event.getX()), normalizeY(event.getY()), 0.05f)) {
				game.selectedButton = i + 1;
			}
		}
		// handle touch events
		if (MotionEvent.ACTION_UP == event.getAction()) {
			switch (game.selectedButton) {
			case 1:
				// open facebook page
				openFacebookPage();
				break;
			case 2:
				// open google achievements list
				Game.mainActivity.showAchievements();
				break;
			case 3:
				// play again
				game.reset(true);
				// Replay resets the round and jumps straight to phase 4 with gameplay music,
				// skipping the start button.
				SoundManager.gameState = 4;
				SoundManager.playMusic(R.drawable.gameplay);
				break;
			// Only flips the flag: sounds already playing carry on, and each later play call
			// checks the flag.
			case 4:
				// sound toggle
				SoundManager.soundEnabled = !SoundManager.soundEnabled;
				break;
			}
			// play click for any pressed button
			if (game.selectedButton != 0) {
				SoundManager.playClick(R.drawable.click);
			}
			game.selectedButton = 0;
		}
		return true;
	}

	/**
	 * Maps a touch to a pad direction: left zone 3, right 4, bottom 1, top 2 (y grows upward after
	 * normalizeY). A touch within 0.2 of a zone centre counts, checks run in order so a later
	 * match overrides, and a release always sets 0.
	 */
	public boolean onPadTouch(MotionEvent event) {
		// dpad
		if (isOverlapping(-0.80f, 0, 0.1f, 0.1f, normalizeX(event.getX()), normalizeY(event.getY()), 0.1f)) {
			Game.mainActivity.padDirection = 3;
		}
		if (isOverlapping(0.80f, 0, 0.1f, 0.1f, normalizeX(event.getX()), normalizeY(event.getY()), 0.1f)) {
			Game.mainActivity.padDirection = 4;
		}
		if (isOverlapping(0, -0.80f, 0.1f, 0.1f, normalizeX(event.getX()), normalizeY(event.getY()), 0.1f)) {
			Game.mainActivity.padDirection = 1;
		}
		if (isOverlapping(0, 0.80f, 0.1f, 0.1f, normalizeX(event.getX()), normalizeY(event.getY()), 0.1f)) {
			Game.mainActivity.padDirection = 2;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Game.mainActivity.padDirection = 0;
		}
		return true;
	}

	public boolean handleTouch(MotionEvent event) {
		switch (SoundManager.gameState) {
		case 1:
		case 2:
			handleMenuTouch(event);
			break;

		case 4:
			onTapSwing(event);
			break;

		case 5:
			handleOptionsTouch(event);
			break;
		}
		// Every touch reaches the pad check, whatever the phase, after the phase handler has run.
		onPadTouch(event);
		return true;
	}

	/**
	 * Opens a fixed web address through an ACTION_VIEW intent started from Game.context.
	 */
	void openDeveloperPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=example+studio"));
		Game.context.startActivity(intent);
	}

	void openFacebookPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://www.facebook.com/ExampleStudio"));
		Game.context.startActivity(intent);
	}

	/**
	 * Each release flips the player between lanes 0 and 1, and any other lane value becomes 0;
	 * press and move events are ignored.
	 */
	boolean onTapSwing(MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction()) {
			// switch the player to the other lane
			if (game.player.lane == 0) {
				game.player.lane = 1;
			} else {
				game.player.lane = 0;
			}
			SoundManager.playSwing(R.drawable.swing);
		}
		return true;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// logic
	// ////////////////////////////////////////////////////////////////////////////////////////

	boolean isOverlapping(double xA, double yA, double widthA, double heightA, double xB, double yB, double widthB) {
		// Box test on centre distances: A has half-extents widthA and heightA, B has widthB on
		// both axes, and touching edges count. Example: xA = 0, widthA = 0.1, widthB = 0.05 and xB
		// = 0.15 give 0.15 <= 0.15, which is a hit on that axis.
		if (Math.abs(xB - xA) <= widthA + widthB && Math.abs(yB - yA) <= heightA + widthB) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Maps a pixel x to -1 at the left edge through 1 at the right edge; for example, 600 on an
	 * 800-wide screen gives (0.75 - 0.5) * 2 = 0.5. screenWidth must be set first, because at 0
	 * the float division yields infinity or NaN rather than an exception.
	 */
	float normalizeX(float xAxis) {
		return (xAxis / SoundManager.screenWidth - 0.5f) * 2;
	}

	/**
	 * Same mapping with the sign flipped, so the top edge is 1 and the bottom edge is -1.
	 */
	float normalizeY(float yAxis) {
		return (yAxis / SoundManager.screenHeight - 0.5f) * -2;
	}

	/**
	 * Moves the player and every car one step, then tests each car against the player using boxes
	 * 20% of the player sprite's size for both sides. Each hit stops all sound, starts the crash
	 * timer and emits particles. If several cars hit in one frame, the last index is kept as
	 * crashedCar and the particles respawn at that car.
	 */
	void updateCars() {
		// difficulty: on level 7 the third car speeds up
		if (Game.mainActivity.stats.level == 7 && frameCount % 3 == 0) {
			// Every third frame, car 2 loses two extra units of angle before its own update; this
			// needs at least three cars.
			game.cars[2].angle -= 2;
		}
		game.player.update();
		for (int h=0; h < game.cars.length; h++) {
			game.cars[h].update(h);
		}
		for (int h=0; h < game.cars.length; h++) {
			if (isOverlapping(game.track.screenX(game.cars[h].angle, game.cars[h].radius),
				game.track.screenY(game.cars[h].angle, game.cars[h].radius),
				game.playerSprite.getWidth() * 0.20f,
				game.playerSprite.getHeight() * 0.20f, 
				game.track.screenX(game.player.angle, game.player.radius),
				game.track.screenY(game.player.angle, game.player.radius),
				game.playerSprite.getWidth() * 0.20f) ) {
				SoundManager.stopAllSounds();
				game.crashTimer = 1;
				game.crashedCar = h;
				emitParticles(game.track.screenX(game.cars[h].angle, game.cars[h].radius),
								game.track.screenY(game.cars[h].angle, game.cars[h].radius),
								h);
			}
		}
	}

	/**
	 * Respawns every particle at the crash point. The first 20 alternate types 0 and 1, and the
	 * rest alternate carIndex*2 and carIndex*2+1; for example, car 2 gives types 4 and 5. With
	 * more than 20 particles, particleSprites therefore needs at least 2 * cars.length entries.
	 */
	void emitParticles(float xPos, float yPos, int carIndex) {
		for (int index = 0; index < game.particles.length; index++) {
			game.particles[index].spawn(xPos, yPos, (index < 20 ? index % 2 : carIndex * 2 + (index % 2)));
		}
	}
}
