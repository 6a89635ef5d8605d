/*
 * Declares nothing, so callers can read no value from it.
 */
package com.Tool.androidtools;

public final class R$raw {
}
