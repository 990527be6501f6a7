package driver.cab.com;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "driver.cab.com.onsitetrans";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nemtOnsiteVersion";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "1.2.5";
}
