/*
 * Collects key events on the view's listener thread into a buffer under the handler's lock.
 * getKeyEvents frees the events it returned last time and hands over the buffer. pressedKeys keeps
 * the current up or down state of key codes 1 to 126 for isKeyPressed.
 */
package ralvira.framework.impl;

import android.view.View;
import android.view.View.OnKeyListener;

import ralvira.framework.Input.GKeyEvent;
import ralvira.framework.Pool;
import ralvira.framework.Pool.PoolObjectFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the view's key events. The back key is consumed too, so it reaches the screens
 * (backpush) instead of closing the activity.
 */
public class KeyboardHandler implements OnKeyListener {
	/**
	 * Indexed by key code; onKey writes only codes 1 to 126.
	 */
	boolean[] pressedKeys = new boolean[128];
	Pool<GKeyEvent> keyEventPool;
	List<GKeyEvent> keyEventsBuffer = new ArrayList<GKeyEvent>();
	List<GKeyEvent> keyEvents = new ArrayList<GKeyEvent>();

	public KeyboardHandler(View view) {
		PoolObjectFactory<GKeyEvent> factory = new PoolObjectFactory<GKeyEvent>() {
			@Override
			public GKeyEvent createObject() {
				return new GKeyEvent();
			}
		};
		keyEventPool = new Pool<GKeyEvent>(factory, 100);
		view.setOnKeyListener(this);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		// ACTION_MULTIPLE events are not recorded and are left to the view.
		if (event.getAction() == android.view.KeyEvent.ACTION_MULTIPLE)
			return false;

		// onKey and getKeyEvents run on different threads, so both take this lock.
		synchronized (this) {
			GKeyEvent keyEvent = keyEventPool.newObject();
			keyEvent.keyCode = keyCode;
			keyEvent.type = (event.getAction() == android.view.KeyEvent.ACTION_DOWN) ? GKeyEvent.KEY_DOWN : GKeyEvent.KEY_UP;
			// Codes outside 1 to 126 still produce events but leave pressedKeys unchanged.
			if (keyCode > 0 && keyCode < 127)
				pressedKeys[keyCode] = keyEvent.type == GKeyEvent.KEY_DOWN;
			keyEventsBuffer.add(keyEvent);
		}
		return true;
	}

	public boolean isKeyPressed(int keyCode) {
		// Code 127 passes this check and reads a slot that onKey never sets, so it reads false.
		if (keyCode < 0 || keyCode > 127)
			return false;
		return pressedKeys[keyCode];
	}

	/**
	 * Like MultiTouchHandler.getTouchEvents, the list is valid until the next call.
	 */
	public List<GKeyEvent> getKeyEvents() {
		synchronized (this) {
			int len = keyEvents.size();
			// Events handed out by the previous call go back to the pool now, so callers must not
			// keep them.
			for (int i = 0; i < len; i++)
				keyEventPool.free(keyEvents.get(i));
			keyEvents.clear();
			// The buffered events move to the returned list, and the buffer empties for new input.
			keyEvents.addAll(keyEventsBuffer);
			keyEventsBuffer.clear();
			return keyEvents;
		}
	}
}
