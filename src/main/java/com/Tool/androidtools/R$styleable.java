/*
 * Declares no constants or arrays, so it provides no IDs.
 */
package com.Tool.androidtools;

public final class R$styleable {
}
