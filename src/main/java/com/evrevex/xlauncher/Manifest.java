/*
 * Holds the string constant for the flashlight permission name, inside a nested class.
 */
package com.evrevex.xlauncher;

public final class Manifest {
    public static final class permission {
        /** 手电筒的权限
        */
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
    }
}
