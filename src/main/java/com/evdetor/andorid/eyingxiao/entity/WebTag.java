package com.evdetor.andorid.eyingxiao.entity;

/**
 * Extra search tab: name is the tab title, url the page it loads.
 */
public class WebTag {
    private String name;
    private String url;

    public WebTag() {
    }

    public WebTag(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
