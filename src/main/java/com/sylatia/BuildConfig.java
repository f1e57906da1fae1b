package com.sylatia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sylatia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "myapp";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "2.8.1";
  public static final String UMENG_CHANNEL = "myapp";
}
