/*
 * Mutable push-message record that PullsDao stores in the PULLS table. It is Serializable, so an
 * instance can be passed whole through Java serialization.
 */
package com.evdetor.andorid.eyingxiao.entity;

import java.io.Serializable;

/**
 * 推送消息. send_date is shown (yyyy-MM-dd HH:mm:ss), date (receive time in ms) orders the list,
 * state 1 = read. id is assigned by the database on insert.
 */
public class Pulls implements Serializable {
    /**
     * A boxed Long, so null can mean not yet stored; inserting with null lets SQLite choose the
     * id, and PullsDao writes it back.
     */
    private Long id;
    private String title;
    private String desc;
    private String content;
    private String send_date;
    /**
     * A primitive, so a Pulls never given a time holds 0.
     */
    private long date;
    /**
     * Holds 0 after the no-argument constructor, which is not the read value.
     */
    private int state;

    public Pulls() {
    }

    /**
     * Argument order matches the column order PullsDao reads in.
     */
    public Pulls(Long id, String title, String desc, String content, String send_date, long date, int state) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.content = content;
        this.send_date = send_date;
        this.date = date;
        this.state = state;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
