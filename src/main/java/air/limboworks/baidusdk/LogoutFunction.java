/*
 * Ends the Baidu session when ActionScript calls logout; nothing is reported back.
 */
package air.limboworks.baidusdk;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.baidu.gamesdk.BDGameSDK;

public class LogoutFunction implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		BDGameSDK.logout();
		return null;
		
	}
}
