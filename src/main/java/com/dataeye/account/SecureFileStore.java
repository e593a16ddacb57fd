package com.dataeye.account;

public class SecureFileStore {
    /**
     * Saves the text so that DeviceUtils.readFile gives it back.
     */
    public static void write(String path, String text) {
        DeviceUtils.writeFile(path, text);
    }
}
