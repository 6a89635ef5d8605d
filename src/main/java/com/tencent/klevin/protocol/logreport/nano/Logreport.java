package com.tencent.klevin.protocol.logreport.nano;

import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

/**
 * Log report protocol messages: the fields that the SDK's code reads and writes.
 */
public final class Logreport {

    /**
     * Plain public fields with no initial values: strings start null, numbers 0, and positions
     * null until a caller sets them.
     */
    public static final class MsgItem {
        public long msgTimestamp;
        public String module;
        public String requestId;
        public String cmd;
        public String resultCode;
        public String errMsg;
        public String param;
        public int logLevel;
        public String message;
        public String reportState;
        public int costTime;
        public Sspservice.Position positions;
    }
}
