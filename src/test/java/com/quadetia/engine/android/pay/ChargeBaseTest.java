/*
 * Checks the payment adapter behind AndroidNativeAdapter: purchases answered by the SDK's scripted
 * answers, user data, the third-party hook, exit and the loading dialog.
 */
package com.quadetia.engine.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import com.android.client.AndroidSdk;
import com.quadetia.engine.android.AndroidNativeAdapter;
import com.quadetia.engine.android.GameTest;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChargeBaseTest extends GameTest {

	@Test
	public void paidPurchaseReachesTheSuccessFunctionWhichIsReleased() {
		AndroidSdk.setPayAnswer(AndroidSdk.PAY_SUCCESS);
		// Handles 1, 2 and 3 are success, failure and cancel; the number after the first
		// character, 12, is what Lua receives, and the success handle is released after the call.
		AndroidNativeAdapter.buy("P12", 1, 2, 3);
		assertEquals("[call 1 12, release 1]", lua().toString());
		assertTrue(Cocos2dxActivity._charge.getUserData() != null);
	}

	@Test
	public void unpaidAndCancelledPurchasesReachTheFailAndCancelFunctions() {
		// Without setPayAnswer the purchase fails, reaching handle 2.
		AndroidNativeAdapter.buy("P12", 1, 2, 3);
		AndroidSdk.setPayAnswer(AndroidSdk.PAY_CANCEL);
		AndroidNativeAdapter.buy("P13", 1, 2, 3);
		assertEquals("[call 2 12, call 3 13]", lua().toString());
	}

	@Test
	public void idWithNoNumberAfterItsFirstCharacterThrowsBeforeTheSdkIsAsked() {
		// The id's digits are parsed before the SDK is asked, so "P" throws and nothing reaches
		// the SDK or Lua.
		assertThrows(NumberFormatException.class, () -> AndroidNativeAdapter.buy("P", 1, 2, 3));
		assertEquals("[onStart, onResume]", log("AndroidSdk").toString());
		assertTrue(lua().isEmpty());
	}

	@Test
	public void userDataAndThirdFunctionReachTheAdapterAndLoginClearsTheData() {
		AndroidNativeAdapter.addUserDataForInteger("level", 3);
		AndroidNativeAdapter.addUserDataForString("name", "candy");
		ChargeBase charge = Cocos2dxActivity._charge;
		assertEquals(3, charge.mBundle.getInt("level"));
		assertEquals("candy", charge.mBundle.getString("name"));
		// login clears the bundle that holds the user data.
		charge.login(null);
		assertTrue(charge.mBundle.isEmpty());

		final int[] feature = {0};
		// Swaps in a subclass to capture the feature id the adapter forwards.
		Cocos2dxActivity._charge = new ChargeBase() {
			@Override
			public void thirdPartFunction(int aFeature) {
				feature[0] = aFeature;
			}
		};
		AndroidNativeAdapter.thirdFunction(ChargeBase.THIRD_FUN_ID_360_PAY);
		assertEquals(ChargeBase.THIRD_FUN_ID_360_PAY, feature[0]);
	}

	@Test
	public void exitGameAndTheLoadingDialog() {
		final boolean[] exited = {false};
		ChargeBase charge = Cocos2dxActivity._charge;
		// The callback runs before exitGame returns.
		charge.exitGame(() -> exited[0] = true);
		assertTrue(exited[0]);

		charge.showLoading("loading");
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("loading", shadowOf(dialog).getMessage());
		// hideLoading dismisses the same dialog.
		charge.hideLoading();
		assertFalse(dialog.isShowing());
	}
}
