/*
 * Three-field record of a string id, a string attribute and an int type; type is 0 when built with
 * the no-argument constructor and never set.
 */
package com.evdetor.andorid.eyingxiao.entity;

/**
 * Cache of 已发广告 News rows: id = news_id, attribute = News JSON, type = host (sort order).
 */
public class Data3 {
    private String id;
    private String attribute;
    private int type;

    public Data3() {
    }

    /**
     * Sets all three fields at once, so a caller needs no setter calls afterward.
     */
    public Data3(String id, String attribute, int type) {
        this.id = id;
        this.attribute = attribute;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
