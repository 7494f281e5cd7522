package com.evdetor.andorid.eyingxiao.entity;

/**
 * 广告图片模板: ico is the image URL.
 */
public class AdTemplateInfo {
    private String ico;

    public String getIco() {
        return ico;
    }
}
