package com.evdetor.andorid.eyingxiao.entity;

/**
 * 客服设置 from findsellersetin; the row with orderId 0 is the contact shown.
 */
public class SellerSet {
    private int orderId;
    private String wx;
    private String sellerTel;
    private String sellerQQ;

    public int getOrderId() {
        return orderId;
    }

    public String getWx() {
        return wx;
    }

    public String getSellerTel() {
        return sellerTel;
    }

    public String getSellerQQ() {
        return sellerQQ;
    }
}
