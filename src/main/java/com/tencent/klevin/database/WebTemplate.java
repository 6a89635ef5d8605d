/*
 * Holds one cached web template: its source URL, content, etag and content size, plus the row id.
 * The constructors chain down to the five-argument one.
 */
package com.tencent.klevin.database;

import com.tencent.klevin.database2.DbEntity;

public class WebTemplate implements DbEntity {
    private int id;
    private String url;
    private String content;
    private String etag;
    private long contentSize;

    /**
     * Gives id -1 and, through the next constructor, contentSize 0. WebTemplateDao never writes
     * the id, so inserts get one from the table.
     */
    public WebTemplate(String url, String content, String etag) {
        this(-1, url, content, etag);
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Defaults contentSize to 0, the same as the column's DEFAULT 0.
     */
    public WebTemplate(int id, String url, String content, String etag) {
        this(id, url, content, etag, 0);
    }

    public String getContent() {
        return content;
    }

    public WebTemplate(int id, String url, String content, String etag, long contentSize) {
        this.id = id;
        this.url = url;
        this.content = content;
        this.etag = etag;
        this.contentSize = contentSize;
    }

    /**
     * contentSize and id are the only fields that can change after construction.
     */
    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    public long getContentSize() {
        return contentSize;
    }

    public String getEtag() {
        return etag;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int getId() {
        return id;
    }
}
