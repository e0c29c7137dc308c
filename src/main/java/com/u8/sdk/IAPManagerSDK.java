/*
 * Wraps several billing and statistics libraries behind one singleton that the game drives through
 * U8SDK. initSDK must run first, because it stores the activity in the static mActivity that the
 * billing, order, exit and lifecycle code uses, and it hooks lifecycle events to the statistics
 * counter. initOnActivity then reads the app id and channel, resolves a user name and starts the
 * billing library, whose listener stores sdkid and reports code 105. Before paying, getOrderId
 * builds an order id from getGameData and keeps it in HSOrderID, which pay and its status upload
 * read. Payment, exchange, complaint, config and exit outcomes are reported back through
 * U8SDK.onResult or onPayResult.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.chinaMobile.MobileAgent;
import com.docfproduct.sdk.OnResultListener;
import com.docfproduct.sdk.ProductSDK;
import com.hs.dt.tj.IapCountManager;
import com.hs.dt.tj.http.AnsynHttpRequest;
import com.hs.dt.tj.http.CallBack;
import com.hs.dt.tj.util.IMSInfo;
import com.u8.sdk.extra.MyGame;
import com.u8.sdk.iapmanager.tools.Tools;
import com.unicom.dcLoader.Utils;
import com.yydocf.api.IapSDkManager;
import com.yydocf.interfaces.OnIapInitListener;
import com.yydocf.interfaces.OnIapPurchaseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPManagerSDK {
	/**
	 * Static, so the activity set by initSDK is shared by every call; code that reads it before
	 * initSDK has run sees null.
	 */
	private static Activity mActivity = null;

	/**
	 * Created lazily by getInstance on its first call; the private constructor keeps other code
	 * from making more.
	 */
	private static IAPManagerSDK instance;

	// 计费点 -> 价格
	public static HashMap<String, String> priceHashMap = new HashMap<String, String>() {
		{
			// Keys are billing point ids "1" through "20" and values are price strings, so a
			// lookup of "13" yields "10"; an id outside that range yields null from get.
			put("1", "200");
			put("2", "600");
			put("3", "1500");
			put("4", "800");
			put("5", "1500");
			put("6", "2000");
			put("7", "1500");
			put("8", "2000");
			put("9", "2800");
			put("10", "1200");
			put("11", "2500");
			put("12", "2900");
			put("13", "10");
			put("14", "1000");
			put("15", "1000");
			put("16", "1000");
			put("17", "1800");
			put("18", "2800");
			put("19", "1200");
			put("20", "900");
		}
	};

	// 计费点 -> 三位编号
	public static HashMap<String, String> JDHashMap = new HashMap<String, String>() {
		{
			// Each id maps to itself zero-padded to three digits, so "7" gives "007" and "20"
			// gives "020"; unknown ids yield null.
			put("1", "001");
			put("2", "002");
			put("3", "003");
			put("4", "004");
			put("5", "005");
			put("6", "006");
			put("7", "007");
			put("8", "008");
			put("9", "009");
			put("10", "010");
			put("11", "011");
			put("12", "012");
			put("13", "013");
			put("14", "014");
			put("15", "015");
			put("16", "016");
			put("17", "017");
			put("18", "018");
			put("19", "019");
			put("20", "020");
		}
	};

	private IAPManagerSDK() {
	}

	public static IAPManagerSDK getInstance() {
		if (null == instance) {
			instance = new IAPManagerSDK();
		}
		return instance;
	}

	private String appid;
	private String appchannel;
	private String username;
	private static String TAG = "u8sdk->IAPManagerSDK";
	/**
	 * Holds "0" until the billing library's init listener replaces it; parseInt callers,
	 * isMiguInit, payLog, getOrderId and getGameData all read this value.
	 */
	private String sdkid = "0";
	/**
	 * The defaults 1 and 0 for clear and gameVersion stay in place unless initProduct receives and
	 * parses a config.
	 */
	private int clear = 1;
	private int gameVersion = 0;
	/**
	 * Set from the config's poplist in initProduct and null until then; getPaylist returns it as
	 * is.
	 */
	private String paylist;
	/**
	 * Set by getOrderId and read by pay, both for the order call and for the monthly status
	 * upload, so pay must follow getOrderId for the order to carry an id.
	 */
	private String HSOrderID;
	/**
	 * Sent as the sid entry of getGameData and never changed here.
	 */
	private String sid = "1";


	private boolean isSupportNewMiguPlugin = true;
	protected int initCode;

	public static void mylog(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * Returns the first run of digits as an int, so "MIGU result 5" gives 5 and "0" gives 0. A
	 * string with no digits makes group throw IllegalStateException, and a run too long for int
	 * makes parseInt throw NumberFormatException.
	 */
	public static int parseInt(String sdkid) {
		Pattern p = Pattern.compile("\\d+");
		Matcher m = p.matcher(sdkid);
		m.find();
		System.out.println(m.group());
		return Integer.parseInt(m.group());
	}

	public void initSDK(SDKParams params) {
		mylog("initSDK");
		mActivity = U8SDK.getInstance().getContext();

		// Activity lifecycle events are forwarded to the statistics counter; each handler catches
		// its own exceptions so a failing counter call does not escape into the activity callback.
		U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onStop() {
				try {

					mylog("iapCountManagere->onStop");
					// Both stop and destroy report a pause to the counter, guarded against a
					// missing counter instance.
					if (IapCountManager.getInstance() != null) {
						IapCountManager.getInstance().onPause(mActivity, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onStop();
			}

			@Override
			public void onDestroy() {
				try {
					mylog("iapCountManagere->onDestroy");
					if (IapCountManager.getInstance() != null) {
						IapCountManager.getInstance().onPause(mActivity, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onDestroy();
			}

			@Override
			public void onPause() {
				try {
					mylog("iapCountManagere->onPause");
					IapCountManager.getInstance().onPause(
							mActivity, "");

					// The extra MobileAgent calls run only when the digits in sdkid parse to 1; an
					// sdkid without digits throws here and the catch swallows it.
					if (parseInt(sdkid) == 1) {
						MobileAgent.onPause(U8SDK.getInstance().getContext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResume() {
				try {
					mylog("iapCountManagere->onResume");
					IapCountManager.getInstance().onResume(
							mActivity);
					if (parseInt(sdkid) == 1) {
						MobileAgent.onResume(U8SDK.getInstance().getContext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 新手引导统计
	public void guideLog(Context context, String status) {
		mylog("guideLog");

		IapCountManager.getInstance()
				.guideLog(context, status);

	}

	// 关卡统计进入
	public void joinPass(Context context, String pass, String passname,
			String level) {
		mylog("joinPass");

		IapCountManager.getInstance().joinpass(
				context, pass, passname, level);

	}

	// 关卡统计结束
	public void endPass(Context context, String pass, String passname,
			String level, String status) {
		mylog("endPass");
		IapCountManager.getInstance().endpass(
				context, pass, passname, level, status);
	}

	// 商店统计
	public void packageLog(Context context, String packagename, String payCode,
			int status) {
		mylog("packageLog");

		// The counter receives an empty string second and the package name last, so its argument
		// order differs from this method's.
		IapCountManager.getInstance().PackageLog(
				context, "", payCode, status, packagename);

	}

	private CallBack callback = new CallBack() {

		// Shared by toExchange and toBug. Type 100 is an exchange reply forwarded as result 107,
		// and type 101 is a complaint reply forwarded as 108, both after Base64 decoding with the
		// platform default charset; any other type is only logged.
		@Override
		public void DataCallBack(String buf, int type) {
			// 兑换道具，返回字段为base64编码
			if (type == 100) {
				// A null payload skips decoding and is forwarded as null.
				if (buf != null && buf != "") {
					buf = new String(
							Base64.decode(buf.getBytes(), Base64.DEFAULT));
				}
				mylog("兑换道具：" + buf);
				// 回调
				U8SDK.getInstance().onResult(107, buf);

			} else if (type == 101) {
				// 投诉，返回字段为base64编码
				if (buf != null && buf != "") {
					buf = new String(
							Base64.decode(buf.getBytes(), Base64.DEFAULT));
				}
				mylog("投诉成功");
				// 回调
				U8SDK.getInstance().onResult(108, buf);
			}

			mylog("type:" + type + ",data:" + buf);
		}
	};

	// 兑换道具
	public void toExchange(Context context, String code) {
		mylog("toExchange");
		IapCountManager.getInstance().toExchange(
				context, code, callback);
	}

	// 获取运营商类型
	public int getSimType(Context appContext) {
		mylog("getSimType");
		return Tools.GetOperators(appContext);
	}

	// 投诉
	public void toBug(Context context, String msg, String contact) {
		mylog("toBug");
		IapCountManager.getInstance().toBug(
				context, msg, contact, callback);
	}

	// 拉取产品配置
	public void initProduct(Context context, String appID) {

		// The appID argument is a key: the real id is looked up through Tools.getValue on the
		// application context before init.
		appID = Tools.getValue(context.getApplicationContext(), appID);

		mylog("initProduct appid = " + appID);
		ProductSDK.init(context, appID, new OnResultListener() {
			@Override
			public void onResult(int code, final String config, int arg2) {
				mylog("arg0=" + code + ", arg1=" + config + ", arg2=" + arg2);
				// Only a zero code with a non-empty config is acted on; any other code produces no
				// callback at all.
				if (code == 0) {
					mylog("config=" + config);
					if (null == config || config == "") {
						return;
					}
					// Without a SIM, the matching network package or a live network, the config is
					// ignored and result 110 with "default" is sent instead.
					if (MyGame.hasSimCard() && MyGame.isFourNetPackage()
							&& MyGame.isNetworkAvailable()) {
						try {
							JSONObject configJson = new JSONObject(config);
							// payinfo is itself a JSON string that is parsed a second time. If it
							// or any of its int fields is missing, the catch below logs the error
							// and no result is sent, although paylist has already been
							// overwritten.
							paylist = configJson.getString("poplist");
							String payInfo = configJson
									.getString("payinfo");

							mylog(",versiontype:" + payInfo);

							mylog("paylist:" + paylist);

							JSONObject payInfoJson = new JSONObject(payInfo);
							int version = payInfoJson.getInt("version");

							int clearType = payInfoJson.getInt("cleartype");

							int redeemCodeType = payInfoJson.getInt("redeemcodetype");

							mylog("version:" + version);
							mylog("cleartype:" + clearType);
							mylog("redeemcodetype:" + redeemCodeType);
							// For example, payinfo {"version":2,"cleartype":0,"redeemcodetype":1}
							// sets gameVersion to 2 and clear to 0, then sends result 109 with
							// poplist renamed to paylist and cleartype renamed to clear.
							gameVersion = version;
							clear = clearType;

							JSONObject jsonConfig = new JSONObject();
							try {
								jsonConfig.put("version", version);
								jsonConfig.put("clear", clearType);
								jsonConfig.put("paylist", paylist);
								jsonConfig.put("redeemcodetype", redeemCodeType);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							U8SDK.getInstance().onResult(109, jsonConfig.toString());
						} catch (Exception ex) {
							mylog("异常：" + ex.getMessage());
						}
					} else {
						U8SDK.getInstance().onResult(110, "default");
					}
				}
			}
		});
	}

	public int getClear() {
		return clear;
	}

	public int getGameVersion() {
		return gameVersion;
	}

	public String getPaylist() {
		return paylist;
	}

	// 初始化 sdk时用
	public void initOnAtachContext(Application appContext, Context newBase) {
		mylog("initOnAtachContext");
	}

	public void initOnAppCreate(Application appContext) {
		mylog("initOnAppCreate");

	}

	public void initOnActivity(Context context) {
		mylog("initOnActivity");
		// Reads mActivity, so initSDK must already have run; the app id and channel come from the
		// LY_APPID and LY_CHANNEL keys.
		appid = Tools.getValue(mActivity, "LY_APPID");
		appchannel = Tools.getValue(mActivity, "LY_CHANNEL");
		username = Tools.GetImei(mActivity);
		// The user name falls back from IMEI to IMSI, and then to a fixed value when both come
		// back empty.
		if (username == "") {
			username = Tools.GetImsi(mActivity);
		}
		if (username == "") {
			mylog("获取不到imei");
			username = "862332030230449";
		}
		mylog("appid = " + appid);
		mylog("appchannel = " + appchannel);
		mylog("username = " + username);
		// The listener stores the code and sdkid and reports sdkid as result 105. The counter init
		// below gets the sdkid held at that moment, which is "0" unless the listener has already
		// run.
		IapSDkManager.getInstance().initFromActivity(mActivity, appid, "",
				new OnIapInitListener() {
					@Override
					public void setOnListener(int initCode, String sdkId) {
						mylog("initCode:" + initCode);
						mylog("sdkid:" + sdkId);
						IAPManagerSDK.this.initCode = initCode;
						IAPManagerSDK.this.sdkid = sdkId;
						U8SDK.getInstance().onResult(105, sdkid);
					}
				});
		IapCountManager.getInstance().init(mActivity, sdkid);
	}

	/**
	 * 设置计费点
	 */
	public void setPayCodes(HashMap migu, HashMap dianxin, HashMap liantong,
			HashMap liante, HashMap telecom, HashMap xunfei, HashMap lvtu) {
		mylog("setPayCodes");
		// The seven maps are passed to the billing library in this order.
		IapSDkManager.getInstance().setPayCodes(migu, dianxin, liantong,
				liante, telecom, xunfei, lvtu);
	}

	public String getOrderId(String payId, String price) {
		// Combines sdkid, the billing point and the encoded game data into an order id, and keeps
		// it for the next pay call.
		HSOrderID = IapCountManager.getInstance().CreateOrderID(mActivity,
				sdkid, payId, getGameData(payId, price));

		return HSOrderID;
	}

	// 点击支付按钮时用
	public void pay(final String payId) {
		mylog("pay");
		// Payment id "100" takes the monthly subscription path through a custom command; every
		// other id goes through the billing library's order call.
		if (payId.equals("100")) {
			mylog("进入包月接口");
			final JSONObject object = new JSONObject();
			try {
				object.put("command", "month_order_10");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Utils.getInstances().customCommand(mActivity,
							object.toString(),
							new Utils.UnipayCommandResultListener() {
								@Override
								public void CommandResult(String result) {
									mylog("CommandResult, result = " + result);
									String info = "";
									try {
										info = new JSONObject(result).getString("result");
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									mylog("result -> info = " + info);

									// A reply that cannot be parsed leaves info empty and counts
									// as failure; only the string "1" counts as success.
									if (info.equals("1")) {
										mylog("订购成功");
										PayResult res = new PayResult();
										res.setProductID(payId);
										res.setPayResult(true);
										U8SDK.getInstance().onPayResult(res);
									}else{
										mylog("订购失败");
										PayResult res = new PayResult();
										res.setProductID(payId);
										res.setPayResult(false);
										U8SDK.getInstance().onPayResult(res);
									}
									// 包月状态上传
									if (SDKTools.isNetworkAvailable(mActivity)) {
										// Whatever the outcome, when a network is available the
										// imei, imsi, stored order id and raw status are sent as a
										// GET request, both as query parameters and as a map.
										Map<String, String> map = new HashMap<String, String>();
										IMSInfo imsInfo = new IMSInfo(
												mActivity);
										map.put("imei", imsInfo.getImei());
										map.put("imsi", imsInfo.getImsi());
										map.put("order", HSOrderID);
										map.put("status", info);
										mylog("upload map = " + map.toString());
										String url = "http://status.example/callback/getstatus.ashx?imei="
												+ imsInfo.getImei()
												+ "&imsi="
												+ imsInfo.getImsi()
												+ "&orderid=" + HSOrderID
												+ "&status=" + info;
										AnsynHttpRequest
												.requestByGet(mActivity, 1,
														null, url, map,
														null, 0);
									}
								}
							});
				}
			});
		} else {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					IapSDkManager.getInstance().order(mActivity, payId,
							HSOrderID, new OnIapPurchaseListener() {
								@Override
								public void setOnListener(int payresult, String result) {
									mylog("status = " + payresult);
									mylog("result = " + result);
									PayResult payResult = new PayResult();
									payResult.setProductID(payId);
									// Only a result of 1 is reported as paid; every other value
									// becomes a failed PayResult for the same payId.
									if(payresult == 1){
										payResult.setPayResult(true);
									}else{
										payResult.setPayResult(false);
									}

									U8SDK.getInstance().onPayResult(payResult);
								}
							});
				}
			});
		}
	}

	// 支付接口调用完后时用
	public void payLog(String payId, int status) {
		mylog("payLogpayid = " + payId + "  status = " + status);

		// Sends the current sdkid, so calls made before the init listener fires send "0".
		IapCountManager.getInstance().payLog(mActivity, sdkid,
				payId, status);
	}

	// 要获取的参数
	public String getGameData(String payId, String price) {
		mylog("getGameData");
		// Entries come out in HashMap iteration order, not insertion order, and a null value, such
		// as a channel not yet read, is written as the text null.
		Map<String, String> gameMap = new HashMap<String, String>();
		gameMap.put("user_name", username);
		gameMap.put("sid", sid);
		gameMap.put("channel_id", appchannel);
		gameMap.put("paying_point", payId);
		gameMap.put("imei", Tools.GetImei(mActivity));
		gameMap.put("mobile_category_id", Tools.GetMobileModel());
		gameMap.put("gold", price);
		gameMap.put("plat_source", sdkid);

		String result = "";
		for (Map.Entry<String, String> entry : gameMap.entrySet()) {
			result += "," + entry.getKey() + ":" + entry.getValue();
		}
		// Drops the leading comma; the map always has eight entries, so the string is never empty.
		// For example, "user_name:abc,sid:1" is URL-encoded as "user_name%3Aabc%2Csid%3A1".
		result = result.substring(1);
		mylog("gamedata = " + result);
		try {
			result = URLEncoder.encode(result, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	// 游戏退出时用
	public void exit_migu() {
		mylog("exit_migu");
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// On confirm, the counter gets a final pause before result 106 is sent; cancelling
				// sends nothing.
				GameInterface.exit(mActivity, new GameInterface.GameExitCallback() {
					@Override
					public void onConfirmExit() {

						mylog("iapCountManagere->onPause");
						IapCountManager.getInstance().onPause(
								mActivity, "");
						U8SDK.getInstance().onResult(106, "migu exit");
					}

					@Override
					public void onCancelExit() {
					}
				});
			}
		});
	}

	// 游戏退出时用(另外一种退出方式 自定义的)
	public void exit_default() {
		mylog("exit_defalut");
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mActivity);
				builder.setTitle("提示");
				builder.setMessage("确定退出吗");

				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirm sends result 106 first and then reports a pause; cancel
								// only closes the dialog.
								U8SDK.getInstance().onResult(106,
										"default exit");
								mylog("iapCountManagere->onPause");
								IapCountManager.getInstance().onPause(
										mActivity, "");
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});
	}

	// 商店数量统计用
	public void PackageCount(Context context, String id, String productId,
			String status) {
		mylog("PackageCount productId = " + productId + "  status id = " + status);
		IapCountManager.getInstance()
				.PackageCount(context, id, productId, status);
	}

	// 关于我们
	public void aboutUs() {
		// Like moreGame and requestinfo, this only writes a log line.
		mylog("aoutUs");
	}

	// 游戏退出时用 是否移动
	public boolean isMiguInit() {
		mylog("isMiguInit");
		// True only when the operator code is 1 and sdkid is exactly "MIGU result 5"; any other
		// sdkid, including the default "0", gives false.
		if (Tools.GetOperators(mActivity) != 1
				|| (!sdkid.equals("MIGU result 5")))
			return false;
		return true;
	}

	// 更多游戏
	public void moreGame() {
		mylog("moreGame");
	}

	public static void requestinfo() {
		mylog("requestinfo");
	}
}
