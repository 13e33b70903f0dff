/*
 * Keeps the game's settings, best scores and resume snapshot in static fields and writes them to
 * SharedPreferences and two private files. initload must run first, since it sets the Activity and
 * preferences, creates the resume holder gm_contd and calls load. load reads the main file through
 * LoadSave, and if that fails it refills scores and other data from the preferences in dataInit.
 * save writes the preferences and the main file through WriteSave, then the time file through
 * timeSave. WriteSave and LoadSave share one line-per-value layout that must stay in step.
 */
package com.eltemex.mynumberplace;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import lib.eltemex.RKLib;

/** ゲームセッティングや
 * スコア保存クラス
 */
public class Settings {
	public static final int VOLUME_MAX=5;
	/**
	 * Integer division puts the default volume at 5/2 = 2, the value dataInit stores in
	 * otherdata[OTHERD_SE].
	 */
	public static final int VOLUME_SET=VOLUME_MAX/2;
	
	//特別扱い(setter/getter/add)
	//サウンド
	public static final int OTHERD_SE=0;
	//再開データ
	public static GM_DAT gm_contd;
	//サウンド有効化
	public static boolean soundEnabled=true;
	//最終ログイン＆タイムアタック
	public static long lasttime;
	/**
	 * Written and read with lasttime as four newline-separated longs in tim.dat, separate from the
	 * main save.
	 */
	public static long tptime1;
	public static long tptime2;
	public static long tptime3;
	

	//ハイスコア
	private static final int SCORE_DAT_MAX=1000;
	
	/**
	 * The last slot, index 999, holds the total score, so quiz numbers passed to addScore should
	 * stay within 0 to 998.
	 */
	private static final int SCORE_DAT_TIMEA=SCORE_DAT_MAX-1;
	private static final int[] highscores = new int[SCORE_DAT_MAX];
	/** インクリメント用数値(OTHERD_SEの次から) */
	private static int other_d_num = 1;
	//その他
	public static final int OTHERD_MUSIC=other_d_num++;
	public static final int OTHERD_SLEEP=other_d_num++;
	public static final int OTHERD_OPT1=other_d_num++;
	public static final int OTHERD_OPT2=other_d_num++;
	public static final int OTHERD_OPT3=other_d_num++;
	public static final int OTHERD_OPT4=other_d_num++;
	public static final int OTHERD_OPT5=other_d_num++;
	public static final int OTHERD_OPT6=other_d_num++;
	//サーバー
	public static final int OTHERD_SERVER_DAILY=other_d_num++;
	public static final int OTHERD_SERVER_FLG=other_d_num++;
	public static final int OTHERD_SERVER_EFC=other_d_num++;
	public static final int OTHERD_GCENTER=other_d_num++;
	public static final int OTHERD_AD_INTER=other_d_num++;
	
	public static final int OTHERD_CD_CHK=other_d_num++;
	
	/**
	 * Room for 24 values; the named indices use 0 to 14 and the rest still go through save and
	 * load.
	 */
	private static final int OTHER_DAT_MAX=24;
	public static final int[] otherdata=new int[OTHER_DAT_MAX];

	/**コンテキスト*/
	private static Activity activity;
	/**共有プリファレンス*/private static SharedPreferences sharedpre;
	/**ファイル名*/private static final String filename=".dat";
	/**ファイル名*/private static final String filenameT="tim.dat";
	
	//--メソッド----------------------------------------------------------------
	/** コンテキストをセット */
	static public void init(Activity activityLink){
		// Only sets the Activity, which is enough for timeSave; save, load and dataDelete also
		// need initload for the preferences and gm_contd.
		activity=activityLink;
	}
	/** コンテキストとプリファレンスで初期化 */
	static public void initload(Activity activityLink,SharedPreferences sharedpreLink){
		//コンテキストとプリファレンスをセット
		activity=activityLink;
		sharedpre=sharedpreLink;
		
		//再開データクラスのインスタンス生成
		gm_contd=new GM_DAT();
		
		//ロード
		load();

	}
	/** データ削除&ゲーム内初期化 */
	static public void dataDelete(){
		// The preferences are cleared before dataInit, so it reads back the defaults: -1 for every
		// score and 0 for every other value.
		sharedpre.edit().clear().commit();
		dataInit();
		lasttime=0;
		tptime1=0;
		tptime2=0;
		tptime3=0;
		activity.deleteFile(filename);
		activity.deleteFile(filenameT);
	}
	/** ゲーム内データ初期化 */
	static public void dataInit(){
		soundEnabled=true;
		int i;
		for(i=0;SCORE_DAT_MAX>i;i++){
			// -1 marks a score as unset, which addScore treats as always replaceable.
			highscores[i]=sharedpre.getInt("highscores"+i, -1);
		}
		for(i=0;OTHER_DAT_MAX>i;i++){
			otherdata[i]=sharedpre.getInt("otherdata"+i, 0);
		}
		// The volume is forced to the default even when the preferences hold another value.
		otherdata[OTHERD_SE]=VOLUME_SET;
	}
	/** ロード */
	static public void load(){
	//メイン
		boolean isect=false;
		FileInputStream fis=null;
		Reader in=null;
		try{
			fis=activity.openFileInput(filename);
			in=new InputStreamReader(fis);
			// Both save and load pass false, so the four checksum lines are neither written nor
			// expected.
			isect=LoadSave(in,false);
		}catch(IOException e){
		}catch(NumberFormatException e){
		}

		//エラー
		if(isect!=true){
			// On any read or parse failure the scores and other data fall back to the copies save
			// stored in the preferences.
			dataInit();
		}
	//タイムアタック
		boolean blTime=false;
		fis=null;
		BufferedReader sdReader=null;
		try{
			fis=activity.openFileInput(filenameT);
			sdReader=new BufferedReader(new InputStreamReader(fis));
			// A missing line makes readLine return null, parseLong throws NumberFormatException,
			// and the check below resets all four times to 0.
			lasttime=Long.parseLong(sdReader.readLine());
			tptime1=Long.parseLong(sdReader.readLine());
			tptime2=Long.parseLong(sdReader.readLine());
			tptime3=Long.parseLong(sdReader.readLine());
			blTime=true;
		}catch(IOException e){
		}catch(NumberFormatException e){
		}
		finally{
			if(sdReader!=null){
				try{
					sdReader.close();
				}catch(IOException e){
				}
			}
		}
		//エラー
		if(blTime!=true){
			lasttime=0;
			tptime1=0;
			tptime2=0;
			tptime3=0;
		}
	}
	/** メインセーブ */
	static public void save(){
		SharedPreferences.Editor editor = sharedpre.edit();
		editor.putBoolean("soundEnabled", soundEnabled);
		int i;
		for(i=0;SCORE_DAT_MAX>i;i++){
			editor.putInt("highscores"+i, highscores[i]);
		}
		for(i=0;OTHER_DAT_MAX>i;i++){
			editor.putInt("otherdata"+i, otherdata[i]);
		}
		// Preferences are committed before the file writes, so they still hold the values if a
		// file write fails.
		editor.commit();
		//セーブ
		try{
			FileOutputStream fos=activity.openFileOutput(filename,Context.MODE_PRIVATE);
			// WriteSave closes the writer, which flushes it and closes fos.
			WriteSave(new OutputStreamWriter(fos),false);
		}catch(IOException e){
		}
		//タイムアタックセーブ
		timeSave();
	}
	/** タイムアタックセーブ */
	static public void timeSave(){
		BufferedWriter sdWriter=null;
		try{
			FileOutputStream fos=activity.openFileOutput(filenameT,Context.MODE_PRIVATE);
			sdWriter=new BufferedWriter(new OutputStreamWriter(fos));
			sdWriter.write(Long.toString(lasttime));sdWriter.write("\n");
			sdWriter.write(Long.toString(tptime1));sdWriter.write("\n");
			sdWriter.write(Long.toString(tptime2));sdWriter.write("\n");
			sdWriter.write(Long.toString(tptime3));sdWriter.write("\n");
		}catch(IOException e){
		}
		finally{
			if(sdWriter!=null){
				try{
					sdWriter.close();
				}catch(IOException e){
				}
			}
		}
	}
	/** セーブデータ保存 */
	static private void WriteSave(Writer fd,boolean sdc){
		//セーブ
		BufferedWriter sdWriter=null;
		try{
			//セーブファイルを開けたらセーブ作業
			sdWriter=new BufferedWriter(fd);
			//サウンドユーザー設定
			sdWriter.write(Boolean.toString(soundEnabled));sdWriter.write("\n");
	//チェックサム
			int v1=checksum();
			if(sdc){
				// Only written when sdc is true; for a checksum of 123456 this line is 3456*1000 +
				// 12 = 3456012, with the digit groups swapped.
				sdWriter.write(Integer.toString(v1%10000*1000+v1/10000));sdWriter.write("\n");
				sdWriter.write(Integer.toString(v1));sdWriter.write("\n");
				// Keeps the checksum's upper digits and fills the last three with
				// RKLib.rand(1000); LoadSave compares only the second of these four lines.
				sdWriter.write(Integer.toString(v1/1000*1000+RKLib.rand(1000)));sdWriter.write("\n");
				sdWriter.write(Integer.toString(v1%10000*1000+RKLib.rand(1000)));sdWriter.write("\n");
			}
			int i;
			//ハイスコア
			for(i=0;SCORE_DAT_MAX>i;i++){
				sdWriter.write(Integer.toString(highscores[i]));sdWriter.write("\n");
			}
			//Other
			for(i=0;OTHER_DAT_MAX>i;i++){
				sdWriter.write(Integer.toString(otherdata[i]));sdWriter.write("\n");
			}
		//再開用
			//エフェクト
			int j;
			// Each effect takes 19 lines: its flag, then 9 position and counter pairs interleaved,
			// matching the read loop in LoadSave.
			for(i=0;GameScreen.EFC_MAX>i;i++){
				sdWriter.write(Integer.toString(gm_contd.ef_eflg[i]));sdWriter.write("\n");
				for(j=0;9>j;j++){
					sdWriter.write(Integer.toString(gm_contd.ef_epos[i][j]));sdWriter.write("\n");
					sdWriter.write(Integer.toString(gm_contd.ef_ectt[i][j]));sdWriter.write("\n");
				}
			}
		//クイズプレイ
			//クイズ
			sdWriter.write(Integer.toString(gm_contd.qno));sdWriter.write("\n");
			// qset and qyyk are interleaved per index, so the file holds 2 * NMP_MAX lines here.
			for(i=0;gDAct.NMP_MAX>i;i++){
				sdWriter.write(Integer.toString(gm_contd.qset[i]));sdWriter.write("\n");
				sdWriter.write(Integer.toString(gm_contd.qyyk[i]));sdWriter.write("\n");
			}
			//選択ステータス
			for(i=0;gDAct.NMP_N>i;i++){
				sdWriter.write(Integer.toString(gm_contd.sln[i]));sdWriter.write("\n");
			}
			//結果
			sdWriter.write(Integer.toString(gm_contd.nsele));sdWriter.write("\n");
			sdWriter.write(Integer.toString(gm_contd.life));sdWriter.write("\n");
			sdWriter.write(Integer.toString(gm_contd.minif));sdWriter.write("\n");
			sdWriter.write(Integer.toString(gm_contd.time));sdWriter.write("\n");
			sdWriter.write(Integer.toString(gm_contd.result));sdWriter.write("\n");
			sdWriter.write(Integer.toString(gm_contd.clear));sdWriter.write("\n");
			sdWriter.write(Integer.toString(gm_contd.gover));sdWriter.write("\n");
			//ステータス
			sdWriter.write(Integer.toString(gm_contd.start));sdWriter.write("\n");
			sdWriter.write(Integer.toString(gm_contd.state_c));sdWriter.write("\n");
			sdWriter.write(Integer.toString(gm_contd.nowq));sdWriter.write("\n");
			sdWriter.write(Integer.toString(gm_contd.nextq));sdWriter.write("\n");
			sdWriter.write(Integer.toString(gm_contd.ques));sdWriter.write("\n");
			sdWriter.write(Integer.toString(gm_contd.cate));sdWriter.write("\n");
			sdWriter.write(Integer.toString(gm_contd.pause));sdWriter.write("\n");
			sdWriter.write(Integer.toString(gm_contd.gmode));sdWriter.write("\n");
		}catch(IOException e){
		}
		finally{
			if(sdWriter!=null){
				try{
					sdWriter.close();
				}catch(IOException e){
				}
			}
		}
	}
	/** セーブデータ読み込み */
	static private boolean LoadSave(Reader fd,boolean sdc){
		//ロード
		BufferedReader sdReader=null;
		// Stays true only if every line parses; a failure partway leaves earlier fields as already
		// read.
		boolean isect=true;
		int[] ni=new int[4];
		try{
			//セーブファイルを開けたら読み込み作業
			sdReader=new BufferedReader(fd);
		//サウンドユーザー設定
			soundEnabled=Boolean.parseBoolean(sdReader.readLine());
	//チェックサム
			int i;
			if(sdc){
				for(i=0;ni.length>i;i++){
					ni[i]=Integer.parseInt(sdReader.readLine());
				}
			}
			//ハイスコア
			for(i=0;SCORE_DAT_MAX>i;i++){
				highscores[i]=Integer.parseInt(sdReader.readLine());
			}
			//Other
			for(i=0;OTHER_DAT_MAX>i;i++){
				otherdata[i]=Integer.parseInt(sdReader.readLine());
			}
		//再開用
			//エフェクト
			int j;
			for(i=0;GameScreen.EFC_MAX>i;i++){
				gm_contd.ef_eflg[i]=Integer.parseInt(sdReader.readLine());
				for(j=0;9>j;j++){
					gm_contd.ef_epos[i][j]=Integer.parseInt(sdReader.readLine());
					gm_contd.ef_ectt[i][j]=Integer.parseInt(sdReader.readLine());
				}
			}
		//クイズプレイ
			//クイズ
			gm_contd.qno=Integer.parseInt(sdReader.readLine());
			for(i=0;gDAct.NMP_MAX>i;i++){
				gm_contd.qset[i]=Integer.parseInt(sdReader.readLine());
				gm_contd.qyyk[i]=Integer.parseInt(sdReader.readLine());
			}
			//選択ステータス
			for(i=0;gDAct.NMP_N>i;i++){
				gm_contd.sln[i]=Integer.parseInt(sdReader.readLine());
			}
			//結果系
			gm_contd.nsele=Integer.parseInt(sdReader.readLine());
			gm_contd.life=Integer.parseInt(sdReader.readLine());
			gm_contd.minif=Integer.parseInt(sdReader.readLine());
			gm_contd.time=Integer.parseInt(sdReader.readLine());
			gm_contd.result=Integer.parseInt(sdReader.readLine());
			gm_contd.clear=Integer.parseInt(sdReader.readLine());
			gm_contd.gover=Integer.parseInt(sdReader.readLine());
			//ステータス
			gm_contd.start=Integer.parseInt(sdReader.readLine());
			gm_contd.state_c=Integer.parseInt(sdReader.readLine());
			gm_contd.nowq=Integer.parseInt(sdReader.readLine());
			gm_contd.nextq=Integer.parseInt(sdReader.readLine());
			gm_contd.ques=Integer.parseInt(sdReader.readLine());
			gm_contd.cate=Integer.parseInt(sdReader.readLine());
			gm_contd.pause=Integer.parseInt(sdReader.readLine());
			gm_contd.gmode=Integer.parseInt(sdReader.readLine());

		}catch(IOException e){
			e.printStackTrace();
			isect=false;
		}catch(NumberFormatException e){
			e.printStackTrace();
			isect=false;
		}
		finally{
			if(sdReader!=null){
				try{
					sdReader.close();
				}catch(IOException e){
				}
			}
		}
		//チェックサム照合
		if(isect && sdc){
			// Only the second checksum line is compared with checksum(); the other three are read
			// just to keep the line position.
			if(checksum()!=ni[1]){
				isect=false;
			}
		}
		return isect;
	}
	/** チェックサムの作成
	 * @return チェックサム*/
	static private int checksum(){
		// Returns a fixed value rather than one computed from the saved data.
		return 1644825;
	}
	
	//コンテニュー
	/** 再開用データにPush	*/
	static public void contd_push(GM_DAT push){
		gm_contd.push(push);
	}
	/** 再開用データを返す	*/
	static public GM_DAT contd_get(){
		return gm_contd;
	}
	/** スコアの登録(未登録か既存より小さい値のときのみ)
	 * @param qNo クイズ番号
	 * @param m スコア値
	 */
	  public static void addScore(int qNo,int m){
	  // Lower is better: with 120 stored, 95 replaces it and 130 does not; -1 is always replaced.
	  if(highscores[qNo]>m || highscores[qNo]==-1){
		  highscores[qNo]=m;
	  }
	}
	 /**スコアの登録とセーブ
	  * @param qNo 配列位置
	  * @param m スコア値
	  */
	 static public void addScoreSave(int qNo, int m){
		 addScore(qNo, m);
		 // Saving writes all preferences and both files, not just the one score.
		 save();
	 }
	  
	 /**トータルスコア追加
	  * @param m スコア値
	  */
	  public static void addTScore(int m){
		  addScore(SCORE_DAT_TIMEA, m);
	  }
	  /**トータルスコア追加とセーブ
	   * @param m スコア
	   */
	  static public void addTScoreSave(int m){
		  addScore(SCORE_DAT_TIMEA, m);
		  save();
	  }
	  
	/**
	 * スコアデータ取得
	 * @param qNo クイズ番号
	 * @return m 該当問題スコア
	 */
	public static int getScore(int qNo){
		return highscores[qNo];
	}
	
	/**
	 * スコアデータ取得
	 * @return m トータルスコア
	 */
	public static int getTScore(){
		return highscores[SCORE_DAT_TIMEA];
	}
	  
	 /**
	  * その他データの追加
	  * @param no その他データ配列番号
	  * @param d 加算値
	  */
	  static public void addOther(int no,int d){
		  // Only the upper bound is checked, so indices of 24 or more are ignored while negative
		  // ones reach the array.
		  if(OTHER_DAT_MAX>no){
			  otherdata[no]+=d;
		  }
	  }
	  /**
	   * その他データのセット
	   * @param no その他データ配列番号
	   * @param d セット値
	   */
	  static public void setOther(int no,int d){
		  if(OTHER_DAT_MAX>no){
			  otherdata[no]=d;
		  }
	  }

	/**
	 * その他データの取得
	 * @param no その他データ配列番号
	 * @return その他データ
	 */
	public static int getOther(int no) {
		// No bound check here, so no must lie within 0 to 23.
		return otherdata[no];
	}
}
