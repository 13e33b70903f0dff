/*
 * Robolectric tests for the puzzle file and the saved data. One puzzle per category is checked as
 * a complete grid that matches its givens. Settings is saved and reloaded field by field. A
 * damaged save file and a data delete are each followed by initload. Best times, the category
 * average and the next uncleared question are checked through gDAct. Each test first builds a
 * GameSteps.
 */
package com.eltemex.mynumberplace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvira.framework.impl.GLGame;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
	@Test
	public void aQuestionOfEachCategoryIsAValidGridThatAgreesWithItsGivens() {
		// GameSteps supplies the GLGame whose assets QUES_DAT reads.
		GLGame game = new GameSteps().d.game;
		for (int cate = 0; cate < 3; cate++) {
			// Question 199 of each category, which QUES_DAT finds through cateNo.
			QUES_DAT q = new QUES_DAT(game, cate, 199);
			int givens = 0;
			for (int n = 0; n < 9; n++) {
				int row = 0, col = 0, box = 0;
				for (int i = 0; i < 9; i++) {
					// Digit d sets bit d, so a row, column or box holding 1 to 9 gives bits 1 to
					// 9, 0x3fe; a 0 sets bit 0 and fails.
					row |= 1 << q.ans[n * 9 + i];
					col |= 1 << q.ans[i * 9 + n];
					// Box n starts at row n/3*3 and column n%3*3, and cell i adds i/3 rows and i%3
					// columns. For n 4 and i 8 that is 27+3+18+2 = 50, row 5 column 5.
					box |= 1 << q.ans[n / 3 * 27 + n % 3 * 3 + i / 3 * 9 + i % 3];
				}
				assertEquals(0x3fe, row);
				assertEquals(0x3fe, col);
				assertEquals(0x3fe, box);
			}
			for (int i = 0; i < 81; i++)
				if (q.hint[i] > 0) {
					assertEquals(q.ans[i], q.hint[i]);
					givens++;
				}
			// Between 17 givens, the fewest a uniquely solvable grid can have, and 80, so at least
			// one cell is empty.
			assertTrue(givens >= 17 && givens < 81);
		}
	}

	@Test
	public void settingsSaveAndLoadBringBackScoresAndContinueDataFieldForField() throws Exception {
		GameSteps s = new GameSteps();
		int v = 1;
		// Gives every int in every public field a distinct value 1, 2, 3 and so on, so a field
		// restored into another field's slot fails the check.
		for (Field f : GM_DAT.class.getFields()) {
			if (f.getType() == int.class)
				f.setInt(Settings.gm_contd, v++);
			else if (f.getType() == int[].class)
				for (int i = 0; i < ((int[]) f.get(Settings.gm_contd)).length; i++)
					((int[]) f.get(Settings.gm_contd))[i] = v++;
			else
				for (int[] a : (int[][]) f.get(Settings.gm_contd))
					for (int i = 0; i < a.length; i++)
						a[i] = v++;
		}
		GM_DAT saved = new GM_DAT();
		// A deep copy through push, so the reload can't change the expected values.
		saved.push(Settings.gm_contd);
		Settings.addScoreSave(7, 1234);

		// Reloads from the same preferences so that both the continue data and the score come back
		// from storage.
		Settings.initload(s.d.game, s.d.game.getPreferences(Context.MODE_PRIVATE));
		for (Field f : GM_DAT.class.getFields()) {
			if (f.getType() == int.class)
				assertEquals(f.getName(), f.getInt(saved), f.getInt(Settings.gm_contd));
			else if (f.getType() == int[].class)
				assertArrayEquals(f.getName(), (int[]) f.get(saved), (int[]) f.get(Settings.gm_contd));
			else
				assertArrayEquals(f.getName(), (int[][]) f.get(saved), (int[][]) f.get(Settings.gm_contd));
		}
		assertEquals(1234, Settings.getScore(7));
	}

	@Test
	public void aDamagedSaveFileFallsBackToThePreferences() throws Exception {
		GameSteps s = new GameSteps();
		Settings.addScoreSave(7, 1234);
		// Overwrites .dat with a second line that isn't a number.
		try (FileOutputStream out = s.d.game.openFileOutput(".dat", Context.MODE_PRIVATE)) {
			out.write("true\nnot a number\n".getBytes());
		}
		Settings.initload(s.d.game, s.d.game.getPreferences(Context.MODE_PRIVATE));
		assertEquals(1234, Settings.getScore(7));
		// The score still comes from the preferences, and the sound level is VOLUME_SET.
		assertEquals(Settings.VOLUME_SET, Settings.otherdata[Settings.OTHERD_SE]);
	}

	@Test
	public void deletedDataStaysDeletedAfterARestart() {
		GameSteps s = new GameSteps();
		Settings.addScoreSave(7, 1234);
		Settings.dataDelete();
		Settings.initload(s.d.game, s.d.game.getPreferences(Context.MODE_PRIVATE));
		// -1 is what getScore returns when no time is recorded.
		assertEquals(-1, Settings.getScore(7));
	}

	@Test
	public void bestTimesKeepTheLowestAndTheCategoryAverageAndNextSkipCleared() {
		new GameSteps();
		// A slower second time for the same question leaves the best at 300.
		Settings.addScore(gDAct.cateQno(1, 0), 300);
		Settings.addScore(gDAct.cateQno(1, 0), 400);
		Settings.addScore(gDAct.cateQno(1, 1), 101);
		assertEquals(300, gDAct.quesTime(gDAct.cateQno(1, 0)));
		// Averages only the cleared questions: (300+101)/2 = 200 by integer division.
		assertEquals(200, gDAct.cateAvg(1));
		// Starting from 0, the two cleared questions are skipped, which gives index 2.
		assertEquals(2, gDAct.quesNext(1, 0));
		// A category with nothing cleared averages -1.
		assertEquals(-1, gDAct.cateAvg(2));
	}
}
