/*
 * Stand-in for the ad and billing SDK's payment listener.
 */
package com.android.client;

public interface PaymentResultListener {
	void onPaymentSuccess(int payCode);

	void onPaymentFail(int payCode);

	void onPaymentCanceled(int payCode);

	void onPaymentSystemValid();
}
