package com.eltemex.mynumberplace;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuesselectScreenTest {
	@Test
	public void choosingQuestionFiveAndPlayOpensIt() {
		GameSteps s = new GameSteps();
		GameScreen g = s.play(196, 276); // NORMAL, the fifth row
		assertEquals(4, gDat.ques);
		assertEquals(gDAct.cateQno(gDAct.GCATE_NORMAL, 4), g.gm.nowq);
	}
}
