/*
 * Keeps one game's numbers in public int fields and arrays, and push overwrites this snapshot with
 * another one.
 */
package com.eltemex.mynumberplace;

/**
 * The state of one game, as GameScreen plays it and Settings saves it for continuing.
 */
public class GM_DAT {
	public int[] ef_eflg = new int[GameScreen.EFC_MAX];
	public int[][] ef_epos = new int[GameScreen.EFC_MAX][9];
	public int[][] ef_ectt = new int[GameScreen.EFC_MAX][9];
	public int qno;
	public int[] qset = new int[gDAct.NMP_MAX];
	public int[] qyyk = new int[gDAct.NMP_MAX];
	public int[] sln = new int[gDAct.NMP_N];
	public int nsele, life, minif, time, result, clear, gover;
	public int start, state_c, nowq, nextq, ques, cate, pause, gmode;

	/**
	 * Copies all 22 fields of in, which must not be null. ef_eflg is copied into this object's own
	 * array, so in.ef_eflg needs EFC_MAX entries. The other arrays, and each row of the two effect
	 * tables, are cloned, so later changes to in leave this copy as it was.
	 */
	public void push(GM_DAT in) {
		for (int i = 0; i < GameScreen.EFC_MAX; i++) {
			ef_eflg[i] = in.ef_eflg[i];
			ef_epos[i] = in.ef_epos[i].clone();
			ef_ectt[i] = in.ef_ectt[i].clone();
		}
		qno = in.qno;
		qset = in.qset.clone();
		qyyk = in.qyyk.clone();
		sln = in.sln.clone();
		nsele = in.nsele;
		life = in.life;
		minif = in.minif;
		time = in.time;
		result = in.result;
		clear = in.clear;
		gover = in.gover;
		start = in.start;
		state_c = in.state_c;
		nowq = in.nowq;
		nextq = in.nextq;
		ques = in.ques;
		cate = in.cate;
		pause = in.pause;
		gmode = in.gmode;
	}
}
