/*
 * Adapts one Android view's key and touch input to the Input interface. Key queries go to a
 * KeyboardHandler and touch queries to a MultiTouchHandler, both attached to that view, while the
 * accelerometer getters always return 0.
 */
package ralvira.framework.impl;

import android.content.Context;
import android.view.View;

import ralvira.framework.Input;

import java.util.List;

import lib.eltemex.CPoint;

public class AndroidInput implements Input {
	KeyboardHandler keyHandler;
	MultiTouchHandler touchHandler;


	public AndroidInput(Context context, View view, float scaleX, float scaleY) {
		keyHandler = new KeyboardHandler(view);
		touchHandler = new MultiTouchHandler(view, scaleX, scaleY);
	}

	@Override
	public boolean isKeyPressed(int keyCode) {
		return keyHandler.isKeyPressed(keyCode);
	}
	@Override
	public int getTouchFlg(int pointer) {
		return touchHandler.getTouchFlg(pointer);
	}
	@Override
	public CPoint getTouchPos(int pointer) {
		return touchHandler.getTouchPos(pointer);
	}
	@Override
	public int getTouchCount(){
		return touchHandler.getTouchCount();
	}
	@Override
	public void touchLoop(){
		// Touch flags change only when this runs, so call it once per frame before reading
		// getTouchFlg.
		touchHandler.touchLoop();
	}

	@Override
	public float getAccelX() {
		return 0;
	}

	@Override
	public float getAccelY() {
		return 0;
	}

	@Override
	public float getAccelZ() {
		return 0;
	}
	@Override
	public List<GTouchEvent> getTouchEvents()    {
		return touchHandler.getTouchEvents();
	}
	@Override
	public List<GKeyEvent> getKeyEvents() {
	return keyHandler.getKeyEvents();
	}

}
