/*
 * Tests how a puzzle ends. Completing it starts the next level and opens the next lock, but no
 * lock past 180. Running out of turn overs ends the game and returns to the menu. matchLastPair
 * lets any puzzle be finished at once, and saved progress is seeded in the shared preferences
 * before launch.
 */
package com.weltaza.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

public class LevelTest extends GameCase
{
	/** Makes the last pair of the puzzle and lets it fly off. */
	void matchLastPair() throws Exception
	{
		set("to_match", 2);
		// With to_match at 2, copying the picture makes this the puzzle's final pair.
		grid("card_pic")[1][5] = grid("card_pic")[0][5];
		tapCard(0, 5);
		tapCard(1, 5);
		frames(21);
	}

	@Test
	public void completedPuzzleOpensNextLockAndStartsIt() throws Exception
	{
		launch();
		startPuzzle(1);
		matchLastPair();
		assertTrue(shown().contains("Puzzle 1 Complete"));
		assertEquals(2, get("game_status"));
		// After the completion pause, the next puzzle starts by itself: level 2 with 8 to match,
		// and max 2 is set in MyApp and saved.
		frames(300);
		assertEquals(1, get("game_status"));
		assertEquals(2, get("level"));
		assertEquals(8, get("to_match"));
		assertEquals(2, MyApp.maxlevel);
		assertEquals(2, prefs().getInt("max", 0));
		assertTrue(interstitial().isLoaded());
	}

	@Test
	public void replayedPuzzleOpensNoFurtherLock() throws Exception
	{
		prefs().edit().putInt("max", 2).commit();
		launch();
		startPuzzle(1);
		matchLastPair();
		frames(300);
		assertEquals(2, get("level"));
		// max was already 2, so finishing puzzle 1 again leaves it unchanged.
		assertEquals(2, MyApp.maxlevel);
	}

	@Test
	public void interstitialShowsAfterPuzzleFour() throws Exception
	{
		prefs().edit().putInt("max", 4).commit();
		launch();
		startPuzzle(4);
		matchLastPair();
		// Runs up to the frame before the ad is shown. The next frame's show clears isLoaded, and
		// idling the main looper runs the reload that loadAd posted.
		frames(249 - get("new_level_count"));
		assertTrue(interstitial().isLoaded());
		frames(1);
		assertFalse(interstitial().isLoaded());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(interstitial().isLoaded());
	}

	@Test
	public void openLocksStopAtLastPuzzle() throws Exception
	{
		prefs().edit().putInt("max", 180).commit();
		launch();
		startPuzzle(180);
		assertEquals(180, get("level"));
		matchLastPair();
		frames(300);
		// level can pass to 181 while maxlevel stops at 180.
		assertEquals(181, get("level"));
		assertEquals(180, MyApp.maxlevel);
	}

	@Test
	public void gameOverRevealsCardsAndTapReturnsToMenu() throws Exception
	{
		launch();
		startPuzzle(1);
		set("turn_overs", 1);
		// This spends the only remaining turn, which ends the game and turns every card up.
		tapCard(0, 0);
		frames(1);
		assertTrue(shown().contains("Puzzle Failed  Game Over"));
		for (int column = 0; column < 6; column++)
		{
			for (int row = 0; row < 6; row++) assertTrue(grid("card_status")[column][row] > 0);
		}
		frames(40);
		// A tap 40 frames in leaves game_status at 1; after 10 more frames, a tap returns to the
		// menu.
		tapCard(3, 3);
		frames(1);
		assertEquals(1, get("game_status"));
		frames(10);
		tapCard(3, 3);
		frames(1);
		assertEquals(0, get("game_status"));
		startPuzzle(1);
		tapCard(0, 0);
		// A new game starts with full turns again, 18 less this tap.
		assertEquals(17, get("turn_overs"));
	}

	@Test
	public void gameOverReturnsToMenuAfterWaiting() throws Exception
	{
		launch();
		startPuzzle(1);
		set("turn_overs", 1);
		tapCard(0, 0);
		// Left alone, the game-over screen returns to the menu within 251 frames of the failing
		// tap, but not within 249.
		frames(249);
		assertEquals(1, get("game_status"));
		frames(2);
		assertEquals(0, get("game_status"));
	}
}
