package com.tencent.klevin.protocol.sspservice.nano;

/**
 * Ad service protocol messages: the fields that the SDK's code reads and writes.
 */
public final class Sspservice {

    /**
     * Public mutable fields, all 0 until the caller sets them.
     */
    public static final class Position {
        public long posId;
        public int adCount;
        public int adRewardTrigger;
    }
}
