/*
 * Holds the game's shared textures, texture regions and sound effects as static fields and loads
 * them in two stages. f_load reads only the loading image so a first screen can draw. load then
 * reads the parts sheet, slices it into regions indexed by the PTS_ constants, creates the sounds
 * and runs the RKLib loaders. reload re-reads textures according to which stage has run, and
 * screens fetch regions through GpartsReg and play effects through playSound.
 */
package com.eltemex.mynumberplace;

import ralvira.framework.Sound;
import ralvira.framework.gl.Texture;
import ralvira.framework.gl.TextureRegion;
import ralvira.framework.impl.GLGame;

import lib.eltemex.CRect;
import lib.eltemex.RKLib;

public class Assets {
	public static Texture disppts,gparts;
	//ナンバー番号
	public static int PTS_MAX=0;						//ファイルリンク番号
	/**
	 * Each constant takes the current PTS_MAX and bumps it, so indices run from 0 in declaration
	 * order and PTS_MAX ends as the total count; PTS_BNUM and PTS_SNUM each reserve ten, e.g.
	 * PTS_MAX is 16 at PTS_BNUM, so (PTS_MAX+=10)-10 yields 16 and leaves 26, giving digits 16 to
	 * 25 and PTS_SNUM 26 to 35. PTS_MAX must stay above these and gp_reg below them, since static
	 * initializers run in text order.
	 */
	public static final int PTS_WHT=PTS_MAX++,PTS_BANNER=PTS_MAX++,PTS_TITLE=PTS_MAX++,
							PTS_GBG=PTS_MAX++,PTS_TTL1=PTS_MAX++,PTS_TTL2=PTS_MAX++,PTS_TTL3=PTS_MAX++,
							PTS_RUCKY=PTS_MAX++,PTS_RED=PTS_MAX++,PTS_YELLOW=PTS_MAX++,PTS_WATER=PTS_MAX++,
							PTS_WHITE=PTS_MAX++,PTS_PURPLE=PTS_MAX++,PTS_BLACK=PTS_MAX++,
							PTS_GREEN=PTS_MAX++,PTS_BLUE=PTS_MAX++,
							PTS_BNUM=(PTS_MAX+=10)-10,PTS_SNUM=(PTS_MAX+=10)-10,PTS_QUES=PTS_MAX++,
							PTS_HF=PTS_MAX++,PTS_NP=PTS_MAX++,PTS_LF=PTS_MAX++,PTS_NH=PTS_MAX++,
							PTS_LIFE=PTS_MAX++,PTS_TIME=PTS_MAX++,PTS_BEST=PTS_MAX++,PTS_BACK=PTS_MAX++,
							PTS_BIG=PTS_MAX++,PTS_MINI=PTS_MAX++,PTS_PAUSE=PTS_MAX++,PTS_RETRY=PTS_MAX++,
							PTS_WAKU=PTS_MAX++,PTS_WAKU2=PTS_MAX++,PTS_WAKU3=PTS_MAX++,
							PTS_PLAY=PTS_MAX++,PTS_BMENU=PTS_MAX++,PTS_BNEXT=PTS_MAX++,PTS_BRETRY=PTS_MAX++,PTS_BEASY=PTS_MAX++,
							PTS_BNORMAL=PTS_MAX++,PTS_BHARD=PTS_MAX++,PTS_BTATTACK=PTS_MAX++,PTS_BOPTIONS=PTS_MAX++,
							PTS_BSE=PTS_MAX++,PTS_BBGM=PTS_MAX++,PTS_BSLEEP=PTS_MAX++,PTS_BOFF=PTS_MAX++,PTS_BON=PTS_MAX++,
							PTS_AVG=PTS_MAX++,
							PTS_BCANCEL=PTS_MAX++,
							PTS_EASY=PTS_MAX++,
							PTS_NORMAL=PTS_MAX++,PTS_HARD=PTS_MAX++,PTS_START=PTS_MAX++,
							PTS_GOVER=PTS_MAX++,PTS_CLEAR=PTS_MAX++,PTS_PAUSED=PTS_MAX++;
	/**
	 * Sized by the final PTS_MAX, one region per index; entries stay null until load runs.
	 */
	public static TextureRegion gp_reg[]=new TextureRegion[PTS_MAX];
	/**
	 * Index 0 is the whole 1024 square of the loading image, index 1 a 2-by-2 patch that the
	 * loading screen stretches as a backdrop.
	 */
	public static TextureRegion disp_reg[]=new TextureRegion[2];
	//サウンド
	public static Sound GSOUND_pi, GSOUND_OK, GSOUND_OKN, GSOUND_PUT, GSOUND_EXBOX, GSOUND_EXLINE, GSOUND_EXNUM, GSOUND_CLEAR, GSOUND_MISS, GSOUND_START, GSOUND_TITLE;
	//その他
	public static boolean firstload=false;
	
	/**
	 * Must run before anything draws disp_reg; it leaves firstload false so reload knows only this
	 * texture exists.
	 */
	public static void f_load(GLGame glGame){
		disppts = new Texture(glGame,"default.png");
		disp_reg[0] = new TextureRegion(disppts,0,0,1024,1024);
		disp_reg[1] = new TextureRegion(disppts,1,1,2,2);
	}
	public static void load(GLGame glGame) {
		// Set first so a later reload restores the full asset set rather than only the loading
		// image.
		firstload=true;
		//画像
		gparts = new Texture(glGame,"gmparts.png");
		//画像リージョン読み込みパラメーター
		CRect[] gpr = {new CRect(212,148,2,2),
			new CRect(1400,0,648,104),new CRect(0,1792,640,256),new CRect(1408,1088,640,960),		
			new CRect(0,1792,640,96),new CRect(0,1888,128,160),new CRect(128,1888,512,160),
			new CRect(0,1168,176,72),
			new CRect(0,128,64,64),new CRect(64,128,64,64),new CRect(128,128,64,64),new CRect(192,128,64,64),new CRect(256,128,64,64),new CRect(320,128,64,64),
			new CRect(384,128,64,64),new CRect(448,128,64,64),
			new CRect(2,2,60,60),new CRect(66,2,60,60),new CRect(130,2,60,60),new CRect(194,2,60,60),new CRect(258,2,60,60),new CRect(322,2,60,60),
			new CRect(386,2,60,60),new CRect(450,2,60,60),new CRect(514,2,60,60),new CRect(578,2,60,60),
			new CRect(0,64,32,32),new CRect(32,64,32,32),new CRect(64,64,32,32),new CRect(96,64,32,32),new CRect(128,64,32,32),
			new CRect(160,64,32,32),new CRect(192,64,32,32),new CRect(224,64,32,32),new CRect(256,64,32,32),new CRect(288,64,32,32),
			new CRect(0,194,128,60),new CRect(128,194,64,60),new CRect(192,194,64,60),new CRect(256,194,64,60),new CRect(320,194,64,60),
			new CRect(0,256,192,64),new CRect(0,320,192,64),new CRect(768,384,256,64),new CRect(0,384,192,64),new CRect(0,448,256,64),
			new CRect(256,448,256,64),new CRect(512,448,192,64),new CRect(512,384,192,64),new CRect(0,1024,392,72),
			new CRect(0,1096,200,72),new CRect(200,1096,264,72),new CRect(0,512,256,64),new CRect(256,512,256,64),
			new CRect(512,512,256,64),new CRect(768,512,256,64),new CRect(0,576,256,64),new CRect(256,576,384,64),
			new CRect(640,576,256,64),new CRect(640,320,384,64),new CRect(0,640,384,64),new CRect(384,640,192,64),
			new CRect(576,640,320,64),new CRect(0,704,256,64),new CRect(256,704,192,64),new CRect(448,704,192,64),
			new CRect(640,704,192,64),new CRect(704,448,320,64),new CRect(256,256,256,64),new CRect(256,320,256,64),
			new CRect(256,384,256,64),new CRect(0,784,336,80),new CRect(0,864,640,80),new CRect(0,944,640,80),
			new CRect(560,784,464,80)
		};
		// gpr must list one rectangle per PTS_ index in the same order; fewer entries than PTS_MAX
		// throw out of bounds here, and a misplaced one shifts every later region.
		for (int i=0;i<PTS_MAX;i++){
			gp_reg[i]=new TextureRegion(gparts,gpr[i].x,gpr[i].y,gpr[i].w,gpr[i].h);
		}
		//音
		GSOUND_pi = glGame.getAudio().newSound("se/pi.ogg");
		GSOUND_OK = glGame.getAudio().newSound("se/ok.ogg");
		GSOUND_OKN = glGame.getAudio().newSound("se/ok2.ogg");
		GSOUND_PUT = glGame.getAudio().newSound("se/put.ogg");
		GSOUND_EXBOX = glGame.getAudio().newSound("se/exbox.ogg");
		GSOUND_EXLINE = glGame.getAudio().newSound("se/exline.ogg");
		GSOUND_EXNUM = glGame.getAudio().newSound("se/exnum.ogg");
		GSOUND_CLEAR = glGame.getAudio().newSound("se/clear.ogg");
		GSOUND_MISS = glGame.getAudio().newSound("se/miss.ogg");
		GSOUND_START = glGame.getAudio().newSound("se/start.ogg");
		GSOUND_TITLE = glGame.getAudio().newSound("se/title.ogg");
		//RKLibアプリ用ロード
		RKLib.rkAppLoad(glGame);
		RKLib.serverRKLoad(glGame);
	}
	public static void reload() {
		// Before load only the loading texture exists; after it, the parts texture and RKLib
		// assets are reloaded but disppts is not.
		if (!firstload){
			disppts.reload();return;
		}
		gparts.reload();
		//RKLibアプリ用リロード
		RKLib.rkAppReload();
		RKLib.serverRKReload();
	}
	public static void chgVolMusic(){
	}
	public static void playMusic(int mno){
	}
	public static void resumeMusic(){
	}
	public static void pauseMusic(){
	}
	public static void stopMusic(){
	}
	
	/**
	 * Out-of-range indices fall back to PTS_WHT, e.g. -1 or PTS_MAX both return gp_reg[0]; before
	 * load the result is null.
	 */
	public static TextureRegion GpartsReg(int no){
		if ((no<0)||(no>=PTS_MAX)) no=PTS_WHT;
		return gp_reg[no];
	}
	public static void playSound(Sound sound) {
		// Plays at half volume, and not at all when sound is off in Settings.
		if (Settings.soundEnabled) sound.play(0.5f);
	}
}
