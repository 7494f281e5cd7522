/*
 * Holds four int counters, each 0 after the no-arg constructor, and is the entity that Sum2Dao
 * stores and loads as one SUM2 row.
 */
package com.evdetor.andorid.eyingxiao.entity;

public class Sum2 {
	private int used;//使用
    private int exposure;//曝光
    private int click;//点击
    private int transmit;//转发

    /**
     * Arguments go in the order used, exposure, click, transmit, which is the column order
     * Sum2Dao.readEntity passes them in.
     */
    public Sum2(int used, int exposure, int click, int transmit) {
        this.used = used;
        this.exposure = exposure;
        this.click = click;
        this.transmit = transmit;
    }

    public Sum2() {
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getTransmit() {
        return transmit;
    }

    public void setTransmit(int transmit) {
        this.transmit = transmit;
    }

	
}
