package com.kwad.sdk.utils;

/**
 * Argument checks.
 */
public final class ParamChecker {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
