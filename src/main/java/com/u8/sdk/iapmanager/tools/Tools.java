/*
 * Static helpers for device and app data: the SIM carrier, manifest meta-data, IMEI, IMSI and
 * model. Handled failures come back as 0, null or empty text.
 */
package com.u8.sdk.iapmanager.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class Tools {
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	// 运营商：1 移动，2 联通，3 电信，0 其他
	public static int GetOperators(Context context) {
		String operator = telephony(context).getSimOperator();
		if (operator == null) {
			return 0;
		}
		// matches needs the whole string to fit: "46001" fails here, matches the next pattern and
		// gives 2; "46011" gives 3; an empty operator gives 0.
		if (operator.matches("4600[02478]")) {
			return 1;
		}
		if (operator.matches("4600[169]")) {
			return 2;
		}
		if (operator.matches("4600[35]|46011")) {
			return 3;
		}
		return 0;
	}

	// 读取 AndroidManifest 中的 meta-data
	public static String getValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Null when there is no meta-data bundle or no such key; other value types become
			// their text.
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String GetImei(Context context) {
		try {
			String imei = telephony(context).getDeviceId();
			// Empty rather than null, also when the read permission is missing and
			// SecurityException is thrown.
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String GetImsi(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String GetMobileModel() {
		return Build.MODEL;
	}
}
