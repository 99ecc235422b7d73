package com.lanveno.market.entity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lanveno.market.downmanager.DownloadEntity;

import java.io.Serializable;

/**
 * 应用实体类
 */
public class AppMarketInstalledAppEntity implements Serializable{
	/**
	 * Gson matches these annotation values against the JSON keys, so the Java field names can
	 * change without affecting parsing, but the annotation strings cannot.
	 */
	@SerializedName("id")
	private int id;//id
	@SerializedName("title")
	private String title;//应用名称
	@SerializedName("package_name")
	private String package_name;//包名
	@SerializedName("size")
	private String size;//大小
	@SerializedName("size2")
	private String size2;//大小
	@SerializedName("icon_url")
	private String icon_url;//图标url
	@SerializedName("version_code")
	private String version_code = "0";//最新版本号
	/**
	 * Has no annotation, so it stays "0" unless set from outside.
	 */
	private String currentVersionCode = "0";//当前版本号
	private String mAppType;  //应用或游戏
	
	@SerializedName("path")
	private String path; //下载地址
	
	@SerializedName("update_desc")
	private String update_desc; //更新描述
	
	private long downloadCount; // 下载总数
	
	private Drawable icon;
	
	public long getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}
	
	public String getAppType() {
		return mAppType;
	}

	public void setAppType(String appType) {
		mAppType = appType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSize2() {
		return size2;
	}

	public void setSize2(String size2) {
		this.size2 = size2;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUpdate_desc() {
		return update_desc;
	}

	public void setUpdate_desc(String update_desc) {
		this.update_desc = update_desc;
	}

	public String getCurrentVersionCode() {
		return currentVersionCode;
	}

	public void setCurrentVersionCode(String currentVersionCode) {
		this.currentVersionCode = currentVersionCode;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	// 0安装了该应用，但没有升级 ,1安装了，并且可以升级　2,没有安装
	private int isupdate = 0;

	public int getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
	}
	
	public DownloadEntity toDownloadEntity(){
		DownloadEntity downloadEntity = new DownloadEntity();
		// The memory, task type and auto-choose-path flags are fixed at 0 for every entity built
		// here.
		downloadEntity.setIsMemory(0);
		downloadEntity.setTaskType(0);
		downloadEntity.setAutoChooseFilePath(0);
		downloadEntity.setDisplayName(getTitle());
		// Whatever this branch sets is replaced by the unconditional setDisplaySize call further
		// down.
		if(TextUtils.isEmpty(getSize())){
			downloadEntity.setDisplaySize(getSize());
		}
		// size2 is scaled by 1024: "2048" gives 2097152. A non-numeric value makes Long.parseLong
		// throw NumberFormatException, and an empty or null value leaves the length unset.
		if(!TextUtils.isEmpty(getSize2())){
			downloadEntity.setWebFileLength(Long.parseLong(getSize2()) * 1024);
		}
		downloadEntity.setIcourl(getIcon_url());
		downloadEntity.setSoftId(getId());
		downloadEntity.setUrl(getPath());
		downloadEntity.setPackageName(getPackage_name());
		downloadEntity.setIsupdate(getIsupdate());
		downloadEntity.setDisplaySize(getSize());
		downloadEntity.setFileType(getAppType());//类型
		downloadEntity.setDownloadCount(getDownloadCount());//下载量
		
		return downloadEntity;
	}

}
