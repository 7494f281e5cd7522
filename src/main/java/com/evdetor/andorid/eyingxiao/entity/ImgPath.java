package com.evdetor.andorid.eyingxiao.entity;

/**
 * EventBus event: the picked image (imgtype 1 = local file in url) for ad index at place.
 */
public class ImgPath {
    private int imgtype;
    private String url;
    private int index;
    private int place;

    public ImgPath(int imgtype, String url, int index, int place) {
        this.imgtype = imgtype;
        this.url = url;
        this.index = index;
        this.place = place;
    }

    public int getImgtype() {
        return imgtype;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public int getPlace() {
        return place;
    }
}
