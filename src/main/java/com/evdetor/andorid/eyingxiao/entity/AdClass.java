/*
 * Serializable holder for one ad category: a name, an id and a date string, set through either
 * constructor or the setters and read back through the getters, with toString printing all three.
 */
package com.evdetor.andorid.eyingxiao.entity;

import java.io.Serializable;

/**
 * 广告分类
 */
public class AdClass implements Serializable {
    private static final long serialVersionUID = 2L;
    private String c_name;
    private String id;
    private String foud_date;

    public AdClass() {
    }

    /**
     * Takes the name first and the id second, while the three-argument constructor takes the id
     * first, so positional arguments swapped between the two would silently store the name as the
     * id.
     */
    public AdClass(String c_name, String id) {
        super();
        this.c_name = c_name;
        this.id = id;
    }

    public AdClass(String id, String c_name, String foud_date) {
        super();
        this.id = id;
        this.c_name = c_name;
        this.foud_date = foud_date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String cName) {
        c_name = cName;
    }

    public String getFoud_date() {
        return foud_date;
    }

    public void setFoud_date(String foudDate) {
        foud_date = foudDate;
    }

    @Override
    public String toString() {
        // Prints the fields in the order name, date, id, not the constructor order.
        return "AdClass [c_name=" + c_name + ", foud_date=" + foud_date + ", id=" + id + "]";
    }


}
