/*
 * Holds one download task, the row that DownloadDao stores and reads. id is the primary key, and
 * the other fields record the owner, source URL, saved file, progress, status and listing data.
 * Equality and hashing use only url, so two tasks with the same URL are equal even when their ids
 * or users differ. toAppEntity and toReporEntity copy subsets of these fields into app and report
 * objects.
 */
package com.lanveno.market.downmanager;

import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.entity.ReportEntity;
import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.database.PrimaryKey;

/**
 * 
 * 软件下载数据
 */
public class DownloadEntity extends AbstractBaseModel {
	
	/**
	 * Set by saveDownloadEntity from add's result or from the stored row; equals ignores it.
	 */
	@PrimaryKey
	private int id;
	/**
	 * Every DAO lookup except by id and by softId filters on this value.
	 */
	private int userId;
	/**
	 * Used as the key by deleteDownloadEntityById and copied into appId by toAppEntity.
	 */
	private int softId;
	/**
	 * This is the only input to equals and hashCode, and together with userId it is the DAO's
	 * lookup key.
	 */
	private String url;
	/**
	 * Written back to the table by updateDownloadState along with the save path, date, percentage
	 * and status.
	 */
	private long webFileLength;
	private long localFileLength;
	private String displayName;
	private String displaySize;
	private String saveFileName;
	private String saveDirPath;
	private int isMemory;
	private long downloadCount;
	private String packageName;
	/**
	 * The DAO filters on this value: the downloading list excludes 2, the paused list takes 11,
	 * and saveDownloadEntity may change 2 to 12.
	 */
	private int status;
	/**
	 * The only boolean field; the other flags are stored as ints.
	 */
	private boolean isChecked;
	private int autoChooseFilePath;		//是否自动选择文件路径
	private int taskType;				//任务类型,0 app下载任务 ,1 游戏下载任务; 
	private long saveFileDate;			//文件下载完成时修改时间
	private String fileType;            //下载文件类型
	private String icourl;              //文件图片的URL
	private String errorMessage;
	/**
	 * The downloading and downloaded lists filter rows by this exact value.
	 */
	private int isupdate = 0;			//是否是更新任务 1--更新任务 0--其他任务
	/**
	 * Stored by updateDownloadState and copied from the stored row by saveDownloadEntity.
	 */
	private int percentage;				//下载百分比
	private int interfaceFlag;			//记录下载界面来源的标志位
	private String recommendID;         //推荐位id
	private String source;              //下载的来源标识	
	private String newAppId;			// 当次更新返回的唯一id
	private String apkId;
	private String channelId;
	private String dataAnalysisId;
	private String versionCode;
	private String isReport;
	
	public long getDownloadCount() {
		return downloadCount;
	}
	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getDisplaySize() {
		return displaySize;
	}
	public void setDisplaySize(String displaySize) {
		this.displaySize = displaySize;
	}
	public String getSaveFileName() {
		return saveFileName;
	}
	public void setSaveFileName(String saveFileName) {
		this.saveFileName = saveFileName;
	}
	public String getSaveDirPath() {
		return saveDirPath;
	}
	public void setSaveDirPath(String saveDirPath) {
		this.saveDirPath = saveDirPath;
	}
	public int getIsMemory() {
		return isMemory;
	}
	public void setIsMemory(int isMemory) {
		this.isMemory = isMemory;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSoftId() {
		return softId;
	}
	public void setSoftId(int softId) {
		this.softId = softId;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getWebFileLength() {
		return webFileLength;
	}
	public void setWebFileLength(long webFileLength) {
		this.webFileLength = webFileLength;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setLocalFileLength(long localFileLength) {
		this.localFileLength = localFileLength;
	}
	public long getLocalFileLength() {
		return localFileLength;
	}
	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}
	public int getPercentage() {
		return percentage;
	}
	
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getPackageName() {
		return packageName;
	}
	
	@Override
	public int hashCode() {
		// With url "a" the hash is 31*1 + 97 = 128; a null url gives 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing runtime classes means an instance of a subclass is never equal to a plain
		// DownloadEntity.
		if (getClass() != obj.getClass())
			return false;
		DownloadEntity other = (DownloadEntity) obj;
		// Two entities with null urls are equal to each other.
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}
	public void setAutoChooseFilePath(int autoChooseFilePath) {
		this.autoChooseFilePath = autoChooseFilePath;
	}
	public int getAutoChooseFilePath() {
		return autoChooseFilePath;
	}
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
	public int getTaskType() {
		return taskType;
	}
	
	public void setSaveFileDate(long saveFileDate) {
		this.saveFileDate = saveFileDate;
	}
	public long getSaveFileDate() {
		return saveFileDate;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getIcourl() {
		return icourl;
	}
	public void setIcourl(String icourl) {
		this.icourl = icourl;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public int getIsupdate() {
		return isupdate;
	}
	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
	}
	
	
	public int getInterfaceFlag() {
		return interfaceFlag;
	}
	public void setInterfaceFlag(int interfaceFlag) {
		this.interfaceFlag = interfaceFlag;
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
	
	public String getNewAppId() {
		return newAppId;
	}
	public void setNewAppId(String newAppId) {
		this.newAppId = newAppId;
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
	
	/**
	 * Builds a new AppEntity on every call, so changes to it do not affect this task.
	 */
	public AppEntity toAppEntity() {
		AppEntity app = new AppEntity();
		app.setAppId(getSoftId());
		app.setAppName(getDisplayName());
		app.setDownloadPath(getUrl());
		app.setSize(getDisplaySize());
		// Read from the field directly; the other values go through their getters.
		app.setDownloadHit(downloadCount);
		app.setSoftType(getFileType());
		app.setIconUrl(getIcourl());
		app.setPackageName(getPackageName());
		app.setIsupdate(getIsupdate());
		app.setRecommendID(getRecommendID());
		app.setSource(getSource());
		app.setNewAppId(getNewAppId());
		app.setApkId(getApkId());
		app.setChannelId(getChannelId());
		app.setDataAnalysisId(getDataAnalysisId());
		app.setVersionCode(getVersionCode());
		app.setIsReport(getIsReport());
		return app;
	}
	
	/**
	 * The report's appId comes from newAppId, not softId.
	 */
	public ReportEntity toReporEntity() {
		ReportEntity entity = new ReportEntity();
		entity.setAppId(getNewAppId());
		entity.setApkId(getApkId());
		entity.setChannelId(getChannelId());
		entity.setDataAnalysisId(getDataAnalysisId());
		entity.setVersionCode(getVersionCode());
		// String.valueOf turns a null source into the text "null" rather than passing null.
		entity.setSource(String.valueOf(getSource()));
		entity.setRecommendID(getRecommendID());
		entity.setIsReport(getIsReport());
		return entity;
	}
	
}
