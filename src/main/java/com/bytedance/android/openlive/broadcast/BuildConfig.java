package com.bytedance.android.openlive.broadcast;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String API_LIB_VERSION_NAME = "3.0.6";
  public static final String SDK_API_VERSION_NAME = "2.1.1.4-tob-tob-39784562";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.android.openlive.broadcast";
}
