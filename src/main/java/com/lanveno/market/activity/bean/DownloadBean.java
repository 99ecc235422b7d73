package com.lanveno.market.activity.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A download record (greenDAO entity): file, sizes, state and the report ids of the app.
 */
@Entity
public class DownloadBean {

    @Id
    private Long id;
    private String name;
    private String path;
    private String url;
    private String iconUrl;
    private String app_apk_name;
    private long contentLen;
    private long completedLen;
    private long downloadLen;
    private int progress;
    private int state;
    private long time;
    private String source;
    private String versionCode;
    private String pkgName;
    private String apkId;
    private String appId;
    private String dataAnalysisId;
    private String channelId;
    private String recommendId;
    private String versionName;

    @Generated(hash = -1765651814)
    public DownloadBean(Long id, String name, String path, String url, String iconUrl, String app_apk_name, long contentLen, long completedLen, long downloadLen, int progress, int state, long time, String source, String versionCode, String pkgName, String apkId, String appId, String dataAnalysisId, String channelId, String recommendId, String versionName) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.url = url;
        this.iconUrl = iconUrl;
        this.app_apk_name = app_apk_name;
        this.contentLen = contentLen;
        this.completedLen = completedLen;
        this.downloadLen = downloadLen;
        this.progress = progress;
        this.state = state;
        this.time = time;
        this.source = source;
        this.versionCode = versionCode;
        this.pkgName = pkgName;
        this.apkId = apkId;
        this.appId = appId;
        this.dataAnalysisId = dataAnalysisId;
        this.channelId = channelId;
        this.recommendId = recommendId;
        this.versionName = versionName;
    }

    @Generated(hash = -135927929)
    public DownloadBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getApp_apk_name() {
        return this.app_apk_name;
    }

    public void setApp_apk_name(String app_apk_name) {
        this.app_apk_name = app_apk_name;
    }

    public long getContentLen() {
        return this.contentLen;
    }

    public void setContentLen(long contentLen) {
        this.contentLen = contentLen;
    }

    public long getCompletedLen() {
        return this.completedLen;
    }

    public void setCompletedLen(long completedLen) {
        this.completedLen = completedLen;
    }

    public long getDownloadLen() {
        return this.downloadLen;
    }

    public void setDownloadLen(long downloadLen) {
        this.downloadLen = downloadLen;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getApkId() {
        return this.apkId;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDataAnalysisId() {
        return this.dataAnalysisId;
    }

    public void setDataAnalysisId(String dataAnalysisId) {
        this.dataAnalysisId = dataAnalysisId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getRecommendId() {
        return this.recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
