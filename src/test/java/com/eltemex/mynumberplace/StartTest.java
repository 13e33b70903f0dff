/*
 * Launching shows FirstLoadScreen at once and, within 60 frames, the main menu with its fade
 * finished.
 */
package com.eltemex.mynumberplace;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvira.framework.impl.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsSplashThenMainMenu() {
		GameDriver d = new GameDriver(MainActivity.class);
		assertTrue(d.screen() instanceof FirstLoadScreen);
		assertTrue(d.frameUntil(MainMenuScreen.class, 60));
	}
}
