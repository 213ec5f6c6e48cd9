package com.talvotec.game.fourcars;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the device: its screen (800x480, drawn through GLStandIn), its touch screen, its
 * frame clock and its speaker. Runs MainActivity under Robolectric and reads from standard input:
 * frames N, tap X Y, down X Y, up X Y, pause, resume, quit. After each line it prints what the
 * device holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
	/** the sounds under res/drawable and their lengths in ms */
	static final String[] sounds = { "gameplay", "click", "swing", "carcrash" };
	static final int[] soundLengths = { 1000, 50, 250, 600 };

	ActivityController<MainActivity> controller;
	MainActivity activity;
	GLStandIn gl = new GLStandIn();
	List<ShadowMediaPlayer> players = new ArrayList<>();
	Intent lastIntent;
	int drawn;

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.exit(JUnitCore.runClasses(Device.class).wasSuccessful() ? 0 : 1);
	}

	static DataSource sound(int index) {
		return DataSource.toDataSource("android.resource://com.talvotec.game.fourcars/"
				+ Game.context.getResources().getIdentifier(sounds[index], "drawable", Game.context.getPackageName()));
	}

	/** starts MainActivity and makes its surface */
	void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		for (int i = 0; i < sounds.length; i++) {
			ShadowMediaPlayer.addMediaInfo(sound(i), new ShadowMediaPlayer.MediaInfo(soundLengths[i], 0));
		}
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Called here on the test thread with a null config; GLSurfaceView calls it on its render
		// thread with the EGLConfig it chose.
		activity.screen.onSurfaceCreated(gl.gl, null);
		activity.screen.onSurfaceChanged(gl.gl, 800, 480);
	}

	@Test
	public void run() throws Exception {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			try {
				command(line);
				System.out.println(state());
			} catch (RuntimeException e) {
				System.out.println("can't read: " + line);
			}
		}
	}

	void command(String line) {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "frames":
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				gl.drawCalls = 0;
				// Frames are drawn only when asked, one per step, whereas GLSurfaceView draws on
				// its own thread again and again.
				activity.screen.onDrawFrame(gl.gl);
				drawn = gl.drawCalls;
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			}
			break;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, words);
			touch(MotionEvent.ACTION_UP, words);
			break;
		case "down":
			touch(MotionEvent.ACTION_DOWN, words);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, words);
			break;
		case "pause":
			controller.pause();
			break;
		case "resume":
			// Resume makes no new surface, whereas GLSurfaceView by default builds a new GL
			// context after a pause and calls onSurfaceCreated again.
			controller.resume();
			break;
		default:
			throw new IllegalArgumentException(words[0]);
		}
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent != null) {
			lastIntent = intent;
		}
	}

	void touch(int action, String[] words) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, Float.parseFloat(words[1]), Float.parseFloat(words[2]), 0));
	}

	/** the sounds playing now */
	List<String> playing() {
		List<String> playing = new ArrayList<>();
		for (ShadowMediaPlayer player : players) {
			for (int i = 0; i < sounds.length; i++) {
				if (player.getState() == ShadowMediaPlayer.State.STARTED && sound(i).equals(player.getDataSource())) {
					playing.add(sounds[i]);
				}
			}
		}
		return playing;
	}

	String state() {
		Game game = activity.game;
		return "state " + SoundManager.gameState + " score " + game.score + " best " + game.bestScore + " level "
				+ activity.stats.level + " lane " + game.player.lane + " crashTimer " + game.crashTimer + " pad "
				+ activity.padDirection + " sound " + (SoundManager.soundEnabled ? "on" : "off") + " playing " + playing()
				+ " sprites " + drawn + " intent " + (lastIntent == null ? "none" : lastIntent.getAction() + " " + lastIntent.getData())
				+ " | games best " + activity.playGames.bestScores + " unlocked " + activity.playGames.unlocked;
	}
}
