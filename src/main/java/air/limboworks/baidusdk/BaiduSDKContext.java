/*
 * Exposes the Baidu game SDK to the AIR runtime. It adds init, pay, login and logout to the
 * functions the base context offers, and passes activity lifecycle events to the analytics and ad
 * page objects that the init function creates. Those objects sit in static fields, so every
 * instance of this context shares them.
 */
package air.limboworks.baidusdk;

import air.ane.sdkbase.SDKContext;

import com.adobe.fre.FREFunction;
import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;

import java.util.Map;

public class BaiduSDKContext extends SDKContext {
	 
	/**
	 * InitBaiduSDK sets these. Until "init" runs, the lifecycle hooks below skip them.
	 */
	public static ActivityAnalytics activityAnalytics = null;
	public static ActivityAdPage activityAdPage = null;

	public BaiduSDKContext() {
		super();
	}
 
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction>  functionMap = super.getFunctions();
		// An entry put here replaces any base entry with the same name.
		functionMap.put("init", new InitBaiduSDK());
		functionMap.put("pay", new PayFunction());
		functionMap.put("login", new LoginFunction());
		functionMap.put("logout", new LogoutFunction());
		return functionMap;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (activityAdPage != null) activityAdPage.onDestroy();
		BDGameSDK.destroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (activityAnalytics != null) activityAnalytics.onResume();
		if (activityAdPage != null) activityAdPage.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (activityAnalytics != null) activityAnalytics.onPause();
		if (activityAdPage != null) activityAdPage.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (activityAdPage != null) activityAdPage.onStop();
	}
}
