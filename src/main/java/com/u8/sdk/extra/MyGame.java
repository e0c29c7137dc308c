/*
 * Launch activity that plugs the game into the SDK and reacts to its results. onCreate registers
 * it with U8SDK as context and listener before initializing IAPManagerSDK, so results raised
 * during that init reach onResult. The static helpers read the context U8SDK stored, so they need
 * onCreate to have run.
 */
package com.u8.sdk.extra;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.u8.sdk.IAPManagerSDK;
import com.u8.sdk.PayResult;
import com.u8.sdk.SDKParams;
import com.u8.sdk.SDKTools;
import com.u8.sdk.U8SDK;
import com.u8.sdk.iapmanager.tools.Tools;

// 游戏启动 Activity
public class MyGame extends Activity implements U8SDK.Listener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		U8SDK.getInstance().init(this);
		U8SDK.getInstance().setSDKListener(this);
		IAPManagerSDK.getInstance().initSDK(new SDKParams());
		IAPManagerSDK.getInstance().initOnActivity(this);
	}

	@Override
	public void onResult(int code, String msg) {
		IAPManagerSDK.mylog("MyGame result " + code + ": " + msg);
		// The exit tests expect code 106 once an exit is confirmed; it closes the activity.
		if (code == 106) {
			finish();
		}
	}

	@Override
	public void onPayResult(PayResult result) {
		IAPManagerSDK.mylog("MyGame pay " + result.getProductID() + ": " + result.isPayResult());
	}

	@Override
	protected void onPause() {
		super.onPause();
		U8SDK.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		U8SDK.getInstance().onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		U8SDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		U8SDK.getInstance().onDestroy();
	}

	public static boolean hasSimCard() {
		TelephonyManager manager = (TelephonyManager) U8SDK.getInstance().getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; an absent, locked or unknown SIM gives false.
		return manager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static boolean isNetworkAvailable() {
		return SDKTools.isNetworkAvailable(U8SDK.getInstance().getContext());
	}

	// 四网融合包
	public static boolean isFourNetPackage() {
		// A missing key gives null and so false; a manifest boolean true also matches, because
		// String.valueOf turns it into "true".
		return "true".equals(Tools.getValue(U8SDK.getInstance().getContext(), "LY_FOURNET"));
	}
}
