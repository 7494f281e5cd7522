/*
 * Holds one news item: its links, text blocks, author fields, counters and two lists of adinfo
 * items, all exposed through plain getters and setters. It implements Serializable, so default
 * Java serialization writes every field, including both lists, and writing fails if a list element
 * is not serializable. Most string fields start as an empty string and both lists start empty, so
 * an object built with the no-arg constructor returns "" or an empty list rather than null from
 * those getters. The all-field constructor and the setters store whatever they are given, null
 * included, so that default holds only until a value is replaced.
 */
package com.evdetor.andorid.eyingxiao.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class News implements Serializable {

    /**
     * path, edit_link, newsadd and url have no initializer and stay null until set, unlike the
     * empty-string defaults around them.
     */
    private String path;
    /**
     * isfloat starts true, not false, unless a constructor or setter changes it.
     */
    private boolean isfloat = true;
    private String share_link = "";
    private String link = "";
    private String title = "";
    private String ico = "";
    private String news_id = "";
    private String u_id = "";
    /**
     * The four counters and userstype are boxed Integers with no default, so they are null, not 0,
     * until set; callers that unbox them must handle that.
     */
    private Integer used;
    private Integer exposure;
    private Integer click;
    private Integer transmit;
    private String top_content = "";
    private String bottom_content = "";
    private String newssys_id = "";
    private String fund_date = "";
    private String shareadd = "";
    private String u_name = "";
    private String tel = "";
    private String desc = "";
    private Integer userstype;
    private String edit_link;
    private String old_link = "";
    /**
     * channel is a primitive int and reads 0 when never set.
     */
    private int channel;
    private String newsadd;
    private String top_ad_html = "";
    private String down_ad_html = "";
    private String new_ico = "";
    private String url;
    /**
     * Both ad lists start empty, so getTop_ad and getDown_ad can be iterated on a fresh object
     * without a null check.
     */
    private ArrayList<adinfo> top_ad = new ArrayList<>();
    private ArrayList<adinfo> down_ad = new ArrayList<>();

    /**
     * Parameter order differs from field order: the two ad lists come right after path, with
     * isfloat after them. The long runs of String parameters mean a swapped argument still
     * compiles. Every value, null included, replaces the field's default, while usersvideo and
     * videoUrl are not parameters and keep 0 and "".
     */
    public News(String path, ArrayList<adinfo> top_ad, ArrayList<adinfo> down_ad, boolean isfloat, String share_link,
            String link, String title, String ico, String news_id, String u_id, Integer used, Integer exposure,
            Integer click, Integer transmit, String top_content, String bottom_content, String newssys_id,
            String fund_date, String shareadd, String u_name, String tel, String desc, Integer userstype,
            String edit_link, String old_link, int channel, String newsadd, String top_ad_html, String down_ad_html,
            String new_ico, String url) {
        this.path = path;
        // The lists are stored by reference, so later changes the caller makes to them show up in
        // this object.
        this.top_ad = top_ad;
        this.down_ad = down_ad;
        this.isfloat = isfloat;
        this.share_link = share_link;
        this.link = link;
        this.title = title;
        this.ico = ico;
        this.news_id = news_id;
        this.u_id = u_id;
        this.used = used;
        this.exposure = exposure;
        this.click = click;
        this.transmit = transmit;
        this.top_content = top_content;
        this.bottom_content = bottom_content;
        this.newssys_id = newssys_id;
        this.fund_date = fund_date;
        this.shareadd = shareadd;
        this.u_name = u_name;
        this.tel = tel;
        this.desc = desc;
        this.userstype = userstype;
        this.edit_link = edit_link;
        this.old_link = old_link;
        this.channel = channel;
        this.newsadd = newsadd;
        this.top_ad_html = top_ad_html;
        this.down_ad_html = down_ad_html;
        this.new_ico = new_ico;
        this.url = url;
    }

    /**
     * Leaves every field at its declared default.
     */
    public News() {

    }

    /**
     * These two fields are set only through their setters; usersvideo defaults to 0 and videoUrl
     * to an empty string.
     */
    private int usersvideo;
private String videoUrl="";

    public int getUsersvideo() {
        return usersvideo;
    }

    public void setUsersvideo(int usersvideo) {
        this.usersvideo = usersvideo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * isIsfloat and isfloat both return the same field, so either one reflects setIsfloat.
     */
    public boolean isIsfloat() {
        return isfloat;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * News; getDown_ad behaves the same way.
     */
    public ArrayList<adinfo> getTop_ad() {
        return top_ad;
    }

    public ArrayList<adinfo> getDown_ad() {
        return down_ad;
    }

    public boolean isfloat() {
        return isfloat;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getIco() {
        return ico;
    }

    public String getNews_id() {
        return news_id;
    }

    public String getU_id() {
        return u_id;
    }

    public Integer getUsed() {
        return used;
    }

    public Integer getExposure() {
        return exposure;
    }

    public Integer getClick() {
        return click;
    }

    public Integer getTransmit() {
        return transmit;
    }

    public String getTop_content() {
        return top_content;
    }

    public String getBottom_content() {
        return bottom_content;
    }

    public String getNewssys_id() {
        return newssys_id;
    }

    public String getFund_date() {
        return fund_date;
    }

    public String getShareadd() {
        return shareadd;
    }

    public String getU_name() {
        return u_name;
    }

    public String getTel() {
        return tel;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getUserstype() {
        return userstype;
    }

    public String getEdit_link() {
        return edit_link;
    }

    public String getOld_link() {
        return old_link;
    }

    public int getChannel() {
        return channel;
    }

    public String getTop_ad_html() {
        return top_ad_html;
    }

    public String getNewsadd() {
        return newsadd;
    }

    public String getDown_ad_html() {
        return down_ad_html;
    }

    public String getNew_ico() {
        return new_ico;
    }

    public String getUrl() {
        return url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Replaces the list reference; passing null makes getTop_ad return null afterwards.
     */
    public void setTop_ad(ArrayList<adinfo> top_ad) {
        this.top_ad = top_ad;
    }

    public void setDown_ad(ArrayList<adinfo> down_ad) {
        this.down_ad = down_ad;
    }

    public void setIsfloat(boolean isfloat) {
        this.isfloat = isfloat;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public void setUsed(Integer used) {
        this.used = used;
    }

    public void setExposure(Integer exposure) {
        this.exposure = exposure;
    }

    public void setClick(Integer click) {
        this.click = click;
    }

    public void setTransmit(Integer transmit) {
        this.transmit = transmit;
    }

    public void setTop_content(String top_content) {
        this.top_content = top_content;
    }

    public void setBottom_content(String bottom_content) {
        this.bottom_content = bottom_content;
    }

    public void setNewssys_id(String newssys_id) {
        this.newssys_id = newssys_id;
    }

    public void setFund_date(String fund_date) {
        this.fund_date = fund_date;
    }

    public void setShareadd(String shareadd) {
        this.shareadd = shareadd;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUserstype(Integer userstype) {
        this.userstype = userstype;
    }

    public void setEdit_link(String edit_link) {
        this.edit_link = edit_link;
    }

    public void setOld_link(String old_link) {
        this.old_link = old_link;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setNewsadd(String newsadd) {
        this.newsadd = newsadd;
    }

    public void setTop_ad_html(String top_ad_html) {
        this.top_ad_html = top_ad_html;
    }

    public void setDown_ad_html(String down_ad_html) {
        this.down_ad_html = down_ad_html;
    }

    public void setNew_ico(String new_ico) {
        this.new_ico = new_ico;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Lists every field except usersvideo. String fields are printed in single quotes, so an
        // empty string shows as '' and a null shows as null.
        return "News{" +
                "path='" + path + '\'' +
                ", top_ad=" + top_ad +
                ", down_ad=" + down_ad +
                ", isfloat=" + isfloat +
                ", share_link='" + share_link + '\'' +
                ", link='" + link + '\'' +
                ", title='" + title + '\'' +
                ", ico='" + ico + '\'' +
                ", news_id='" + news_id + '\'' +
                ", u_id='" + u_id + '\'' +
                ", used=" + used +
                ", exposure=" + exposure +
                ", click=" + click +
                ", transmit=" + transmit +
                ", top_content='" + top_content + '\'' +
                ", bottom_content='" + bottom_content + '\'' +
                ", newssys_id='" + newssys_id + '\'' +
                ", fund_date='" + fund_date + '\'' +
                ", shareadd='" + shareadd + '\'' +
                ", u_name='" + u_name + '\'' +
                ", tel='" + tel + '\'' +
                ", desc='" + desc + '\'' +
                ", userstype=" + userstype +
                ", edit_link='" + edit_link + '\'' +
                ", old_link='" + old_link + '\'' +
                ", channel=" + channel +
                ", newsadd='" + newsadd + '\'' +
                ", top_ad_html='" + top_ad_html + '\'' +
                ", down_ad_html='" + down_ad_html + '\'' +
                ", new_ico='" + new_ico + '\'' +
                ", url='" + url + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }
}
