/*
 * Creates a Baidu context for any context type and stores it in SDKData.context, replacing any
 * earlier one.
 */
package air.limboworks.baidusdk;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;

import com.adobe.fre.FREContext;

public class BaiduSDKExtension  extends SDKExtension {
	@Override
	public FREContext createContext(String contextType) {
		SDKData.context = new BaiduSDKContext();
		return SDKData.context;
	}
}
