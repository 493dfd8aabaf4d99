/*
 * Stand-in for the Cocos2d-x game engine's activity (the engine is not part of this project). It
 * sets up Cocos2dxHelper and shows the view that onCreateView() gives; its statistics calls stand
 * in for the analytics service and log one line each.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.quadetia.engine.android.pay.ChargeBase;

public class Cocos2dxActivity extends Activity {
	private static final String TAG = "Cocos2dxActivity";

	public static ChargeBase _charge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public static void levelCount(int levelId) {
		Log.d(TAG, "levelCount " + levelId);
	}

	public static void chargeCount(int levelId, int chargeType) {
		Log.d(TAG, "chargeCount " + levelId + " " + chargeType);
	}

	public static void successCount(int levelId) {
		Log.d(TAG, "successCount " + levelId);
	}

	public static void failureCount(int levelId) {
		Log.d(TAG, "failureCount " + levelId);
	}
}
