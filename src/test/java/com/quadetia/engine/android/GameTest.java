/*
 * Gives every game test a freshly started AppActivity on a phone prepared by Launcher, plus
 * helpers that run main-thread work and read the log, including the Lua bridge's calls.
 */
package com.quadetia.engine.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as the program does, on a phone played by Launcher, before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<AppActivity> game;
	protected AppActivity activity;

	@Before
	public void startGame() throws Exception {
		// The bridge's handles and dialog flags are static: a test leaves none to the next.
		AndroidNativeAdapter.mbackKeyFun = AndroidNativeAdapter.mMenuKeyFun = AndroidNativeAdapter.mGamePause = 0;
		AndroidNativeAdapter.isBaseDialogShow = AndroidNativeAdapter.isCustomDialogShow = false;
		Launcher.playDevice();
		// setup() runs create, start, post-create and resume and makes the activity visible, so
		// each test begins with the game in front.
		game = Robolectric.buildActivity(AppActivity.class).setup();
		activity = game.get();
	}

	/** Runs what waits on the main (here also the GL) thread. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages logged under tag, oldest first. */
	protected static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Only the message text is kept, not tag or level.
			messages.add(item.msg);
		}
		return messages;
	}

	/** What the Lua bridge was handed, oldest first. */
	protected static List<String> lua() {
		// Idles first so bridge calls still queued are made before the log is read.
		idle();
		return log(Cocos2dxLuaJavaBridge.TAG);
	}
}
