/*
 * Plain holder of three strings, id, tishiyu and type. They are set through the three-argument
 * constructor, or through the setters after the empty constructor, and no field is checked or
 * converted.
 */
package com.evdetor.andorid.eyingxiao.entity;

public class Tsy {


    private String id;
    private String tishiyu;
    private String type;

    public Tsy(){}


    public Tsy(String id, String tishiyu, String type) {
        this.id = id;
        this.tishiyu = tishiyu;
        this.type=type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTishiyu() {
        return tishiyu;
    }

    public void setTishiyu(String tishiyu) {
        this.tishiyu = tishiyu;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
