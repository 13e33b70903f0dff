package com.eltemex.mynumberplace;

import static org.junit.Assert.assertTrue;

import ralvira.framework.Screen;
import ralvira.framework.impl.GameDriver;

/**
 * Steps through the game's own screens as a player would, for the tests.
 */
class GameSteps {
	final GameDriver d = new GameDriver(MainActivity.class);

	GameSteps() {
		assertTrue(d.frameUntil(MainMenuScreen.class, 60));
	}

	/** From the menu: a category's question select, then PLAY on the row shown at rowY. */
	GameScreen play(int menuY, float rowY) {
		d.tap(160, menuY);
		assertTrue(d.frameUntil(QuesselectScreen.class, 60));
		d.tap(160, rowY);
		d.tap(160, 412);
		return started();
	}

	/** Waits for a new game screen and the end of its START effect. */
	GameScreen started() {
		Screen before = d.screen();
		// Compares against the screen shown before, so a retry, which is also a GameScreen, is not
		// taken for the new one.
		assertTrue(d.frameUntil(() -> d.screen() != before && d.screen() instanceof GameScreen
				&& ((GameScreen) d.screen()).gm.start == 0, 200));
		return (GameScreen) d.screen();
	}

	/** Picks digit (1-9) below the board, then taps cell. */
	void put(int cell, int digit) {
		// Digit buttons are 34 apart from x = 24, so digit 5 is at x = 160.
		d.tap(24 + (digit - 1) * 34, 436);
		// Cells are 33 apart with 2 extra at each 3x3 block edge: cell 40 (row 4, column 4) is at
		// 4 * 33 + 26 + 2 = 160, 4 * 33 + 106 + 2 = 240.
		d.tap(cell % 9 * 33 + 26 + cell % 9 / 3 * 2, cell / 9 * 33 + 106 + cell / 9 / 3 * 2);
	}

	int emptyCell(GameScreen g, int from) {
		for (int i = from; i < 81; i++)
			if (g.gm.qset[i] == 0)
				return i;
		// Gives -1 when no cell from from onward is empty.
		return -1;
	}

	/** Fills every empty cell but the last with its answer, then places the last one. */
	void clear(GameScreen g) {
		int last = -1;
		for (int i = 0; i < 81; i++)
			if (g.gm.qset[i] == 0) {
				// All but the last cell are written straight into qset, so only the last goes
				// through taps and triggers the clear. At least one cell must be empty, or last
				// stays -1 and indexing fails.
				if (last >= 0)
					g.gm.qset[last] = g.ques.ans[last];
				last = i;
			}
		put(last, g.ques.ans[last]);
		assertTrue(d.frameUntil(() -> g.gm.result > 0, 400));
	}
}
