/*
 * Plays GameScreen through GameSteps' taps and reads the outcome from the screen's gm and ques
 * fields and from the static gDat and Settings state. It covers right and wrong digits and pencil
 * marks, the kept score with the NEXT and RETRY buttons, the pause panel and a restart that brings
 * the game back, the add-on banner, and the interstitial after a cycle's second result.
 */
package com.eltemex.mynumberplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralvira.framework.impl.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	@Test
	public void rightDigitIsPlacedWrongCostsALifeAndPencilMarksRefuseClashes() {
		GameSteps s = new GameSteps();
		GameScreen g = s.play(152, 116);
		int right = s.emptyCell(g, 0);
		s.put(right, g.ques.ans[right]);
		assertEquals(g.ques.ans[right], g.gm.qset[right]);

		int miss = s.emptyCell(g, 0);
		int life = g.gm.life;
		// Steps to the next digit, with 9 wrapping to 1, and skips any digit whose sln entry is 0.
		int wrong = g.ques.ans[miss] % 9 + 1;
		while (g.gm.sln[wrong - 1] == 0)
			wrong = wrong % 9 + 1;
		s.put(miss, wrong);
		assertEquals(0, g.gm.qset[miss]);
		assertEquals(life - 1, g.gm.life);

		// In MINI mode put marks the cell instead of filling it: an answer of 5 sets bit 1 << 4,
		// which is 16.
		s.d.tap(252, 16); // BIG -> MINI
		assertEquals(1, g.gm.minif);
		s.put(miss, g.ques.ans[miss]);
		assertEquals(1 << (g.ques.ans[miss] - 1), g.gm.qyyk[miss]);
		// Starting from the first cell of miss's row (miss 23 gives 18), this finds the first
		// filled cell; placing its digit must leave both the mark and the empty cell unchanged.
		int given = miss / 9 * 9;
		while (g.gm.qset[given] == 0)
			given++;
		s.put(miss, g.gm.qset[given]);
		assertEquals(1 << (g.ques.ans[miss] - 1), g.gm.qyyk[miss]);
		assertEquals(0, g.gm.qset[miss]);
	}

	@Test
	public void clearKeepsTheLowerTimeShowsTheResultAndNextPlaysTheNextUncleared() {
		GameSteps s = new GameSteps();
		// Seeding question 1 with GTIME_MAX makes the clear's time the lower one, so it must
		// replace the seed.
		Settings.addScore(1, gDAct.GTIME_MAX);
		GameScreen g = s.play(152, 116);
		s.clear(g);
		assertEquals(g.gm.time, Settings.getScore(1));
		assertEquals(1, g.gm.nowq);
		assertEquals(1, g.gm.nextq);

		s.d.tap(160, 380); // NEXT
		GameScreen next = s.started();
		assertEquals(1, gDat.ques);
		// NEXT opens question index 1 of the same category, and question 1's stored score stays as
		// the clear left it.
		assertEquals(gDAct.cateQno(0, 1), next.gm.nowq);
		assertEquals(g.gm.time, Settings.getScore(1));
	}

	@Test
	public void timeAttackShowsTwentySevenCellsKeepsTheBestTotalAndRetries() {
		GameSteps s = new GameSteps();
		s.d.tap(160, 284); // TIME ATTACK
		GameScreen g = s.started();
		assertEquals(gDat.GMODE_TATTACK, gDat.mode);
		int shown = 0;
		for (int i = 0; i < 81; i++) {
			if (g.gm.qset[i] != 0)
				shown++;
			else
				assertEquals(1 << (g.ques.ans[i] - 1), g.gm.qyyk[i]);
		}
		// Time attack shows only 27 cells and marks each hidden cell with only its answer's bit.
		assertEquals(27, shown);

		s.clear(g);
		assertEquals(g.gm.time, Settings.getTScore());
		s.d.tap(160, 380); // RETRY
		GameScreen retry = s.started();
		// RETRY builds a fresh GameScreen that is still in time attack.
		assertNotEquals(g, retry);
		assertEquals(gDat.GMODE_TATTACK, gDat.mode);
	}

	@Test
	public void pauseShowsThePanelAndLeavingTheAppReopensTheGamePaused() throws Exception {
		GameSteps s = new GameSteps();
		GameScreen g = s.play(152, 116);
		s.d.tap(48, 16); // pause button
		assertEquals(1, g.gm.pause);
		s.d.tap(160, 240); // CANCEL
		assertEquals(0, g.gm.pause);
		// The back key pauses the game just as the pause button does.
		s.d.back();
		assertEquals(1, g.gm.pause);
		s.d.tap(160, 240);
		int cell = s.emptyCell(g, 0);
		s.put(cell, g.ques.ans[cell]);

		// Leaving runs frames on a second thread until the game is idle. The new driver must then
		// bring the game back paused with its placed digit, and MENU must drop the continue data.
		s.d.pause();
		s.d.controller.destroy();
		GameDriver again = new GameDriver(MainActivity.class);
		assertTrue(again.frameUntil(GameScreen.class, 60));
		GameScreen back = (GameScreen) again.screen();
		assertEquals(1, back.gm.pause);
		assertEquals(g.ques.ans[cell], back.gm.qset[cell]);
		again.tap(160, 340); // MENU
		assertTrue(again.frameUntil(QuesselectScreen.class, 60));
		assertFalse(gDat.contDChk());
	}

	@Test
	public void addOnBannerOpensTheStorePageUnlessTheAddOnIsInstalled() {
		GameSteps s = new GameSteps();
		s.play(152, 116);
		s.d.tap(48, 16);
		s.d.tap(160, 25);
		Intent store = shadowOf(s.d.game).getNextStartedActivity();
		// The banner in the pause panel opens the add-on's store page; once that package is
		// installed, the same tap starts nothing.
		assertEquals("market://details?id=com.eltemex.mnpadd1", store.getDataString());

		PackageInfo addOn = new PackageInfo();
		addOn.packageName = "com.eltemex.mnpadd1";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(addOn);
		s.d.tap(160, 340); // MENU
		assertTrue(s.d.frameUntil(QuesselectScreen.class, 60));
		s.d.tap(160, 412); // PLAY
		s.started();
		s.d.tap(48, 16);
		s.d.tap(160, 25);
		assertNull(shadowOf(s.d.game).getNextStartedActivity());
	}

	@Test
	public void theSecondResultOfACycleShowsAnInterstitial() {
		GameSteps s = new GameSteps();
		GameScreen g = s.play(152, 116);
		s.clear(g);
		s.d.tap(160, 320); // MENU
		// After the first result, MENU shows no interstitial and the select list moves on to
		// question index 1; the second result sets the flag.
		assertFalse(s.d.game.picflgInter());
		assertTrue(s.d.frameUntil(QuesselectScreen.class, 60));
		assertEquals(1, ((QuesselectScreen) s.d.screen()).sele);

		s.d.tap(160, 412); // PLAY
		GameScreen second = s.started();
		assertEquals(gDAct.cateQno(0, 1), second.gm.nowq);
		s.clear(second);
		s.d.tap(160, 320);
		assertTrue(s.d.game.picflgInter());
	}
}
