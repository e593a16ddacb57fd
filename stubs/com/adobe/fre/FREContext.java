/*
 * Stand-in for the Adobe AIR runtime's com.adobe.fre.FREContext. The host's part (an example or a
 * test, in place of the runtime) sets the game's activity before it creates contexts, and receives
 * every status event that a context dispatches.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext {
	public static Activity hostActivity;
	public static BiConsumer<String, String> hostStatusEvents = (code, level) -> { };

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return hostActivity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		hostStatusEvents.accept(code, level);
	}
}
