package com.dataeye.account;

/**
 * The library caller's settings.
 */
public class SdkConfig {
    public static String appId = "";
}
