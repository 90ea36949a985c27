package com.zaldalin.trapezoid;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zaldalin.trapezoid.free";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.18";
    public static final int VERSION_CODE = 18;
}
