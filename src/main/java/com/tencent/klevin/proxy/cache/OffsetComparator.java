/*
 * Orders cached ranges by ascending start offset, so ProxyCache can walk them from the lowest
 * offset upward when checking coverage.
 */
package com.tencent.klevin.proxy.cache;

import com.tencent.klevin.core.download.CachedRange;

import java.util.Comparator;

class OffsetComparator implements Comparator<CachedRange> {

    public final ProxyCache cache;

    public OffsetComparator(ProxyCache cache) {
        this.cache = cache;
    }
    @Override
    public int compare(CachedRange lhs, CachedRange rhs) {
        return (int)(lhs.start() - rhs.start());
    }
}
