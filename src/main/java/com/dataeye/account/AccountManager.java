/*
 * Keeps the current player's account record and the device's uid and activation time, persisting
 * them to shared preferences and to files under directories built at init. init must run first. It
 * sets the paths and loads or creates the uid record. Then it either restores the uid-based
 * account or sets the default account, depending on session state. It starts a session if the
 * activation time is zero. The account setters change the in-memory AccountInfo and write it
 * straight back through saveAccount, and the account-changing paths restart an AccountSyncTask.
 * All state is static and shared by every caller.
 */
package com.dataeye.account;

import android.content.Context;
import android.text.TextUtils;

import com.dataeye.model.AccountInfo;
import com.dataeye.codec.ByteCodec;
import com.dataeye.codec.ByteDataReader;

import java.io.File;
import java.util.Random;

public class AccountManager {
    /**
     * Directory for the oid file; initPaths sets it, and it is empty until then.
     */
    public static String deviceDataDir = "";

    public static String appDataDir = "";

    public static String sdkDir = "";

    public static String sdkInternalDir = "";

    /**
     * Read only by loadAccountFromFile; saveAccount writes to sdkAccountDir or
     * sdkInternalAccountDir instead.
     */
    public static String accountDir = "";

    public static String sdkAccountDir = "";

    public static String sdkInternalAccountDir = "";

    /**
     * File names appended to the directory paths for the uid record and the device id.
     */
    public static String uidKey = "uid";

    public static String oidKey = "oid";

    /**
     * First part of the "uid|actTime" record that init loads.
     */
    public static String currentUid = "";

    /**
     * Zero means the device is not active; see isActive.
     */
    public static int actTime = 0;

    /**
     * Number of ids in the account list after saveAccountList, or 1 when the default account or an
     * unsaved stub is set.
     */
    public static int accountCount = 0;

    /**
     * Must be non-null before isRegistered, hasPayFlag or any setter runs, since they read it
     * without a check.
     */
    private static AccountInfo currentAccount = null;

    public static AccountSyncTask accountTask = new AccountSyncTask();

    /**
     * Writes "uid|actTime" to the appId-prefixed prefs key and to the uid file. For example, uid
     * abc with time 120 gives "abc|120".
     */
    public static void saveActTime(final int actTime) {
        String actInfo = AccountManager.currentUid + "|" + actTime;
        PrefsStore.putString(SdkConfig.appId + "_" + "DC_UID_ActTime", actInfo);
        AccountManager.saveUidTime(actInfo);
        AccountManager.actTime = actTime;
    }

    public static void init(Context context) {
        SessionController.context = context.getApplicationContext();
        initPaths(context);
        // A stored "abc|120" gives currentUid abc and actTime 120. Integer.valueOf throws if the
        // record lacks a second part or that part is not a number.
        String[] actArg = loadActTime();
        AccountManager.currentUid = actArg[0];
        AccountManager.actTime = Integer.valueOf(actArg[1]);
        // In session state 1 the uid-based account is restored. Otherwise the default id is set,
        // which saves nothing.
        if (SessionController.sessionState == 1) {
            ensureAccount();
        } else {
            login("_DESelf_DEFAULT_ACCOUNTID");
        }
        DebugLog.log("isActive uid=" + currentUid + "; actTime= " + actTime);
        // A record still holding time 0, such as one just created by loadActTime, triggers
        // updateSession(true).
        if(!isActive()) {
            SessionController.updateSession(true);
        }
    }

    /**
     * Loads the account keyed by the uid only when none is in memory. A missing record becomes a
     * non-new stub that is not saved. Unregistered accounts are then reported with
     * updateSession(false), and the sync task is restarted.
     */
    public static void ensureAccount() {
        if(currentAccount == null) {
            currentAccount = loadAccount(getUid());
            if (currentAccount == null){
                currentAccount = new AccountInfo();
                AccountManager.currentAccount.accountId = getUid();
                AccountManager.currentAccount.newAccount = false;
                accountCount = 1;        
            }
        }
        if (!isRegistered()) {
            DebugLog.log("upload accountId= " + currentAccount.accountId + " registe info!");
            SessionController.updateSession(false);
        }

        if (accountTask != null) {
            accountTask = new AccountSyncTask();
            accountTask.start();

        }       
    }

    /**
     * Same as setAccount with no extra.
     */
    public static void login(String accountId) {
        setAccount(accountId, "");
    }

    /**
     * The default id gets an in-memory stub with no saving, list update or sync. Any other id is
     * loaded or created, and the extra is applied only if non-empty. The record is then saved and
     * added to the account list, its registration is checked, and the sync task is restarted. Only
     * a freshly created record is flagged newAccount true.
     */
    public static void setAccount(String accountId, String extra) {
        if (!TextUtils.isEmpty(accountId) && accountId.equals("_DESelf_DEFAULT_ACCOUNTID")) {
            AccountInfo accountStub = new AccountInfo();
            accountStub.accountId = accountId;
            currentAccount = accountStub;
            currentAccount.newAccount = false;
            if(!TextUtils.isEmpty(extra))
                currentAccount.extra = extra;
            accountCount = 1;
        } else {
            currentAccount = loadAccount(accountId);
            if (currentAccount == null) {
                currentAccount = new AccountInfo();
                currentAccount.accountId = accountId;
                if(!TextUtils.isEmpty(extra))
                    currentAccount.extra = extra;
                currentAccount.newAccount = true;
                saveAccount(currentAccount);
            } else {
                if(!TextUtils.isEmpty(extra))
                    currentAccount.extra = extra;
                saveAccount(currentAccount);
            }
            saveAccountList(accountId);

            if (!isRegistered()) {
                SessionController.updateSession(false);
            }

            if (accountTask != null) {
                accountTask = new AccountSyncTask();
                accountTask.start();

            }
        }
    }

    /**
     * The same test as isValidAccount, applied to currentAccount.
     */
    public static boolean isRegistered() {
        return currentAccount.payState != 0  && !currentAccount.accountId.equals("_DESelf_DEFAULT_ACCOUNTID");
    }

    public static boolean isActive() {
        return actTime != 0;
    }

    public static boolean isValidAccount(AccountInfo accountInfo) {
        return accountInfo.payState != 0  && !accountInfo.accountId.equals("_DESelf_DEFAULT_ACCOUNTID");
    }

    public static String getUid() {
        return AccountManager.currentUid;
    }

    /**
     * Hashes mac plus imei when either the MAC or the IMEI is non-empty and not one of the listed
     * placeholder values. Otherwise it falls back to the stored or newly created random id.
     */
    public static String getDeviceId(Context context) {
        String mac = DeviceUtils.getMacAddress(context);
        String imei = DeviceUtils.getImei(context);
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtils.getImei(context);
        }

        String deviceId;
        if ((!TextUtils.isEmpty(mac) && !"00:00:00:00:00:00".equals(mac))
                || (!TextUtils.isEmpty(imei) && !"0000000000000".equals(imei) && !"0".equals(imei))) {
            deviceId = DeviceUtils.hash(mac + imei);
        } else {
            deviceId = getOrCreateDeviceId();
        }
        return deviceId;
    }

    /**
     * Reuses the oid file if it has text. Otherwise it hashes the current time in milliseconds
     * plus a random 0 to 999 and writes the result, so later calls return the same id while the
     * file lasts.
     */
    public static String getOrCreateDeviceId() {
        String deviceId = loadOidFromFile();
        if (TextUtils.isEmpty(deviceId)) {
            int rand = new Random().nextInt(1000);
            deviceId = DeviceUtils.hash(System.currentTimeMillis() + String.valueOf(rand));
            saveOid(deviceId);
        }
        return deviceId;
    }

    /**
     * Each setter below changes one field of currentAccount and persists the whole record at once.
     */
    public static void setPayState(int payState) {
        currentAccount.payState = payState;
        saveAccount(currentAccount);
    }

    public static void setRegion(int region) {
        currentAccount.region = region;
        saveAccount(currentAccount);
    }

    public static void setAccountType(int accountType) {
        currentAccount.accountType = accountType;
        saveAccount(currentAccount);
    }

    public static void setServerId(int serverId) {
        currentAccount.serverId = serverId;
        saveAccount(currentAccount);
    }

    public static void setLevel(int level) {
        currentAccount.level = level;
        saveAccount(currentAccount);
    }

    public static void setVipLevel(int level) {
        currentAccount.vipLevel = level;
        saveAccount(currentAccount);
    }

    public static AccountInfo getCurrentAccount() {
        return currentAccount;
    }

    /**
     * Falls back to the uid when no account is loaded, for example after clearAccount.
     */
    public static String getAccountId() {
        return currentAccount != null ? currentAccount.accountId : getUid();
    }

    public static boolean isNewAccount() {
        return currentAccount != null ? currentAccount.newAccount : false;
    }

    /**
     * Depends only on region being non-zero; payState plays no part.
     */
    public static boolean hasPayFlag() {
        return currentAccount.region != 0;
    }

    /**
     * Serializes and encodes the record, stores it in prefs under the hash of its id, and also
     * writes it to the external or internal sdk account directory. The existence check reads the
     * unprefixed key. When that key is empty, the value goes under the appId-prefixed key;
     * otherwise replaceString updates the unprefixed one.
     */
    public static void saveAccount(AccountInfo accountInfo) {
        String encodeKey =  encodeAccountKey(accountInfo.accountId);
        String accountData = PrefsStore.getString("DC_ACCOUNT_" + encodeKey, "");
        String accountInfoStr = ByteCodec.encode(accountInfo.serialize());
        if (TextUtils.isEmpty(accountData)) {
            PrefsStore.putString(SdkConfig.appId + "_" + "DC_ACCOUNT_" + encodeKey, accountInfoStr);
        } else {
            PrefsStore.replaceString("DC_ACCOUNT_" + encodeKey, accountInfoStr);
        }
        if (DeviceUtils.hasExternalStorage() ) {
            SecureFileStore.write(sdkAccountDir + encodeKey, accountInfoStr);
        } else {
            SecureFileStore.write(sdkInternalAccountDir + encodeKey, accountInfoStr);
        }
    }

    public static void setExtra(String extra) {
        currentAccount.extra = extra;
        saveAccount(currentAccount);
    }
    //+------ account ------+

    private static void saveAccountList(String accountId) {
        // Appends an id only if it is not yet present, then recounts; a duplicate id leaves the
        // list unchanged.
        String accountList = PrefsStore.getLegacyString(SdkConfig.appId + "_" + "DC_ACCOUNT_LIST", "");
        // The list is ids each followed by a comma, e.g. "a1,b2,", and a whole entry is looked for.
        // Split drops the trailing empty part, so accountCount is 2 here.
        if (TextUtils.isEmpty(accountList) || ("," + accountList).indexOf("," + accountId + ",") < 0) {
            accountList = accountList + accountId + ",";
            PrefsStore.putString(SdkConfig.appId + "_" + "DC_ACCOUNT_LIST", accountList);
        }
        accountCount = accountList.split(",").length;
    }

    // +------account helper-------+

    private static String encodeAccountKey(String accountId) {
        // The hash serves as both the prefs key suffix and the file name, so load and save agree
        // on where a record lives.
        return DeviceUtils.hash(accountId);
    }

    /**
     * Lookup order is current prefs, then legacy appId-prefixed prefs, then files. If a prefs
     * value fails to decode, the files are tried.
     */
    private static AccountInfo loadAccount(String accountId) {
        String encodeKey = encodeAccountKey(accountId);
        String accountData = PrefsStore.getString("DC_ACCOUNT_" + encodeKey, "");
        if (TextUtils.isEmpty(accountData)) {
            // Falls back to the legacy appId-prefixed key that saveAccount writes on a first save.
            accountData = PrefsStore.getLegacyString(SdkConfig.appId + "_" + "DC_ACCOUNT_" + encodeKey, "");
        }
        AccountInfo accountInfo = null;
        if (!TextUtils.isEmpty(accountData)) {
            try {
                byte[] byteBuffer = ByteCodec.decode(accountData);
                accountInfo = new AccountInfo();
                accountInfo.deserialize(new ByteDataReader(byteBuffer));
            } catch (Throwable t) {
                accountInfo = loadAccountFromFile(accountId);
            }
        } else {
            accountInfo = loadAccountFromFile(accountId);
        }
        return accountInfo;
    }

    // +-----other-----+

    private static void saveOid(String oid) {
        DeviceUtils.writeFile(deviceDataDir + oidKey, oid);
    }

    /**
     * Uses the external sdk dir when storage is present, else the internal one. loadUidFromFile
     * checks appDataDir before either.
     */
    private static void saveUidTime(String actInfo) {
        if (DeviceUtils.hasExternalStorage()) {
            DeviceUtils.writeFile(sdkDir + uidKey, actInfo);
        } else {
            DeviceUtils.writeFile(sdkInternalDir + uidKey, actInfo);
        }
    }

    /**
     * appDataDir, accountDir and deviceDataDir follow the storage choice and are named by package.
     * For example, root R and package p give appDataDir R/.SystemService/p/. The sdk paths are
     * named by SdkConfig.appId, so it must be set before init. Their external and internal
     * variants are built and created regardless of storage. Of the package-named paths, only
     * deviceDataDir is created.
     */
    private static void initPaths(Context context) {

        String packageName = context.getApplicationContext().getPackageName();
        if (DeviceUtils.hasExternalStorage()) {
            appDataDir = DeviceUtils.getExternalRoot(context) + File.separator
                    + ".SystemService" + File.separator
                    + packageName + File.separator;
            accountDir = DeviceUtils.getExternalRoot(context) + File.separator
                    + packageName + File.separator
                    + ".account" + File.separator;
            deviceDataDir = DeviceUtils.getExternalRoot(context) + File.separator
                    + ".SystemService" + File.separator
                    + "DEID" + File.separator
                    + packageName + File.separator;
        } else {
            appDataDir = DeviceUtils.getInternalRoot(context) + File.separator
                    + ".SystemService" + File.separator
                    + packageName + File.separator;
            accountDir = DeviceUtils.getInternalRoot(context) + File.separator
                    + packageName + File.separator
                    + ".account" + File.separator;
            deviceDataDir = DeviceUtils.getInternalRoot(context) + File.separator
                    + ".SystemService" + File.separator
                    + "DEID" + File.separator
                    + packageName + File.separator;
        }
        DeviceUtils.ensureDir(deviceDataDir);
        sdkDir = DeviceUtils.getExternalRoot(context) + File.separator
                + ".SystemService" + File.separator
                + SdkConfig.appId + File.separator;
        DeviceUtils.ensureDir(sdkDir);
        sdkAccountDir = DeviceUtils.getExternalRoot(context) + File.separator
                + ".SystemService" + File.separator
                + SdkConfig.appId + File.separator
                + ".account" + File.separator;
        DeviceUtils.ensureDir(sdkAccountDir);
        sdkInternalDir = DeviceUtils.getInternalRoot(context) + File.separator
                + ".SystemService" + File.separator
                + SdkConfig.appId + File.separator;
        DeviceUtils.ensureDir(sdkInternalDir);
        sdkInternalAccountDir = DeviceUtils.getInternalRoot(context) + File.separator
                + ".SystemService" + File.separator
                + SdkConfig.appId + File.separator
                + ".account" + File.separator;
        DeviceUtils.ensureDir(sdkInternalAccountDir);
    }

    /**
     * Drops the in-memory account and cancels the sync task but leaves stored data, so
     * getAccountId then returns the uid.
     */
    public static void clearAccount() {
        currentAccount = null;
        if (accountTask != null) {
            accountTask.cancel();
        }
    }

    /**
     * Looks in current prefs, then legacy appId-prefixed prefs, then the uid files, and finally
     * builds a fresh "deviceId|0" record. A value found in prefs is copied to the uid file. A
     * value from a file, or a fresh one, is written to prefs under the appId-prefixed key, and a
     * fresh one also goes to the uid file.
     */
    private static String[] loadActTime() {
        String actInfo = PrefsStore.getString("DC_UID_ActTime", null);
        if (!TextUtils.isEmpty(actInfo) ) {
            AccountManager.saveUidTime(actInfo);
            return actInfo.split("\\|");
        } else {
            actInfo = PrefsStore.getLegacyString(SdkConfig.appId + "_" + "DC_UID_ActTime", null);
            if (TextUtils.isEmpty(actInfo)) {
                actInfo = loadUidFromFile();
                if(TextUtils.isEmpty(actInfo)) {
                    // init sets SessionController.context before this runs.
                    String deviceId = AccountManager.getDeviceId(SessionController.getContext());

                    actInfo = deviceId + "|" + 0;
                    AccountManager.saveUidTime(actInfo);
                }
                PrefsStore.putString(SdkConfig.appId + "_" + "DC_UID_ActTime", actInfo);
            } else {
                AccountManager.saveUidTime(actInfo);
            }
            return actInfo.split("\\|");
        }
    }

    /**
     * Tries accountDir first, then the sdk account dir matching the storage state. Data that
     * cannot be decoded yields null, so callers then create a new record.
     */
    private static AccountInfo loadAccountFromFile(String accountId) {
        String accountData = DeviceUtils.readFile(AccountManager.accountDir + encodeAccountKey(accountId));
        if (TextUtils.isEmpty(accountData)) {
            if (DeviceUtils.hasExternalStorage()){
                accountData = DeviceUtils.readFile(sdkAccountDir + encodeAccountKey(accountId));
            } else {
                accountData = DeviceUtils.readFile(sdkInternalAccountDir + encodeAccountKey(accountId));
            }
        }

       AccountInfo accountInfo = null;
        if (!TextUtils.isEmpty(accountData)){
            try {
                byte[] byteBuffer = ByteCodec.decode(accountData);
                accountInfo = new AccountInfo();
                accountInfo.deserialize(new ByteDataReader(byteBuffer));
            } catch (Throwable t) {
                accountInfo = null;
            }
        }

        return accountInfo;
    }

    private static String loadOidFromFile() {
        return DeviceUtils.readFile(deviceDataDir + oidKey);
    }

    private static String loadUidFromFile() {
        // Checks appDataDir first, then the sdk dir matching the storage state; it returns
        // whatever readFile gives when both are empty.
        String uid =  DeviceUtils.readFile(appDataDir + uidKey);
        if (TextUtils.isEmpty(uid)) {
            if (DeviceUtils.hasExternalStorage()) {
                uid = DeviceUtils.readFile(sdkDir + uidKey);
            } else {
                uid = DeviceUtils.readFile(sdkInternalDir + uidKey);
            }
        }
        return uid;
    }
}
