/*
 * Tests the whole app through Device, which runs MainActivity under Robolectric and plays frames
 * and touches on an 800x480 screen. Each test starts a fresh activity, but SoundManager's static
 * fields outlive it, so start() resets them first. play, collide and crash are the steps that most
 * tests share: leave the splash, put car 0 on the player, and run the crash on to the score menu.
 */
package com.talvotec.game.fourcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each job of the app, driven through MainActivity as the device drives it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	Device device = new Device();
	Game game;

	@Before
	public void start() {
		// Statics carry over from the previous test, such as a sound that was turned off by a
		// button.
		SoundManager.stopAllSounds();
		SoundManager.soundEnabled = true;
		device.start();
		game = device.activity.game;
	}

	/** from the splash to a round in play */
	void play() {
		// The splash stays for 101 frames and the 102nd leaves it; the tap at the centre then hits
		// the play button.
		device.command("frames 102");
		device.command("tap 400 240");
	}

	/** puts car 0 on the player */
	void collide() {
		// Matching angle, lane and radius is enough for a crash; the next frame sees it.
		game.cars[0].angle = game.player.angle;
		game.cars[0].lane = game.player.lane;
		game.cars[0].radius = game.player.radius;
	}

	/** a crash, run to the score menu */
	void crash() {
		collide();
		// 62 frames take the crash through to the score menu, state 5.
		device.command("frames 62");
	}

	@Test
	public void startsOnTheSplashThenShowsThePlayButton() {
		assertSame(device.activity, Game.mainActivity);
		assertSame(device.activity.view, ((ViewGroup) device.activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(800, SoundManager.screenWidth, 0);
		// State 0 holds for 101 frames, the 102nd switches to 2, and the frame after draws 8
		// sprites.
		device.command("frames 101");
		assertEquals(0, SoundManager.gameState);
		device.command("frames 1");
		assertEquals(2, SoundManager.gameState);
		device.command("frames 1");
		assertEquals(8, device.drawn);
	}

	@Test
	public void playButtonStartsANewRound() {
		device.command("frames 102");
		// A tap away from the play button leaves the state unchanged.
		device.command("tap 100 100");
		assertEquals(2, SoundManager.gameState);
		device.command("tap 400 240");
		assertEquals(4, SoundManager.gameState);
		assertEquals(1, game.roundCount);
		assertTrue(device.playing().containsAll(List.of("gameplay", "click")));
	}

	@Test
	public void carsDriveAndATapSwitchesLanes() {
		play();
		device.command("frames 10");
		// After 10 frames the player is at 10 × 1.5 = 15 and car 0 at 120 − 10 = 110.
		assertEquals(15, game.player.angle, 0.01);
		assertEquals(110, game.cars[0].angle, 0.01);
		device.command("tap 700 100");
		assertEquals(1, game.player.lane);
		assertTrue(device.playing().contains("swing"));
		device.command("frames 30");
		// After 30 frames at a fifth per frame, the gap of 0.1 is down to 0.1 × 0.8^30, about
		// 0.0001.
		assertEquals(Track.laneRadius[1], game.player.radius, 0.001);
		device.command("tap 700 100");
		assertEquals(0, game.player.lane);
	}

	@Test
	public void lapsScorePointsAndRaiseTheLevelUpTo7() {
		// 480 updates are two laps, giving score 2 and level 1.
		for (int i = 0; i < 480; i++) {
			game.player.update();
		}
		assertEquals(2, game.score);
		assertEquals(1, device.activity.stats.level);
		// The next lap makes the score 21, and 21 / 2 = 10 is capped at 7.
		game.score = 20;
		game.player.angle = 359;
		game.player.update();
		assertEquals(7, device.activity.stats.level);
	}

	@Test
	public void onLevel7TheThirdCarSpeedsUp() {
		play();
		device.command("frames 3");
		// Taken after a few frames, so both cars are already moving.
		float normal = game.cars[2].angle - game.cars[1].angle;
		device.activity.stats.level = 7;
		device.command("frames 3");
		// The angle difference shrinks by 2 over 3 frames, so car 2 gains 2/3 of a degree each
		// frame.
		assertEquals(normal - 2, game.cars[2].angle - game.cars[1].angle, 0.01);
	}

	@Test
	public void aCrashEndsTheRoundOnTheScoreMenu() {
		play();
		// Same angle but the other lane, so no crash.
		game.cars[0].angle = game.player.angle;
		game.cars[0].lane = 1 - game.player.lane;
		game.cars[0].radius = Track.laneRadius[game.cars[0].lane];
		device.command("frames 1");
		assertEquals(0, game.crashTimer);
		game.score = 5;
		crash();
		assertEquals(5, SoundManager.gameState);
		assertEquals(5, game.bestScore);
		assertEquals(5L, (long) device.activity.playGames.bestScores.get("leaderboard_best"));
		assertTrue(device.activity.playGames.unlocked.isEmpty());
		// the second round checks the achievements
		device.command("tap 448 362");
		assertEquals(4, SoundManager.gameState);
		assertEquals(0, game.score);
		game.score = 3;
		// A score of 3 is below the best of 5, which stays, and it reaches only the first
		// achievement.
		crash();
		assertEquals(5, game.bestScore);
		assertEquals(Set.of("achievement_classic_racer"), device.activity.playGames.unlocked);
	}

	@Test
	public void crashShowsWrecksAndSmokeAndPlaysTheCrash() {
		play();
		collide();
		// Three frames after the collision.
		device.command("frames 3");
		assertEquals(List.of("carcrash"), device.playing());
		// background, two wrecks, two cars, the score and 40 smoke particles
		assertEquals(46, device.drawn);
	}

	@Test
	public void achievementsFollowTheScore() {
		// Called directly, with no round played.
		game.score = 10;
		device.activity.checkAchievements();
		assertEquals(Set.of("achievement_classic_racer", "achievement_sharp_racer", "achievement_exalted_racer"),
				device.activity.playGames.unlocked);
	}

	@Test
	public void scoreMenuButtons() {
		play();
		crash();
		// The score menu buttons lie in a row at y 362, 96 pixels apart: x 256, 352, 448 (replay)
		// and 544 (sound).
		device.command("tap 256 362");
		assertEquals("https://www.facebook.com/ExampleStudio", device.lastIntent.getDataString());
		device.command("tap 352 362");
		assertEquals(device.activity.playGames.getAchievementsIntent().getAction(), device.lastIntent.getAction());
		device.command("tap 544 362");
		assertFalse(SoundManager.soundEnabled);
		device.command("tap 448 362");
		assertEquals(4, SoundManager.gameState);
		assertTrue(device.playing().isEmpty());
	}

	@Test
	public void leavingDuringPlayPausesWithoutAReset() {
		play();
		device.command("frames 20");
		float angle = game.player.angle;
		// Paused during play, state 4 becomes 1 and all sound stops.
		device.command("pause");
		assertEquals(1, SoundManager.gameState);
		assertTrue(device.playing().isEmpty());
		device.command("resume");
		// While state 1 holds, frames leave the player where it was.
		device.command("frames 5");
		assertEquals(angle, game.player.angle, 0);
		device.command("tap 400 240");
		assertEquals(4, SoundManager.gameState);
		assertEquals(1, game.roundCount);
		assertEquals(angle, game.player.angle, 0);
	}

	@Test
	public void padTouchesSetTheDirection() {
		// Left, right, bottom and top edges give 3, 4, 1 and 2, with y growing downward; a lifted
		// finger gives 0.
		device.command("down 40 240");
		assertEquals(3, device.activity.padDirection);
		device.command("down 760 240");
		assertEquals(4, device.activity.padDirection);
		device.command("down 400 460");
		assertEquals(1, device.activity.padDirection);
		device.command("down 400 20");
		assertEquals(2, device.activity.padDirection);
		device.command("up 400 20");
		assertEquals(0, device.activity.padDirection);
	}
}
