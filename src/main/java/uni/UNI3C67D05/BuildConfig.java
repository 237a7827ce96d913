package uni.UNI3C67D05;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "uni.UNI3C67D05";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1093;
  public static final String VERSION_NAME = "1.1.0.1";
  public static final String OAK = "YOUR_OAK";
  public static final String UTSVersion = "38463437333542";
}
