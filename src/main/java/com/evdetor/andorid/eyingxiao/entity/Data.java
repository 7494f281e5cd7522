/*
 * Mutable two-string record that DataDao maps to the DATA table, built per cursor row by the
 * two-argument constructor or refilled through the setters.
 */
package com.evdetor.andorid.eyingxiao.entity;

/**
 * 推荐列表缓存: id = News.news_id, attribute = News 的 JSON.
 */
public class Data {
    /**
     * Must be set before saving, as it fills the TEXT primary key column, which is NOT NULL.
     */
    private String id;
    private String attribute;

    public Data() {
    }

    public Data(String id, String attribute) {
        this.id = id;
        this.attribute = attribute;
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
}
