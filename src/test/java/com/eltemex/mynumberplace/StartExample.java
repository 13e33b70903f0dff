package com.eltemex.mynumberplace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvira.framework.Screen;
import ralvira.framework.impl.GameDriver;

/**
 * The start example (see README): launches the game and plays the GL thread's part, frame after
 * frame, printing each screen that shows until the main menu is up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() {
		GameDriver d = new GameDriver(MainActivity.class);
		Screen shown = null;
		// Gives up after 300 frames even if the main menu never shows, and prints only when the
		// screen changes.
		for (int i = 0; i < 300 && !(shown instanceof MainMenuScreen); i++) {
			if (d.screen() != shown) {
				shown = d.screen();
				System.out.println("frame " + i + ": " + shown.getClass().getSimpleName());
			}
			d.frame();
		}
	}
}
