/*
 * Mutable holder of a string id and a string attribute, filled either by the two-argument
 * constructor or by the no-argument constructor plus setters.
 */
package com.evdetor.andorid.eyingxiao.entity;

public class Data4 {
    private String id;
    private String attribute;

    public Data4() {
    }

    public Data4(String id, String attribute) {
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
