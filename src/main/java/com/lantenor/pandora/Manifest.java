/*
 * Declares the name of the app's C2D_MESSAGE permission as a constant string.
 */
package com.lantenor.pandora;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lantenor.pandora.permission.C2D_MESSAGE";
    }
}
