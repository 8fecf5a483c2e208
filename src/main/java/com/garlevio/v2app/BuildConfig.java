package com.garlevio.v2app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.scr888genting.final.web";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "newsource";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.2";
  public static final int MODE = 4;
}
