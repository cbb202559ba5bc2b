package ly.img.android.authorization;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "ly.img.android.authorization";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final int VERSION_CODE = 30;
	public static final String VERSION_NAME = "2.0.0.16";
}
