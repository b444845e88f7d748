/*
 * Defines a custom permission name as a string constant so code can refer to it without repeating
 * the literal.
 */
package com.tordetia.wmholidayapp;

public final class Manifest {
    public static final class permission {
        /**
         * Permission required to use baidu baidulocationservice
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
