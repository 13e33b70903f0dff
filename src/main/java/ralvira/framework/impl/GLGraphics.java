package ralvira.framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface is width x height (RKLib.gwidth wide, the display's aspect); touches come in the
 * view's own pixels.
 */
public class GLGraphics {
	GLSurfaceView glView;
	GL10 gl;
	int width, height, displayWidth, displayHeight;

	GLGraphics(GLSurfaceView glView, int width, int height, int displayWidth, int displayHeight) {
		this.glView = glView;
		this.width = width;
		this.height = height;
		this.displayWidth = displayWidth;
		this.displayHeight = displayHeight;
		// The surface keeps this size and is scaled to the view, so touches in view pixels need
		// scaling.
		glView.getHolder().setFixedSize(width, height);
	}

	public GL10 getGL() {
		return gl;
	}

	/**
	 * getGL returns null until this is called.
	 */
	void setGL(GL10 gl) {
		this.gl = gl;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getViewWidth() {
		// Before layout the view reports 0. The display width is used then, so touchPos never
		// divides by 0.
		return glView.getWidth() > 0 ? glView.getWidth() : displayWidth;
	}

	public int getViewHeight() {
		return glView.getHeight() > 0 ? glView.getHeight() : displayHeight;
	}
}
