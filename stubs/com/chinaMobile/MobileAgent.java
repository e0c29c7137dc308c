// Stand-in for the China Mobile analytics agent: logs each event.
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {
	public static void onPause(Context context) {
		Log.i("MobileAgent", "onPause " + context);
	}

	public static void onResume(Context context) {
		Log.i("MobileAgent", "onResume " + context);
	}
}
