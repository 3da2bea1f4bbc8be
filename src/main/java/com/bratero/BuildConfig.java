package com.bratero;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.bratero";
    public final static String BUILD_TYPE = "release";
    public final static int VERSION_CODE = 7;
    public final static String VERSION_NAME = "3";
}
