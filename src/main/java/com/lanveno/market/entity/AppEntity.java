package com.lanveno.market.entity;

import android.text.TextUtils;

import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.util.DownloadUrlUtil;
import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.database.PrimaryKey;

import java.util.List;

/**
 * 应用 实体类
 */
public class AppEntity extends AbstractBaseModel {

	private static final long serialVersionUID = -7743618822261392068L;
	/**
	 * 主键
	 */
	@PrimaryKey
	private int _id;
	private int appId;
	/**
	 * 应用名称
	 */
	private String mAppName;
	/**
	 * 应用星数
	 */
	private int starCount;
	/**
	 * 图标地址
	 */
	private String iconUrl;
	/**
	 * 预览地址，列表
	 */
	private List<String> previews;
	/**
	 * 下载地址
	 */
	private String downloadPath;
	/**
	 * 下载次数
	 */
	private long downloadHit;
	/**
	 * 软件类型
	 */
	private String softType;
	/**
	 * 是否是官方应用
	 */
	private int isOffical;
	/**
	 * 是否在收藏中
	 */
	private int isStore;
	/**
	 * 应用大小
	 */
	private String size;
	/**
	 * 应用描述
	 */
	private String desc;
	/**
	 * 推荐ID
	 */
	private String recommendID;
	/**
	 * 来源
	 */
	private String source;
	// 厂商类
	private String mAuthor;
	// 分享来源
	private String publishFrom;
	// 版本
	private String version;
	// 更新时间
	private String updateTime;
	// 总页数
	private String totalCount;
	private int userId;
	private String newAppId;
	private String apkId;
	private String channelId;
	private String dataAnalysisId;
	private String versionCode;
	private String isReport;

	// 版本升级简介
	private String upgradeDesc;

	// 是否有更新
	private int isupdate = 0;

	public String getUpgradeDesc() {
		return upgradeDesc;
	}

	public void setUpgradeDesc(String upgradeDesc) {
		this.upgradeDesc = upgradeDesc;
	}

	/**
	 * 得到软件类型，去掉其中的"null"
	 * 
	 * @return
	 */
	public String getSoftType() {
		// Cleans on read and writes the result back into the field, so "nullGame" is stored as
		// "Game" after the first call; null or empty text is returned unchanged.
		if (!TextUtils.isEmpty(softType)) {
			softType = softType.replace("null", "");
		}
		return softType;
	}

	/**
	 * 设置软件类型
	 * 
	 * @param softType
	 */
	public void setSoftType(String softType) {
		this.softType = softType;
	}

	private String packageName;

	/**
	 * 包名
	 * 
	 * @return
	 */
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * 用户id
	 * 
	 * @return
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * 是不是已经加了收藏
	 * 
	 * @return
	 */
	public boolean issStore() {
		// Kept as an int; only 1 counts as collected, and setIsStore writes 1 or 0.
		return isStore == 1;
	}

	/**
	 * 设置是不是已经加了收藏
	 * 
	 * @param isStore
	 *            true 已收藏，false 未收藏
	 */
	public void setIsStore(boolean isStore) {
		this.isStore = isStore ? 1 : 0;
	}

	/*
	 * 获取作者
	 */
	public String getAuthor() {
		return mAuthor;
	}

	public void setAuthor(String mAuthor) {
		// Removes every occurrence of "null", not only a whole value, so "nullsoft" becomes
		// "soft"; null and empty input are stored as given.
		this.mAuthor = !TextUtils.isEmpty(mAuthor) ? mAuthor.replace("null",
				"") : mAuthor;
	}

	/**
	 * 得到分享来源
	 * 
	 * @return
	 */
	public String getPublishFrom() {
		return publishFrom;
	}

	/**
	 * 设置分享来源
	 * 
	 * @param publishFrom
	 */
	public void setPublishFrom(String publishFrom) {
		this.publishFrom = publishFrom;
	}

	/**
	 * 得到版本
	 * 
	 * @return
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 设置版本
	 * 
	 * @param version
	 */
	public void setVersion(String version) {
		// Same cleanup as setAuthor: "1.0null" is stored as "1.0".
		this.version = !TextUtils.isEmpty(version) ? version.replace("null", "") : version;
	}

	/**
	 * 得到更新时间
	 * 
	 * @return
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * 设置更新时间
	 * 
	 * @param updateTime
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = !TextUtils.isEmpty(updateTime) ? updateTime
				.replace("null", "") : updateTime;
	}

	/**
	 * 获取应用商店应用id
	 * 
	 * @return
	 */
	public int getAppId() {
		return appId;
	}

	/**
	 * 设置应用商店应用id
	 * 
	 * @param appId
	 */
	public void setAppId(int appId) {
		this.appId = appId;
	}

	/**
	 * 返回应用预览图地址（长度不定）
	 * 
	 * @return
	 */
	public List<String> getPreviews() {
		return previews;
	}

	/**
	 * 设置应用预览图地址（长度不定）
	 * @param previews
	 */
	public void setPreviews(List<String> previews) {
		this.previews = previews;
	}

	/**
	 * 获取是否是官方应用
	 * 
	 * @return
	 */
	public boolean getIsOffical() {

		// Any value other than 1, such as 0 or 2, reads as not official; isOffical(int) stores the
		// raw value.
		return isOffical == 1;
	}

	/**
	 * 是否是官方应用
	 * 
	 * @param isOffical
	 */
	public void isOffical(int isOffical) {
		this.isOffical = isOffical;
	}

	/**
	 * 获取下载地址
	 * 
	 * @return
	 */
	public String getDownloadPath() {
		return downloadPath;
	}

	/**
	 * 设置下载地址
	 * 
	 * @param downloadPath
	 */
	public void setDownloadPath(String downloadPath) {
		this.downloadPath ="" + (!TextUtils.isEmpty(downloadPath) ? downloadPath
				.trim() : downloadPath);
	}

	/**
	 * 获取应用名称
	 * 
	 * @return
	 */
	public String getAppName() {
		return mAppName;
	}

	/**
	 * 设置应用名称
	 * 
	 * @param mAppName
	 */
	public void setAppName(String mAppName) {
		// Only trims; unlike setDownloadPath, null stays null.
		this.mAppName = !TextUtils.isEmpty(mAppName) ? mAppName.trim()
				: mAppName;
	}

	/**
	 * 取得图标地址
	 * 
	 * @return
	 */
	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * 设置图标地址
	 * 
	 * @param iconUrl
	 */
	public void setIconUrl(String iconUrl) {
		// A null icon becomes the text "null" through concatenation.
		this.iconUrl = ""+iconUrl;
	}

	/**
	 * 获取应用星数
	 * 
	 * @return
	 */
	public int getStarCount() {
		return starCount;
	}

	/**
	 * 设置应用星数
	 * 
	 * @param starCount
	 */
	public void setStarCount(int starCount) {
		this.starCount = starCount;
	}

	/**
	 * 获取下载次数
	 * 
	 * @return
	 */
	public long getDownloadHit() {
		return downloadHit;
	}

	/**
	 * 设置下载次数
	 * 
	 * @param downloadHit
	 */
	public void setDownloadHit(long downloadHit) {
		this.downloadHit = downloadHit;
	}

	/**
	 * 取得应用大小
	 * 
	 * @return
	 */
	public String getSize() {
		return size;
	}

	/**
	 * 设置应用大小
	 * 
	 * @param size
	 */
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * 获取应用描述
	 * 
	 * @return
	 */
	public String getDesc() {
		return desc;
	}


	/**
	 * 取得推荐ID
	 * 
	 * @return
	 */
	public String getRecommendID() {
		return recommendID;
	}

	/**
	 * 设置推荐ID
	 */
	public void setRecommendID(String recommendID) {
		this.recommendID = recommendID;
	}

	/**
	 * 取得来源
	 * 
	 * @return
	 */
	public String getSource() {
		return source;
	}

	/**
	 * 设置来源
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * 设置应用描述
	 * 
	 * @param desc
	 */
	public void setDesc(String desc) {
		// Decodes &nbsp; to a space and &quot; to a double quote but deletes &lt;, &gt; and every
		// "br/", so "a&lt;br/&gt;b" becomes "ab" with no line break.
		this.desc = !TextUtils.isEmpty(desc) ? desc.replaceAll("&nbsp;", " ").replaceAll("&lt;", "").replaceAll("br/", "").replaceAll("&gt;", "").replaceAll("&quot;", "\"") : desc;
	}

	/**
	 * 获取页数
	 * 
	 * @return
	 */
	public String getTotalCount() {
		return totalCount;
	}

	/**
	 * 设置页数
	 * 
	 * @param totalCount
	 */
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * 获得当前app是否有更新
	 * 
	 * @return 1是有更新
	 */
	public int getIsupdate() {
		return isupdate;
	}

	/**
	 * 设置当前app是否有更新
	 * 
	 * @param isupdate
	 *            1是有更新
	 */
	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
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

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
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

	public String getIsReport() {
		return isReport;
	}

	public void setIsReport(String isReport) {
		this.isReport = isReport;
	}

	/**
	 * 转换为下载实体
	 */
	public DownloadEntity toDownloadEntity() {
		DownloadEntity downloadEntity = new DownloadEntity();
		downloadEntity.setAutoChooseFilePath(0);// 0为自动选路径
		downloadEntity.setIsMemory(0);
		downloadEntity.setTaskType(0);
		downloadEntity.setDisplayName(getAppName());
		
		// A null or empty size leaves the display size unset.
		if (!TextUtils.isEmpty(getSize())) {
			String size = getSize();
			// A trailing b or B is dropped first, so "512KB" is handled as "512K" and "12MB" as
			// "12M".
			if(size.toLowerCase().endsWith("b")){
				size = size.substring(0, size.length()-1);
			}
			if(size.endsWith("k") || size.endsWith("K")){
				// Spaces and every k or K are removed before parsing; text that is still not a
				// number makes Float.parseFloat throw NumberFormatException out of this method.
				// Example: "512K" gives 0.5 and is shown as "0.5M", and "100K" gives
				// "0.09765625M".
				String temSize = size.replace(" ", "").replace("k", "").replace("K", "");
				float temSizel = Float.parseFloat(temSize);
				float sizeM = temSizel / 1024;
				downloadEntity.setDisplaySize(sizeM+"M");
			}else if(size.endsWith("g") || size.endsWith("G")){
				String temSize = size.replace(" ", "").replace("g", "").replace("G", "");
				float temSizel = Float.parseFloat(temSize);
				// Gigabytes are shown as megabytes: "2G" becomes 2048M and "1.5G" becomes
				// 1536M.
				float sizeM = temSizel*1024;
				// Whole results drop the ".0" that String.valueOf(float) would print.
				downloadEntity.setDisplaySize((sizeM == (long) sizeM ? String.valueOf((long) sizeM) : String.valueOf(sizeM))+"M");
			}else{
				// Any other unit, such as "12M", is passed through unchanged.
				downloadEntity.setDisplaySize(size);
			}
		}
		
		downloadEntity.setIcourl(getIconUrl());
		downloadEntity.setSoftId(getAppId());
		downloadEntity.setUrl(getDownloadPath());
		// The saved file name is derived from the download URL by DownloadUrlUtil, so it follows
		// whatever setDownloadPath stored.
		downloadEntity.setSaveFileName(DownloadUrlUtil.parseFileName(getDownloadPath()));
		downloadEntity.setPackageName(getPackageName());
		downloadEntity.setFileType(getSoftType());
		downloadEntity.setDownloadCount(getDownloadHit());
		
		// 有没有升级
		downloadEntity.setIsupdate(getIsupdate());
		// 推荐ID
		downloadEntity.setRecommendID(getRecommendID());
		// 来源
		downloadEntity.setSource(getSource());
		downloadEntity.setNewAppId(getNewAppId());

		downloadEntity.setApkId(getApkId());
		downloadEntity.setChannelId(getChannelId());
		downloadEntity.setDataAnalysisId(getDataAnalysisId());
		downloadEntity.setVersionCode(getVersionCode());
		downloadEntity.setIsReport(getIsReport());
		return downloadEntity;
	}
	
	/**
	 * 转换下载上报实体
	 */
	public ReportEntity toReporEntity() {
		// Unlike the other fields, version code and source go through String.valueOf, so a null
		// one is sent as the text "null".
		ReportEntity entity = new ReportEntity();
		entity.setAppId(getNewAppId());
		entity.setApkId(getApkId());
		entity.setChannelId(getChannelId());
		entity.setDataAnalysisId(getDataAnalysisId());
		entity.setVersionCode(String.valueOf(getVersionCode()));
		entity.setSource(String.valueOf(getSource()));
		entity.setRecommendID(getRecommendID());
		entity.setIsReport(getIsReport());
		return entity;
	}

	@Override
	public boolean equals(Object o) {
		// Non-AppEntity arguments, null included, go to the inherited equals; two AppEntity
		// objects with the same appId are equal even when every other field differs.
		if (null == o || !(o instanceof AppEntity)) {
			return super.equals(o);
		} else {
			return ((AppEntity) o).getAppId() == this.getAppId();
		}
	}
}
