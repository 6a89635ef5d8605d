/*
 * Throws NullPointerException when a required argument is null; otherwise returns with no effect.
 */
package com.kwad.sdk.utils;

/**
 * Argument checks.
 */
public final class ParamChecker {

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
