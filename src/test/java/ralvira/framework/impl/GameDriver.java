package ralvira.framework.impl;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ralvira.framework.Screen;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.RKLib;

/**
 * Starts a GLGame under Robolectric and plays the GL thread's part with the GL stand-in: each
 * frame is one game frame (1/gfps s) of real time.
 */
public class GameDriver {
	public final ActivityController<? extends GLGame> controller;
	public final GLGame game;
	public final GL10 gl = GLStub.create();

	public GameDriver(Class<? extends GLGame> activity) {
		controller = Robolectric.buildActivity(activity).setup();
		game = controller.get();
		game.onSurfaceCreated(gl, null);
	}

	public Screen screen() {
		return game.screen;
	}

	public void frame() {
		game.startTime = System.nanoTime() - 1000000000L / RKLib.gfps;
		game.onDrawFrame(gl);
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Runs frames until a screen of the class shows; false after max frames. */
	public boolean frameUntil(Class<? extends Screen> cls, int max) {
		for (int i = 0; i < max && !cls.isInstance(game.screen); i++)
			frame();
		return cls.isInstance(game.screen);
	}

	/** A touch at a point of the 320x480 layout space, in the view's pixels. */
	public void touch(int action, float x, float y) {
		CPoint p = CPoint.center(x, y);
		float vx = p.x * glGraphics().getViewWidth() / ((RKLib.pHR() - RKLib.pHL()) * 2);
		float vy = p.y * glGraphics().getViewHeight() / ((RKLib.pHD() - RKLib.pHU()) * 2);
		game.glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, vx, vy, 0));
	}

	/** Presses for one frame, releases, and runs the button's wait and action frames. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frames(8);
	}

	public void back() {
		game.glView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.glView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** Leaves the app: onPause waits for the render thread, so frames run on a second thread. */
	public void pause() throws InterruptedException {
		Thread render = new Thread(() -> {
			while (game.state != GLGame.GLGameState.Idle)
				game.onDrawFrame(gl);
		});
		render.start();
		controller.pause().stop();
		render.join();
	}

	public GLGraphics glGraphics() {
		return game.getGLGraphics();
	}
}
