/*
 * Checks the device facts and services AndroidNativeAdapter exposes: the signature hash,
 * telephony-based answers, paths, version, statistics, network state and web time. It starts from
 * the phone set up by Launcher, changes the shadow TelephonyManager, storage state or settings per
 * test, then reads results from Lua bridge calls, stored keys or the log.
 */
package com.quadetia.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class DeviceTest extends GameTest {

	private void setImsi(String imsi) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
	}

	private void setImei(String imei) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(imei);
	}

	@Test
	public void signatureMd5ReachesLuaAndSignVaildMarksTheAdapter() {
		// The hash is of the signature Launcher installed and reaches Lua function 9 as one
		// argument.
		AndroidNativeAdapter.setSignMD5(9);
		assertEquals("[call 9 e994d2c1c4ceae6ab87b5bbf6bb376f9]", lua().toString());

		// The valid flag lands on the payment adapter as isTestMobile.
		AndroidNativeAdapter.setSignVaild(0);
		assertFalse(Cocos2dxActivity._charge.isTestMobile);
		AndroidNativeAdapter.setSignVaild(1);
		assertTrue(Cocos2dxActivity._charge.isTestMobile);
	}

	@Test
	public void deviceFacts() {
		// Launcher's IMEI does not count as a test phone; this shorter id does.
		assertFalse(AndroidNativeAdapter.mobileTest());
		setImei("a00000438d26f4");
		assertTrue(AndroidNativeAdapter.mobileTest());

		// Provider names follow the IMSI's first five digits; a foreign prefix or no IMSI also
		// gives "MM".
		assertEquals("CUCC", AndroidNativeAdapter.getProviderName());
		setImsi("460001234567890");
		assertEquals("MM", AndroidNativeAdapter.getProviderName());
		setImsi("460021234567890");
		assertEquals("MM", AndroidNativeAdapter.getProviderName());
		setImsi("460031234567890");
		assertEquals("CTCC", AndroidNativeAdapter.getProviderName());
		setImsi("310261234567890");
		assertEquals("MM", AndroidNativeAdapter.getProviderName());
		setImsi(null);
		assertEquals("MM", AndroidNativeAdapter.getProviderName());

		// The line number set by Launcher.
		assertEquals("13800138000", AndroidNativeAdapter.getSIMLineNumber());
		assertEquals(Build.PRODUCT + "/" + Build.VERSION.RELEASE, AndroidNativeAdapter.getModel());
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		// Language and country joined by an underscore.
		assertEquals("zh_CN", AndroidNativeAdapter.getLocale());
	}

	@Test
	public void uuidIsTheAndroidId() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// The Android ID setting is returned unchanged.
		assertEquals("9774d56d682e549c", AndroidNativeAdapter.getUUID());
	}

	@Test
	public void pathForFileIsOnTheSdCardWhenThereIsOneElseInTheFilesFolder() {
		// Without mounted storage the path falls back to the app's files folder, created if
		// needed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		File inFiles = new File(AndroidNativeAdapter.pathForFile("save.dat"));
		assertEquals(new File(activity.getFilesDir(), "save.dat"), inFiles);
		assertTrue(inFiles.getParentFile().isDirectory());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File onCard = new File(AndroidNativeAdapter.pathForFile("save.dat"));
		// With storage mounted, files go in a hidden folder on external storage, which is also
		// created.
		assertEquals(new File(new File(Environment.getExternalStorageDirectory(), ".LuckyCandy"), "save.dat"), onCard);
		assertTrue(onCard.getParentFile().isDirectory());
	}

	@Test
	public void versionReachesLua() {
		AndroidNativeAdapter.setVersion(4);
		// The app version string reaches Lua function 4.
		assertEquals("[call 4 1.0]", lua().toString());
	}

	@Test
	public void statisticsReachTheAnalyticsServiceExceptOnATestDevice() {
		// Analytics calls show in the log under the Cocos2dxActivity tag.
		AndroidNativeAdapter.levelCount(3);
		AndroidNativeAdapter.chargeCount(3, 1);
		AndroidNativeAdapter.successCount(3);
		AndroidNativeAdapter.failureCount(4);
		// With this IMEI set the four calls below are dropped; clearing it lets levelCount 6
		// through.
		setImei("868232003859386");
		AndroidNativeAdapter.levelCount(5);
		AndroidNativeAdapter.chargeCount(5, 1);
		AndroidNativeAdapter.successCount(5);
		AndroidNativeAdapter.failureCount(5);
		setImei(null);
		AndroidNativeAdapter.levelCount(6);
		assertEquals("[levelCount 3, chargeCount 3 1, successCount 3, failureCount 4, levelCount 6]", log("Cocos2dxActivity").toString());
	}

	@Test
	public void networkStateIsStoredAndHandedToLua() {
		AndroidNativeAdapter.checkNetworkConnected(13);
		// A connected network stores "1" and calls Lua 13 with 1; no network stores "0".
		assertEquals("1", Cocos2dxHelper.getStringForKey("network", null));
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		AndroidNativeAdapter.checkNetworkConnected(13);
		assertEquals("0", Cocos2dxHelper.getStringForKey("network", null));
		// Handle 0 makes no Lua call, so only two calls appear.
		AndroidNativeAdapter.checkNetworkConnected(0);
		assertEquals("[call 13 1, call 13 0]", lua().toString());
	}

	@Test
	public void webTimeStoresTheDateHeaderAndNotifiesLua() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The server sends its own Date header with each answer.
		server.createContext("/", exchange -> {
			// Status 200 with length -1 sends no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			AndroidNativeAdapter.getWebTime("http://127.0.0.1:" + server.getAddress().getPort() + "/", 14);
			// Waits up to 5 s (100 polls of 50 ms) for the background request to queue work on the
			// main looper.
			for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
				Thread.sleep(50);
			}
		} finally {
			server.stop(0);
		}
		// The stored Time is the server's Date header in RFC 1123 form.
		assertTrue(Cocos2dxHelper.getStringForKey("Time", "").matches("\\w{3}, \\d{2} \\w{3} \\d{4} \\d{2}:\\d{2}:\\d{2} GMT"));
		// Lua is called on the GL thread only.
		assertTrue(log(Cocos2dxLuaJavaBridge.TAG).isEmpty());
		assertEquals("[call 14 1]", lua().toString());
	}
}
