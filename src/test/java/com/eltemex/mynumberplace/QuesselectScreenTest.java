/*
 * Checks that question select opens the chosen row and that its list scrolls with a drag.
 */
package com.eltemex.mynumberplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuesselectScreenTest {
	@Test
	public void choosingQuestionFiveAndPlayOpensIt() {
		GameSteps s = new GameSteps();
		// Rows lie 40 pixels apart starting at 116, so 276 is the fifth row, index 4.
		GameScreen g = s.play(196, 276); // NORMAL, the fifth row
		assertEquals(4, gDat.ques);
		assertEquals(gDAct.cateQno(gDAct.GCATE_NORMAL, 4), g.gm.nowq);
	}

	@Test
	public void draggingTheListMovesItsRowsUnderTheFinger() {
		GameSteps s = new GameSteps();
		s.d.tap(160, 152); // EASY
		assertTrue(s.d.frameUntil(QuesselectScreen.class, 60));
		s.d.touch(MotionEvent.ACTION_DOWN, 160, 300);
		s.d.frame();
		s.d.touch(MotionEvent.ACTION_MOVE, 160, 220);
		s.d.frame();
		s.d.touch(MotionEvent.ACTION_UP, 160, 220);
		s.d.frames(2);
		// The 80-pixel upward drag shifts the list by two rows, so the top row now holds question
		// index 2.
		s.d.tap(160, 116); // the top row, now the third question
		assertEquals(2, ((QuesselectScreen) s.d.screen()).sele);
	}
}
