/*
 * Shows the loading image for a few frames, then loads all game assets and moves on to the game or
 * the main menu.
 */
package com.eltemex.mynumberplace;

import ralvira.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CColor;
import lib.eltemex.CPoint;
import lib.eltemex.RKGameState;
import lib.eltemex.RKGraphic;
import lib.eltemex.RKLib;

/*
 * ゲーム固有ロード画面
 */

public class FirstLoadScreen extends RKGameState{
	private int framecount=0;

	public FirstLoadScreen(Game game) {
		super(game);
		RKLib.FadeNo();
	}

	@Override
	public void updateEx() {
		framecount++;
		// Frames 1 to 9 return early so the screen renders before the blocking load; frame 10
		// loads and opens the game if contDChk passes.
		if (framecount==1){
			return;
		}else if (framecount<10) return;
		//次のゲーム画面へ遷移
		Assets.load(glGame);
		if (gDat.contDChk()){
			gDat.pushState(gDat.GMSTATE_GAME);
		}else{
			gDat.pushState(gDat.GMSTATE_MAINMENU);
		}
	}

	@Override
	public void renderEx(GL10 gl) {
		RKGraphic.drawSprite(Assets.disp_reg[1], CPoint.center(160,240), new CPoint(720,1280));
		RKGraphic.drawSprite(Assets.disp_reg[0], CPoint.center(160,240),new CPoint(1.12f,1.12f),new CColor(1.0f));
	}
}
