/*
 * Tests the puzzle menu: its pages of 36 locks, which locks start a puzzle, and the deal each
 * level starts with. Taps are in frame pixels, and lock n of a page sits at column (n-1)%6, row
 * (n-1)%36/6 of the card grid.
 */
package com.weltaza.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class MenuTest extends GameCase
{
	@Test
	public void pageButtonsTurnMenuPages() throws Exception
	{
		launch();
		tap(40, 750);
		// The back button on the first page stays on page 0.
		assertEquals(0, get("lock_page"));
		tap(440, 750);
		assertEquals(1, get("lock_page"));
		assertTrue(shown().contains("\n37\n38\n"));
		tap(40, 750);
		assertEquals(0, get("lock_page"));
		for (int page = 0; page < 5; page++) tap(440, 750);
		// Five forward taps stop on page 4, which holds locks 145 to 180.
		assertEquals(4, get("lock_page"));
		assertTrue(shown().endsWith("\n179\n180\n"));
	}

	@Test
	public void openLockStartsPuzzle() throws Exception
	{
		launch();
		tap(40, 160);
		assertEquals(1, get("game_status"));
		assertEquals(1, get("level"));
		assertEquals(6, get("to_match"));
		assertEquals(18, get("turn_overs"));
		assertEquals(5, get("faceup_max"));
		assertTrue(shadowOf(panel.soundPool).wasResourcePlayed(R.raw.tap));
		int start = get("card_range_start");
		for (int column = 0; column < 6; column++)
		{
			for (int row = 0; row < 6; row++)
			{
				int picture = grid("card_pic")[column][row];
				// Each dealt picture is 0 or one of the 20 numbers from card_range_start up.
				assertTrue(picture == 0 || picture >= start && picture < start + 20);
			}
		}
		assertEquals(200, grid("card_x")[5][5]);
		assertEquals(370, grid("card_y")[5][5]);
		frames(40);
		// The bottom-right card deals in from (200, 370) to (405, 610) over 40 frames.
		assertEquals(405, grid("card_x")[5][5]);
		assertEquals(610, grid("card_y")[5][5]);
		assertTrue(shown().contains("6 To Match\nTurn Overs 18\nPuzzle 1\n"));
	}

	@Test
	public void lockedLockDoesNothing() throws Exception
	{
		launch();
		// Lock 2 is still shut while max is 1, so nothing happens and no tap sound plays.
		tap(120, 160);
		assertEquals(0, get("game_status"));
		assertTrue(shadowOf(panel.soundPool).getResourcePlaybacks(R.raw.tap).isEmpty());
	}

	@Test
	public void dealIsCappedFromPuzzleEighteen() throws Exception
	{
		prefs().edit().putInt("max", 18).commit();
		launch();
		// Column 5, row 2 is lock 18: 2 * 6 + 5 + 1.
		tap(440, 360);
		assertEquals(18, get("level"));
		// From puzzle 18 the deal holds 40 to match, 88 turn overs and 7 face-up cards.
		assertEquals(40, get("to_match"));
		assertEquals(88, get("turn_overs"));
		assertEquals(7, get("faceup_max"));
	}
}
