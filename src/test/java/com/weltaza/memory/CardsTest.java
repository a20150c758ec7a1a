/*
 * Tests turning cards over and matching them on puzzle 1. Since startPuzzle leaves every picture
 * distinct, each pair is made by copying one card's picture onto another. The tests then check
 * turn costs, the face-up limit and how a column refills after a pair goes.
 */
package com.weltaza.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class CardsTest extends GameCase
{
	@Test
	public void matchingPairIsRemovedAndRefilled() throws Exception
	{
		launch();
		startPuzzle(1);
		int[][] pic = grid("card_pic");
		pic[3][5] = pic[0][5];
		tapCard(0, 5);
		// One turn is spent, as puzzle 1 starts with 18.
		assertEquals(17, get("turn_overs"));
		assertEquals(1, grid("card_status")[0][5]);
		assertTrue(shown().contains("Find Another " + giftName(pic[0][5])));
		// Tapping a card that is already turned over costs no further turn.
		tapCard(0, 5);
		assertEquals(17, get("turn_overs"));
		int above = pic[0][4];
		tapCard(3, 5);
		assertTrue(shadowOf(panel.soundPool).wasResourcePlayed(R.raw.match));
		// The matched card's column drops by one, so row 5 now holds what row 4 held, and the new
		// top card starts at y 10 before sliding to 110.
		assertEquals(above, pic[0][5]);
		assertEquals(10, grid("card_y")[0][0]);
		assertEquals(6, get("to_match"));
		frames(21);
		// to_match falls by 2 only once the pair has flown off, 21 frames later.
		assertEquals(4, get("to_match"));
		assertEquals(610, grid("card_y")[0][5]);
		assertEquals(110, grid("card_y")[0][0]);
	}

	@Test
	public void oldestFaceUpCardTurnsBackPastLimit() throws Exception
	{
		launch();
		startPuzzle(1);
		for (int column = 0; column < 5; column++) tapCard(column, 0);
		frames(10);
		assertEquals(7, grid("card_status")[0][0]);
		tapCard(5, 0);
		// Puzzle 1 allows 5 cards up at once, so the sixth tap sets the oldest, (0,0), to 10 while
		// (1,0) keeps 7.
		assertEquals(10, grid("card_status")[0][0]);
		assertEquals(7, grid("card_status")[1][0]);
	}

	@Test
	public void faceUpCardPairsWithoutCost() throws Exception
	{
		launch();
		startPuzzle(1);
		int[][] pic = grid("card_pic");
		pic[2][5] = pic[0][5];
		tapCard(0, 5);
		tapCard(1, 5);
		tapCard(2, 5);
		assertEquals(15, get("turn_overs"));
		tapCard(0, 5);
		assertEquals(15, get("turn_overs"));
		assertEquals(0, grid("card_status")[0][5]);
		assertEquals(0, grid("card_status")[2][5]);
	}

	@Test
	public void pairInOneColumnRemovesBothCards() throws Exception
	{
		launch();
		startPuzzle(1);
		int[] column = grid("card_pic")[2];
		column[1] = column[4];
		int[] before = column.clone();
		tapCard(2, 4);
		tapCard(2, 1);
		// Rows 1 and 4 both leave column 2, so the cards above each gap shift down and row 5
		// stays.
		assertEquals(before[0], column[2]);
		assertEquals(before[2], column[3]);
		assertEquals(before[3], column[4]);
		assertEquals(before[5], column[5]);
	}

	String giftName(int picture) throws Exception
	{
		return ((String[]) field("gift_text").get(panel))[picture];
	}
}
