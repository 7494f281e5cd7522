/*
 * Plain holder for one version record: a version string, its description text and a URL, each with
 * a getter and a setter.
 */
package com.evdetor.andorid.eyingxiao.entity;

/**
 * 版本信息 from findversion: version is a decimal number as text, url is the APK.
 */
public class Version {
    private String version;
    private String descs;
    private String url;

    public Version() {
    }

    /**
     * VersionDao.readEntity calls this with the columns in this same order.
     */
    public Version(String version, String descs, String url) {
        this.version = version;
        this.descs = descs;
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
