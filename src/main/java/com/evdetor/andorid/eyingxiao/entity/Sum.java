/*
 * Holds four int counters with getters, setters and a toString; because they are primitive, each
 * reads 0 after the no-arg constructor.
 */
package com.evdetor.andorid.eyingxiao.entity;

public class Sum {
    private int used;//使用
    private int exposure;//曝光
    private int click;//点击
    private int transmit;//转发

    public Sum() {
    }

    /**
     * Each Integer is unboxed on assignment, so a null argument throws NullPointerException. Calls
     * with int arguments, e.g. new Sum(1, 2, 3, 4), bind to the int overload below instead.
     */
    public Sum(Integer used, Integer exposure, Integer click, Integer transmit) {
        this.used = used;
        this.exposure = exposure;
        this.click = click;
        this.transmit = transmit;
    }

    public Sum(int used, int exposure, int click, int transmit) {
        this.used = used;
        this.exposure = exposure;
        this.click = click;
        this.transmit = transmit;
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
    @Override
    public String toString() {
        // Prints click, exposure, transmit, then used, which is not the declaration order.
        return "Sum [click=" + click + ", exposure=" + exposure
                + ", transmit=" + transmit + ", used=" + used + "]";
    }
}
