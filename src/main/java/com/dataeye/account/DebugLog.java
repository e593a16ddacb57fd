/*
 * Sends debug messages to Android's log under one fixed tag.
 */
package com.dataeye.account;

import android.util.Log;

public class DebugLog {
    public static void log(String msg) {
        Log.d("DataEye", msg);
    }
}
