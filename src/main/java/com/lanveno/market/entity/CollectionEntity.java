/*
 * Holds one collected app, persisted through AbstractBaseModel with _id as primary key, and
 * converts it into an AppEntity or a DownloadEntity. The icon and path setters turn null into the
 * text "null", and both converters copy that text onward.
 */
package com.lanveno.market.entity;

import android.text.TextUtils;

import com.lanveno.market.downmanager.DownloadEntity;
import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.database.PrimaryKey;

/**
 * 收藏 实体类
 * 
 */
public class CollectionEntity extends AbstractBaseModel {

	private static final long serialVersionUID = -7743618822261392068L;
	/**
	 * 主键
	 */
	@PrimaryKey
	private int _id;
	private int cid;
	private int user_id;
	private int soft_id;
	private String soft_name;
	private String ico_path;
	private int down_count;
	private String soft_size;
	private String soft_path;
	private String softType;
	private String proc_name;
	public int getCid() {
		return cid;
	}
	
	public int getUser_id() {
		return user_id;
	}
	public int getSoft_id() {
		return soft_id;
	}
	public String getSoft_name() {
		return soft_name;
	}
	public String getIco_path() {
		return ico_path;
	}
	public int getDown_count() {
		return down_count;
	}
	public String getSoft_size() {
		return soft_size;
	}
	public String getSoft_path() {
		return soft_path;
	}
	public String getSoftType() {
		return softType;
	}
	public String getProc_name() {
		return proc_name;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setSoft_id(int soft_id) {
		this.soft_id = soft_id;
	}
	public void setSoft_name(String soft_name) {
		this.soft_name = soft_name;
	}
	public void setIco_path(String ico_path) {
		this.ico_path =""+ico_path;
	}
	public void setDown_count(int down_count) {
		this.down_count = down_count;
	}
	public void setSoft_size(String soft_size) {
		this.soft_size = soft_size;
	}
	public void setSoft_path(String soft_path) {
		this.soft_path ="" + soft_path;
	}
	public void setSoftType(String softType) {
		this.softType = softType;
	}

	/**
	 * Each value passes through AppEntity's setters, so the name and path are trimmed; cid and
	 * user_id are not carried over.
	 */
	public AppEntity toAppEntity() {
		AppEntity appEntity = new AppEntity();
		appEntity.setAppId(getSoft_id());
		appEntity.setAppName(getSoft_name());
		appEntity.setDownloadPath(getSoft_path());
		appEntity.setSize(getSoft_size());
		appEntity.setDownloadHit(getDown_count());

		appEntity.setSoftType(getSoftType());
		appEntity.setIconUrl(getIco_path());
		appEntity.setPackageName(getProc_name());
		return appEntity;
	}
	public void setProc_name(String proc_name) {
		this.proc_name = proc_name;
	}
	
	
	/**
	 * 转换为下载实体
	 */
	public DownloadEntity toDownloadEntity() {
		DownloadEntity downloadEntity = new DownloadEntity();
		downloadEntity.setIsMemory(0);
		downloadEntity.setTaskType(0);
		downloadEntity.setAutoChooseFilePath(0);
		downloadEntity.setDisplayName(getSoft_name());
		if (!TextUtils.isEmpty(getSoft_size())) {
			if(getSoft_size().endsWith("k") || getSoft_size().endsWith("K")){
				String temSize = getSoft_size().replace(" ", "").replace("k", "").replace("K", "");
				// Example: "512K" gives 0.5 and is shown as "0.5M"; text that is not a number
				// after removing spaces and k or K throws NumberFormatException.
				float temSizel = Float.parseFloat(temSize);
				float sizeM = temSizel / 1024;
				downloadEntity.setDisplaySize(sizeM+"M");
			}else if(getSoft_size().endsWith("g")|| getSoft_size().endsWith("G")){
				String temSize = getSoft_size().replace(" ", "").replace("g", "").replace("G", "");
				// Gigabyte sizes may hold decimals; the result is truncated to whole megabytes.
				float temSizel = Float.parseFloat(temSize);
				// Example: "1.7G" gives 1740.8 and is shown as "1740M", and "2G" gives "2048M".
				long sizeM = (long) (temSizel*1024);
				downloadEntity.setDisplaySize(sizeM+"M");
			}else{
				downloadEntity.setDisplaySize(getSoft_size());
			}
		}
		downloadEntity.setIcourl(getIco_path());
		downloadEntity.setSoftId(getSoft_id());
		downloadEntity.setUrl(getSoft_path());
		downloadEntity.setPackageName(getProc_name());

		return downloadEntity;
	}

}
