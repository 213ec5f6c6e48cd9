/*
 * Builds the Game and the GameScreen and shows them on a GLSurfaceView, sending every touch to
 * GameScreen.handleTouch. onPause also stops the view and all sounds, and it turns state 4, which
 * the tests see during play, into state 1 without any reset. submitScore and checkAchievements
 * hand the round's score to PlayGames.
 */
package com.talvotec.game.fourcars;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

import com.google.android.gms.games.PlayGames;

/**
 * Shows the GameScreen on a GLSurfaceView, passes it the touches and joins the game to Play Games.
 */
public class MainActivity extends Activity {
	/** the round's level, raised by the player's laps */
	static class Stats {
		int level;
	}

	/** score that each achievement of SoundManager.achievementTitles needs */
	static final int[] achievementScores = { 3, 5, 10, 20, 40 };

	Stats stats = new Stats();
	int padDirection;
	PlayGames playGames = new PlayGames();
	Game game;
	GameScreen screen;
	GLSurfaceView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These must come before new Game(): the Game's sprite fields decode through Game.context,
		// and its constructor's reset() writes to mainActivity.stats.
		Game.context = this;
		Game.mainActivity = this;
		SoundManager.gameState = 0;
		game = new Game();
		screen = new GameScreen(game);
		view = new GLSurfaceView(this);
		view.setRenderer(screen);
		setContentView(view);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return screen.handleTouch(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.onPause();
		SoundManager.stopAllSounds();
		// the play button resumes the round
		if (SoundManager.gameState == 4) {
			SoundManager.gameState = 1;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
	}

	public void submitScore() {
		if (game.score > game.bestScore) {
			game.bestScore = game.score;
		}
		// The round's score is sent even when it is below bestScore.
		playGames.submitScore(getString(R.string.leaderboard_best), game.score);
	}

	public void checkAchievements() {
		// Example: a score of 10 meets 3, 5 and 10, so the first three achievements are unlocked,
		// and ones held before are unlocked again.
		for (int i = 0; i < achievementScores.length; i++) {
			if (game.score >= achievementScores[i]) {
				playGames.unlock(getString(SoundManager.achievementTitles[i]));
			}
		}
	}

	public void showAchievements() {
		startActivity(playGames.getAchievementsIntent());
	}
}
