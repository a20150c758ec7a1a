/*
 * Tests bonus features 2 to 7, which matching a pair of picture-0 cards on puzzle 1 unlocks. Each
 * test calls openBoardAndPick to reach the bonus board with the granted feature forced through
 * fixRandom. It then taps cards or runs frames and checks the panel fields that feature changes.
 */
package com.weltaza.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BonusTest extends GameCase
{
	/** Matches two mystery cards on puzzle 1 and picks the fourth card of the bonus board. */
	void openBoardAndPick(int feature) throws Exception
	{
		launch();
		startPuzzle(1);
		// startPuzzle gives every card a distinct picture, so setting both cards to 0 makes them
		// the only pair.
		grid("card_pic")[0][5] = 0;
		grid("card_pic")[1][5] = 0;
		tapCard(0, 5);
		tapCard(1, 5);
		assertEquals(1, get("special_feature"));
		assertTrue(shown().contains("Pick a card"));
		// Every draw then returns feature - 2, and the pick is expected to grant that plus two:
		// for feature 5 the draws give 3 and special_feature becomes 5.
		fixRandom(feature - 2);
		tap(320, 390);
		assertEquals(3, get("special_card"));
		assertEquals(feature, get("special_feature"));
	}

	@Test
	public void zapRowRemovesWholeRow() throws Exception
	{
		openBoardAndPick(2);
		int[] above = new int[6];
		for (int column = 0; column < 6; column++) above[column] = grid("card_pic")[column][1];
		tapCard(4, 2);
		assertEquals(0, get("special_feature"));
		// Row 1 was saved so this can show it dropped into row 2 once row 2 is zapped.
		for (int column = 0; column < 6; column++) assertEquals(above[column], grid("card_pic")[column][2]);
		frames(21);
		assertEquals(0, get("to_match"));
	}

	@Test
	public void zapColumnReplacesWholeColumn() throws Exception
	{
		openBoardAndPick(3);
		grid("card_status")[4][2] = 7;
		tapCard(4, 2);
		assertEquals(0, get("special_feature"));
		for (int row = 0; row < 6; row++)
		{
			assertEquals(0, grid("card_status")[4][row]);
			// Every card of column 4 is refilled above the board, from row 0 at -600 to row 5 at
			// -100.
			assertEquals(row * 100 - 600, grid("card_y")[4][row]);
		}
	}

	@Test
	public void quickPeekShowsCardsOneByOne() throws Exception
	{
		openBoardAndPick(4);
		tapCard(0, 0);
		assertEquals(1, get("quick_peek_on"));
		frames(40);
		// After 40 frames the first card's status has changed while the last is still 0, so the
		// cards are shown one at a time.
		assertEquals(7, grid("card_status")[0][0]);
		assertEquals(0, grid("card_status")[5][5]);
		frames(300);
		assertEquals(0, get("quick_peek_on"));
		assertEquals(0, grid("card_status")[0][0]);
		assertEquals(0, grid("card_status")[5][5]);
	}

	@Test
	public void extraTurnsAreAddedWhenPickEnds() throws Exception
	{
		openBoardAndPick(5);
		int turns = get("turn_overs");
		frames(99);
		assertEquals(turns + 6, get("turn_overs"));
		assertEquals(0, get("special_feature"));
	}

	@Test
	public void matchAnyPairsDifferentPictures() throws Exception
	{
		openBoardAndPick(6);
		frames(99);
		assertEquals(3, get("match_any"));
		// Pictures 18 and 24 differ, yet the pair is taken and uses one match_any.
		tapCard(2, 5);
		tapCard(3, 5);
		assertEquals(2, get("match_any"));
		assertEquals(-1, get("pic_x"));
	}

	@Test
	public void extraFaceUpsAreAddedWhenPickEnds() throws Exception
	{
		openBoardAndPick(7);
		frames(99);
		assertEquals(8, get("faceup_max"));
	}
}
