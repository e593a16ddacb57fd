package com.dataeye.account;

import com.dataeye.model.AccountInfo;

/**
 * Saves AccountManager's current account in the background, unless cancelled first.
 */
public class AccountSyncTask extends Thread {
    private volatile boolean cancelled = false;

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        AccountInfo account = AccountManager.getCurrentAccount();
        if (!cancelled && account != null) {
            AccountManager.saveAccount(account);
        }
    }
}
