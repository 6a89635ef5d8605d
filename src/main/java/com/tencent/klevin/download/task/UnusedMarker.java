/*
 * Empty package-private class with no fields and no behavior.
 */
package com.tencent.klevin.download.task;

class UnusedMarker {
    UnusedMarker() {
    }
}
