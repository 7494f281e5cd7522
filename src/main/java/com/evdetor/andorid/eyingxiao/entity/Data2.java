/*
 * Mutable two-string record that Data2Dao maps to the DATA2 table, built per cursor row by the
 * two-argument constructor or refilled through the setters.
 */
package com.evdetor.andorid.eyingxiao.entity;

/**
 * 排行用户缓存: id = Users.id, attribute = Users 的 JSON.
 */
public class Data2 {
    /**
     * Must be set before saving, as it fills the TEXT primary key column, which is NOT NULL.
     */
    private String id;
    private String attribute;

    public Data2() {
    }

    public Data2(String id, String attribute) {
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
