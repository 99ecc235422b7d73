/*
 * Keeps eight String ids together, each with a getter and a setter and no checks.
 */
package com.lanveno.market.activity.bean;

/**
 * Report ids carried by an app (yyb_report); all read as Strings.
 */
public class YybReportBean {

    /**
     * DownloadBean has fields with the same eight names, so a download record can take these
     * values over one setter at a time.
     */
    private String apkId;
    private String appId;
    private String dataAnalysisId;
    private String channelId;
    private String recommendId;
    private String pkgName;
    private String source;
    /**
     * Kept as text, so comparing two version codes as Strings puts "9" after "10". Parse them
     * before any numeric comparison.
     */
    private String versionCode;

    public String getApkId() {
        return apkId;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDataAnalysisId() {
        return dataAnalysisId;
    }

    public void setDataAnalysisId(String dataAnalysisId) {
        this.dataAnalysisId = dataAnalysisId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
