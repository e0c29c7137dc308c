// Stand-in for the carrier pay SDK: picks the SDK from the SIM and answers unpaid unless a test calls setPaid(true).
package com.yydocf.api;

import android.app.Activity;

import com.u8.sdk.iapmanager.tools.Tools;
import com.yydocf.interfaces.OnIapInitListener;
import com.yydocf.interfaces.OnIapPurchaseListener;

import java.util.HashMap;

public class IapSDkManager {
	private static IapSDkManager instance;
	private HashMap[] payCodes = {};
	private boolean paid;

	public static IapSDkManager getInstance() {
		if (null == instance) {
			instance = new IapSDkManager();
		}
		return instance;
	}

	public void initFromActivity(Activity activity, String appId, String channel, OnIapInitListener listener) {
		int operator = Tools.GetOperators(activity);
		listener.setOnListener(0, operator == 1 ? "MIGU result 5" : String.valueOf(operator));
	}

	public void setPayCodes(HashMap... payCodes) {
		this.payCodes = payCodes;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void order(Activity activity, String payId, String orderId, OnIapPurchaseListener listener) {
		Object payCode = null;
		for (HashMap codes : payCodes) {
			if (payCode == null && codes != null) {
				payCode = codes.get(payId);
			}
		}
		listener.setOnListener(paid ? 1 : 0, String.valueOf(payCode));
	}
}
