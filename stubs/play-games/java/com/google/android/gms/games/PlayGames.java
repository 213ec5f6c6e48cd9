package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Google Play Games services, a sign-in service that is not rebuilt here: one
 * signed-in player's leaderboards and achievements, kept in memory.
 */
public class PlayGames {
	/** the best score submitted to each leaderboard */
	public final Map<String, Long> bestScores = new HashMap<>();
	public final Set<String> unlocked = new TreeSet<>();

	public void submitScore(String leaderboardId, long score) {
		bestScores.merge(leaderboardId, score, Math::max);
	}

	public void unlock(String achievementId) {
		unlocked.add(achievementId);
	}

	/** the Intent of the achievements screen */
	public Intent getAchievementsIntent() {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}
}
