/*
 * An empty final class with no fields to reference.
 */
package com.Tool.androidtools;

public final class R$xml {
}
