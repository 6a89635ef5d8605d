/*
 * Empty: it declares no members and provides no resource IDs.
 */
package com.Tool.androidtools;

public final class R$plurals {
}
