/*
 * Declares no fields or methods, so it supplies no resource IDs.
 */
package com.Tool.androidtools;

public final class R$integer {
}
