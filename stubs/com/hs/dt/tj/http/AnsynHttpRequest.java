// Stand-in for the statistics SDK's HTTP client: a GET on a background thread.
package com.hs.dt.tj.http;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class AnsynHttpRequest {
	private static final String TAG = "AnsynHttpRequest";

	public static void requestByGet(Context context, int method, final CallBack callBack, final String url,
			Map<String, String> params, Object extra, final int type) {
		Log.i(TAG, "GET " + url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openConnection().getInputStream()) {
					String body = new String(in.readAllBytes(), "UTF-8");
					if (callBack != null) {
						callBack.DataCallBack(body, type);
					}
				} catch (Exception e) {
					Log.i(TAG, "GET failed " + url + ": " + e);
				}
			}
		}).start();
	}
}
