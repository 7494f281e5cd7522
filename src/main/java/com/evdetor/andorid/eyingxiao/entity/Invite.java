/*
 * Plain holder of eight values, set all at once through the eight-argument constructor or one by
 * one through setters. Every numeric field uses a boxed type, so any of them can be null, and the
 * no-argument constructor leaves all eight null.
 */
package com.evdetor.andorid.eyingxiao.entity;

public class Invite {
    private String name;
    private Integer sum;
    private Double money;
    private Integer type;
    private Double getmoney;
    private Integer ysum;
    private Integer esum;
    private String u_ico;

    /**
     * Arguments go in the same order as the fields; several share a type, so swapping two Integer
     * or two Double arguments compiles without error.
     */
    public Invite(String name, Integer sum, Double money, Integer type, Double getmoney,
            Integer ysum, Integer esum, String u_ico) {
        this.name = name;
        this.sum = sum;
        this.money = money;
        this.type = type;
        this.getmoney = getmoney;
        this.ysum = ysum;
        this.esum = esum;
        this.u_ico = u_ico;
    }

    public Invite() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * May return null; unboxing it into an int throws NullPointerException.
     */
    public Integer getSum() {
        return sum;
    }

    public void setSum(Integer sum) {
        this.sum = sum;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Double getGetmoney() {
        return getmoney;
    }

    public void setGetmoney(Double getmoney) {
        this.getmoney = getmoney;
    }

    public Integer getYsum() {
        return ysum;
    }

    public void setYsum(Integer ysum) {
        this.ysum = ysum;
    }

    public Integer getEsum() {
        return esum;
    }

    public void setEsum(Integer esum) {
        this.esum = esum;
    }

    public String getU_ico() {
        return u_ico;
    }

    public void setU_ico(String u_ico) {
        this.u_ico = u_ico;
    }
}
