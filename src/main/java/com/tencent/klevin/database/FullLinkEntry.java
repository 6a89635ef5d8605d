/*
 * Wraps one MsgItem with its row id and the nanoTime string that FullLinkDao uses as the unique
 * key for inserts and deletes.
 */
package com.tencent.klevin.database;

import com.tencent.klevin.database2.DbEntity;
import com.tencent.klevin.protocol.logreport.nano.Logreport;

public class FullLinkEntry implements DbEntity {
    /**
     * True once the entry is stored or read from the table. insertAll skips entries marked true
     * and resets the flag when a batch fails.
     */
    private boolean inserted = false;
    private int id;
    private Logreport.MsgItem msgItem;
    private String nanoTime;

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public Logreport.MsgItem getMsgItem() {
        return msgItem;
    }

    public void setMsgItem(Logreport.MsgItem msgItem) {
        this.msgItem = msgItem;
    }

    public void setNanoTime(String nanoTime) {
        this.nanoTime = nanoTime;
    }

    public void setInserted(boolean inserted) {
        this.inserted = inserted;
    }

    public String getNanoTime() {
        return nanoTime;
    }

    public boolean isInserted() {
        return inserted;
    }

    @Override
    public int getId() {
        return id;
    }
}
