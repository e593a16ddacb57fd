/*
 * Walks through the account store's public calls and prints each answer. It covers init, logins
 * that create and then restore an account, the device id, activation state, a second init and
 * clearing the account.
 */
package com.dataeye.account;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library caller's part: it sets up the account store, logs accounts in and prints what the
 * store answers.
 * Run: mvn -q test -Dtest=AccountExample
 */
@RunWith(RobolectricTestRunner.class)
public class AccountExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkConfig.appId = "example-app";
        AccountManager.init(context);
        System.out.println("uid: " + AccountManager.getUid() + ", account: " + AccountManager.getAccountId());

        AccountManager.login("123");
        AccountManager.setLevel(7);
        System.out.println("login 123, new: " + AccountManager.isNewAccount() + ", level set to 7");
        // Switching to another account and back shows that level 7 was kept for account 123 and is
        // loaded again.
        AccountManager.login("12");
        AccountManager.login("123");
        System.out.println("login 123 again, new: " + AccountManager.isNewAccount()
                + ", restored level: " + AccountManager.getCurrentAccount().level);

        System.out.println("device id: " + AccountManager.getDeviceId(context));
        System.out.println("active: " + AccountManager.isActive() + ", account count: " + AccountManager.accountCount);

        AccountManager.init(context);
        System.out.println("second init, active: " + AccountManager.isActive() + ", actTime: " + AccountManager.actTime);

        // accountTask is joined before clearing, so its pending work is finished first.
        AccountManager.accountTask.join();
        AccountManager.clearAccount();
        System.out.println("cleared, account id falls back to uid: " + AccountManager.getAccountId());
    }
}
