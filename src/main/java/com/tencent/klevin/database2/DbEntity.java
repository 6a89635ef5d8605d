/*
 * Row contract with an integer id that DbTable reads and assigns.
 */
package com.tencent.klevin.database2;

public interface DbEntity {
    int getId();

    void setId(int id);
}
