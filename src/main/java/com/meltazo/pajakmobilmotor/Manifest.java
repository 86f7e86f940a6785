/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.meltazo.pajakmobilmotor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.meltazo.pajakmobilmotor.permission.C2D_MESSAGE";
    }
}
