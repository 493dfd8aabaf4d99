/*
 * Hosts the Cocos2d-x game and wires it to AndroidSdk and a ChargeBase instance. onCreate builds
 * the SDK listeners, and the SDK's payment results are routed into the ChargeListener that
 * ChargeBase currently holds. The back and menu keys and the pause event are handed to Lua
 * handlers on the GL thread. The lifecycle callbacks are forwarded to AndroidSdk, and onResume and
 * onPause also reach _charge.
 */
package com.quadetia.engine.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.android.client.AndroidSdk;
import com.android.client.PaymentResultListener;
import com.android.client.SdkResultListener;
import com.quadetia.engine.android.pay.ChargeBase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
	
	
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // _charge is built and initialised before the SDK listeners are registered, because the
        // payment callbacks below forward into it; init also stores the activity that ChargeBase's
        // loading dialogs need.
        _charge = new ChargeBase();
        _charge.init(this);
        AndroidSdk.Builder builder = new AndroidSdk.Builder();
        builder.setSdkResultListener(new SdkResultListener() {

        @Override
        public void onInitialized() {
            Log.e("DEMO", "sdk initialized");
        }

        @Override
        public void onReceiveServerExtra(final String data) {
            Log.e("DEMO", "server data: " + data);
        }

        @Override
        public void onReceiveNotificationData(String data) {
            Log.e("DEMO", "noti: " + data);
        }
        });
        builder.setPaymentResultListener(new PaymentResultListener() {
        @Override
        public void onPaymentSuccess(int payCode) {
            Log.d("DEMO", "payment success: " + payCode);
            // Each payment outcome reaches whichever ChargeListener the last ChargeBase.payment
            // call installed, with the int pay code turned into a string, e.g. 12 becomes "12".
            _charge.getListener().onSuccess(String.valueOf(payCode));
        }

        @Override
        public void onPaymentFail(int payCode) {
            Log.d("DEMO", "payment fail: " + payCode);
            _charge.getListener().onFailed(String.valueOf(payCode));
        }

        @Override
        public void onPaymentCanceled(int payCode) {
            Log.d("DEMO", "payment cancel: " + payCode);
            _charge.getListener().onCancel(String.valueOf(payCode));
        }

        @Override
        public void onPaymentSystemValid() {
            Log.d("DEMO", "pay system is valid");
        }
        });
        
		AndroidSdk.onCreate(this, builder);

    }

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// The arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 colour
    	// buffer with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

    	return glSurfaceView;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back and menu keys go to their Lua functions when set, else to the activity.
		int fun = keyCode == KeyEvent.KEYCODE_BACK ? AndroidNativeAdapter.mbackKeyFun
				: keyCode == KeyEvent.KEYCODE_MENU ? AndroidNativeAdapter.mMenuKeyFun : 0;
		// Zero means no Lua handler is registered; returning true consumes the key so the activity
		// does not act on it.
		if (fun > 0) {
			AndroidNativeAdapter.callLuaOnGLThread(fun, "");
			return true;
		}
		return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    	AndroidSdk.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    public static void showIvyFullAds(String code) {
    	AndroidSdk.showFullAd(code);
    }
    
    public static void onQuit() {
        AndroidSdk.onQuit();
    }

    @Override
    protected void onStart() {
		super.onStart();
		AndroidSdk.onStart();
    }

    @Override
    protected void onStop() {
		// On the way down the SDK is notified before super, the reverse of the order in onStart
		// and onResume.
		AndroidSdk.onStop();
		super.onStop();
    }

    @Override
    protected void onResume() {
		super.onResume();

		if(_charge != null){
    		_charge.onResume();
    	}
		
		AndroidSdk.onResume(this);
    }

    @Override
    protected void onPause() {
		super.onPause();

		if(_charge != null){
    		_charge.onPause();
    	}
		// The game's Lua pause handler is queued on the GL thread rather than called here on the
		// UI thread.
		AndroidNativeAdapter.callLuaOnGLThread(AndroidNativeAdapter.mGamePause, "");
		
		AndroidSdk.onPause();
    }

    @Override
    protected void onDestroy() {
		AndroidSdk.onDestroy();
		super.onDestroy();
    }
}
