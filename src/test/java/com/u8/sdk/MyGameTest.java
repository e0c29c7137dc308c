/*
 * Robolectric tests that start MyGame with a chosen SIM operator, drive IAPManagerSDK directly and
 * read the outcome from log output. MyGame's lines appear under the IAPManagerSDK tag and the
 * statistics calls under IapCountManager. Shadow telephony and connectivity, system properties and
 * the pay classes' paid flags select each branch. ShadowLog.clear resets the log where earlier
 * lines would otherwise satisfy a later check.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.u8.sdk.extra.MyGame;
import com.unicom.dcLoader.Utils;
import com.yydocf.api.IapSDkManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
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
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Kept so tests can change the operator, SIM state, IMEI and IMSI after start.
	 */
	private ShadowTelephonyManager phone;
	private ActivityController<MyGame> game;

	/**
	 * The operator is set before building, because onCreate's SDK init reads it; setup() runs
	 * create, start and resume.
	 */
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
	private static boolean handed(String text) {
		// MyGame logs through IAPManagerSDK.mylog, whose lines are read under this tag.
		return logged("u8sdk->IAPManagerSDK", "MyGame " + text) > 0;
	}

	@Test
	public void startsAndReportsSdkId() {
		start("46000");
		// For operator 46000, IapSDkManager's init answers "MIGU result 5", expected at MyGame
		// under code 105.
		assertTrue(handed("result 105: MIGU result 5"));
		// Cleared so the onResume logged during start is not counted.
		ShadowLog.clear();
		game.pause().resume();
		assertEquals(1, logged("IapCountManager", "onPause"));
		assertEquals(1, logged("IapCountManager", "onResume"));
	}

	@Test
	public void orderIdIsNewEachCallAndCarriesGameData() {
		start("46001");
		String first = sdk().getOrderId("3", "1500");
		// CreateOrderID includes a counter, so two calls differ even within the same millisecond.
		assertFalse(first.equals(sdk().getOrderId("3", "1500")));
		// With operator 46001 the sdk id from init is "2", which leads each CreateOrderID log.
		assertEquals(2, logged("IapCountManager", "CreateOrderID 2 3 "));
		// Index 2 assumes that two IapCountManager lines from start precede the first order.
		String created = ShadowLog.getLogsForTag("IapCountManager").get(2).msg;
		for (String field : new String[] { "channel_id%3A2001", "paying_point%3A3", "gold%3A1500", "plat_source%3A2" }) {
			assertTrue(created, created.contains(field));
		}
	}

	@Test
	public void payReportsUnpaidThenPaid() {
		start("46000");
		HashMap<String, String> migu = new HashMap<String, String>();
		migu.put("3", "30000827003");
		// Only the first of seven maps is given; order takes the code from the first non-null map
		// that holds the id.
		sdk().setPayCodes(migu, null, null, null, null, null, null);
		IapSDkManager.getInstance().setPaid(false);
		sdk().pay("3");
		assertTrue(handed("pay 3: false"));
		// order answers with the pay code, and exactly one SDK log line shows it as the result.
		assertEquals(1, logged("u8sdk->IAPManagerSDK", "result = 30000827003"));
		IapSDkManager.getInstance().setPaid(true);
		sdk().pay("3");
		assertTrue(handed("pay 3: true"));
	}

	@Test
	public void monthlyOrderReportsAndUploadsStatus() throws Exception {
		// Port 0 picks a free port; as the HTTP proxy, this socket receives each upload, whose
		// request line carries the full URL.
		try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyHost", proxy.getInetAddress().getHostAddress());
			System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
			start("46001");
			phone.setDeviceId("861234");
			phone.setSubscriberId("460011234");
			String order = sdk().getOrderId("100", "1000");
			// Makes accept fail after ten seconds instead of hanging when no upload arrives.
			proxy.setSoTimeout(10000);
			for (int status = 0; status <= 1; status++) {
				Utils.getInstances().setPaid(status == 1);
				sdk().pay("100");
				assertTrue(handed("pay 100: " + (status == 1)));
				try (Socket upload = proxy.accept()) {
					String request = new BufferedReader(new InputStreamReader(upload.getInputStream())).readLine();
					// The trailing space before the HTTP version pins status as the last query
					// parameter.
					assertTrue(request, request.contains("imei=861234&imsi=460011234&orderid=" + order + "&status=" + status + " "));
					// A complete answer lets the background GET finish instead of waiting on the
					// socket.
					upload.getOutputStream().write("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n".getBytes());
				}
			}
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void initProductSendsConfigOrDefault() throws Exception {
		// ProductSDK here reads <appId>.json from productsdk.dir, so this file answers only if
		// initProduct resolves the app id to 10086.
		File config = new File(folder.getRoot(), "10086.json");
		Files.write(config.toPath(),
				"{\"poplist\":\"1,3\",\"payinfo\":{\"version\":2,\"cleartype\":0,\"redeemcodetype\":1}}".getBytes());
		System.setProperty("productsdk.dir", folder.getRoot().getPath());
		MyGame activity = start("46000");
		sdk().initProduct(activity, "LY_APPID");
		// The config is reshaped: cleartype becomes clear and poplist becomes paylist, and the
		// result is sent under code 109.
		assertTrue(handed("result 109: {\"version\":2,\"clear\":0,\"paylist\":\"1,3\",\"redeemcodetype\":1}"));
		assertEquals(2, sdk().getGameVersion());
		assertEquals(0, sdk().getClear());
		assertEquals("1,3", sdk().getPaylist());

		Files.write(config.toPath(), "not json".getBytes());
		sdk().initProduct(activity, "LY_APPID");
		// Config that cannot be parsed is logged as an exception and gives no default result 110.
		assertEquals(1, logged("u8sdk->IAPManagerSDK", "异常："));
		assertFalse(handed("result 110"));

		phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		sdk().initProduct(activity, "LY_APPID");
		assertTrue(handed("result 110: default"));
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		// Cleared so the 110 from the absent SIM cannot satisfy the next check.
		ShadowLog.clear();
		// With the SIM ready again, this default can only come from the missing connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		sdk().initProduct(activity, "LY_APPID");
		assertTrue(handed("result 110: default"));
	}

	@Test
	public void redeemCodeAndComplaintHandOnDecodedAnswers() {
		MyGame activity = start("46000");
		sdk().toExchange(activity, "GIFT88");
		// IapCountManager answers in Base64; MyGame receives the decoded text under 107, and the
		// complaint under 108.
		assertTrue(handed("result 107: reward for GIFT88"));
		sdk().toBug(activity, "lost gold", "qq 123");
		assertTrue(handed("result 108: complaint received: lost gold from qq 123"));
	}

	@Test
	public void statisticsReachCountManager() {
		MyGame activity = start("46001");
		sdk().guideLog(activity, "step2");
		sdk().joinPass(activity, "3", "forest", "easy");
		sdk().endPass(activity, "3", "forest", "easy", "win");
		sdk().packageLog(activity, "gift", "007", 1);
		sdk().PackageCount(activity, "9", "007", "shown");
		sdk().payLog("7", 1);
		for (String event : new String[] { "guideLog step2", "joinpass 3 forest easy", "endpass 3 forest easy win",
				"PackageLog  007 1 gift", "PackageCount 9 007 shown", "payLog 2 7 1" }) {
			assertEquals(event, 1, logged("IapCountManager", event));
		}
		ShadowLog.clear();
		// Each of pause, stop and destroy is expected to log one onPause.
		game.pause().stop().destroy();
		assertEquals(3, logged("IapCountManager", "onPause"));
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs the work the click posted before the assertions read it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void defaultExitConfirmFinishesAndCancelStays() {
		MyGame activity = start("46001");
		sdk().exit_default();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(handed("result 106"));
		assertFalse(activity.isFinishing());
		sdk().exit_default();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(handed("result 106: default exit"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void miguExitConfirmFinishes() {
		MyGame activity = start("46000");
		sdk().exit_migu();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(handed("result 106: migu exit"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void simTypeAndMiguFollowTheCarrier() {
		MyGame activity = start("46000");
		assertEquals(1, sdk().getSimType(activity));
		assertTrue(sdk().isMiguInit());
		// Starting again with 46001 reruns onCreate's SDK init, which turns migu off.
		start("46001");
		assertEquals(2, sdk().getSimType(activity));
		assertFalse(sdk().isMiguInit());
		// Changed without restart, so the operator is read on each call; 46003 gives 3 and an
		// empty operator gives 0.
		phone.setSimOperator("46003");
		assertEquals(3, sdk().getSimType(activity));
		phone.setSimOperator("");
		assertEquals(0, sdk().getSimType(activity));
	}
}
