/*
 * Tests the extension the way the AIR host drives it. Each test starts with a resumed activity and
 * points FREContext at it. It collects every dispatched status code into events and creates a
 * context and its function map. BDGameSDK's static listeners, last order and settable result codes
 * let tests fire callbacks and choose outcomes. Pay answers are posted to the main looper, so pay
 * tests idle it before checking events.
 */
package air.limboworks.baidusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.ane.sdkbase.SDKData;
import air.com.limboworks.honorofcup.n91.wxapi.WXEntryActivity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaiduSDKExtensionTest {
	private final List<String> events = new ArrayList<>();
	private ActivityController<Activity> game;
	private FREContext context;
	private Map<String, FREFunction> functions;

	@Before
	public void createContext() {
		// setup() runs create, start and resume, so the activity is already resumed when the
		// context registers its lifecycle callbacks.
		game = Robolectric.buildActivity(Activity.class).setup();
		FREContext.hostActivity = game.get();
		// Only the code is recorded; the level argument is dropped.
		FREContext.hostStatusEvents = (code, level) -> events.add(code);
		context = new BaiduSDKExtension().createContext("");
		functions = context.getFunctions();
		// BDGameSDK keeps login state in static fields, which would otherwise carry over from an
		// earlier test.
		BDGameSDK.logout();
	}

	private void call(String name, FREObject... args) {
		// An unknown name makes get return null, and the call then throws NullPointerException.
		functions.get(name).call(context, args);
	}

	private ApplicationInfo installedApp() {
		// Returns the installed package's mutable application info, so a test can change or remove
		// its meta-data before calling init.
		return shadowOf(game.get().getPackageManager())
				.getInternalMutablePackageInfo(game.get().getPackageName()).applicationInfo;
	}

	@Test
	public void createContextOffersTheBaiduFunctions() {
		assertTrue(context instanceof BaiduSDKContext);
		assertSame(context, SDKData.context);
		assertTrue(functions.keySet().containsAll(List.of("init", "login", "pay", "logout")));
	}

	@Test
	public void initStartsTheSdkAndRegistersTheListeners() {
		call("init");
		assertEquals(List.of("start_video"), events);
		// Code 0 is expected to dispatch switch_account and -1 nothing, as the list below shows.
		BDGameSDK.switchAccountListener.onResponse(0, "", null);
		BDGameSDK.switchAccountListener.onResponse(-1, "", null);
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		assertEquals(List.of("start_video", "switch_account", "logout"), events);
		assertEquals("登陆失败 SESSION_INVALID", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void initWithoutAKeyShowsTheFailureToast() throws Exception {
		// Emptying this meta-data entry is expected to make init fail: no start_video is sent and
		// the failure toast appears.
		installedApp().metaData.putString("BAIDU_APPKEY", "");
		call("init");
		assertTrue(events.isEmpty());
		assertEquals("baidusdk初始化失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void initWithoutMetaDataStillCreatesTheObjectsAndListeners() throws Exception {
		// Null meta-data must still let init create the ad page and register the session listener,
		// as the assertions below check.
		installedApp().metaData = null;
		BaiduSDKContext.activityAdPage = null;
		call("init");
		assertTrue(events.isEmpty());
		assertTrue(BaiduSDKContext.activityAdPage != null);
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		assertEquals(List.of("logout"), events);
	}

	@Test
	public void loginReportsTheUserAndLogoutSignsOut() {
		BDGameSDK.setLoginOutcome(0, "u1", "t1");
		call("login");
		// A nonzero code leaves BDGameSDK's earlier uid and token in place. The expected events
		// show this second login also reported as login_success with u1 and t1.
		BDGameSDK.setLoginOutcome(-21, null, null);
		call("login");
		String success = "login_success{|}{\"userID\":\"u1\",\"sessionID\":\"t1\"}";
		assertEquals(List.of(success, success), events);
		call("logout");
		assertFalse(BDGameSDK.isLogined());
		// After logout no uid is kept, so the -21 outcome still set above yields login_fail as the
		// third event.
		call("login");
		assertEquals("login_fail", events.get(2));
	}

	@Test
	public void payBuildsTheOrderAndReportsEachOutcome() {
		BDGameSDK.setPayResult(-31);
		// The amount 6 is expected to give 60 total cents with ratio 1. The serial s1 is reused as
		// the extra info, and type "0" picks the first product name.
		call("pay", FREObject.newObject("s1"), FREObject.newObject(6), FREObject.newObject("0"));
		PayOrderInfo order = BDGameSDK.lastOrder;
		assertEquals("s1", order.getCooperatorOrderSerial());
		assertEquals("宝石", order.getProductName());
		assertEquals(60, order.getTotalPriceCent());
		assertEquals(1, order.getRatio());
		assertEquals("s1", order.getExtInfo());
		BDGameSDK.setPayResult(-30);
		call("pay", FREObject.newObject("s2"), FREObject.newObject(1), FREObject.newObject("1"));
		assertEquals("月卡", BDGameSDK.lastOrder.getProductName());
		BDGameSDK.setPayResult(0);
		call("pay", FREObject.newObject("s3"), FREObject.newObject(1), FREObject.newObject("0"));
		// Code -32 is expected to be reported as pay_success, just like 0.
		BDGameSDK.setPayResult(-32);
		call("pay", FREObject.newObject("s4"), FREObject.newObject(1), FREObject.newObject("0"));
		// Idling runs the posted answers in posting order, so the four results arrive in call
		// order.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("pay_fail{|}s1", "pay_cancel{|}s2", "pay_success{|}s3", "pay_success{|}s4"), events);
	}

	@Test
	public void payWithABadArgumentIsLoggedAndNotMade() {
		BDGameSDK.setPayResult(-31);
		call("pay", FREObject.newObject("s1"), FREObject.newObject(6), FREObject.newObject("0"));
		// Reading "six" as an int makes FREObject throw ClassCastException, and the next call has
		// no arguments. Only s1's result is expected, and the last log line must carry the ANE
		// tag.
		call("pay", FREObject.newObject("s2"), FREObject.newObject("six"));
		call("pay");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("pay_fail{|}s1"), events);
		assertEquals("ANE", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).tag);
	}

	@Test
	public void lifecycleOfTheGameActivityReachesTheSdk() {
		BaiduSDKContext.activityAnalytics = null;
		BaiduSDKContext.activityAdPage = null;
		// Lifecycle events before init must not fail, even though the analytics and ad-page fields
		// are null here.
		game.pause().resume();
		call("init");
		game.pause();
		assertEquals("onPause", BaiduSDKContext.activityAnalytics.lastCall);
		assertEquals("onPause", BaiduSDKContext.activityAdPage.lastCall);
		game.resume();
		assertEquals("onResume", BaiduSDKContext.activityAnalytics.lastCall);
		assertEquals("onResume", BaiduSDKContext.activityAdPage.lastCall);
		// Another activity's whole lifecycle must leave the hooks untouched, because the context
		// compares activities by reference.
		Robolectric.buildActivity(WXEntryActivity.class).setup().pause().stop().destroy();
		assertEquals("onResume", BaiduSDKContext.activityAdPage.lastCall);
		// ActivityAnalytics has no onStop or onDestroy, so from here on only the ad page is
		// checked.
		game.pause().stop();
		assertEquals("onStop", BaiduSDKContext.activityAdPage.lastCall);
		game.destroy();
		assertEquals("onDestroy", BaiduSDKContext.activityAdPage.lastCall);
		// Destroying the host activity is expected to shut the SDK down, which BDGameSDK.destroy
		// shows by clearing both listeners.
		assertNull(BDGameSDK.switchAccountListener);
	}

	@Test
	public void weChatCallbackIsDeclaredAndFinishes() throws Exception {
		Activity activity = game.get();
		// An exported manifest entry lets other apps start this activity.
		assertTrue(activity.getPackageManager()
				.getActivityInfo(new ComponentName(activity, WXEntryActivity.class), 0).exported);
		Intent intent = new Intent("wx.callback");
		// create() alone is used: the activity is expected to finish itself during onCreate.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing());
	}
}
