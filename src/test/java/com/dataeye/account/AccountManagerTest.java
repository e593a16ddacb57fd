/*
 * Tests the account store. Before each test the app id is "app", no session runs, and init runs
 * once on the test application. Preferences and files therefore persist across calls within a
 * test. storedAccount reads the preference key built from the app id, a fixed infix and the MD5 of
 * the account id. setDevice feeds chosen MAC and IMEI values through the Wi-Fi and telephony
 * shadows.
 */
package com.dataeye.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dataeye.codec.ByteCodec;
import com.dataeye.model.AccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    /**
     * The account id reported before any login; the tests expect nothing to be stored under it.
     */
    private static final String PLACEHOLDER = "_DESelf_DEFAULT_ACCOUNTID";
    private Context context;

    @Before
    public void init() {
        context = RuntimeEnvironment.getApplication();
        SdkConfig.appId = "app";
        // sessionState is static, so a 1 left by another test would change what init does.
        SessionController.sessionState = 0;
        AccountManager.init(context);
    }

    private String storedAccount(String accountId) {
        return PrefsStore.getString("app_DC_ACCOUNT_" + DeviceUtils.hash(accountId), "");
    }

    private void setDevice(String mac, String imei) {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress(mac);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    @Test
    public void initActivatesTheDeviceOnceAndLoadsItAgain() {
        assertEquals(AccountManager.getDeviceId(context), AccountManager.getUid());
        assertEquals(PLACEHOLDER, AccountManager.getAccountId());
        assertTrue(AccountManager.isActive());
        int actTime = AccountManager.actTime;
        // After zeroing actTime, the next init must load the earlier value back rather than record
        // a new activation.
        AccountManager.actTime = 0;
        AccountManager.init(context);
        assertEquals(actTime, AccountManager.actTime);
    }

    @Test
    public void initInASessionKeepsOrLoadsTheUidAccount() throws Exception {
        AccountManager.clearAccount();
        // With a session running and no account, init is expected to adopt the uid as account id
        // and save it in the background, hence the join before storage is read.
        SessionController.sessionState = 1;
        AccountManager.init(context);
        assertEquals(AccountManager.getUid(), AccountManager.getAccountId());
        AccountManager.accountTask.join();
        assertFalse(storedAccount(AccountManager.getUid()).isEmpty());
        AccountManager.setLevel(4);
        AccountManager.clearAccount();
        // The level 4 set after the join is expected back from this init.
        AccountManager.init(context);
        assertEquals(4, AccountManager.getCurrentAccount().level);
    }

    @Test
    public void loginSavesAndListsEachAccountOnce() throws Exception {
        AccountManager.login("123");
        assertTrue(AccountManager.isNewAccount());
        assertFalse(storedAccount("123").isEmpty());
        // Each login is expected in two places: the preferences, and a file named by the id's hash
        // under the internal account directory.
        assertFalse(DeviceUtils.readFile(AccountManager.sdkInternalAccountDir + DeviceUtils.hash("123")).isEmpty());
        AccountManager.login("12");
        AccountManager.login("123");
        // Logging in to 123 again does not count it twice.
        assertEquals(2, AccountManager.accountCount);
        assertFalse(AccountManager.isNewAccount());
        assertNull(AccountManager.getCurrentAccount().extra);
        AccountManager.setAccount("123", "ext");
        assertEquals("ext", AccountManager.getCurrentAccount().extra);
    }

    @Test
    public void placeholderAccountIsNeverSaved() {
        AccountManager.login(PLACEHOLDER);
        assertEquals("", storedAccount(PLACEHOLDER));
        // The placeholder still counts as one listed account even though nothing is stored for it.
        assertEquals(1, AccountManager.accountCount);
    }

    @Test
    public void attributesAreRestoredOnALaterLogin() {
        AccountManager.login("p1");
        assertFalse(AccountManager.isRegistered());
        AccountManager.setPayState(1);
        AccountManager.setRegion(2);
        AccountManager.setAccountType(3);
        AccountManager.setServerId(4);
        AccountManager.setLevel(5);
        AccountManager.setVipLevel(6);
        AccountManager.setExtra("x");
        // Running init between the two logins means the values checked below must come from
        // storage.
        AccountManager.init(context);
        AccountManager.login("p1");
        AccountInfo account = AccountManager.getCurrentAccount();
        assertEquals("p1 1 2 3 4 5 6 x", String.join(" ", account.accountId, "" + account.payState,
                "" + account.region, "" + account.accountType, "" + account.serverId, "" + account.level,
                "" + account.vipLevel, account.extra));
        assertTrue(AccountManager.isRegistered());
        assertTrue(AccountManager.hasPayFlag());
        assertFalse(AccountManager.isNewAccount());
    }

    @Test
    public void undecodableAccountIsCreatedAnew() {
        // A single zero byte decodes to a null account id and then runs out of data, so loading
        // fails and login is expected to create a new account.
        PrefsStore.putString("app_DC_ACCOUNT_" + DeviceUtils.hash("p2"), ByteCodec.encode(new byte[] {0}));
        AccountManager.login("p2");
        assertEquals("p2", AccountManager.getAccountId());
        assertTrue(AccountManager.isNewAccount());
    }

    @Test
    public void deviceIdHashesMacAndImeiElseKeepsARandomId() {
        // With an empty MAC, the id is expected to be the MD5 hex of the IMEI alone.
        setDevice("", "860000000000001");
        assertEquals(DeviceUtils.hash("860000000000001"), AccountManager.getDeviceId(context));
        // These values are expected to count as no identifier. A random 32-character id is then
        // made, written to a file and returned again on the next call.
        setDevice("00:00:00:00:00:00", "0");
        String randomId = AccountManager.getDeviceId(context);
        assertEquals(32, randomId.length());
        assertEquals(randomId, AccountManager.getDeviceId(context));
        assertEquals(randomId, DeviceUtils.readFile(AccountManager.deviceDataDir + AccountManager.oidKey));
    }

    @Test
    public void clearAccountFallsBackToTheUid() {
        AccountManager.login("c1");
        AccountManager.clearAccount();
        assertEquals(AccountManager.getUid(), AccountManager.getAccountId());
        // Falling back to the uid is not reported as a new account.
        assertFalse(AccountManager.isNewAccount());
    }
}
