package zenvatra.conafor.spf.activities;

public final class BuildConfig {

	public static final String APPLICATION_ID = "zenvatra.conafor.spf.activities";
	public static final String BUILD_TYPE = "release";
	public static final boolean DEBUG = false;
	public static final int VERSION_CODE = 3;
	public static final String VERSION_NAME = "SiPlaFor 3.3.10";
}
