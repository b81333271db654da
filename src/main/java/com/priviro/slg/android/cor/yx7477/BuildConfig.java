package com.priviro.slg.android.cor.yx7477;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hireal.cor.quick";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "QuickSDK";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "1.0.1";
}
