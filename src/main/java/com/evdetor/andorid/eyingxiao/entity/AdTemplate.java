/*
 * Serializable bean for an ad template that AdTemplateDao persists as one row: readEntity builds
 * it through the sixteen-argument constructor in column order, and bindValues reads it back
 * through the getters. Most fields are strings, and any of them may be null. The state, isfloat
 * and type fields are primitives that default to 0. The isfloata field is a boolean stored as 1 or
 * 0, and wode is a nullable Integer. The top_ad and down_ad lists of adinfo are carried only on
 * the object, because they are not among the sixteen columns that AdTemplateDao binds or reads.
 */
package com.evdetor.andorid.eyingxiao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 广告杯版
 */
public class AdTemplate implements Serializable {
    private static final long serialVersionUID = 2L;
    private String id;
    private String u_id;
    private String template_name;
    private String establish_date;
    private String top_content;
    private String botton_content;
    private String Toplist;
    private String Bottonlist;
    /**
     * Primitive, so it can never be null; a template built with the no-argument constructor
     * reports 0 here and is stored as 0.
     */
    private int type;

    private int state;
    /**
     * Kept apart from the int isfloat; the DAO writes this one as 1 or 0 and reads any non-zero
     * value back as true.
     */
    private boolean isfloata;
    private int isfloat;
    private String top_html;
    private String dow_html;
    private String uid;
    /**
     * Boxed so that an absent value stays null and maps to a NULL column, unlike state, isfloat
     * and type.
     */
    private Integer wode;

    /**
     * The parameter order must stay in step with AdTemplateDao.readEntity, which passes cursor
     * columns 0 to 15 positionally. Inserting or reordering a parameter here without changing that
     * call shifts every later value into the wrong field, and the compiler only catches a shift
     * that also changes a type.
     */
    public AdTemplate(String id, String u_id, String template_name, String establish_date, String top_content,
                      String botton_content, String toplist, String bottonlist, int state, boolean isfloata, int isfloat, int type,
                      String top_html, String dow_html, String uid, Integer wode) {
        this.id = id;
        this.u_id = u_id;
        this.template_name = template_name;
        this.establish_date = establish_date;
        this.top_content = top_content;
        this.botton_content = botton_content;
        Toplist = toplist;
        Bottonlist = bottonlist;
        this.state = state;
        this.isfloata = isfloata;
        this.isfloat = isfloat;
        this.type = type;
        this.top_html = top_html;
        this.dow_html = dow_html;
        this.uid = uid;
        this.wode = wode;
    }

    public AdTemplate() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * These two lists have no matching columns in AdTemplateDao, so they are null on any template
     * loaded from the database until a caller sets them.
     */
    private List<adinfo> down_ad;
    private List<adinfo> top_ad;

    public List<adinfo> getDown_ad() {
        return down_ad;
    }

    public List<adinfo> getTop_ad() {
        return top_ad;
    }

    public String getDow_html() {
        return dow_html;
    }

    public String getTop_html() {
        return top_html;
    }

    public void setDow_html(String dow_html) {
        this.dow_html = dow_html;
    }

    public void setDown_ad(List<adinfo> down_ad) {
        this.down_ad = down_ad;
    }

    public void setTop_ad(List<adinfo> top_ad) {
        this.top_ad = top_ad;
    }

    public void setTop_html(String top_html) {
        this.top_html = top_html;
    }

    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public String getTemplate_name() {
        return template_name;
    }


    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }


    public String getEstablish_date() {
        return establish_date;
    }


    public void setEstablish_date(String establish_date) {
        this.establish_date = establish_date;
    }


    public String getTop_content() {
        return top_content;
    }


    public void setTop_content(String top_content) {
        this.top_content = top_content;
    }


    public String getBotton_content() {
        return botton_content;
    }


    public void setBotton_content(String botton_content) {
        this.botton_content = botton_content;
    }


    public String getToplist() {
        return Toplist;
    }


    public void setToplist(String toplist) {
        Toplist = toplist;
    }


    public String getBottonlist() {
        return Bottonlist;
    }


    public void setBottonlist(String bottonlist) {
        Bottonlist = bottonlist;
    }


    public int getType() {
        return type;
    }


    public void setType(int type) {
        this.type = type;
    }


    public int getState() {
        return state;
    }


    public void setState(int state) {
        this.state = state;
    }


    public String getU_id() {
        return u_id;
    }


    public void setU_id(String u_id) {
        this.u_id = u_id;
    }


    public void setIsfloat(int isfloat) {
        this.isfloat = isfloat;
    }


    /**
     * Named getIsfloata rather than isIsfloata; AdTemplateDao.bindValues calls this exact name to
     * produce the 1 or 0 it stores.
     */
    public boolean getIsfloata() {
        return isfloata;
    }


    public void setIsfloata(boolean isfloata) {
        this.isfloata = isfloata;
    }

    public int getIsfloat() {
        return isfloat;
    }

    public Integer getWode() {
        return wode;
    }

    public void setWode(Integer wode) {
        this.wode = wode;
    }
}
