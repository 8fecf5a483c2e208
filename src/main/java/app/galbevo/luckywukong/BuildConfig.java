package app.galbevo.luckywukong;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.scr888genting.final.web";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "scr888genting";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "1.0.25";
  public static final int MODE = 41;
}
