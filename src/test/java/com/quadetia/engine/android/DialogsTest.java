/*
 * Checks the dialogs, toast, indicator, web popup, browser, SMS and video player that
 * AndroidNativeAdapter shows over the running game. Tests act through the adapter, press dialog
 * buttons with click, which also runs queued main-thread work, and then read the shadow dialogs,
 * the Lua bridge log or the adapter's static flags.
 */
package com.quadetia.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class DialogsTest extends GameTest {

	/**
	 * Idling after the click lets callbacks posted to the main thread, such as Lua calls, run
	 * before the assertions.
	 */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	private void assertAlarmsSetAndEngineEnded() {
		// Two alarms are expected, refill and idle, both set through the engine helper's
		// AlarmManager; the process kill is only recorded by the shadow.
		assertEquals(2, shadowOf(Cocos2dxHelper._am).getScheduledAlarms().size());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitConfirmSetsTheAlarmsAndEndsTheEngine() {
		// Two of five lives with an idle count of 1, so a refill alarm is due alongside the idle
		// one.
		Cocos2dxHelper.setStringForKey("alarmData", "5|2|" + System.currentTimeMillis() / 1000 + "|1");
		AndroidNativeAdapter.showExitConfirmDialog();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertAlarmsSetAndEngineEnded();
	}

	@Test
	public void exitSetsTheAlarmsAndEndsTheEngine() {
		Cocos2dxHelper.setStringForKey("alarmData", "5|2|" + System.currentTimeMillis() / 1000 + "|1");
		AndroidNativeAdapter.exit();
		assertAlarmsSetAndEngineEnded();
	}

	@Test
	public void baseDialogShowsItsMessageOnceAtATime() {
		AndroidNativeAdapter.showBaseDialog("没有更多生命了", null);
		// A second request while one is open is ignored, so only the first message shows.
		AndroidNativeAdapter.showBaseDialog("second", "second");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("没有更多生命了", shadowOf(dialog).getMessage());
		// The title is the fixed Chinese word for information.
		assertEquals("信息", shadowOf(dialog).getTitle());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// Closing clears the flag that blocks further dialogs.
		assertFalse(AndroidNativeAdapter.isBaseDialogShow);
	}

	@Test
	public void customDialogHandsOkAndCancelToLua() {
		AndroidNativeAdapter.showCustomDialog("message", "title", 8);
		// Ignored while the first dialog is open.
		AndroidNativeAdapter.showCustomDialog("second", "second", 8);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		AndroidNativeAdapter.showCustomDialog("message", null, 8);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// OK hands 0 and cancel hands 1 to Lua handle 8; a null title is accepted.
		assertEquals("[call 8 0, call 8 1]", lua().toString());

		AndroidNativeAdapter.showCustomDialog("message", null, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Handle 0 hides the cancel button and makes no Lua call, so the log keeps two entries.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(AndroidNativeAdapter.isCustomDialogShow);
		assertEquals(2, lua().size());
	}

	@Test
	public void toastAndActivityIndicator() {
		AndroidNativeAdapter.__showToast("已保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());

		AndroidNativeAdapter.setActivityIndicator(true);
		ProgressDialog indicator = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The indicator is an indeterminate progress dialog, dismissed and dropped from mPd on
		// false.
		assertTrue(indicator.isShowing() && indicator.isIndeterminate());
		AndroidNativeAdapter.setActivityIndicator(false);
		assertFalse(indicator.isShowing());
		assertNull(AndroidNativeAdapter.mPd);
	}

	@Test
	public void webPopupLoadsTheAddressAndTellsLuaWhenClosed() {
		AndroidNativeAdapter.showWebPopup("http://localhost/help.html", "11");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		WebView webView = (WebView) shadowOf(dialog).getView();
		assertEquals("http://localhost/help.html", shadowOf(webView).getLastLoadedUrl());
		// The page loads in a WebView inside the dialog, with the adapter's own client.
		assertTrue(shadowOf(webView).getWebViewClient() instanceof AndroidNativeAdapter.myWebClient);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The handle arrives as a string; "0" closes without a Lua call.
		AndroidNativeAdapter.showWebPopup("http://localhost/help.html", "0");
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("[call 11 ]", lua().toString());
	}

	@Test
	public void urlOpensInTheBrowserAndSmsIsSent() {
		AndroidNativeAdapter.openURL("http://localhost/more");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/more", view.getDataString());

		AndroidNativeAdapter.sendSMS("10086", "hello");
		// The text goes through the default SmsManager as one message.
		assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("hello", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	/**
	 * Asserts the video sits over the game view as the second child of the content frame.
	 */
	private VideoView playingVideo(ViewGroup content) {
		assertEquals(2, content.getChildCount());
		return (VideoView) content.getChildAt(1);
	}

	@Test
	public void videoPlaysOverTheGameUntilItEndsOrIsTouched() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);

		AndroidNativeAdapter.playVideo("/sdcard/intro.mp4", true, 12);
		VideoView video = playingVideo(content);
		assertEquals("/sdcard/intro.mp4", shadowOf(video).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		// A skippable video stops on touch, leaves the content frame and calls Lua handle 12.
		video.dispatchTouchEvent(touch);
		assertEquals(1, content.getChildCount());
		assertEquals("[call 12 ]", lua().toString());

		AndroidNativeAdapter.playVideo("/sdcard/intro.mp4", false, 0);
		video = playingVideo(content);
		// An unskippable video ignores touch and goes only on completion; handle 0 adds no Lua
		// call.
		video.dispatchTouchEvent(touch);
		playingVideo(content);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(1, content.getChildCount());
		assertEquals(1, lua().size());
	}
}
