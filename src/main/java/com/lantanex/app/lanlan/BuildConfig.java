package com.lantanex.app.lanlan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lantanex.app.lanlan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel";
  public static final int VERSION_CODE = 30193;
  public static final String VERSION_NAME = "1.35.0";
}
