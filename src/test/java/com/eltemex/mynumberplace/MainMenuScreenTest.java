/*
 * Drives the main menu. Back finishes the activity, and the icons start view intents. The
 * categories and time attack lead into their screens, the SE level persists through a restart, and
 * the apps button reacts to a news day fetched over HTTP from a local server.
 */
package com.eltemex.mynumberplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvira.framework.Sound;
import ralvira.framework.impl.GameDriver;

import java.net.InetSocketAddress;

import lib.eltemex.RKLib;

@RunWith(RobolectricTestRunner.class)
public class MainMenuScreenTest {
	@Test
	public void categoriesTimeAttackAndBackLeadOut() {
		GameSteps leave = new GameSteps();
		leave.d.back();
		assertTrue(leave.d.game.isFinishing());

		GameSteps s = new GameSteps();
		s.d.tap(170, 382); // the first lucky-app icon
		assertTrue(shadowOf(s.d.game).getNextStartedActivity().getDataString().startsWith("market://details?id=com.eltemex."));
		s.d.tap(160, 152); // EASY
		assertTrue(s.d.frameUntil(QuesselectScreen.class, 60));
		assertEquals(gDAct.GCATE_EASY, gDat.cate);
		s.d.back();
		assertTrue(s.d.frameUntil(MainMenuScreen.class, 60));

		s.d.tap(160, 284); // TIME ATTACK
		assertTrue(s.d.frameUntil(GameScreen.class, 60));
		assertEquals(gDat.GMODE_TATTACK, gDat.mode);
		// Time attack skips question select and goes straight to a game in one of categories 0 to
		// 2.
		assertTrue(gDat.cate >= 0 && gDat.cate <= 2);
	}

	@Test
	public void soundAtZeroIsSilentAndSurvivesARestart() {
		GameSteps s = new GameSteps();
		int[] played = { 0 };
		Assets.GSOUND_OK = volume -> played[0]++;
		s.d.tap(160, 328); // OPTIONS
		// Tapping SE VOLUME_MAX + 1 - VOLUME_SET times, from VOLUME_SET up past VOLUME_MAX, leaves
		// the level at 0. At that level playSound must not call the counting sound.
		for (int v = Settings.VOLUME_SET; v < Settings.VOLUME_MAX + 1; v++)
			s.d.tap(160, 220); // SE
		assertEquals(0, Settings.otherdata[Settings.OTHERD_SE]);
		int before = played[0];
		Assets.playSound(Assets.GSOUND_OK);
		assertEquals(before, played[0]);

		// A second launch reloads Settings, yet the SE level stays 0 and sound stays off until one
		// more tap.
		new GameDriver(MainActivity.class);
		assertEquals(0, Settings.otherdata[Settings.OTHERD_SE]);
		assertFalse(Settings.soundEnabled);
		s.d.tap(160, 220); // SE back on
		assertTrue(Settings.soundEnabled);
	}

	@Test
	public void aNewerNewsDayBadgesTheAppsButtonAndItsTapOpensTheNews() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A one-slot array lets the handler serve a reply that is changed between the two
		// launches.
		String[] reply = { "" };
		server.createContext("/", ex -> {
			byte[] day = reply[0].getBytes();
			ex.sendResponseHeaders(200, day.length);
			ex.getResponseBody().write(day);
			ex.close();
		});
		server.start();
		try {
			// Port 0 lets the system pick a free port, which is read back from the server's
			// address so the menu fetches its news from this server.
			RKLib.newsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/dailya.txt";
			new GameSteps(); // an empty reply is day 0
			assertFalse(RKLib.serverRKNewFlg());
			reply[0] = "20261212";
			GameSteps s = new GameSteps();
			assertTrue(RKLib.serverRKNewFlg());
			// The apps button opens the news page and clears the new flag.
			s.d.tap(80, 382);
			assertEquals("http://www.gamestudio.example/an/", shadowOf(s.d.game).getNextStartedActivity().getDataString());
			assertFalse(RKLib.serverRKNewFlg());
		} finally {
			server.stop(0);
		}
	}
}
