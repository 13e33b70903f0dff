package com.eltemex.mynumberplace;

import ralvira.framework.impl.GLGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * One puzzle from the asset ques.txt, where line n holds puzzle number n: its 81 answer digits, a
 * space, and its 81 given digits with 0 for an empty cell.
 */
public class QUES_DAT {
	public int[] ans = new int[gDAct.NMP_MAX];
	public int[] hint = new int[gDAct.NMP_MAX];

	public QUES_DAT(GLGame game, int cate, int ques) {
		int no = gDAct.cateNo(cate, ques);
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(game.getFileIO().readAsset("ques.txt")));
			String line = null;
			// After no reads, line holds line number no, counted from 1. With no below 1, line
			// stays null.
			for (int i = 0; i < no; i++)
				line = in.readLine();
			for (int i = 0; i < gDAct.NMP_MAX; i++) {
				// A digit character minus '0' gives its value: '7' - '0' = 7.
				ans[i] = line.charAt(i) - '0';
				// The givens start after the NMP_MAX answer digits and one space.
				hint[i] = line.charAt(gDAct.NMP_MAX + 1 + i) - '0';
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load question " + no, e);
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
	}
}
