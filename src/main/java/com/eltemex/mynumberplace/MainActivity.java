/*
 * Starts the game activity. Before the framework's onCreate, it sets up RKLib with the package
 * name and loads Settings from the activity's private preferences. Each time the GL surface is
 * created it loads the assets on the first occasion and reloads them after that.
 */
package com.eltemex.mynumberplace;

import android.content.Context;
import android.os.Bundle;

import ralvira.framework.Screen;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.RKLib;

/**
 * The launcher activity: starts on FirstLoadScreen.
 */
public class MainActivity extends GLGame {
	boolean firstTimeCreate = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		RKLib.PackageSet(getPackageName(), false);
		Settings.initload(this, getPreferences(Context.MODE_PRIVATE));
		super.onCreate(savedInstanceState);
	}

	@Override
	public Screen getStartScreen() {
		return new FirstLoadScreen(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		// firstTimeCreate belongs to this activity instance, so every later surface creation takes
		// the Assets.reload path.
		if (firstTimeCreate) {
			Assets.f_load(this);
			firstTimeCreate = false;
		} else {
			Assets.reload();
		}
	}
}
