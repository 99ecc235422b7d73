/*
 * Plain holder for one self-update download: the file path to write, the URL to fetch, the length
 * the server announced, the bytes written so far and a failure flag. UpdateDownloadRunnable fills
 * in the lengths and the flag as it runs.
 */
package com.lanveno.market.activity.bean;

/**
 * Self-update download: target file, url and byte counts.
 */
public class UpdateDownloadBean {

    private String path;
    private String url;
    private long contentLen;
    private long completedLen;
    /**
     * Only this field is volatile, so a write from the download thread is seen by other threads.
     * The two lengths have no such guarantee.
     */
    private volatile boolean failed;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getContentLen() {
        return contentLen;
    }

    public void setContentLen(long contentLen) {
        this.contentLen = contentLen;
    }

    public long getCompletedLen() {
        return completedLen;
    }

    public void setCompletedLen(long completedLen) {
        this.completedLen = completedLen;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}
