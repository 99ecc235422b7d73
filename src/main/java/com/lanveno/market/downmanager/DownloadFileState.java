/*
 * Carries the outcome of one download to CompleteListener.onPostExecute: an id, the save path, a
 * numeric state taken from the constants below, a message and the related DownloadEntity. All
 * fields are public and set directly.
 */
package com.lanveno.market.downmanager;

/**
 * @ClassName  DownloadFileState 下载开始前的状态
 */
public class DownloadFileState {

    public int id;

    public String savePath;

    /** 状态 */
    public int state;

    /**
     * State codes are not contiguous: 2 and 13 through 21 are unused, and 12 is a second success
     * value for a file that already exists.
     */
    public static final int STATE_FAIL = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_SD_NOT_EXIST = 3;
    public static final int STATE_FILE_SIZE_ERROR = 4;
    public static final int STATE_ENOUGH_FREE_SPACE_ON_SDCARD = 5;
    public static final int STATE_ENOUGH_FREE_SPACE_ON_MEMORY = 6;
    // 网络状态不可用
    public static final int STATE_NOT_NETWORK = 7;
    // 目标连接错误
    public static final int STATE_UNKNOW_HOST = 8;
    // 目标连接错误
    public static final int STATE_SOCKET_TIMEOUT = 9;
    // 其它异常
    public static final int STATE_OTHER = 10;
    // 被动停止下载
    public static final int STATE_STOP_BY_SELF = 11;
    // 下载成功，文件己存在
    public static final int STATE_SUCCESS_DOWNLOADED = 12;
    // 无效的URL地址
    public static final int STATE_URL_ERROR = 22;

    /** 下载状态的描述 */
    public String message;

    /** 下载的内容包中的一些信息 */
    public DownloadEntity dataEntity;
}
