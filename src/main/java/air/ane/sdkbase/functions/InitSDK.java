package air.ane.sdkbase.functions;

import air.ane.sdkbase.SDKExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Base of "init". call keeps the context for the SDK's callbacks.
 */
public class InitSDK implements FREFunction {

	protected FREContext context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		this.context = context;
		return null;
	}

	/**
	 * Tells the AIR side that the SDK is ready, so the game starts its opening video.
	 */
	protected void startVideo() {
		SDKExtension.callback("start_video");
	}
}
