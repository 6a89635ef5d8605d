/*
 * Plain holder for one key_value row; extra is stored in the extra1 column.
 */
package com.tencent.klevin.database;

import com.tencent.klevin.database2.DbEntity;

public class KeyValueEntry implements DbEntity {
    /**
     * 0 until setId is called; only fromCursor sets it, from the row.
     */
    private int id;
    private String key;
    private String value;
    private String extra;

    public String getExtra() {
        return extra;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }
}
