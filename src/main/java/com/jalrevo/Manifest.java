package com.jalrevo;

public final class Manifest {

    public static final class permission {

        /**
         * Custom permission name, kept under the app's own com.jalrevo package prefix.
         */
        public static final String JPUSH_MESSAGE = "com.jalrevo.permission.JPUSH_MESSAGE";
    }

}
