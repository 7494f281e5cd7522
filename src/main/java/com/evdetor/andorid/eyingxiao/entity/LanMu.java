/*
 * Mutable column record that LanMuDao stores in the LAN_MU table. It is Serializable, so an
 * instance can be passed whole through Java serialization.
 */
package com.evdetor.andorid.eyingxiao.entity;

import java.io.Serializable;

/**
 * 栏目. tuijian 0 = in the top (chosen) grid, 1 = in the bottom (more) list.
 */
public class LanMu implements Serializable {
    private String id;
    private String name;
    /**
     * A primitive int, so it holds 0 when built with the no-argument constructor and never set.
     */
    private int tuijian;

    public LanMu() {
    }

    public LanMu(String id, String name, int tuijian) {
        this.id = id;
        this.name = name;
        this.tuijian = tuijian;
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

    public int getTuijian() {
        return tuijian;
    }

    public void setTuijian(int tuijian) {
        this.tuijian = tuijian;
    }
}
