/*
 * Holds nine String report fields, each with a plain getter and setter and no checks, so a setter
 * can still store null despite the non-null defaults. The app, apk, channel and version ids are
 * all strings here, so a joined list for several apps fits in the same fields as a single value.
 */
package com.lanveno.market.entity;

/**
 * Report fields of one app, or of several joined by commas; values default to "" (callers compare them with "null").
 */
public class ReportEntity {
    private String pkg = "";
    private String recommendID = "";
    private String source = "";
    private String appId = "";
    private String apkId = "";
    private String channelId = "";
    private String dataAnalysisId = "";
    /**
     * The version code is text like every other field, so any numeric comparison needs parsing
     * first.
     */
    private String versionCode = "";
    /**
     * The report flag is text too, not a boolean, so its values are compared as strings.
     */
    private String isReport = "";

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getRecommendID() {
        return recommendID;
    }

    public void setRecommendID(String recommendID) {
        this.recommendID = recommendID;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getApkId() {
        return apkId;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDataAnalysisId() {
        return dataAnalysisId;
    }

    public void setDataAnalysisId(String dataAnalysisId) {
        this.dataAnalysisId = dataAnalysisId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getIsReport() {
        return isReport;
    }

    public void setIsReport(String isReport) {
        this.isReport = isReport;
    }
}
