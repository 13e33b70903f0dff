/*
 * Runs a game in an Activity that is also the GLSurfaceView renderer, with a banner row and
 * interstitial ads beside the game view. onCreate builds the views, ads and the graphics, file,
 * audio and input services. The GL thread then creates or resumes the current Screen in
 * onSurfaceCreated and calls update and present each frame in onDrawFrame. The UI and GL threads
 * share state under the stateChanged lock: onPause sets Paused or Finished and blocks until the
 * render thread has paused or disposed the screen and set Idle. Ad requests start a thread that
 * posts the view work to handler.
 */
package ralvira.framework.impl;

import android.app.Activity;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ralvira.framework.Audio;
import ralvira.framework.FileIO;
import ralvira.framework.Game;
import ralvira.framework.Graphics;
import ralvira.framework.Input;
import ralvira.framework.Screen;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.eltemex.mynumberplace.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.RKLib;

public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
	 /**
	  * Idle means the render thread has finished acting on a pause or finish request.
	  */
	 enum GLGameState {
	        Initialized,
	        Running,
	        Paused,
	        Finished,
	        Idle
	    }
	 public Screen screen=null;
	 GLSurfaceView glView;
	 GLGraphics glGraphics;
	 FileIO fileIO;
	 Audio audio;
	 Input input;

	 GLGameState state = GLGameState.Initialized;
	 Object stateChanged = new Object();
	 /**
	  * Time of the last frame or resume, written on the GL thread and used for deltaTime.
	  */
	 long startTime = System.nanoTime();

	 private LinearLayout llayout;

	 private AdView adView;
	 /**
	  * adviewflg holds the requested banner visibility; adviewrun stays true until a posted banner
	  * update has run, so requests made meanwhile post nothing new.
	  */
	 boolean adviewflg = false;
	 boolean adviewrun = false;
	 private InterstitialAd admob_interstitial;
	 private AdRequest adReq;
	 private boolean adinter_pic;
	 /**
	  * Built while the activity is constructed, so posted runnables run on the main thread's
	  * looper, where the ad and layout views are changed.
	  */
	 Handler handler = new Handler();
	 boolean adinterrun = false;
	 
	 
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.main);
	        adinter_pic=false;
	        loadAdInter();

	        adView = new AdView(this);
	        adView.setAdUnitId(getString(R.string.admob_banner));
	        adView.setAdSize(AdSize.BANNER);
	        adView.setAdListener(new AdListener(){
				@Override
	        	public void onAdLoaded(){
	        		RKLib.Log("ad banner loaded");
				}
	        });
	        adView.loadAd(getAdReq());

	        llayout = (LinearLayout) findViewById(R.id.adView);
	        llayout.setVisibility(View.VISIBLE);
	        TextView leftSpacer = new TextView(this);
	        TextView rightSpacer = new TextView(this);
	        leftSpacer.setText("");
	        rightSpacer.setText("");
	        leftSpacer.setBackgroundColor(Color.TRANSPARENT);
	        rightSpacer.setBackgroundColor(Color.TRANSPARENT);

	        llayout.addView(leftSpacer,  50,300);
	        llayout.addView(adView);
	        llayout.addView(rightSpacer,  50,300);

	        
	        glView = (GLSurfaceView) findViewById(R.id.glSurface);
	        glView.setRenderer(this);

	        Display display = getWindowManager().getDefaultDisplay();
		    DisplayMetrics outMetrics = new DisplayMetrics ();
		    display.getMetrics(outMetrics);

		    // OpenGL表示サイズ指定無しで揃える場合、ここを修正すると縦横比が変わる
		    int w = RKLib.gwidth;
		    // Game height keeps the display's aspect ratio at the fixed game width, rounded up;
		    // e.g. width 480 on a 1080 by 1920 display gives 480 / 1080 * 1920 = 853.33, so h is
		    // 854.
		    int h = (int) Math.ceil(w * 1.f / outMetrics.widthPixels * outMetrics.heightPixels);
		    
	        RKLib.Log("w:"+w+" h:"+h+" | dw:"+outMetrics.widthPixels+" dh"+outMetrics.heightPixels);
	        glGraphics = new GLGraphics(glView,w,h,outMetrics.widthPixels,outMetrics.heightPixels);

	        fileIO = new AndroidFileIO(getAssets());
	        audio = new AndroidAudio(this);
	        input = new AndroidInput(this, glView, 1, 1);
	        
	        RKLib.setGrpic(w, h);
	        
	        RKLib.Log("debug ");
	    }

	 @Override
	    public void onDestroy(){
	        adView.destroy();
	        super.onDestroy();
	    }

	 @Override
	 public void onResume() {
	        super.onResume();
	        glView.onResume();
	        adView.resume();
	    }

	 @Override
	 public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		 glGraphics.setGL(gl);

		 synchronized (stateChanged) {
			 // Only the first surface creation builds the start screen; a later one keeps the
			 // existing screen and just resumes it.
			 if (state == GLGameState.Initialized)
				 screen = getStartScreen();
			 state = GLGameState.Running;
			 screen.resume();
			 // Resetting the clock keeps time spent paused out of the first frame's deltaTime.
			 startTime = System.nanoTime();
			 // Wakes onPause if it is waiting; seeing Running, it re-issues its pause request.
			 stateChanged.notifyAll();
		 }
	 }
	 @Override
	 public void onSurfaceChanged(GL10 gl, int width, int height) {}


	 @Override
	 public void onDrawFrame(GL10 gl) {
		 GLGameState state = null;
		 float deltaTime;

		 // State is copied under the lock so the frame runs without holding it; a change made by
		 // onPause mid-frame is handled on the next frame.
		 synchronized (stateChanged) {
			 state = this.state;
		 }

		 if (state == GLGameState.Running) {
			 // Seconds since the previous frame; e.g. 16,666,667 ns gives about 0.0167.
			 deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			 startTime = System.nanoTime();

			 screen.update(deltaTime);
			 screen.present(deltaTime);
		 }

		 // The render thread pauses the screen itself, then reports Idle to release onPause.
		 if (state == GLGameState.Paused) {
			 screen.pause();
			 synchronized (stateChanged) {
				 this.state = GLGameState.Idle;
				 stateChanged.notifyAll();
			 }
		 }

		 if (state == GLGameState.Finished) {
			 screen.pause();
			 screen.dispose();
			 synchronized (stateChanged) {
				 this.state = GLGameState.Idle;
				 stateChanged.notifyAll();
			 }
		 }
	 }

	  
	 @Override
	 public void onPause() {
		 RKLib.Log("onPause start");
		 synchronized (stateChanged) {
			 // A finishing activity gets Finished so the render thread also disposes the screen;
			 // otherwise it only pauses it.
			 if (isFinishing())
				 state = GLGameState.Finished;
			 else
				 state = GLGameState.Paused;
			 // Blocks the UI thread until the render thread answers. If onSurfaceCreated set
			 // Running and notified first, the request would be lost, so it is set again and the
			 // wait repeats; any other state ends the loop.
			 while(true){
				 try{
					 RKLib.Log("stateChanged wait start | "+state);
					 stateChanged.wait();
					 if(state!=GLGameState.Running){
						 break;
					 }
					 if (isFinishing())
						 state = GLGameState.Finished;
					 else
						 state = GLGameState.Paused;
					 RKLib.Log("retry");
				 }catch (InterruptedException e) {}
			 }
			 RKLib.Log("stateChanged wait end | "+state);
		 }
		 // glView.onPause stops the render thread, so it must come after the wait; earlier, no
		 // frame would run to answer the request.
		 adView.pause();
		 glView.onPause();
		 super.onPause();
		 RKLib.Log("onPause end");
	 }
	 
	 public GLGraphics getGLGraphics() {
		 return glGraphics;
	 }

	 @Override
	 public Input getInput() {
		 return input;
	 }

	 @Override
	 public FileIO getFileIO() {
		 return fileIO;
	 }

	 @Override
	 public Graphics getGraphics() {
		 // Drawing goes through getGLGraphics instead.
		 throw new IllegalStateException("We are using OpenGL!");
	 }

	 @Override
	 public Audio getAudio() {
		 return audio;
	 }

	 @Override
	 public void setScreen(Screen screen) {
		 if (screen == null)
			 throw new IllegalArgumentException("Screen must not be null");

		 screen.pause();
		 screen.dispose();
		 screen.resume();
		 screen.update(0);

		 this.screen = screen;

	 }

	 @Override
	 public Screen getCurrentScreen() {
		 return screen;
	 }
	 public void ShowAd(boolean flg) {
		 // A request equal to the current one is ignored. Otherwise the flag is recorded, and if
		 // an update is already pending, that update applies the newest flag because it reads
		 // adviewflg when it runs.
		 if(adviewflg==flg)return;
		 adviewflg = flg;
		 if(adviewrun)return;
		 adviewrun = true;
		 (new Thread(new Runnable(){
			 @Override
			 public void run() {
				 // The worker thread only hands the work to handler; visibility, the ad request
				 // and clearing adviewrun happen on the main thread.
				 handler.post(new Runnable(){
					 @Override
					 public void run() {
						 llayout.setVisibility(adviewflg?View.VISIBLE:View.INVISIBLE);
						 if(adviewflg) {
							 adView.loadAd(getAdReq());
						 }
						 adviewrun=false;

					 }
				 });
			 }
		 })).start();
	 }
	 public void reloadAd() {
		 // Reloads only while the banner is meant to be shown, and shares the adviewrun guard with
		 // ShowAd, so the reload is dropped while any banner update is pending.
		 if(adviewrun)return;
		 adviewrun = true;
		 (new Thread(new Runnable(){
			 @Override
			 public void run() {
				 handler.post(new Runnable(){
					 @Override
					 public void run() {
						 if(adviewflg) {
							 adView.loadAd(getAdReq());
						 }
						 adviewrun=false;

					 }
				 });
			 }
		 })).start();
	 }
	 private void loadAdInter() {
		 adinter_pic=false;
		 InterstitialAd.load(this, getString(R.string.admob_inter), getAdReq(),
				 new InterstitialAdLoadCallback() {
	        	@Override
	        	public void onAdLoaded(InterstitialAd interstitialAd){
	        		RKLib.Log("ad inter loaded");
	        		admob_interstitial = interstitialAd;
					admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
	        			@Override
	        			public void onAdDismissedFullScreenContent(){
	        				// After a dismissal the next ad starts loading; after a failed show
	        				// the ad is dropped without a reload, and the next showInter starts
	        				// one.
	        				admob_interstitial=null;
	        				loadAdInter();
	        			}
	        			@Override
	        			public void onAdFailedToShowFullScreenContent(AdError adError){
	        				admob_interstitial=null;
	        			}
	        			@Override
		        		public void onAdShowedFullScreenContent(){}
	        		});
	        	}
	        	@Override
	        	public void onAdFailedToLoad(LoadAdError loadAdError){
	        		RKLib.Log("ad inter failed to load");
	        		admob_interstitial = null;
	        	}
	        });
	 }
	public void showInter(){
		RKLib.Log("show inter");
		// Drops the request while an earlier one is still waiting on handler.
		if(adinterrun)return;
		adinterrun=true;
		adinter_pic = true;

		(new Thread(new Runnable(){
			@Override
			public void run() {
				handler.post(new Runnable(){
					@Override
					public void run() {
						// Without a loaded ad, a fresh load is started and nothing is shown this
						// time.
						if (admob_interstitial != null) {
							admob_interstitial.show(GLGame.this);
							RKLib.Log("ad show");
						}else{
							loadAdInter();
						}
						adinterrun=false;
					}
				});
			}
		})).start();
	}
	/**
	 * True from a showInter call until loadAdInter runs again, which is at once if no ad was
	 * loaded, or after the shown ad is dismissed.
	 */
	public boolean picflgInter(){
		return adinter_pic;
	}
	private AdRequest getAdReq()
	{
		 return new AdRequest.Builder().build();
	}
}
