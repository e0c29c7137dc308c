// Stand-in for the statistics server: logs each event, makes order ids and answers redeem codes and complaints.
package com.hs.dt.tj;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.hs.dt.tj.http.CallBack;

public class IapCountManager {
	private static IapCountManager instance;
	private int orders;

	public static IapCountManager getInstance() {
		if (null == instance) {
			instance = new IapCountManager();
		}
		return instance;
	}

	private static void log(String msg) {
		Log.i("IapCountManager", msg);
	}

	public void init(Context context, String sdkid) {
		log("init " + sdkid);
	}

	public void onPause(Context context, String page) {
		log("onPause " + page);
	}

	public void onResume(Context context) {
		log("onResume");
	}

	public void guideLog(Context context, String status) {
		log("guideLog " + status);
	}

	public void joinpass(Context context, String pass, String passname, String level) {
		log("joinpass " + pass + " " + passname + " " + level);
	}

	public void endpass(Context context, String pass, String passname, String level, String status) {
		log("endpass " + pass + " " + passname + " " + level + " " + status);
	}

	public void PackageLog(Context context, String page, String payCode, int status, String packagename) {
		log("PackageLog " + page + " " + payCode + " " + status + " " + packagename);
	}

	public void PackageCount(Context context, String id, String productId, String status) {
		log("PackageCount " + id + " " + productId + " " + status);
	}

	public void payLog(Context context, String sdkid, String payId, int status) {
		log("payLog " + sdkid + " " + payId + " " + status);
	}

	public String CreateOrderID(Context context, String sdkid, String payId, String gameData) {
		log("CreateOrderID " + sdkid + " " + payId + " " + gameData);
		return payId + "-" + System.currentTimeMillis() + "-" + (++orders) + "-"
				+ Integer.toHexString((sdkid + gameData).hashCode());
	}

	public void toExchange(Context context, String code, CallBack callBack) {
		callBack.DataCallBack(encode("reward for " + code), 100);
	}

	public void toBug(Context context, String msg, String contact, CallBack callBack) {
		callBack.DataCallBack(encode("complaint received: " + msg + " from " + contact), 101);
	}

	private static String encode(String text) {
		return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
	}
}
