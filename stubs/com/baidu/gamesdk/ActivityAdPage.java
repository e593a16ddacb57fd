/*
 * Stand-in for the Baidu game SDK's ad page (com.baidu.gamesdk.ActivityAdPage): it shows no ad and
 * keeps the last lifecycle call it got.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {
	public interface Listener {
		void onClose();
	}

	public String lastCall = "";

	public ActivityAdPage(Activity activity, Listener listener) {
	}

	public void onResume() {
		lastCall = "onResume";
	}

	public void onPause() {
		lastCall = "onPause";
	}

	public void onStop() {
		lastCall = "onStop";
	}

	public void onDestroy() {
		lastCall = "onDestroy";
	}
}
