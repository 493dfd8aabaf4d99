/*
 * Prepares the Robolectric application to look like an installed app on a phone and, in its one
 * test, runs AppActivity through a full lifecycle while printing the log.
 */
package com.quadetia.engine.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as a phone does, with the log on standard output: the README's start command
 * runs it (mvn -B test -Dtest=Launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	public static final String IMEI = "861234567890123";
	public static final String IMSI = "460011234567890";
	/**
	 * The bytes of a fixed string, used as the package's signing signature.
	 */
	public static final byte[] SIGNATURE = "game-release-key".getBytes();

	/** Gives the app what an installed app on a phone has: its permissions, the phone's IDs, its signature. */
	public static void playDevice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// Grants every permission the manifest requests, as an install would.
		shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setDeviceId(IMEI);
		shadowOf(tm).setSubscriberId(IMSI);
		shadowOf(tm).setLine1Number("13800138000");
		// Replaces the package's signatures, so signature hashes read by the game come from
		// SIGNATURE.
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature(SIGNATURE)};
	}

	@Test
	public void start() throws Exception {
		// Streams every log line to standard output for the whole run.
		ShadowLog.stream = System.out;
		playDevice();
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).create().start().resume();
		System.out.println("AppActivity started: " + game.get().getLocalClassName());
		// Tears the activity down in order so its shutdown steps also run.
		game.pause().stop().destroy();
	}
}
