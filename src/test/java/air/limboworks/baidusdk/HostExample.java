package air.limboworks.baidusdk;

import static org.robolectric.Shadows.shadowOf;

import air.com.limboworks.honorofcup.n91.wxapi.WXEntryActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.baidu.gamesdk.BDGameSDK;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The AIR runtime's part, and no more: it loads the extension into a game activity, calls its
 * functions as the game's ActionScript does and prints what comes back.
 * Run: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() {
		ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
		FREContext.hostActivity = game.get();
		FREContext.hostStatusEvents = (code, level) -> System.out.println("status event: " + code);

		FREContext context = new BaiduSDKExtension().createContext("");
		Map<String, FREFunction> functions = context.getFunctions();
		System.out.println("functions: " + functions.keySet());
		functions.get("init").call(context, new FREObject[0]);
		BDGameSDK.setLoginOutcome(0, "user-1", "token-1");
		functions.get("login").call(context, new FREObject[0]);
		functions.get("pay").call(context, new FREObject[] {
				FREObject.newObject("order-1"), FREObject.newObject(6), FREObject.newObject("0")});
		// The runtime's main loop runs on; the SDK's pay answer comes from it.
		shadowOf(Looper.getMainLooper()).idle();
		functions.get("logout").call(context, new FREObject[0]);

		BDGameSDK.switchAccountListener.onResponse(0, "", null);
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

		game.pause().resume().pause().stop().destroy();
		System.out.println("analytics: " + BaiduSDKContext.activityAnalytics.lastCall
				+ ", ad page: " + BaiduSDKContext.activityAdPage.lastCall);

		Activity wx = Robolectric.buildActivity(WXEntryActivity.class, new Intent("wx.callback")).create().get();
		System.out.println("WXEntryActivity finished: " + wx.isFinishing());
	}
}
