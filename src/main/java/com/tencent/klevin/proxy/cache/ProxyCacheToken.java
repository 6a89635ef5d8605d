/*
 * Declares an empty package-private class that has no members.
 */
package com.tencent.klevin.proxy.cache;

class ProxyCacheToken {
}
