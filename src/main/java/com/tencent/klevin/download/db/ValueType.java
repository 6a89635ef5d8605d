package com.tencent.klevin.download.db;

/**
 * How a column value is stored.
 */
public enum ValueType {
    /**
     * Only these three storage kinds exist; no constant covers floating or binary column values.
     */
    STRING,
    INT,
    LONG
}
