package air.ane.sdkbase;

/**
 * State shared by the extension's classes: the current context and whether the SDK was set up.
 */
public class SDKData {
	public static SDKContext context = null;
	public static boolean hasLogin = false;
}
