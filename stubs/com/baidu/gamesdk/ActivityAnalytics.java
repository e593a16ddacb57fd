/*
 * Stand-in for the Baidu game SDK's activity analytics (com.baidu.gamesdk.ActivityAnalytics): it
 * keeps the last lifecycle call it got.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {
	public String lastCall = "";

	public ActivityAnalytics(Activity activity) {
	}

	public void onResume() {
		lastCall = "onResume";
	}

	public void onPause() {
		lastCall = "onPause";
	}
}
