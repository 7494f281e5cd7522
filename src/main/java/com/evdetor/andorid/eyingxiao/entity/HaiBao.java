/*
 * Mutable poster record that HaiBaoDao stores in the HAI_BAO table. It is Serializable, so an
 * instance can be passed whole through Java serialization.
 */
package com.evdetor.andorid.eyingxiao.entity;

import java.io.Serializable;

/**
 * 海报. Field names are the server's JSON keys; userId is set locally when a user collects it.
 * isvip: 0 free, 1 VIP only.
 */
public class HaiBao implements Serializable {
    private String id;
    private String name;
    private String cover_url;
    /**
     * Stored as INTEGER NOT NULL, so an unset value is saved as 0.
     */
    private int isvip;
    /**
     * Null until set, and then saved as a NULL USER_ID column.
     */
    private String userId;

    public HaiBao() {
    }

    /**
     * Argument order matches the column order HaiBaoDao reads in.
     */
    public HaiBao(String id, String name, String cover_url, int isvip, String userId) {
        this.id = id;
        this.name = name;
        this.cover_url = cover_url;
        this.isvip = isvip;
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
