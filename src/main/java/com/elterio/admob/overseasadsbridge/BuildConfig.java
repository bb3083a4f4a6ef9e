package com.elterio.admob.overseasadsbridge;

public final class BuildConfig {
    public static boolean IS_RELEASE;
}
