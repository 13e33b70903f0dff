/*
 * Shared game state and drawing helpers, all static. It holds the button id constants and the
 * current, previous and next screen state. pushState records the next state and starts a fade, and
 * chgState then builds the matching screen. It also keeps an ad-interstitial counter, a wall-clock
 * timer and a continue flag, all stored in Settings. The rest lays out and draws buttons, numbers
 * and times from Assets parts, with btn_ctt shared by btnSE and picBtn to run the press animation.
 */
package com.eltemex.mynumberplace;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import lib.eltemex.CColor;
import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGraphic;
import lib.eltemex.RKLib;

public class gDat {
	/**
	 * Button ids passed to btnRect and btnSE. These differ from the Assets.PTS_* part ids that
	 * picBtn takes.
	 */
	public static final int	GBTN_NO   = -1;
	public static final int	GBTN_EASY    = 100;
	public static final int	GBTN_NORMAL  = 101;
	public static final int	GBTN_HARD    = 102;
	public static final int	GBTN_TATTACK    = 103;
	public static final int	GBTN_OPTIONS = 104;
	public static final int	GBTN_PLAY    = 105;
	public static final int	GBTN_SE      = 200;
	public static final int	GBTN_BGM     = 201;
	public static final int	GBTN_SLEEP      = 202;
	public static final int	GBTN_CANCEL      = 203;
	public static final int	GBTN_MENU      = 204;
	public static final int	GBTN_NEXT      = 205;
	public static final int	GBTN_BACK      = 206;
    public static final int	GBTN_CATEG      = 207;
    public static final int	GBTN_BIGMINI   = 208;
	public static final int	GBTN_PAUSE   = 300;
	public static final int	GBTN_RETRY   = 301;
	public static final int	GBTN_SHARE   = 302;
	public static final int	GBTN_TW   = 303;
	public static final int	GBTN_LINE   = 304;
	public static final int	GBTN_FB   = 305;
	public static final int	GBTN_AC   = 310;
	public static final int	GBTN_LD   = 311;
	public static final int	GBTN_RUCKY   = 320;
	public static final int GBTN_BANNER = 400;

	public static final int	GBTNF_NOW   = 0;
	public static final int	GBTNF_ON   = 1;
	public static final int	GBTNF_NOT   = 2;
	public static final int	GBTNF_PUT   = 3;

	public static final int	GMODE_EASY   = 0;
	public static final int	GMODE_NORMAL   = 1;
	public static final int	GMODE_HARD   = 2;
	public static final int	GMODE_TATTACK   = 3;



	public static boolean opening_flg = false;

	/**
	 * A time limit of 100 seconds in frames, minus one frame.
	 */
	public static final int MISS_SCORE = (RKLib.gfps * 100) - 1;

	public static int cate = 0;

	public static int mode = 0;

	public static int nmenu=0;//次のスクリーン

	public static int menu=0;//前のスクリーン

	public static int ques=0;

    public static int bef_state = 0;
	public static int now_state = 0;

    public static int next_state = 0;

	/**
	 * Press-animation frame counter. btnSE sets it to 1, each touched picBtn call raises it, and
	 * it goes back to 0 at 15. It is one counter for all buttons.
	 */
	public static int btn_ctt = 0;


    public static final int GMSTATE_MAINMENU = 0;
	public static final int GMSTATE_GAME = 1;
    public static final int GMSTATE_QSELE = 2;

    /**
     * Only records the target and starts the fade. The screen is not swapped until chgState(Game)
     * runs.
     */
    public static void pushState( int ns ) {//次のスクリーンを登録（チェンジ）
        next_state = ns;//nextへ
        RKLib.FadeInit();//フェードアウトをセット
    }

    /**
     * Moves next_state into now_state and keeps the old one in bef_state. An unknown state still
     * updates both fields but leaves the current screen in place.
     */
    public static void chgState(Game gm) {
        bef_state = now_state;
        now_state = next_state;
        switch( now_state ) {
            case GMSTATE_MAINMENU:
                gm.setScreen(new MainMenuScreen(gm));
                break;
            case GMSTATE_GAME:
                gm.setScreen(new GameScreen(gm));
                break;
            case GMSTATE_QSELE:
                gm.setScreen(new QuesselectScreen(gm));
                break;
        }
    }

    /**
     * Sets the target and swaps the screen at once, with no pushState fade.
     */
    public static void chgState(Game gm, int ns) {//じっこう
        next_state = ns;
        chgState(gm);
    }

    public static void init() {

	}
	/**
	 * Counts ad opportunities in Settings.otherdata and shows an interstitial when the counter
	 * modulo 4 is 2. If addOther adds 1 per call, the Japanese-language path counts 1, 2 (show),
	 * 3, 4 and resets, so it shows once every 4 calls. Elsewhere it counts 1, 2 (show), 3 and
	 * resets, so it shows once every 3 calls.
	 */
	public static void adInterPush(GLGame gm) {
		Settings.addOther( Settings.OTHERD_AD_INTER, 1 );

		if( Settings.otherdata[Settings.OTHERD_AD_INTER]%4 == 2 ) {
			// 2/4 の時だけポップアップ出す時に
			gm.showInter();
		}

		//広告カウントをクリアする。

		if( RKLib.langJp() ) {//日本

			if( Settings.otherdata[Settings.OTHERD_AD_INTER] >= 4 ) {
				Settings.otherdata[Settings.OTHERD_AD_INTER] = 0;
			}

		}
		else {//全世界
			if( Settings.otherdata[Settings.OTHERD_AD_INTER] >= 3 ) {
				Settings.otherdata[Settings.OTHERD_AD_INTER] = 0;
			}
		}
	}
	/**
	 * timeSave comes first so the saved data holds the current time fields.
	 */
	public static void timep_save(){
		Settings.timeSave();
		Settings.save();
	}


	/**
	 * Returns the frames elapsed since Settings.lasttime and moves lasttime to now. Milliseconds
	 * become whole seconds before being multiplied by gfps, so 2500 ms at 30 fps gives 2 × 30 =
	 * 60. A lasttime in the future returns 0 and leaves lasttime as it is. The result is capped at
	 * 99999999 before the cast to int.
	 */
	public static int timep_chk() {
		long ti = System.currentTimeMillis();
		RKLib.Log( Settings.lasttime+" | "+ti);
		int tt=0;
		if( Settings.lasttime > ti ) {//やり直し
			return tt;
		}
		else {
			long lt = ( ti - Settings.lasttime )/1000*RKLib.gfps;
			if( lt < 0 ) {
				tt = 0;
			}
			else if( lt >= 99999999 ) {
				tt = 99999999;
			}
			else {
				tt = (int) lt;
			}
			RKLib.Log("tt  "+tt);
		}
		Settings.lasttime = System.currentTimeMillis();
		return tt;
	}
	/**
	 * Starts the timer at the current time and saves it right away, so timep_chk can measure
	 * across restarts.
	 */
	public static void timep_set() {
		Settings.lasttime = System.currentTimeMillis();
		timep_save();
	}
	/**
	 * Stores the continue flag and saves at once. contDChk treats any value above 0 as set.
	 */
	public static void contDSave(int dt) {
		Settings.otherdata[Settings.OTHERD_CD_CHK] = dt;
		Settings.save();
	}
	public static void contDSet() {
		contDSave(1);
	}
	public static boolean contDChk() {
		boolean rtn = true;
		if( Settings.otherdata[Settings.OTHERD_CD_CHK] <= 0 ) {
			rtn = false;
		}
		return rtn;
	}
	/**
	 * Saves only when the flag was set, so a repeat call writes nothing.
	 */
	public static void contDDel() {
		if( Settings.otherdata[Settings.OTHERD_CD_CHK] > 0 ) {
			Settings.otherdata[Settings.OTHERD_CD_CHK] = 0;
			contDSave(0);
		}
	}
    /**
     * Picks the button size from its id. Ids with no case, such as GBTN_SHARE, GBTN_TW, GBTN_LINE
     * and GBTN_FB, keep the 80×52 default. The size and pt shifted back by half of it are then
     * passed to CRect.center.
     */
    public static CRect btnRect(int btn, CPoint pt) {// ボタンの領域
        CPoint size = new CPoint(80, 52);
        switch (btn) {
            case GBTN_EASY:
            case GBTN_NORMAL:
            case GBTN_HARD:
            case GBTN_TATTACK:
            case GBTN_OPTIONS:
                size = new CPoint(192, 40);
                break;
            case GBTN_PLAY:
                size = new CPoint(192, 32);
                break;
            case GBTN_SE:
            case GBTN_BGM:
            case GBTN_SLEEP:
                size = new CPoint(192, 32);
                break;
            case GBTN_CANCEL:
            case GBTN_MENU:
            case GBTN_NEXT:
                size = new CPoint(192, 32);
                break;
            case GBTN_BACK:
            case GBTN_CATEG:
                size = new CPoint(96, 28);
                break;
            case GBTN_BIGMINI:
                size = new CPoint(124, 28);
                break;
            case GBTN_RETRY:
                size = new CPoint(192, 32);
                break;
            case GBTN_PAUSE:
                size = new CPoint(96, 28);
                break;
            case GBTN_LD:
            case GBTN_AC:
                size = new CPoint(44, 44);
                break;
            case GBTN_RUCKY:
                size = new CPoint(110, 56);
                break;
            case GBTN_BANNER:
                size = new CPoint(320, 50);
                break;
        }
        return CRect.center(pt.x - size.x / 2, pt.y - size.y / 2, size.x,
                size.y);
    }

	/**
	 * Ids with no case play no sound, but every call still sets btn_ctt to 1 and so starts
	 * picBtn's press animation.
	 */
	public static void btnSE(int btn) {//SEをセットする
		switch (btn) {
			case GBTN_AC:
			case GBTN_LD:
			case GBTN_BANNER:
			case GBTN_RUCKY:
				Assets.playSound(Assets.GSOUND_pi);
				break;
			case GBTN_EASY:
			case GBTN_NORMAL:
			case GBTN_HARD:
			case GBTN_TATTACK:
			case GBTN_OPTIONS:
			case GBTN_PLAY:

				Assets.playSound(Assets.GSOUND_OK);
				break;

			case GBTN_SE:
				Assets.playSound(Assets.GSOUND_OK);
				break;
			case GBTN_BACK:
			case GBTN_BGM:
			case GBTN_SLEEP:
			case GBTN_CANCEL:
			case GBTN_MENU:
			case GBTN_NEXT:
				Assets.playSound(Assets.GSOUND_OK);
				break;
			case GBTN_CATEG:
			case GBTN_BIGMINI:
				Assets.playSound(Assets.GSOUND_OKN);
				break;
			case GBTN_RETRY:
			case GBTN_PAUSE:
				Assets.playSound(Assets.GSOUND_OK);
				break;
			default:

				break;
		}
		btn_ctt = 1;
	}

    /**
     * Each pic* helper draws the Assets.GpartsReg sprite for part nid at CPoint.center(pos),
     * adding alpha, tint, scale or rotation as its arguments allow.
     */
    public static void picParts(int nid, CPoint pos, float al) {
        RKGraphic.drawSprite(
                Assets.GpartsReg(nid), CPoint.center(pos),
                al);
    }

    public static void picParts(int nid, CPoint pos) {
        picParts(nid, pos, 1.0f);
    }

    public static void picCParts(int nid, CPoint pos, int col, float al) {
        RKGraphic.drawSprite(
                Assets.GpartsReg(nid), CPoint.center(pos),
                new CColor(col, al));
    }

    public static void picCParts(int nid, CPoint pos, int col) {
        RKGraphic.drawSprite(
                Assets.GpartsReg(nid), CPoint.center(pos),
                new CColor(col, 1.0f));
    }

    public static void picRotParts(int nid, CPoint pos, float rot) {
        RKGraphic.drawSprite(
                Assets.GpartsReg(nid), CPoint.center(pos),
                new CPoint(1.0f, 1.0f), new CColor(1.0f), rot);
    }

    public static void picRotParts(int nid, CPoint pos, float al, float rot) {
        RKGraphic.drawSprite(
                Assets.GpartsReg(nid), CPoint.center(pos),
                new CPoint(1.0f, 1.0f), new CColor(al), rot);
    }

    public static void picScParts(int nid, CPoint pos, CPoint sc, float al) {
        RKGraphic.drawSprite(Assets.GpartsReg(nid),
                CPoint.center(pos), sc,
                new CColor(al));
    }

    public static void picScCParts(int nid, CPoint pos, CPoint sc, int col,
                                   float al) {
        RKGraphic.drawSprite(Assets.GpartsReg(nid),
                CPoint.center(pos), sc,
                new CColor(col, al));
    }

    public static void picScRParts(int nid, CPoint pos, CPoint sc, float rot,
                                   float al) {
        RKGraphic.drawSprite(Assets.GpartsReg(nid),
                CPoint.center(pos), sc,
                new CColor(al), rot);
    }

    /**
     * btn is an Assets part id here. When touched and btn_ctt is running, f comes from getSinf180
     * at step btn_ctt of 15. The overlay is then scaled by 1 + 0.2f with alpha 0.5 − 0.5f, so it
     * pulses for 14 calls.
     */
    public static void picBtn(int btn, CPoint pos, boolean touch) {// ボタンを描画する
        int bcol, bmcol2;

        float sc = 1.0f;
        float f = 1.0f;
        if (touch == true && btn_ctt > 0) {//押したら数フレ間grown！
            f = RKLib.getSinf180(btn_ctt, 15);
            sc = f * 0.2f + 1;
            btn_ctt++;
            if (btn_ctt >= 15) {
                btn_ctt = 0;
            }
        }

        bcol = gDAct.GMCOL_WAKU;// とりあえず、
        bmcol2 = 0;
        CPoint size = new CPoint(192, 32);

        // Back, pause and retry use a 92×28 frame, mini and big use 124×28, and every other part
        // uses 192×32.
        if (btn == Assets.PTS_BACK || btn == Assets.PTS_PAUSE || btn == Assets.PTS_RETRY) {//戻る
            size = new CPoint(92, 28);
        }
        else if (btn == Assets.PTS_MINI || btn == Assets.PTS_BIG) {//変更ボタン
            size = new CPoint(124, 28);
        }


		picWht(pos, size,
			(touch == true ? gDAct.GMCOL_SELE : bcol), 1.0f);
        if (touch == true) {
            picWht(pos, new CPoint(size.x * sc, size.y * sc),
                    (touch == false ? bcol : gDAct.GMCOL_SELE),
                    0.5f - 0.5f * f );
        }
        // The SE button draws its icon 24 px left of centre and the current SE setting as a digit
        // 60 px right of centre.
        if (btn == Assets.PTS_BSE) {//SEの時
            picCParts(
                    btn,
                    new CPoint(pos.x - 24, pos.y),
                    (touch == true ? bcol : 0));
            picCParts(Assets.PTS_BNUM + Settings.otherdata[Settings.OTHERD_SE], new CPoint(pos.x + 60,
                            pos.y),
                    (touch == true ? bcol : bmcol2));
        }
        else {
            // The mini and big buttons first draw the other icon faintly at 0.2 alpha beneath the
            // main icon.
            if( btn == Assets.PTS_MINI  ) {
                picCParts( Assets.PTS_BIG,pos,
                        (touch == true ? bcol : 0),
                        0.2f);
            }
            else if( btn == Assets.PTS_BIG  ) {
                picCParts( Assets.PTS_MINI,pos,
                        (touch == true ? bcol : 0),
                        0.2f);

            }

            picCParts(
                    btn,
                    pos,
                    (touch == true ? bcol : bmcol2));
        }
    }

    /**
     * Draws the question label, then the hundreds, tens and units digits, each 24 px further
     * right. It moves the caller's pos 96 px in total, and 1234 shows as 234.
     */
    public static void picQno(int qno, CPoint pos) {
        picParts( Assets.PTS_QUES, pos);
        pos.x += 24.0f;
        picParts( Assets.PTS_BNUM + (qno/100 % 10), pos);
        pos.x += 24.0f;
        picParts( Assets.PTS_BNUM + (qno/10 % 10), pos);
        pos.x += 24.0f;
        picParts( Assets.PTS_BNUM + (qno % 10), pos);
        pos.x += 24.0f;
    }

    /**
     * t is in frames, and a negative t draws placeholder parts in the same layout. At 60 fps, t =
     * 7530 gives minutes 7530/60/60 = 2, seconds 125 % 60 = 5 and tenths (7530 % 60) × 10 / 60 =
     * 5, shown as 02, 05 and 5 with separator parts between them. Like picQno, it advances the
     * caller's pos.
     */
    public static void picTime(int t, CPoint pos) {
        if( t < 0 ) {
            picParts( Assets.PTS_NH, pos);
            pos.x += 24.0f;
            picParts( Assets.PTS_NH, pos);
            pos.x += 20.0f;
            picParts( Assets.PTS_HF, pos);
            pos.x += 20.0f;
            picParts( Assets.PTS_NH, pos);
            pos.x += 24.0f;
            picParts( Assets.PTS_NH, pos);
            pos.x += 20.0f;
            picParts( Assets.PTS_NP, pos);
            pos.x += 20.0f;
            picParts( Assets.PTS_NH, pos);
        }
        else {
            int tm = t / RKLib.gfps / 60;
            // Minutes are kept to two digits, so 100 minutes or more wrap.
            tm = tm % 100;
            int ts = (t / RKLib.gfps) % 60;
            int td = (t % RKLib.gfps)*10/RKLib.gfps;
            picParts( Assets.PTS_BNUM + (tm/10), pos);
            pos.x += 24.0f;
            picParts( Assets.PTS_BNUM + (tm%10), pos);
            pos.x += 20.0f;
            picParts( Assets.PTS_HF, pos);
            pos.x += 20.0f;
            picParts( Assets.PTS_BNUM + (ts/10), pos);
            pos.x += 24.0f;
            picParts( Assets.PTS_BNUM + (ts%10), pos);
            pos.x += 20.0f;
            picParts( Assets.PTS_NP, pos);
            pos.x += 20.0f;
            picParts( Assets.PTS_BNUM + td, pos);
        }
    }

    /**
     * Draws the PTS_WHT part stretched to size and tinted with bcol, and picBtn uses it for button
     * frames and overlays.
     */
    public static void picWht(CPoint pos, CPoint size, int bcol, float al) {// 四角画像の透明度変更
        picScCParts(Assets.PTS_WHT, pos, size, bcol, al);
    }
}
