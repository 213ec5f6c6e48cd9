/*
 * Holds static state shared across the game: the current phase, screen size in pixels, a random
 * generator, the sound switch and a set of MediaPlayer fields. Each play method checks
 * soundEnabled, builds its player lazily from Game.context on first use and starts it only if it
 * is not already playing, so repeat calls during playback do nothing. Swing sounds pass from
 * swingPlayer to swingOncePlayer to sfxPlayerL, allowing up to three overlaps before a call is
 * dropped. stopAllSounds releases and clears the players so that the next play call recreates
 * them, and every method swallows exceptions.
 */
package com.talvotec.game.fourcars;

import android.media.MediaPlayer;
import android.util.Log;

import java.util.Random;

public class SoundManager {
	/**
	 * Game phase, read and set by the screen: 0 splash, 1 and 2 start button (2 resets the round
	 * on play), 4 racing, 5 results menu.
	 */
	public static int gameState;
	// screen props
	public static float screenWidth;
	/**
	 * Pixel size used by the touch normalizers; both values must be set before touches arrive.
	 */
	public static float screenHeight;

	/** achievements */
	public final static int[] achievementTitles = { R.string.achievement_classic_racer, R.string.achievement_sharp_racer,
			R.string.achievement_exalted_racer, R.string.achievement_master_racer, R.string.achievement_king_racer };
	
	// NOTE: UTILITIES ////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////

	/** generic random number generator */
	public static Random random = new Random();

	// NOTE: UTILITIES - SOUND MGR ////////////////////////////////////////////
	// ////////////

	/** sound management variables */
	private static MediaPlayer musicPlayer = null;
	/**
	 * Checked at each play call; clearing it does not stop players that are already running.
	 */
	public static boolean soundEnabled = true;
	private static MediaPlayer crashPlayer = null;
	private static MediaPlayer clickPlayer = null;
	private static MediaPlayer swingPlayer = null;
	private static MediaPlayer swingOncePlayer = null;
	private static MediaPlayer sfxPlayerL = null;
	private static MediaPlayer sfxPlayerM = null;
	private static MediaPlayer sfxPlayerN = null;
	private static MediaPlayer sfxPlayerO = null;
	private static MediaPlayer sfxPlayerP = null;
	private static MediaPlayer sfxPlayerQ = null;
	private static MediaPlayer sfxPlayerR = null;
	private static MediaPlayer sfxPlayerS = null;
	private static MediaPlayer sfxPlayerT = null;
	private static MediaPlayer sfxPlayerU = null;
	private static MediaPlayer sfxPlayerV = null;
	private static MediaPlayer sfxPlayerW = null;
	private static MediaPlayer sfxPlayerX = null;
	private static MediaPlayer sfxPlayerY = null;
	private static MediaPlayer sfxPlayerZ = null;
	private static MediaPlayer sfxPlayerA = null;

	/** stops and releases every player */
	public static void stopAllSounds() {
		// Each player is stopped, released and set to null. A released player cannot be reused,
		// and the null makes the next play call create a new one.
		try {
			Log.d("---------------------------------------------", "sound stop");
			if (musicPlayer != null) {
				musicPlayer.stop();
				musicPlayer.release();
				musicPlayer = null;
			}
			if (crashPlayer != null) {
				crashPlayer.stop();
				crashPlayer.release();
				crashPlayer = null;
			}
			if (clickPlayer != null) {
				clickPlayer.stop();
				clickPlayer.release();
				clickPlayer = null;
			}
			if (swingPlayer != null) {
				swingPlayer.stop();
				swingPlayer.release();
				swingPlayer = null;
			}
			if (swingOncePlayer != null) {
				swingOncePlayer.stop();
				swingOncePlayer.release();
				swingOncePlayer = null;
			}
			if (sfxPlayerL != null) {
				sfxPlayerL.stop();
				sfxPlayerL.release();
				sfxPlayerL = null;
			}
			if (sfxPlayerM != null) {
				sfxPlayerM.stop();
				sfxPlayerM.release();
				sfxPlayerM = null;
			}
			if (sfxPlayerN != null) {
				sfxPlayerN.stop();
				sfxPlayerN.release();
				sfxPlayerN = null;
			}
			if (sfxPlayerO != null) {
				sfxPlayerO.stop();
				sfxPlayerO.release();
				sfxPlayerO = null;
			}
			
			if (sfxPlayerU != null) {
				sfxPlayerU.stop();
				sfxPlayerU.release();
				sfxPlayerU = null;
			}
			if (sfxPlayerV != null) {
				sfxPlayerV.stop();
				sfxPlayerV.release();
				sfxPlayerV = null;
			}
			if (sfxPlayerW != null) {
				sfxPlayerW.stop();
				sfxPlayerW.release();
				sfxPlayerW = null;
			}
			if (sfxPlayerX != null) {
				sfxPlayerX.stop();
				sfxPlayerX.release();
				sfxPlayerX = null;
			}
			if (sfxPlayerY != null) {
				sfxPlayerY.stop();
				sfxPlayerY.release();
				sfxPlayerY = null;
			}
			if (sfxPlayerZ != null) {
				sfxPlayerZ.stop();
				sfxPlayerZ.release();
				sfxPlayerZ = null;
			}
			if (sfxPlayerA != null) {
				sfxPlayerA.stop();
				sfxPlayerA.release();
				sfxPlayerA = null;
			}
			if (sfxPlayerP != null) {
				sfxPlayerP.stop();
				sfxPlayerP.release();
				sfxPlayerP = null;
			}
			if (sfxPlayerQ != null) {
				sfxPlayerQ.stop();
				sfxPlayerQ.release();
				sfxPlayerQ = null;
			}
			if (sfxPlayerR != null) {
				sfxPlayerR.stop();
				sfxPlayerR.release();
				sfxPlayerR = null;
			}
			if (sfxPlayerS != null) {
				sfxPlayerS.stop();
				sfxPlayerS.release();
				sfxPlayerS = null;
			}
			if (sfxPlayerT != null) {
				sfxPlayerT.stop();
				sfxPlayerT.release();
				sfxPlayerT = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Stops every sound, including crash and clicks, before starting, so the music player is
	 * normally rebuilt from the given resource on each call. Music loops except for the one
	 * resource id excluded below.
	 */
	public static void playMusic(int resourceIndex) {
		try {
			stopAllSounds();
			if (soundEnabled) {
				if (musicPlayer == null) {
					// MediaPlayer.create returns null when the resource cannot be prepared; the
					// NullPointerException on the next line is then caught, and no music plays.
					musicPlayer = MediaPlayer.create(Game.context, resourceIndex);
				}
				if (!musicPlayer.isPlaying()) {
					if (resourceIndex != R.string.common_google_play_services_notification_ticker) {
						musicPlayer.setLooping(true);
					}
					musicPlayer.start();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A crash sound that is already playing is not restarted; the player is kept for reuse until
	 * stopAllSounds clears it.
	 */
	public static void playCrash(int resourceIndex) {
		if (soundEnabled) {
			try {
				if (crashPlayer == null) {
					crashPlayer = MediaPlayer.create(Game.context, resourceIndex);
				}
				if (!crashPlayer.isPlaying()) {
					crashPlayer.start();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A click that arrives while the previous click is still playing is dropped rather than
	 * restarted.
	 */
	public static void playClick(int resourceIndex) {
		if (soundEnabled) {
			try {
				if (clickPlayer == null) {
					clickPlayer = MediaPlayer.create(Game.context, resourceIndex);
				}
				if (!clickPlayer.isPlaying()) {
					clickPlayer.start();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * When the first swing player is busy, the sound passes to playSwingOnce, which in turn passes
	 * to playSfx.
	 */
	public static void playSwing(int resourceIndex) {
		if (soundEnabled) {
			try {
				if (swingPlayer == null) {
					swingPlayer = MediaPlayer.create(Game.context, resourceIndex);
				}
				if (!swingPlayer.isPlaying()) {
					swingPlayer.start();
				} else {
					playSwingOnce(R.drawable.swing);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Second slot for swing sounds; when it is busy, it hands off to sfxPlayerL through playSfx.
	 */
	public static void playSwingOnce(int resourceIndex) {
		if (soundEnabled) {
			try {
				if (swingOncePlayer == null) {
					swingOncePlayer = MediaPlayer.create(Game.context, resourceIndex);
				}
				if (!swingOncePlayer.isPlaying()) {
					swingOncePlayer.start();
				} else {
					playSfx(R.drawable.swing);
				}
			} catch (Exception e) {
			}
		}
	}

	/** fallback player used while the swing players are busy */
	public static void playSfx(int resourceIndex) {
		// Third and last slot: if sfxPlayerL is still playing, the call does nothing.
		if (soundEnabled) {
			try {
				// The player keeps the resource it was created with, so any id passed later is
				// ignored until stopAllSounds clears it; the same holds for every lazily built
				// player here.
				if (sfxPlayerL == null) {
					sfxPlayerL = MediaPlayer.create(Game.context, resourceIndex);
				}
				if (!sfxPlayerL.isPlaying()) {
					sfxPlayerL.start();
				}
			} catch (Exception e) {
			}
		}
	}

}
