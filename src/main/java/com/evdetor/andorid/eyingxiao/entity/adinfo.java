/*
 * Serializable, cloneable holder for one ad's texts, image path and two int type codes, stored by
 * adinfoDao. Either constructor fills fields directly. clone gives a field-by-field copy whose
 * string fields refer to the same String objects as the original.
 */
package com.evdetor.andorid.eyingxiao.entity;

import java.io.Serializable;

public class adinfo implements Serializable, Cloneable {


    private static final long serialVersionUID = 2L;
    private String ad_info;
    private String img_info;
    private String img_path;
    /**
     * 广告类型
     */
    private int ad_type;
    private int img_type;

    public adinfo() {
        super();
    }

    /**
     * Sets only img_info (from info), ad_type and img_type; img_path and ad_info stay null.
     */
    public adinfo(String info, String link, int ad_type, int img_type, int open_type) {
        super();
        this.img_info = info;
        this.ad_type = ad_type;
        this.img_type = img_type;

    }

    /**
     * Parameter order matches the ADINFO column order, which adinfoDao.readEntity relies on when
     * it passes columns 0 to 4 positionally. The third parameter being a String is what separates
     * this overload from the other five-argument one.
     */
    public adinfo(String img_path, String img_info,String ad_info, int ad_type, int img_type) {
        super();
        this.img_path = img_path;
        this.img_info = img_info;
        this.ad_info=ad_info;
        this.ad_type = ad_type;
        this.img_type = img_type;

    }

    /**
     * Because the class implements Cloneable, Object.clone does not throw here and returns the
     * copy.
     */
    @Override
    public adinfo clone() {
        adinfo copy = null;
        try {
            copy = (adinfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    public String getImg_info() {
        return img_info;
    }

    public void setImg_info(String img_info) {
        this.img_info = img_info;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getImg_type() {
        return img_type;
    }

    public void setImg_type(int img_type) {
        this.img_type = img_type;
    }

    public void setAd_info(String ad_info) {
        this.ad_info = ad_info;
    }

    public String getAd_info() {
        return ad_info;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }
}
