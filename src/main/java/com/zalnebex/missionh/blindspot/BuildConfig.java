package com.zalnebex.missionh.blindspot;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
