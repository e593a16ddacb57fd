package com.dataeye.account;

import android.content.Context;

/**
 * Session state of the SDK. AccountManager.init hands it the application context.
 */
public class SessionController {
    /**
     * 1 while a session runs.
     */
    public static int sessionState = 0;

    static Context context = null;

    public static Context getContext() {
        return context;
    }

    /**
     * With activate, the device's activation is recorded now, so a later init finds it active.
     * No collector server is reached: the update is only logged.
     */
    public static void updateSession(boolean activate) {
        if (activate) {
            AccountManager.saveActTime((int) (System.currentTimeMillis() / 1000));
        }
        DebugLog.log("updateSession activate=" + activate + "; accountId=" + AccountManager.getAccountId());
    }
}
