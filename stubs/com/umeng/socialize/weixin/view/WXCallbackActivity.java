/*
 * Stand-in for the WeChat callback handling of the share SDK
 * (com.umeng.socialize.weixin.view.WXCallbackActivity): it takes the intent the WeChat app started
 * it with and finishes; no WeChat service is reached.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("WXCallbackActivity", "handled " + getIntent());
		finish();
	}
}
