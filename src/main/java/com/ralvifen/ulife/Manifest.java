/*
 * Holds permission name strings as compile-time constants in a nested class, so other code can
 * refer to them without repeating the literal text.
 */
package com.ralvifen.ulife;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralvifen.ulife.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.ralvifen.ulife.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.ralvifen.ulife.permission.MIPUSH_RECEIVE";
        public static final String ulife = "getui.permission.GetuiService.com.ralvifen.ulife";
    }
}
