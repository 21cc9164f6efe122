/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.dorrazo.sinhala;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.dorrazo.sinhala.permission.C2D_MESSAGE";
    }
}
