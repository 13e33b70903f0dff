package ralvira.framework.impl;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ralvira.framework.Screen;

import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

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

	/** One display frame that comes the given seconds after the last one. */
	public void frame(double seconds) {
		// Backdates startTime, so this frame sees the given seconds as elapsed.
		game.startTime = System.nanoTime() - (long) (seconds * 1e9);
		game.onDrawFrame(gl);
	}

	/** One display frame a game frame (and a tenth of a millisecond) after the last one. */
	public void frame() {
		// The extra 1e-4 s keeps rounding from leaving the elapsed time just short of one game
		// frame.
		frame(1.0 / RKLib.gfps + 1e-4);
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Runs frames until cond holds; false after max frames. */
	public boolean frameUntil(BooleanSupplier cond, int max) {
		for (int i = 0; i < max && !cond.getAsBoolean(); i++)
			frame();
		// Checks once more, so a condition met by the last frame still counts.
		return cond.getAsBoolean();
	}

	/** Runs frames until a screen of the class shows and its fade has ended. */
	public boolean frameUntil(Class<? extends Screen> cls, int max) {
		return frameUntil(() -> cls.isInstance(game.screen) && RKLib.FadeCheck(RKLib.FADE_NONE), max);
	}

	/** A touch at a point of the 320x480 layout space, whose visible part fills the view. */
	public void touch(int action, float x, float y) {
		// Maps the layout's visible span pHL..pHR onto the view width. If pHL = 0, pHR = 320 and
		// the width is 640, then x = 160 becomes 320.
		float vx = (x - RKLib.pHL()) / (RKLib.pHR() - RKLib.pHL()) * game.glView.getWidth();
		float vy = (y - RKLib.pHU()) / (RKLib.pHD() - RKLib.pHU()) * game.glView.getHeight();
		game.glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, vx, vy, 0));
	}

	/** Presses for one frame, releases, and runs the button's wait and action frames. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Runs a frame between down and up, so the press is seen before the release.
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
		// Draws until the game goes Idle, because onPause blocks waiting for the render thread.
		// join then waits for that loop to end.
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
