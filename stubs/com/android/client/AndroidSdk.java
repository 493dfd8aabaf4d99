/*
 * Stand-in for the ad and billing SDK (not part of this project; no billing or ad service is
 * rebuilt). It tells the SDK listener that it is initialised; pay answers unpaid (payment failed)
 * unless a test's own call to setPayAnswer sets another answer; showFullAd shows no ad; onQuit
 * finishes the activity; the lifecycle calls do nothing but log.
 */
package com.android.client;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class AndroidSdk {
	private static final String TAG = "AndroidSdk";

	public static final int PAY_SUCCESS = 0;
	public static final int PAY_FAIL = 1;
	public static final int PAY_CANCEL = 2;

	private static Activity sActivity;
	private static Builder sBuilder;
	private static int sPayAnswer = PAY_FAIL;

	public static class Builder {
		private SdkResultListener sdkResultListener;
		private PaymentResultListener paymentResultListener;

		public Builder setSdkResultListener(SdkResultListener listener) {
			sdkResultListener = listener;
			return this;
		}

		public Builder setPaymentResultListener(PaymentResultListener listener) {
			paymentResultListener = listener;
			return this;
		}
	}

	/** For tests only: the answer that the next payments get. */
	public static void setPayAnswer(int answer) {
		sPayAnswer = answer;
	}

	public static void onCreate(Activity activity, Builder builder) {
		sActivity = activity;
		sBuilder = builder;
		sPayAnswer = PAY_FAIL;
		if (builder.sdkResultListener != null) {
			builder.sdkResultListener.onInitialized();
		}
	}

	public static void pay(int payId) {
		Log.d(TAG, "pay " + payId);
		PaymentResultListener listener = sBuilder.paymentResultListener;
		if (sPayAnswer == PAY_SUCCESS) {
			listener.onPaymentSuccess(payId);
		} else if (sPayAnswer == PAY_CANCEL) {
			listener.onPaymentCanceled(payId);
		} else {
			listener.onPaymentFail(payId);
		}
	}

	public static void showFullAd(String tag) {
		Log.d(TAG, "showFullAd " + tag + ": no ad");
	}

	public static void onQuit() {
		Log.d(TAG, "onQuit");
		sActivity.finish();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public static void onStart() {
		Log.d(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause() {
		Log.d(TAG, "onPause");
	}

	public static void onStop() {
		Log.d(TAG, "onStop");
	}

	public static void onDestroy() {
		Log.d(TAG, "onDestroy");
	}
}
