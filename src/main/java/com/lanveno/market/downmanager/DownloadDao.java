/*
 * Stores download task records in one table of a local database and reads them back for a given
 * user. Most methods catch exceptions and log them, returning null, false, -1, 0 or an empty list.
 * saveDownloadEntity looks a task up by URL and user, then either inserts it or copies the stored
 * state onto the caller's object. updateDownloadState writes later progress back, matching on the
 * same URL and user. The list methods select tasks by status, task type and update flag, highest
 * id first.
 */
package com.lanveno.market.downmanager;

import android.content.Context;

import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.database.DBConfig;
import com.melsarel.base.utils.database.DataBaseDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds the generic DAO base to DownloadEntity rows keyed by an Integer id.
 */
public class DownloadDao extends DataBaseDao<DownloadEntity, Integer> {
	
	private static final String DB_NAME = "greenmarket.db";
	private static final int DB_VERSION = 2;

	/**
	 * The raw ArrayList is assigned to a typed list, which is why the unchecked warning is
	 * suppressed.
	 */
	@SuppressWarnings("unchecked")
	static ArrayList<Class<? extends AbstractBaseModel>> mBeanList = new ArrayList() ;
	static{
		mBeanList.add(DownloadEntity.class);
	};	
	/**
	 * Static initializers run in text order, so the static block has already added DownloadEntity
	 * when DBConfig is built; moving this line above that block would pass an empty list.
	 */
	static DBConfig config = new DBConfig(DB_NAME, DB_VERSION, mBeanList);
	
	/**
	 * Resolves to "DownloadEntity", the table name handed to the base class.
	 */
	private static final String tableName = DownloadEntity.class.getSimpleName();
	private static final String TAG = DownloadDao.class.getSimpleName();
	
	public DownloadDao(Context context) {
		super(tableName, context, config);
	}
	
	/**
	 * Both values are bound as placeholder arguments, so the URL needs no quoting here; only the
	 * first match is returned.
	 */
	public DownloadEntity getDownloadEntityByUrl(int userId, String url) {
		try {
			List<DownloadEntity> entities = query(null, "url = ? AND userId = ?", new String[]{ url, String.valueOf(userId)}, null, null, null, null);
			if(entities != null && !entities.isEmpty()) {
				return entities.get(0);
			}
		} catch (Exception e) {
			Log.e(TAG, "getDownloadEntityByUrl exception " + e.toString(), e);
		}
		return null;
	}
	
	
	/**
	 * Looks up by id alone, with no user filter, and passes the id as a string argument.
	 */
	public DownloadEntity getDownloadEntityById(String id) {
		try {
			List<DownloadEntity> entities = query(null,  "id = ?", new String[]{ id}, null, null, null, null);
			if(entities != null && !entities.isEmpty()) {
				return entities.get(0);
			}
		} catch (Exception e) {
			Log.e(TAG, "getDownloadEntityById exception " + e.toString(), e);
		}
		return null;
	}
	
	public DownloadEntity getDownloadEntityByDisplayName(int userId, String displayName) {
		try {
			List<DownloadEntity> entities = query(null, "displayName = ? AND userId = ?", new String[]{ displayName, String.valueOf(userId)}, null, null, null, null);
			if(entities != null && !entities.isEmpty()) {
				return entities.get(0);
			}
		} catch (Exception e) {
			Log.e(TAG, "getDownloadEntityByUrl exception " + e.toString(), e);
		}
		return null;
	}
	
	/**
	 * Only checks whether any row exists for the package and user; a query exception is logged and
	 * reported as false.
	 */
	public boolean isDownloadEntityExistByPackageName(int userId, String packageName) {
		try {
			List<DownloadEntity> entities = query(null, "packageName = ? AND userId=?", new String[]{ packageName, String.valueOf(userId) }, null, null, null, null);
			if(entities != null && !entities.isEmpty()) {
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, "isDownloadEntityExistByPackageName exception" + e.toString(), e);
		}
		return false;
	}

	/**
	 * Sorted by id descending, so rows with higher ids come first.
	 */
	public List<DownloadEntity> getAllDownloadEntities(int userId) {
		List<DownloadEntity> list;
		try {
			list = query(null, "userId=?", new String[]{String.valueOf(userId)}, null, null, "id desc", null);
		} catch (Exception e) {
			Log.e(TAG, "getAllDownloadEntities exception" + e.toString(), e);
			list = new ArrayList<DownloadEntity>();
		}
		return list;
	}
	
	/**
	 * 将下载列表中属于 oldUserId 的记录改为属于 newUserId;
	 * @param newUserId
	 * @param oldUserId
	 * 
	 * @return 始终返回 false;
	 * */
	public boolean updateDownloadsOwner(int newUserId, int oldUserId){
		// oldUserId is an int, so the clause is built by concatenation, e.g. "userId=5".
		String where = "userId"+"="+oldUserId;
		Map<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("userId", newUserId);
		update(valueMap, where);
		return false;
	}
	
	/**
	 * Uses the same clause and order as getAllDownloadEntities, returning rows whose userId equals
	 * the argument.
	 */
	public List<DownloadEntity> getAllDownloadEntitiesWithEmptyUser(int userId) {
		List<DownloadEntity> list;
		try {
			list = query(null, "userId=?", new String[]{String.valueOf(userId)}, null, null, "id desc", null);
		} catch (Exception e) {
			Log.e(TAG, "getAllDownloadEntities exception" + e.toString(), e);
			list = new ArrayList<DownloadEntity>();
		}
		return list;
	}

	/**
	 * Returns the new id only when a row is inserted; otherwise it returns -1. Example: if a
	 * stored row with id 7 matches, the result is -1, but downloadEntity.getId() becomes 7. If add
	 * throws, the stack trace is printed and -1 is returned.
	 */
	public int saveDownloadEntity(int userId, DownloadEntity downloadEntity) {
		int id = -1;
		DownloadEntity temp = getDownloadEntityByUrl(userId, downloadEntity.getUrl());
		if(temp == null) {
			try {
				downloadEntity.setUserId(userId);
				id = (int) add(downloadEntity);
				downloadEntity.setId(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			//已有记录时，用数据库中保存的信息更新当前任务
			downloadEntity.setSaveFileName(temp.getSaveFileName());
			downloadEntity.setSaveDirPath(temp.getSaveDirPath());
			downloadEntity.setStatus(temp.getStatus());
			downloadEntity.setSoftId(temp.getSoftId());
			downloadEntity.setId(temp.getId());
			downloadEntity.setPercentage(temp.getPercentage());
			downloadEntity.setUserId(temp.getUserId());
			downloadEntity.setDownloadCount(downloadEntity.getDownloadCount());
			//状态为2但文件已不存在时，改为状态12
			if(downloadEntity.getStatus() == 2) {
				// The stored directory and file name are used, so the path being checked is the
				// one recorded in the database.
				File f = new File(temp.getSaveDirPath(), temp.getSaveFileName());
				if(!f.exists()) {
					downloadEntity.setStatus(12);
				}
			}
		}
		return id;
	}

	public int updateDownloadState(int userId, DownloadEntity downloadEntity) {
		int delRows = 0;
		try {
			Map<String, Object> valueMap = new HashMap<String, Object>();
			valueMap.put("webFileLength", downloadEntity.getWebFileLength());
			valueMap.put("saveFileName", downloadEntity.getSaveFileName());
			valueMap.put("saveDirPath", downloadEntity.getSaveDirPath());
			valueMap.put("saveFileDate", downloadEntity.getSaveFileDate());
			valueMap.put("percentage", downloadEntity.getPercentage());
			valueMap.put("status", downloadEntity.getStatus());
			valueMap.put("userId", userId);
			// Single quotes in the URL are doubled for the SQL literal, so it's becomes 'it''s'. A
			// null URL turns into the text "null".
			delRows = update(valueMap, "url = '"
					+ String.valueOf(downloadEntity.getUrl()).replace("'", "''")
					+ "' AND userId='"+userId+"'");
		} catch (Exception e) {
			Log.e(TAG, "updateDownloadState exception " + e.toString(), e);
		}
		// Holds the count that update reports, or 0 if an exception was caught.
		return delRows;
	}
	
	public int deleteDownloadEntityById(int id) {
		int row = -1;
		try {
			// Matches the softId column, not id, so every row with that softId is removed; returns
			// -1 if the delete throws.
			row = delete(" softId = "+ id);
		} catch (Exception e) {
			Log.e(TAG, "deleteDownloadEntityById exception " + e.toString(), e);
		}
		return row;
	}
	
	public List<DownloadEntity> getDownloadingTaskList(int userId, int isupdate) {
		List<DownloadEntity> list = null;
		try {
			// 是否是更新任务
			StringBuffer sb = new StringBuffer();
			// For userId 3 and isupdate 1, this builds: status != 2 AND taskType == 0 AND isupdate
			// == 1 AND userId=='3'.
			sb.append("status" + " != " + 2);
			sb.append(" AND " + "taskType" + " == 0");
			sb.append(" AND " + "isupdate" + " == " + isupdate);
			sb.append(" AND " + "userId" + "==" + "'"+userId+"'");
			String where = sb.toString();
			list = query(null, where, null, null, null, "id" + " desc", null);
		} catch (Exception e) {
			Log.e(TAG, "getDownloadingTaskList exception " + e.toString(), e);
			list = new ArrayList<DownloadEntity>();
		}
		
		return list;
	}
	
	/**
	 * 获取暂停的任务列表 
	 */
	public List<DownloadEntity> getPendingTaskList(int userId) {
		List<DownloadEntity> list;
		try {
			// Selects only status 11 rows of task type 0 for the user.
			String where = "status" + " == " + 11 + " AND " + "taskType" + " == 0" + " AND " + "userId" + "=" + "'"+userId+"'";
			list = query(null, where, null, null, null, "id" + " desc", null);
		} catch (Exception e) {
			Log.e(TAG, "getDownloadingTaskList exception " + e.toString(), e);
			list = new ArrayList<DownloadEntity>();
		}
		return list;
	}
	
	/**
	 * 获取已下载数据
	 */
	public List<DownloadEntity> getDownloadedTaskList(int userId, int isupdate) {
		List<DownloadEntity> list;
		try {
			StringBuffer sb = new StringBuffer();
			// This is the complement of the status filter in getDownloadingTaskList, with the same
			// type, update and user conditions.
			sb.append("status" + " == " + 2);
			sb.append(" AND " + "taskType" + " == 0");
			sb.append(" AND " + "isupdate" + " == " + isupdate);
			sb.append(" AND " + "userId" + "=" + "'"+userId+"'");
			String where = sb.toString();

			list = query(null, where, null, null, null, "id" + " desc", null);
		} catch (Exception e) {
			// Unlike the other list methods, the exception is printed instead of logged.
			e.printStackTrace();
			list = new ArrayList<DownloadEntity>();
		}
		return list;
	}
}
