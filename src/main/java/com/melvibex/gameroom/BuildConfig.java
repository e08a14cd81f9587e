package com.melvibex.gameroom;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melvibex.gameroom";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 987;
    public static final String VERSION_NAME = "1.8.3";
}
