/*
 * Gives Lua game code static access to Android services through the Cocos2d-x Lua–Java bridge:
 * device and SIM queries, dialogs, web pages, video, purchases, level counters, network checks and
 * alarms. Lua callbacks arrive as integer handles, and a handle above 0 means a function is set.
 * Results go back through Cocos2dxLuaJavaBridge, mostly posted to the GL thread, while UI work is
 * posted to the activity's UI thread. Static fields hold state shared between calls, such as the
 * open progress dialog, the playing video view and the dialog-shown flags. Alarm state lives in
 * one "|"-separated string under the "alarmData" key, and setAlarm reads it at exit to schedule
 * the power and AFK alarms.
 */
package com.quadetia.engine.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.client.AndroidSdk;
import com.quadetia.engine.android.pay.ChargeBase;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/** 
 * @Description : Static adapter class wrapping Android native methods for the Lua side
 */
public class AndroidNativeAdapter {
	
	public static final String TAG = AndroidNativeAdapter.class.getName();

	public static String sinaAccessToken = null;
	
	public static String tencentAccessToken = null;
	
	public static String tencentOpenID = null;
	
	/**
	 * Name of the folder that pathForFile creates under the external storage root when an SD card
	 * is mounted.
	 */
	public static final String BASE_DIR = ".LuckyCandy";
	
	/**
	 * Progress dialog shown by setActivityIndicator, or null when none is shown; at most one is
	 * kept at a time.
	 */
	public static ProgressDialog mPd = null;
	
	/**
	 * Lua function handles for the back key, menu key and game pause; 0 means none is set.
	 */
	public static int mbackKeyFun = 0;

	public static int mMenuKeyFun = 0;

	public static int mGamePause = 0;
	
	public static int mCheckSign = 0;
	
	/**
	 * Guards that keep at most one base dialog and one custom dialog open; each flag is set when a
	 * dialog is requested.
	 */
	public static boolean isBaseDialogShow = false;
	public static boolean isCustomDialogShow = false;
	
	/**
	 * mobileTest compares the phone's device ID against these entries, ignoring case; a match
	 * makes the phone count as a test device.
	 */
	public static String[] deviceIDList = {
		"868232003859386", "355666056642159", "355533057806524", "353813050213817",
		"353813050213825", "356380057714582", "356380057714590", "A00000438D26F4",
		"351623068300148", "A00000493A4567", "860308028862307" , "865624025037368",
		"862949020158023", "204072731329698", "348628530142356", "860505028113857"
	};
	
	/**
	 * Field positions within the alarmData string: "5|3|1000|0" gives max lives 5, current lives
	 * 3, exit time 1000 in seconds, and AFK count 0.
	 */
	public static int ALARMDATA_MAXLIVE = 0;
	public static int ALARMDATA_LIVES = 1;
	public static int ALARMDATA_EXIT_TIME = 2;
	public static int ALARMDATA_AFK_COUNT = 3;
	/**
	 * Milliseconds in one day, 86,400,000.
	 */
	public static long DAY_OF_MILLISECOND = 24 * 60 * 60 * 1000;
	
	/**
	 * Video view that playVideo lays over the game; it is null when no video is on screen.
	 */
	private static VideoView videoView = null;
	
	public static void log(String message) {
		Log.d(TAG, "[Android Log]" + message); 
	}
	
	public static boolean _isVaildSign = false;
	
	/**
	 * Hashes the first signing certificate of the installed package with MD5.md5sum; if the lookup
	 * throws, it prints the stack trace and returns null.
	 */
	private static String getSignMD5() {
		String result = null;
		try {
			PackageInfo sign = Cocos2dxHelper.getActivity().getPackageManager().getPackageInfo(Cocos2dxHelper.getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = sign.signatures;

			result = MD5.md5sum(signs[0].toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Only the value 1 has an effect: it marks the current charge object as a test mobile. Any
	 * other value, or a missing charge object, changes nothing.
	 */
	public static void setSignVaild(int isVaild) {
		if (isVaild == 1) {
			if (Cocos2dxActivity._charge != null) {
				Cocos2dxActivity._charge.isTestMobile = true;
			}
		}
	}
	
	/**
	 * Sends the lower-cased signature hash to fun when fun is above 0. The call runs on the
	 * calling thread and is not posted to the GL thread.
	 */
	public static void setSignMD5(final int fun) {
		if (fun > 0) {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fun, getSignMD5().toLowerCase());
		}
	}
	
	public static boolean mobileTest() {
		TelephonyManager tm = (TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
    	// The device ID read here is compared against every entry of deviceIDList until the first
    	// match.
    	String imei = tm.getDeviceId();
    	
    	boolean result = false; 
    	for (int i = 0, length = deviceIDList.length; i < length; i++) {
        	if (deviceIDList[i].equalsIgnoreCase(imei)) {
        		System.out.println("is Test Device");
        		result = true;
        		break;
        	}
        }
        if (!result) {
        	System.out.println("not Test Device");
        }
    	return result;
	}
	
	public static void showAlert(String title, String message, String[] funNumberList, int callback){
	}
	
	public static void sendToWX(String token, int type) {
	}
	
	public static String getProviderName() {
		TelephonyManager tm = (TelephonyManager) Cocos2dxHelper.getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		try {
			String imsi = tm.getSubscriberId();
			// A null subscriber ID becomes empty so that startsWith can run; an empty ID matches
			// no prefix and falls through to "MM".
			if (imsi == null) {
				imsi = "";
			}
			System.out.println(imsi);
			// Maps the subscriber ID prefix to a provider string: "46000" or "46002" gives "MM",
			// "46001" gives "CUCC", and "46003" gives "CTCC".
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				return "MM";
			} else if (imsi.startsWith("46001")) {
				return "CUCC";
			} else if (imsi.startsWith("46003")) {
				return "CTCC";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "MM";
	}
	
	public static String getSIMLineNumber() {
		// This default is returned only if reading the line number throws; otherwise the telephony
		// result is returned unchanged, and it can be null.
		String result = "10000000000";
		try {
			TelephonyManager tm = (TelephonyManager) Cocos2dxHelper.getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			result = tm.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static void startFeedback() {
	}
	
    public static void openURL(final String message) {
    	// Asks the system to open message as a URI through ACTION_VIEW.
    	Cocos2dxHelper.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message)));
    }
    
    public static void setActivityIndicator(final boolean show) {
    	final Activity sActivity = Cocos2dxHelper.getActivity();
    	sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any dialog still shown is dismissed first, so false just hides it and true
				// replaces it with a fresh one.
				if (mPd != null) {
					mPd.dismiss();
					mPd = null;
				}
				if (show) {
					// Indeterminate progress dialog with an empty title and message.
					mPd = ProgressDialog.show(sActivity, "", "", true);
				}
			}
		});
    }
    
    public static void showWebPopup(final String message, String funNumber) {
    	// funNumber is parsed on the caller's thread, so a value that is not an integer throws
    	// before anything is shown.
    	final int fun = Integer.parseInt(funNumber);
    	final Activity sActivity = Cocos2dxHelper.getActivity();
    	sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView webView = new WebView(sActivity);
				// myWebClient keeps followed links inside this WebView.
				webView.setWebViewClient(new myWebClient());
				webView.loadUrl(message);
				new AlertDialog.Builder(sActivity)
					.setView(webView)
					.setPositiveButton("确定", null)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						// Dismissing the dialog in any way reports an empty string to the Lua
						// function, if one is set.
						public void onDismiss(DialogInterface dialog) {
							callLuaOnGLThread(fun, "");
						}
					})
					.show();
			}
		});
    }
    
    public static void sendSMS(String number, String text) {
    	// Sends one text message through the default SmsManager, with no sent or delivery intents.
    	SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
    }
    
    public static boolean hasSdcard() {
    	return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); 
	}
    
    public static String pathForFile(String fileName){
		// When external storage is mounted, "save.dat" resolves to the BASE_DIR folder on external
		// storage; otherwise it resolves to the app's internal files directory. mkdirs creates the
		// folder if it is missing.
		File dir = hasSdcard() ? new File(android.os.Environment.getExternalStorageDirectory(), BASE_DIR)
				: Cocos2dxHelper.getActivity().getFilesDir();
		dir.mkdirs();
		return new File(dir, fileName).getPath();
	}
	
	public static String getLocale() {
		// Returns the default locale in Locale.toString form, such as "en_US".
		return Locale.getDefault().toString();
	}
	
	public static String getUUID() {
		String result = "";
		try {
			// Returns ANDROID_ID, or an empty string if the value is null or reading it throws.
			String id = Settings.Secure.getString(Cocos2dxHelper.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
			if (id != null) {
				result = id;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
    
    //exit confirm dialog
    public static void showExitConfirmDialog(){
    	// Builds the dialog on the UI thread. Confirming sets alarms, ends the engine and kills
    	// the process; cancelling only closes the dialog.
    	final Activity sActivity = Cocos2dxHelper.getActivity();
    	sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	AlertDialog dialog = new AlertDialog.Builder(sActivity)
				    .setTitle("确认") 
				    .setMessage("确认退出游戏吗?") 
				    .setPositiveButton("确定", new DialogInterface.OnClickListener() { 
		                public void onClick(DialogInterface dialog, int which) { 
		                	// setAlarm runs first so that the alarms are scheduled from the saved
		                	// data before the process ends.
		                	setAlarm();
		                	Cocos2dxHelper.end();
		                    Cocos2dxHelper.terminateProcess();
		                } 
		            }) 
		            .setNegativeButton("取消", null) 
		            .create(); 
		        dialog.show(); 
			}
		});
    }
    
	public static String getModel() {
		// Joins the product name and the OS release with "/", so product "hammer" on release "4.4"
		// gives "hammer/4.4"; a null product becomes "Unknow Android".
		String manufacturer = Build.PRODUCT;
		if (manufacturer == null) {
			 manufacturer = "Unknow Android";
		}
		String model = manufacturer + "/" + Build.VERSION.RELEASE;
		Log.i(TAG, "model name: " + model);
		return model;
	}
	
	public static void exit() {
		// Runs the same shutdown as the exit dialog's confirm button, without asking: alarms
		// first, then engine end and process termination.
		setAlarm();
		Cocos2dxHelper.end();
		Cocos2dxHelper.terminateProcess();
	}
	
	public static void playVideo(final String fileName, final boolean isTouchCancel, final int callback) {
		final Activity sActivity = Cocos2dxHelper.getActivity();
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The view fills the whole activity content and sits above the game view, because
				// addContentView adds it after the existing content.
				videoView = new VideoView(sActivity);
				sActivity.addContentView(videoView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						stopVideo(callback);
					}
				});
				// Without isTouchCancel, only the end of playback removes the video.
				if (isTouchCancel) {
					videoView.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							stopVideo(callback);
							// Returning true consumes the touch so that it does not also act as
							// input for the game.
							return true;
						}
					});
				}
				videoView.setVideoPath(fileName);
				videoView.start();
			}
		});
	}
	
	// Removes the video from the game's view, once, and tells Lua that it is over.
	private static void stopVideo(int callback) {
		if (videoView != null) {
			videoView.stopPlayback();
			((ViewGroup) videoView.getParent()).removeView(videoView);
			// The field is cleared before Lua is notified, so a later completion or touch finds
			// null and does nothing.
			videoView = null;
			callLuaOnGLThread(callback, "");
		}
	}
	
	// Calls the Lua function fun, when one is set (above 0), on the GL thread.
	static void callLuaOnGLThread(final int fun, final String value) {
		if (fun > 0) {
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fun, value);
				}
			});
		}
	}
	
	
	public static void luaLog(String msg) {
		// Prints the Lua message to standard output rather than through Log.
		System.out.println(msg);
	}
    
    public static void buy(String productId, final int _sucFunc, final int _failFunc, final int cancelFunc) {
    	Log.d(TAG, "[IAP] purchase " + productId);
    	// Starts a purchase through the activity's charge object and routes its three listener
    	// results to the matching Lua handles on the GL thread. With no charge object, nothing
    	// happens and no callback fires.
    	final ChargeBase charge = Cocos2dxActivity._charge;
    	if (charge != null) {
    		// Makes sure the charge object carries a non-null user data bundle before payment
    		// starts.
    		Bundle b = charge.getUserData();
    		if (b == null) {
    			b = new Bundle();
    		}
    		charge.setUserData(b);
    		charge.payment(productId, new ChargeBase.ChargeListener(){
				@Override
				public void onSuccess(final String value) {
					Cocos2dxHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							System.out.println("success!!!!");
				        	System.out.println(_sucFunc);
							System.out.println(value);
				        	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_sucFunc, value);
				        	// The success handle is released after its call, so it cannot be
				        	// called again; the failure and cancel handles stay registered.
				        	Cocos2dxLuaJavaBridge.releaseLuaFunction(_sucFunc);
				        	System.out.println("success!!!!");
						}
					});
				}
				@Override
				public void onFailed(final String value) {
					
					Cocos2dxHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							System.out.println("failed!!!!");
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_failFunc, value);
							System.out.println("failed!!!!");
						}
					});
				}
				@Override
				public void onCancel(final String value) {
					Cocos2dxHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							System.out.println("cancel!!!!");
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(cancelFunc, value);
							System.out.println("cancel!!!!");
						}
					});
				}				
    		});
    	}
    }
    
    public static void setBackKeyFun(int funNumber) {
    	// Only stores the handle; passing 0 clears it.
    	mbackKeyFun = funNumber;
    }
    
    public static void setMenuKeyFun(int funNumber) {
    	mMenuKeyFun = funNumber;
    }

    public static void setGamePause(int funNumber) {
    	mGamePause = funNumber;
    }
    
    public static void setVersion(final int fun){
    	// Sends the package versionName to fun on the GL thread. If the package lookup throws,
    	// only the stack trace is printed and fun is never called.
    	if (fun>0) {
			try {
				final String version = Cocos2dxHelper.getActivity().getPackageManager().getPackageInfo(Cocos2dxHelper.getActivity().getPackageName(), 0).versionName;
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fun, version);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    public static void showExitDialog(int fun){
    	// Ignores fun and hands quitting over to AndroidSdk.onQuit.
    	AndroidSdk.onQuit();
    }
    
    public static void showBaseDialog(String _message,final String  _title ){
    	// Only one base dialog at a time. The flag is set by the caller and cleared only by the
    	// positive button.
    	if (!isBaseDialogShow) {
    		// A null title falls back to a fixed default title.
    		final String dlgTitle = _title == null ? "信息" : _title;
    		// The flag is set before the dialog is posted, so a second call that arrives before
    		// the dialog appears is also ignored.
    		isBaseDialogShow = true;
        	Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				Builder builder = new Builder(Cocos2dxHelper.getActivity());
    				builder.setMessage(_message);
    				builder.setTitle(dlgTitle);
    				builder.setPositiveButton("确定", new OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						isBaseDialogShow = false;
    					}
    				});
    				builder.create().show();
    			}
    			
    		});
		}
    }
    
    /**
     * Shows a dialog and reports the answer to listener: "0" for OK and "1" for Cancel. The Cancel
     * button appears only when listener is above 0.
     */
    public static void showCustomDialog(String _message,final String  _title , final int listener){
    	if (!isCustomDialogShow) {
    		final String dlgTitle = _title == null ? "" : _title;
    		final String dlgMsg = _message == null ? "" : _message;
    		isCustomDialogShow = true;
        	Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				Builder builder = new Builder(Cocos2dxHelper.getActivity());
    				builder.setMessage(dlgMsg);
    				// A title that is empty or only whitespace is not set, so the dialog shows no
    				// title.
    				if (!dlgTitle.trim().equalsIgnoreCase("")) {
    					builder.setTitle(dlgTitle);
    				}
    				builder.setPositiveButton("OK", new OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						if (listener>0) {
    							Cocos2dxHelper.runOnGLThread(new Runnable() {
    								@Override
    								public void run() {
    									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,"0");
    									// The flag is cleared on the GL thread after the Lua call,
    									// so a new custom dialog cannot open until Lua has
    									// received the answer.
    									isCustomDialogShow = false;
    								}
    							});
    							
							} else {
								// With no listener there is nothing to report, so the flag is
								// cleared right away.
								isCustomDialogShow = false;
							}
    					}
    				});
    				if (listener > 0) {
    					builder.setNegativeButton("Cancel", new OnClickListener() {
    						public void onClick(DialogInterface dialog, int which) {
    							Cocos2dxHelper.runOnGLThread(new Runnable() {
    								@Override
    								public void run() {
    									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,"1");
    									isCustomDialogShow = false;
    								}
    							});
    						}
    					});
					}
    				// The back key cannot cancel the dialog, so the cancel listener below runs
    				// only when the dialog is cancelled in code.
    				builder.setCancelable(false);
    				builder.setOnCancelListener(new OnCancelListener() {
    				    @Override
    				    public void onCancel(DialogInterface dialog) {
							Cocos2dxHelper.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,"1");
									isCustomDialogShow = false;
								}
							});
    				    }
    				});
    				builder.create().show();
    			}
    			
    		});
		}
    }
    
    public static void levelCount(int levelId) {
    	// Forwards the level event to the activity only when the phone is not a test device.
    	// mobileTest reads the device ID again on every call.
    	if (!mobileTest()) {
    		Cocos2dxActivity.levelCount(levelId);
		}
    }
    
    public static void chargeCount(int levelId, int chargeType) {
		// Same test-device filter as levelCount, applied to the charge event.
		if (!mobileTest()) {
			Cocos2dxActivity.chargeCount(levelId, chargeType);
		}
	}
    
    public static void successCount(int levelId) {
    	if (!mobileTest()) {
    		Cocos2dxActivity.successCount(levelId);
		}
	}
    
    public static void failureCount(int levelId) {
		if (!mobileTest()) {
			Cocos2dxActivity.failureCount(levelId);
		}
	}
    
    public static void __showToast(final String message){
    	// Posts a short toast on the UI thread, so callers on any thread can use it.
    	Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(Cocos2dxHelper.getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		});
    }
    
    public static void addUserDataForInteger(String key, int _value) {
		// Adds the value to the charge object's user data; the call is dropped when there is no
		// charge object.
		if (Cocos2dxActivity._charge != null) {
			Cocos2dxActivity._charge.addUserDataForInteger(key, _value);
		}
	}

    public static void addUserDataForString(String key, String value) {
		if (Cocos2dxActivity._charge != null) {
			Cocos2dxActivity._charge.addUserDataForString(key, value);
		}
	}
    
    public static void thirdFunction(int _value) {
		// Passes the value to the charge object's thirdPartFunction; the call is dropped when
		// there is no charge object.
		if (Cocos2dxActivity._charge != null) {
			Cocos2dxActivity._charge.thirdPartFunction(_value);
		}
	}
    
    public static void checkNetworkConnected(final int fun) {
    	Context ctx = Cocos2dxHelper.getActivity();
    	// A missing activity, a missing active network, or an active network that is not available
    	// each store "0".
    	if (ctx != null) {
    		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo info = cm.getActiveNetworkInfo();
    		// The result is stored under the "network" key as "1" or "0", then handed to fun.
    		if (info != null) {
    			if (info.isAvailable()) {
    				Cocos2dxHelper.setStringForKey("network", "1");
    			} else {
    				Cocos2dxHelper.setStringForKey("network", "0");
    			}
    		} else {
    			Cocos2dxHelper.setStringForKey("network", "0");
    		}
    	} else {
    		Cocos2dxHelper.setStringForKey("network", "0");
    	}
    	if (fun > 0) {
    		// Reads back the value just stored and calls fun directly on this thread, without
    		// posting it to the GL thread.
    		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fun, Cocos2dxHelper.getStringForKey("network", "0"));
    	}
    }
    
    public static void getWebTime(final String webUrl,final int fun){
    	// Fetches webUrl on a new thread. If the request fails, fun is never called and "Time"
    	// keeps its old value.
    	final HttpClient client = new DefaultHttpClient();
		final HttpGet get = new HttpGet(webUrl);

		// Stores the server's "Date" header under the "Time" key
		new Thread(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				try {
					HttpResponse response = client.execute(get);
					Header[] headers = response.getAllHeaders();
					
					// Every header named Date, in any case, is stored and reported, so fun is
					// called once for each such header.
					for (int i = 0; i < headers.length; i++) {
						if (headers[i].getName().equalsIgnoreCase("Date")) {
							Cocos2dxHelper.setStringForKey("Time", headers[i].getValue());
							if (fun > 0) {
								callLuaOnGLThread(fun, "1");
							}					
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Shuts down the client's connections whether or not the request succeeded.
					client.getConnectionManager().shutdown();
				}
			}
		}).start();
    }
    
    public static void setAlarm() {
    	// With no saved alarmData, neither alarm is touched.
    	String alarmDataString = Cocos2dxHelper.getStringForKey("alarmData", null);
    	if (alarmDataString != null) {
    		System.out.println("Start alarm string = " + alarmDataString);
        	// Splits on an escaped pipe, because split takes a regular expression: "5|3|1000|2"
        	// gives max lives 5, lives 3 and exit time 1000.
        	String[] datas = alarmDataString.split("\\|");
        	// Data that is empty, short or not numeric sets no power alarm.
        	try {
        		int maxLife = Integer.parseInt(datas[ALARMDATA_MAXLIVE]);
        		int lives = Integer.parseInt(datas[ALARMDATA_LIVES]);
        		int exitTime = Integer.parseInt(datas[ALARMDATA_EXIT_TIME]);
        		if (alarmDataString != null 
        				&& !alarmDataString.equalsIgnoreCase("")) {
        			setPowerAlarm(maxLife, lives, exitTime);
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	// Runs even when parsing failed, because it sits outside the try.
        	setAFKAlarm();
		}
    }
    
    public static String getAlarmData(Context ctx, int index) {
    	String alarmDataString = null;
    	// Reads the preferences file directly when there is no activity, and otherwise reads
    	// through Cocos2dxHelper.
    	if(Cocos2dxHelper.getActivity() == null) {
    		SharedPreferences settings = ctx.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    		alarmDataString = settings.getString("alarmData", null);
    	} else {
    		alarmDataString = Cocos2dxHelper.getStringForKey("alarmData", null);
    	}
    	if(alarmDataString == null) {
    		return "";
    	}
    	String[] datas = alarmDataString.split("\\|");
    	// Returns the field at index, or "" when there is no data or index is out of range;
    	// "5|3|1000|0" with index 1 gives "3".
    	if(index >= 0 && index < datas.length) {
    		return datas[index];
    	}
    	return "";
    }
    
    // Rewrites the "|"-separated alarm data with the field at index replaced; fields after index are kept
    public static void setAlarmData(Context ctx, String data, int index) {
    	// Uses the same storage choice as getAlarmData, based on whether an activity exists.
    	String alarmDataString = null;
    	if(Cocos2dxHelper.getActivity() == null) {
        	SharedPreferences settings = ctx.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    		alarmDataString = settings.getString("alarmData", null);
    	} else {
    		alarmDataString = Cocos2dxHelper.getStringForKey("alarmData", null);
    	}
    	// With no saved string, nothing is written, so this method never creates alarmData from
    	// nothing.
    	if(alarmDataString == null) {
    		return;
    	}
    	
    	String[] datas = alarmDataString.split("\\|");
    	String[] temp;
    	if (index < 0) {
    		return;
    	} else if(index > datas.length) {
    		// A write past the end pads the array with "" up to index + 1, creating empty fields in
    		// between.
    		temp = new String[index + 1];
    		for (int i = 0; i < temp.length; i++) {
				if (i < datas.length) {
					temp[i] = datas[i];
				} else {
					temp[i] = "";
				}
			}
    	} else {
    		// Keeps every existing field and grows by one slot when index equals the length, so
    		// "5|3|1000" with index 3 becomes a four-slot array.
    		temp = new String[Math.max(index + 1, datas.length)];
    		for (int i = 0; i < temp.length; i++) {
				if (i < datas.length) {
					temp[i] = datas[i];
				} else {
					temp[i] = "";
				}
			}
    	}
    	temp[index] = data;
    	
    	String value = "";
    	// Joins the fields with "|" between them and none at the end, so ["5","3","1000","0"]
    	// gives "5|3|1000|0".
    	for (int i = 0; i < temp.length - 1; i++) {
			value = value + temp[i] + "|";
		}
    	if(temp.length > 0) {
    		value = value + temp[temp.length - 1];
    	}
    	
    	// Writes back through the same route that was chosen for reading.
    	if(Cocos2dxHelper.getActivity() == null) {
    		SharedPreferences settings1 = ctx.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    		// We need an Editor object to make preference changes.
    		SharedPreferences.Editor editor = settings1.edit();
    		editor.putString("alarmData", value);
    		// Commit the edits!
    		editor.commit();
    	} else {
    		Cocos2dxHelper.setStringForKey("alarmData", value);
    	}
    }
    
    private static void setAFKAlarm() {
		// Replaces any pending AFK alarm and resets the AFK count field to "0".
		Intent intent = new Intent(Cocos2dxHelper.getActivity(), AfkAlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The PendingIntent has the same receiver and request code, so cancelling it first leaves
		// only one AFK alarm pending.
		Cocos2dxHelper._am.cancel(sender);
		try {
			setAlarmData(Cocos2dxHelper.getActivity(), "0", ALARMDATA_AFK_COUNT);
			
			// noon, three days from today
			Calendar calendar = Calendar.getInstance(); 
			calendar.set(Calendar.HOUR_OF_DAY, 0); 
			calendar.set(Calendar.MINUTE, 0); 
			calendar.set(Calendar.SECOND, 0); 
			// Starts from midnight today and adds three days in milliseconds; the next line then
			// moves the hour to 12.
			calendar.setTimeInMillis(calendar.getTimeInMillis() + (3 * DAY_OF_MILLISECOND));
			calendar.set(Calendar.HOUR_OF_DAY, 12);
			System.out.println("AFK ALARM AT day " + calendar.get(Calendar.DAY_OF_MONTH)
					+ " hour " + calendar.get(Calendar.HOUR_OF_DAY) 
					+ " minute " + calendar.get(Calendar.MINUTE) 
					+ " second " + calendar.get(Calendar.SECOND));
			// RTC does not wake the device; the alarm is delivered at the first wake after that
			// time.
			Cocos2dxHelper._am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    // Schedules the alarm for when all lives are refilled (one life per 30 minutes)
    private static void setPowerAlarm(int maxLife, int curLife, int lastexittime) {
		Intent intent = new Intent(Cocos2dxHelper.getActivity(), AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			// Sets the alarm only when lives are missing and an exit time is saved; otherwise any
			// pending power alarm is cancelled.
			if (maxLife > curLife && lastexittime > 0) {
				// lastexittime is in seconds. The time left on the life being refilled is 30
				// minutes minus the time since exit, floored at 0.
				long untilNextLife = (30 * 60 * 1000) - (System.currentTimeMillis() - (lastexittime * 1000L));
				if (untilNextLife < 0) {
					untilNextLife = 0;
				}
				// Then adds 30 minutes for each further missing life: max 5, current 3 and exit 10
				// minutes ago give 20 + 30 = 50 minutes.
				long alarmtime = untilNextLife + ((maxLife - (curLife + 1)) * 30 * 60 * 1000);
				Cocos2dxHelper._am.set(AlarmManager.RTC, System.currentTimeMillis() + alarmtime, sender);
				Calendar calendar = Calendar.getInstance(); 
				calendar.setTimeInMillis(alarmtime + System.currentTimeMillis()); 
				System.out.println("Alarm at :" + calendar.get(Calendar.HOUR_OF_DAY) + " hours " + calendar.get(Calendar.MINUTE) + " minutes " + calendar.get(Calendar.SECOND) + " seconds");
			} else {
				Cocos2dxHelper._am.cancel(sender);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void cancelPKAlarm(String time){
    	// Ignores time and cancels any pending PK alarm.
    	Intent intent = new Intent(Cocos2dxHelper.getActivity(), PKAlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Cocos2dxHelper._am.cancel(sender);
    }
    
    public static void setPKAlarm(String time){
    	Intent intent = new Intent(Cocos2dxHelper.getActivity(), PKAlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Any earlier PK alarm is cancelled first, so a time that fails to parse leaves no PK
		// alarm set.
		Cocos2dxHelper._am.cancel(sender);
		try {
			// time is seconds since the epoch as a decimal string, converted to milliseconds for
			// AlarmManager.
			long alarmtime = Long.valueOf(time) * 1000L;
			Cocos2dxHelper._am.set(AlarmManager.RTC, alarmtime, sender);
			
			Calendar calendar = Calendar.getInstance(); 
			calendar.setTimeInMillis(alarmtime); 
			System.out.println("Alarm at :" + calendar.get(Calendar.DAY_OF_MONTH) + " day " + calendar.get(Calendar.HOUR_OF_DAY) + " hours " + calendar.get(Calendar.MINUTE) + " minutes " + calendar.get(Calendar.SECOND) + " seconds");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Loads every navigated URL in the same WebView instead of handing it to another app;
     * returning true marks the navigation as handled.
     */
    public static class myWebClient extends WebViewClient
    {
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon)
    	{
    		super.onPageStarted(view, url, favicon);
    	}
 
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url)
    	{
    		view.loadUrl(url);
    		return true;
    	}
     }
}
