/*
 * Checks what starting AppActivity sets up and how its lifecycle, keys and quit path reach the SDK
 * log and the Lua bridge log, both read through GameTest.
 */
package com.quadetia.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;

public class AppActivityTest extends GameTest {

	@Test
	public void startCreatesTheEngineViewTheSdkAndThePaymentAdapter() {
		assertTrue(log("DEMO").contains("sdk initialized"));
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(Cocos2dxActivity._charge != null);
		assertEquals("official", Cocos2dxHelper.getStringForKey("GameChannel", null));

		// Each lifecycle step, the activity result included, is expected in the SDK log in call
		// order.
		activity.onActivityResult(1, 2, null);
		game.pause().stop().destroy();
		assertEquals("[onStart, onResume, onActivityResult 1 2, onPause, onStop, onDestroy]", log("AndroidSdk").toString());
	}

	/**
	 * Sends both halves of a key press, down then up.
	 */
	private void press(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Test
	public void backAndMenuKeysReachTheirLuaFunctions() {
		AndroidNativeAdapter.setBackKeyFun(5);
		AndroidNativeAdapter.setMenuKeyFun(6);
		press(KeyEvent.KEYCODE_BACK);
		press(KeyEvent.KEYCODE_MENU);
		// Each handle is called once with an empty argument and the activity stays open.
		assertEquals("[call 5 , call 6 ]", lua().toString());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backKeyWithNoLuaFunctionClosesTheActivityAsBefore() {
		// GameTest reset the back handle to 0, so no Lua call is made and the back key finishes
		// the activity.
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(lua().isEmpty());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseReachesTheGamePauseFunction() {
		AndroidNativeAdapter.setGamePause(7);
		game.pause();
		assertEquals("[call 7 ]", lua().toString());
	}

	@Test
	public void quitAndFullAdsReachTheSdk() {
		AppActivity.showIvyFullAds("pause");
		AndroidNativeAdapter.showExitDialog(0);
		AppActivity.onQuit();
		// No ad is available for the pause placement, and both the exit dialog with handle 0 and
		// onQuit log onQuit.
		assertEquals("[onStart, onResume, showFullAd pause: no ad, onQuit, onQuit]", log("AndroidSdk").toString());
		assertTrue(activity.isFinishing());
	}
}
