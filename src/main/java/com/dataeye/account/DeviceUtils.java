/*
 * Device and file helpers for the account store. The identifier getters turn any exception into
 * "". hash gives the MD5 hex that the tests use in preference keys and file names. The file
 * methods write and read whole UTF-8 text, and on failure they log or return "" instead of
 * throwing.
 */
package com.dataeye.account;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {
    /**
     * The Wi-Fi MAC address, "" when unavailable.
     */
    public static String getMacAddress(Context context) {
        // Any exception, including a NullPointerException when the service or its connection info
        // is absent, ends in the catch and yields "".
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The telephony device id, "" when unavailable or not permitted.
     */
    public static String getImei(Context context) {
        // Also covers the SecurityException that getDeviceId throws when the phone-state
        // permission is missing.
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MD5 as lower-case hex.
     */
    public static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two hex digits, and %02x prints a negative byte as its
                // unsigned value (-1 gives "ff"). So the 16 digest bytes always give 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static void writeFile(String path, String text) {
        // Replaces any existing content; on failure only a log line is written, and the caller
        // gets no signal.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            DebugLog.log("write " + path + " failed: " + e);
        }
    }

    /**
     * The file's text, "" when there is no file.
     */
    public static String readFile(String path) {
        File file = new File(path);
        // A missing file has length 0. Opening it then throws FileNotFoundException, which is an
        // IOException and so yields "".
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void ensureDir(String path) {
        // Creates missing parent directories too; the boolean result is ignored, so an existing
        // directory causes no error.
        new File(path).mkdirs();
    }

    public static boolean hasExternalStorage() {
        // Read-only media reports MEDIA_MOUNTED_READ_ONLY, so it counts as no external storage.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalRoot(Context context) {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getInternalRoot(Context context) {
        return context.getFilesDir().getPath();
    }
}
