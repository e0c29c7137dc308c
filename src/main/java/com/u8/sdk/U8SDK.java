/*
 * Process-wide singleton holding the game Activity, one result listener and one lifecycle
 * callback. Results are logged with IAPManagerSDK.mylog, then passed to the listener, or only
 * logged while none is set. Lifecycle calls reach the callback in the same way. A later setter
 * call replaces the earlier object.
 */
package com.u8.sdk;

import android.app.Activity;

public class U8SDK {
	private static U8SDK instance;

	/**
	 * Null until init runs; MyGame's static helpers read it, so they need init to have been called
	 * first.
	 */
	private Activity context;
	private ActivityCallbackAdapter activityCallback;
	private Listener listener;

	// 游戏收到结果的回调
	public interface Listener {
		void onResult(int code, String msg);

		void onPayResult(PayResult result);
	}

	public static U8SDK getInstance() {
		if (null == instance) {
			instance = new U8SDK();
		}
		return instance;
	}

	public void init(Activity context) {
		this.context = context;
	}

	public Activity getContext() {
		return context;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void setSDKListener(Listener listener) {
		this.listener = listener;
	}

	public void onResult(int code, String msg) {
		IAPManagerSDK.mylog("onResult code = " + code + ", msg = " + msg);
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	/**
	 * result must be non-null, since it is read for the log before the listener check.
	 */
	public void onPayResult(PayResult result) {
		IAPManagerSDK.mylog("onPayResult productID = " + result.getProductID() + ", result = " + result.isPayResult());
		if (listener != null) {
			listener.onPayResult(result);
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}
}
