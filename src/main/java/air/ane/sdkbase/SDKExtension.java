package air.ane.sdkbase;

import com.adobe.fre.FREExtension;

/**
 * Base of the extension's initializer. callback sends a message to the AIR side as the code of a
 * status event of the current context.
 */
public abstract class SDKExtension implements FREExtension {

	public static void callback(String msg) {
		SDKData.context.dispatchStatusEventAsync(msg, "");
	}
}
