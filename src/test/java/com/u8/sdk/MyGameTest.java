package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.u8.sdk.extra.MyGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class MyGameTest {
	private ShadowTelephonyManager phone;
	private ActivityController<MyGame> game;

	private MyGame start(String simOperator) {
		phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setSimOperator(simOperator);
		game = Robolectric.buildActivity(MyGame.class).setup();
		return game.get();
	}

	private static IAPManagerSDK sdk() {
		return IAPManagerSDK.getInstance();
	}

	private static int logged(String tag, String text) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			count += item.msg.startsWith(text) ? 1 : 0;
		}
		return count;
	}

	// what MyGame was handed by U8SDK
	private static boolean game(String text) {
		return logged("u8sdk->IAPManagerSDK", "MyGame " + text) > 0;
	}

	@Test
	public void startsAndReportsSdkId() {
		start("46000");
		assertTrue(game("result 105: MIGU result 5"));
		ShadowLog.clear();
		game.pause().resume();
		assertEquals(1, logged("IapCountManager", "onPause"));
		assertEquals(1, logged("IapCountManager", "onResume"));
	}
}
