package com.evdetor.andorid.eyingxiao.entity;

/**
 * 分类 (video/poster category). A category made locally from a name has a null id ("全部").
 */
public class Classification {
    private String id;
    private String name;

    public Classification(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
