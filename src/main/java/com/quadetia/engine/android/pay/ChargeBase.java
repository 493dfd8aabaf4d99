/*
 * Base payment bridge between the game and AndroidSdk. init stores the host activity in a static
 * field and publishes the GAME_CHANNEL manifest meta-data through Cocos2dxHelper. payment forwards
 * a numeric pay id to the SDK and keeps the caller's ChargeListener, which AppActivity's payment
 * callbacks report into. Most other hooks do nothing, return a constant or only reset the
 * per-instance mBundle. Static fields are shared by every instance, so init must run before
 * showLoading.
 */
package com.quadetia.engine.android.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.client.AndroidSdk;
import com.quadetia.engine.android.AndroidNativeAdapter;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ChargeBase {
	public static final int THIRD_FUN_ID_YOUSHU_1 = 1;
	public static final int THIRD_FUN_ID_YOUSHU_2 = 2;
	public static final int THIRD_FUN_ID_CTCC_MOREGAME = 3;
	public static final int THIRD_FUN_ID_360_CUSTOM = 4;
	public static final int THIRD_FUN_ID_360_START_LEVEL = 5;
	public static final int THIRD_FUN_ID_360_FINISH_LEVEL = 6;
	public static final int THIRD_FUN_ID_360_FAIL_LEVEL = 7;
	public static final int THIRD_FUN_ID_360_START_TASK = 8;
	public static final int THIRD_FUN_ID_360_FINISH_TASK = 9;
	public static final int THIRD_FUN_ID_360_FAIL_TASK = 10;
	public static final int THIRD_FUN_ID_360_PAY = 11;
	public static final int THIRD_FUN_ID_360_BUY = 12;
	public static final int THIRD_FUN_ID_360_USE = 13;
	public static final int THIRD_FUN_ID_360_ROLE = 14;
	
    public static final String USER_NAME = "userName";
    public static final String USER_ID = "userID";

    
	protected boolean _isTest = false;
	protected static String _userName = null;
	protected static Bundle _userData;
	protected static Activity _activity = null;
	protected static int _paymentID = 0;//商品id
	protected static int _paymentPrice = 0;//商品价格
	protected static int _paymentYuanBaoCount = 0;
	protected static String _paymentSMSCode = null;//商品指令
	protected static String _paymentType = null;//商品名
	/**
	 * Set by payment or setListener and read by AppActivity's SDK payment callbacks; it stays null
	 * until one of those runs.
	 */
	private ChargeListener listener;
	
	public Bundle mBundle = null;
	
    private ProgressDialog _progressDialog;
    
    /**
     * Taken from AndroidNativeAdapter.mobileTest() at construction; setTestMobile can override it
     * later.
     */
    public boolean isTestMobile;
	public ChargeBase() {
		// Starting with an empty bundle lets the addUserData methods be called before any
		// clearUserData.
		mBundle = new Bundle();
		isTestMobile = AndroidNativeAdapter.mobileTest();
	}

	public interface ChargeListener {
		public void onSuccess(String msg);

		public void onCancel(String msg);

		public void onFailed(String msg);
	}

	public interface ChargeLoginListener {
		public void onSuccess(int accountType, String accountName,
				String nickName, int accountId);

		public void onCancel();

		public void onFailed(int errorCode, String accountName,
				String nickName, int accountId);
	}

	public interface ChargeExitListener {
		public void onExit();
	}

	public ChargeListener getListener() {
		return listener;
	}

	public void setListener(ChargeListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化
	 */
	public void init(final Activity activity) {
		_activity = activity;
		
		String sChannel = "";
		try {
			ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			// If the package has no meta-data, the exception is caught and the default set above
			// is still written; an absent key makes getString return null.
			sChannel = applicationInfo.metaData.getString("GAME_CHANNEL");
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		Cocos2dxHelper.setStringForKey("GameChannel", sChannel);
	}
	
	/**
	 * 测试环境设置
	 * 
	 * @param istest
	 */
	public void setTest(boolean istest) {
		_isTest = istest;
	}

	/**
	 * 登录平台
	 */
	public void login(ChargeLoginListener loginListener) {
		// Both login and logout only reset mBundle; _userData and _userName are left as they were.
		clearUserData();
	}

	/**
	 * 注销登录
	 */
	public void logout(ChargeLoginListener loginListener) {
		clearUserData();
	}

	/**
	 * 清除所有用户信息
	 */
	public void clearUserData() {
		// mBundle is per instance and separate from the static _userData that getUserData returns.
		mBundle = new Bundle();
	}

	/**
	 * 添加用户信息
	 */
	public void addUserDataForString(String key, String value) {
		mBundle.putString(key, value);
	}

	/**
	 * 添加用户信息
	 */
	public void addUserDataForInteger(String key, int value) {
		mBundle.putInt(key, value);
	}

	/**
	 * 设置用户信息
	 */
	public void setUserData(Bundle userData) {
		_userData = userData;

		// A null bundle is still stored, but the previous _userName is kept.
		if (null != _userData) {
			_userName = userData.getString(USER_NAME);
		}
	}

	/**
	 * 获取用户信息
	 */
	public Bundle getUserData() {
		return _userData;
	}

	/**
	 * 购买道具.
	 * 
	 * @param itemID
	 *            商品ID
	 * @param listener
	 */
	public void payment(String itemID, ChargeListener listener) {
		// the first character is dropped; the rest is the numeric pay id
		String code = itemID.substring(1, itemID.length());
		
		this.listener = listener;
		
		// The remainder must parse as an int: "p12" gives "12" and pay(12). An empty itemID throws
		// in substring before the listener is replaced, while a non-numeric remainder throws in
		// parseInt after it is replaced.
		AndroidSdk.pay(Integer.parseInt(code));
	}

	public void thridFunction(int funcIndex) {
		
	}
	/**
	 * 调用SDK结束
	 */
	public void release() {
		
	}

	/**
	 * 退出游戏
	 */
	public void exitGame(ChargeExitListener listener) {
		// Calls back at once on the caller's thread with no cleanup, so listener must not be null.
		listener.onExit();
	}

	public boolean isMusicOn() {
		return true;
	}

	public void MobageOauthAccessToken(String token) {

	}

	public void MobageCommitTranscation() {

	}

	// activity生命周期回调方法
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onStop() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onRestart() {
	}

	public void doCmccBtn(int iCountIndex) {

	}

	public void thirdPartFunction(int aFeature) {

	}

	/**
	 * 用于处理显示正在加载
	 * 
	 * @param strMsg
	 *            正在加载时显示的文字
	 */
	protected void showLoading(final String strMsg) {
		// The dialog is built on the UI thread; each call creates a new one and overwrites
		// _progressDialog, so hideLoading only reaches the latest.
		_activity.runOnUiThread(new Runnable() {

			public void run() {
				_progressDialog = new ProgressDialog(_activity);
				_progressDialog.setMessage(strMsg);
				_progressDialog.setIndeterminate(true);
				_progressDialog.setCancelable(false);
				_progressDialog.show();
			}
		});
	}

	/**
	 * 用于处理显示正在加载
	 */
	protected void showLoading() {
		_activity.runOnUiThread(new Runnable() {

			public void run() {
				_progressDialog = new ProgressDialog(_activity);
				_progressDialog.setMessage("正在加载...");
				_progressDialog.setIndeterminate(true);
				_progressDialog.setCancelable(false);
				_progressDialog.show();
			}
		});
	}

	/**
	 * 用于取消显示正在加载
	 */
	protected void hideLoading() {
		// Only a showing dialog is dismissed and the reference cleared; if the posted show has not
		// run yet, there is nothing to dismiss.
		if (_progressDialog != null && _progressDialog.isShowing()) {
			_progressDialog.dismiss();
			_progressDialog = null;
		}
	}

	public void thirdPartShare(String msg) {
	};

	public void thirdPartUpdate() {
	};

	public void thirdPartCommunity() {
	};
	
	public void setTestMobile( boolean isTest ){
		this.isTestMobile = isTest;
	}
}
