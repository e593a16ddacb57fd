/*
 * Logs the player in through the Baidu SDK and reports the outcome to ActionScript. If a session
 * already exists, it reports success at once. Otherwise it opens the Baidu login and, on code 0,
 * reports success; on -20 or -21 it reports login_fail; other codes are ignored. A success message
 * is login_success{|} followed by a JSON object with the user id and access token.
 */
package air.limboworks.baidusdk;

import air.ane.sdkbase.SDKExtension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(BDGameSDK.isLogined()){
			login();
		}
		else{
			BDGameSDK.login(new IResponse<Void>() {
               @Override
               public void onResponse(int resultCode, String resultDesc, Void extraData) {
               Log.d("login", "this resultCode is " + resultCode);
               Log.d("login", "this resultDesc is " + resultDesc);
                   switch (resultCode) {
                       case 0:
                           login();
                           break;
                       case -21:                     
                    	   SDKExtension.callback("login_fail");
                           break;
                       case -20:
                    	   SDKExtension.callback("login_fail");
                           break;
                        default:
                           break;
                       }
                   }
               });
      }
		
		return null;
	}
	
	protected void login(){
  	    JSONObject obj = new JSONObject();                     
	     try {
		 // If put throws, the trace is printed and success is still sent with whatever fields were
		 // already added.
		 obj.put("userID", BDGameSDK.getLoginUid()); 
		 obj.put("sessionID", BDGameSDK.getLoginAccessToken()); 
		 } catch (JSONException e) {
		 e.printStackTrace();
	      }                                                          
          SDKExtension.callback("login_success{|}"+obj.toString());
	}

}
