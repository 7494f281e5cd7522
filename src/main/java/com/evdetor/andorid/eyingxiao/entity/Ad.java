/*
 * Holds one banner row: its string id key, title, image URL, link URL and int type. AdDao reads it
 * from and writes it to the AD table.
 */
package com.evdetor.andorid.eyingxiao.entity;

import java.io.Serializable;

/**
 * 广告 (banner). icon is the banner image URL; type 1 = recommend list banner, 2 = my-ads banner.
 */
public class Ad implements Serializable {
    private String id;
    private String title;
    private String icon;
    private String url;
    private int type;

    /**
     * Empty constructor, for building an Ad field by field through the setters.
     */
    public Ad() {
    }

    /**
     * Arguments follow the column order, and AdDao.readEntity fills them from cursor offsets 0 to
     * 4.
     */
    public Ad(String id, String title, String icon, String url, int type) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.url = url;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
