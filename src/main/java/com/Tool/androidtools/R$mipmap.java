/*
 * Contains no constants, so nothing can be referenced through it.
 */
package com.Tool.androidtools;

public final class R$mipmap {
}
