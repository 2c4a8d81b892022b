package com.dordenex.pesten;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
