/*
 * Stand-in for the Baidu game SDK (com.baidu.gamesdk.BDGameSDK): no sign-in or billing server is
 * reached. init answers 0 when the setting has an app id and a key, else -10. login answers with the
 * outcome set beforehand by setLoginOutcome, by default -20 (the user closed the window). pay keeps
 * the order and answers -31 (unpaid) unless a test's own call to setPayResult set another code; as
 * after a payment screen, the answer comes later on the main thread. The account listeners are kept
 * so that the host's part can fire them.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	public static IResponse<Void> switchAccountListener;
	public static IResponse<Void> sessionInvalidListener;
	public static PayOrderInfo lastOrder;

	private static int loginCode = -20;
	private static String outcomeUid;
	private static String outcomeToken;
	private static String loginUid;
	private static String loginToken;
	private static int payCode = -31;

	public static void setLoginOutcome(int code, String uid, String token) {
		loginCode = code;
		outcomeUid = uid;
		outcomeToken = token;
	}

	public static void setPayResult(int code) {
		payCode = code;
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		boolean configured = setting.appID != 0 && !TextUtils.isEmpty(setting.appKey);
		response.onResponse(configured ? 0 : -10, configured ? "success" : "no app id or key", null);
	}

	public static void login(IResponse<Void> response) {
		if (loginCode == 0) {
			loginUid = outcomeUid;
			loginToken = outcomeToken;
		}
		response.onResponse(loginCode, "login " + loginCode, null);
	}

	public static boolean isLogined() {
		return loginUid != null;
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginToken;
	}

	public static void logout() {
		loginUid = null;
		loginToken = null;
	}

	public static void pay(PayOrderInfo order, String userInfo, IResponse<PayOrderInfo> response) {
		lastOrder = order;
		int code = payCode;
		new Handler(Looper.getMainLooper()).post(() -> response.onResponse(code, "pay " + code, order));
	}

	public static void destroy() {
		switchAccountListener = null;
		sessionInvalidListener = null;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		switchAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}
}
