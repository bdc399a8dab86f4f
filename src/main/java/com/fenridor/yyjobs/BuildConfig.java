package com.fenridor.yyjobs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fenridor.yyjobs";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 679;
  public static final String VERSION_NAME = "6.7.9";
  public static final boolean LOG_DEBUG = false;
}
