/*
 * Runs the base init, reads the Baidu app id and key from the application's manifest meta-data,
 * and starts the Baidu SDK with them in the release domain and landscape orientation. The async
 * init reply shows a toast on code -10 and calls startVideo on code 0. The function then creates
 * the analytics and ad page objects that BaiduSDKContext's lifecycle hooks drive. It also
 * registers listeners that report account switches and invalid sessions back to ActionScript
 * through SDKExtension.callback, and returns null.
 */
package air.limboworks.baidusdk;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;
import air.ane.sdkbase.functions.InitSDK;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;

public class InitBaiduSDK extends InitSDK {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);
		
		SDKData.hasLogin = true;
		// If BAIDU_APPID is absent, getInt yields 0. If metaData is null or the package lookup
		// throws, the error is logged and SDK init is skipped, but the objects after this block
		// are still created.
		try {
			ApplicationInfo app = context.getActivity().getPackageManager().getApplicationInfo(context.getActivity().getPackageName(), PackageManager.GET_META_DATA);
			int appID = app.metaData.getInt("BAIDU_APPID");
			String appKey = app.metaData.getString("BAIDU_APPKEY");
			
			
			
			BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();                            

			mBDGameSDKSetting.setAppID(appID);                                                
			mBDGameSDKSetting.setAppKey(appKey);                                                
			mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
			mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

		
			BDGameSDK.init(context.getActivity(), mBDGameSDKSetting, new IResponse<Void>() {
			     @Override
			     public void onResponse(int resultCode,
								               String resultDesc, Void extraData) {
			         switch (resultCode) {
				               case -10:
			                     // Reads the inherited context field, not the call's argument.
			                     Toast.makeText(InitBaiduSDK.this.context.getActivity(), "baidusdk初始化失败", Toast.LENGTH_LONG).show();
				                 break;
				               case 0:
				            	   startVideo();
				                 break;
				             default:
				                 break;
			         }
			     }
			});             
		} catch (Exception e) {
			Log.e("MOS", e.toString());
		}
		
		// Created whether or not SDK init succeeded, and replaced each time init is called.
		BaiduSDKContext.activityAnalytics = new ActivityAnalytics(context.getActivity());
		BaiduSDKContext.activityAdPage = new ActivityAdPage(context.getActivity(), new ActivityAdPage.Listener() {
		@Override
		public void onClose() {}
		});
		
		this.setSuspendWindowChangeAccountListener();
		this.setSessionInvalidListener();
		return null;
	}
	

	private void setSuspendWindowChangeAccountListener() {
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    // Only code 0 reports a switch; every other code is ignored.
                    case 0:
                    	SDKExtension.callback("switch_account");
                        break;
                    default:
                        break;
                }
            }
        });
    }
    
    private void setSessionInvalidListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // A logout is reported only for code 0, and a toast follows it.
                if (resultCode == 0) {
                    SDKExtension.callback("logout");
                    Toast.makeText(InitBaiduSDK.this.context.getActivity(), "登陆失败 SESSION_INVALID", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
