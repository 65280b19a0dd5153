/*
 * Declares this package's JPUSH_MESSAGE permission name as a string constant under
 * Manifest.permission.
 */
package com.talrenex;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.talrenex.permission.JPUSH_MESSAGE";
    }
}
