/*
 * Supplies touch, key and accelerometer input to screens. RKGameState calls touchLoop once per
 * game frame before it reads touches by pointer index. Keys arrive as an event list through
 * getKeyEvents, and the type values of GKeyEvent are KEY_DOWN and KEY_UP.
 */
package ralvira.framework;

import java.util.List;

import lib.eltemex.CPoint;

public interface Input {
	public static class GKeyEvent {
		public static final int KEY_DOWN = 0;
		public static final int KEY_UP = 1;

		public int type;
		public int keyCode;
	}

	/**
	 * type holds the touchLoop flag: 0 pressed this frame, 2 held, 1 released.
	 */
	public static class GTouchEvent {
		public int type;
		public int pointer;
		public int x, y;
	}

	public boolean isKeyPressed(int keyCode);

	public int getTouchFlg(int pointer);

	public CPoint getTouchPos(int pointer);

	public int getTouchCount();

	public void touchLoop();

	public float getAccelX();

	public float getAccelY();

	public float getAccelZ();

	public List<GKeyEvent> getKeyEvents();

	public List<GTouchEvent> getTouchEvents();
}
