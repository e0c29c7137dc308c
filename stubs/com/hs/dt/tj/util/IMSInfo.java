// Stand-in for the statistics SDK's phone identity reader.
package com.hs.dt.tj.util;

import android.content.Context;

import com.u8.sdk.iapmanager.tools.Tools;

public class IMSInfo {
	private final Context context;

	public IMSInfo(Context context) {
		this.context = context;
	}

	public String getImei() {
		return Tools.GetImei(context);
	}

	public String getImsi() {
		return Tools.GetImsi(context);
	}
}
