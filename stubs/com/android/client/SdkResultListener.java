/*
 * Stand-in for the ad and billing SDK's listener of its own events.
 */
package com.android.client;

public interface SdkResultListener {
	void onInitialized();

	void onReceiveServerExtra(String data);

	void onReceiveNotificationData(String data);
}
