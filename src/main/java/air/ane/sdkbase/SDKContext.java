/*
 * Ties an AIR extension context to Android activity lifecycle. The constructor registers one
 * callbacks object with the application. Each callback compares the reporting activity with
 * getActivity() by reference and calls a hook only for that activity. dispose unregisters the same
 * object. getFunctions returns a new empty map on each call, so subclasses supply the callable
 * functions.
 */
package air.ane.sdkbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Base context. From its construction until dispose, the lifecycle of its activity reaches the
 * hooks onResume, onPause, onStop and onDestroy; other activities are ignored.
 */
public class SDKContext extends FREContext {

	/**
	 * Kept in a field so dispose can unregister this exact instance; a different instance would
	 * not match, and the callbacks would keep firing after dispose.
	 */
	private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

		@Override
		public void onActivityStarted(Activity activity) {}

		@Override
		public void onActivityResumed(Activity activity) {
			if (activity == getActivity()) onResume();
		}

		@Override
		public void onActivityPaused(Activity activity) {
			if (activity == getActivity()) onPause();
		}

		@Override
		public void onActivityStopped(Activity activity) {
			if (activity == getActivity()) onStop();
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

		@Override
		public void onActivityDestroyed(Activity activity) {
			if (activity == getActivity()) onDestroy();
		}
	};

	public SDKContext() {
		// If getActivity() returns null while the constructor runs, this throws
		// NullPointerException and no context is created.
		getActivity().getApplication().registerActivityLifecycleCallbacks(lifecycle);
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		return new HashMap<String, FREFunction>();
	}

	@Override
	public void dispose() {
		getActivity().getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
	}

	public void onResume() {}

	public void onPause() {}

	public void onStop() {}

	public void onDestroy() {}
}
