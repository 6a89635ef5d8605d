/*
 * An empty final class that defines no constants for callers to read.
 */
package com.Tool.androidtools;

public final class R$interpolator {
}
