/*
 * Holds one withdrawal record: the amount, the fee, a creation date kept as a string and a numeric
 * state. All four are set once through the constructor, and there are no setters. Each is a boxed
 * type, so any of them may be null.
 */
package com.evdetor.andorid.eyingxiao.entity;

/**
 * 提现记录: money and cost (fee), createdate, state of the request.
 */
public class Withdraw {
    private Double money;
    private String createdate;
    private Integer state;
    private Double cost;

    public Withdraw(Double money, String createdate, Integer state, Double cost) {
        this.money = money;
        this.createdate = createdate;
        this.state = state;
        this.cost = cost;
    }

    public Double getMoney() {
        return money;
    }

    public String getCreatedate() {
        return createdate;
    }

    public Integer getState() {
        return state;
    }

    public Double getCost() {
        return cost;
    }
}
