package com.evdetor.andorid.eyingxiao.entity;

/**
 * 视频 from find_video_by_type: ico is the cover image, url the video.
 */
public class Video {
    private String id;
    private String title;
    private String ico;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIco() {
        return ico;
    }

    public String getUrl() {
        return url;
    }
}
