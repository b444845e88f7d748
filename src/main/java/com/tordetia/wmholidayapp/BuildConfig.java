package com.tordetia.wmholidayapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
