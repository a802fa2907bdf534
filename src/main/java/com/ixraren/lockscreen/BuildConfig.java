package com.ixraren.lockscreen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
