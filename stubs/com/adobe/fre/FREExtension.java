/*
 * Stand-in for the Adobe AIR runtime's com.adobe.fre.FREExtension, so that the extension builds and
 * runs without the runtime. Only the member the project uses.
 */
package com.adobe.fre;

public interface FREExtension {
	FREContext createContext(String contextType);
}
