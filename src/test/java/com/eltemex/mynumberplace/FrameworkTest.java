/*
 * Checks the framework layer beneath the game screens. Touches dispatched to a view reach
 * AndroidInput only through touchLoop, one state step per call. Assets slices the parts texture
 * into regions with fixed pixel sizes and UVs. GameDriver's layout-space taps hit buttons on a
 * tall display, a pushed game state swaps the screen once after the fade, and game time follows
 * real seconds rather than frame count.
 */
package com.eltemex.mynumberplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ralvira.framework.Input;
import ralvira.framework.Screen;
import ralvira.framework.gl.TextureRegion;
import ralvira.framework.impl.AndroidInput;

import lib.eltemex.RKLib;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	@Test
	public void aTouchReachesInputAsPressedHeldReleasedThenGone() {
		View view = new View(RuntimeEnvironment.getApplication());
		Input input = new AndroidInput(view.getContext(), view, 1, 1);
		// The flags read here are 0 on the loop that first sees the press, 2 while it is held, and
		// 1 on the loop that sees the release; one more loop drops the touch, so the count is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 40, 0));
		input.touchLoop();
		assertEquals(0, input.getTouchFlg(0));
		assertEquals(40, input.getTouchPos(0).y, 0);
		input.touchLoop();
		assertEquals(2, input.getTouchFlg(0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 40, 0));
		input.touchLoop();
		assertEquals(1, input.getTouchFlg(0));
		input.touchLoop();
		assertEquals(0, input.getTouchCount());
	}

	@Test
	public void textureRegionsHaveThePixelSizeAssetsGivesThem() {
		new GameSteps();
		assertEquals(2048, Assets.gparts.width);
		TextureRegion three = Assets.GpartsReg(Assets.PTS_BNUM + 3);
		assertEquals(60, three.width, 0);
		// Digit regions sit 64 pixels apart after a 2-pixel margin, so digit 3 starts at 2 + 192 =
		// 194 of 2048, about 0.0947.
		assertEquals((2 + 64 * 3) / 2048f, three.u1, 1e-6);
		assertEquals(62 / 2048f, three.v2, 1e-6);
	}

	@Test
	@Config(qualifiers = "w360dp-h780dp")
	public void aTapOnATallDisplayFiresTheButtonUnderIt() {
		GameSteps s = new GameSteps();
		// This qualifier gives a tall display that is not small, so the tap only lands if
		// GameDriver.touch maps the layout point through pHL, pHR, pHU and pHD correctly.
		assertFalse(RKLib.smalldisp);
		GameScreen g = s.play(152, 116);
		s.d.tap(48, 16); // pause button
		assertEquals(1, g.gm.pause);
	}

	@Test
	public void aPushedStateChangesTheScreenOnceAfterTheFade() {
		GameSteps s = new GameSteps();
		Screen menu = s.d.screen();
		gDat.pushState(gDat.GMSTATE_QSELE);
		int frames = 0, changes = 0;
		Screen shown = menu;
		for (; frames < 40; frames++) {
			s.d.frame();
			if (s.d.screen() != shown) {
				shown = s.d.screen();
				changes++;
				// The screen may change only after the fade has run at least 8 frames, and only
				// once in all 40.
				assertTrue(frames >= 8);
			}
		}
		assertEquals(1, changes);
		assertTrue(shown instanceof QuesselectScreen);
	}

	@Test
	public void gameTimeCountsThirtyASecondAtAnyFrameRate() {
		GameSteps s = new GameSteps();
		GameScreen g = s.play(152, 116);
		int t0 = g.gm.time;
		for (int i = 0; i < 60; i++)
			s.d.frame(1.0 / 60);
		assertEquals(t0 + RKLib.gfps, g.gm.time, 1);
		t0 = g.gm.time;
		for (int i = 0; i < 10; i++)
			s.d.frame(0.1);
		assertEquals(t0 + RKLib.gfps, g.gm.time, 1);
	}
}
