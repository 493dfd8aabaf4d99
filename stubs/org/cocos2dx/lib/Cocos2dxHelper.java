/*
 * Stand-in for the Cocos2d-x game engine's helper: the activity, the key/value store in the
 * preferences file "Cocos2dxPrefsFile", the GL thread (here the main thread) and the engine's end.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

public class Cocos2dxHelper {
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";

	private static Activity sActivity = null;

	public static AlarmManager _am = null;

	public static void init(Activity activity) {
		sActivity = activity;
		_am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static String getStringForKey(String key, String defaultValue) {
		return prefs().getString(key, defaultValue);
	}

	public static void setStringForKey(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void end() {
		Log.d("Cocos2dxHelper", "end");
		sActivity.finish();
	}

	public static void terminateProcess() {
		Process.killProcess(Process.myPid());
	}

	private static SharedPreferences prefs() {
		return sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
