/*
 * Opens SQLite databases described by a DBConfig, keeping one SQLiteOpenHelper per database name
 * in a static map that every instance shares. openDatabase looks up or creates the nested helper,
 * then asks it for a writable or readable handle. The platform calls onCreate, onUpgrade or
 * onDowngrade on that helper when the file is new or its stored version differs from the
 * configured one. Tables are created from the config's model classes, while upgrades switch on the
 * database name and add columns or drop tables by old version. Opening and closing share one lock.
 */
package com.melsarel.base.utils.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melsarel.base.utils.ExceptionUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DataBaseHelper{
    
    private static final String TAG = DataBaseHelper.class.getSimpleName();
    
    private DBConfig mConfig;
    
    /**
     * Keyed by database name. The first config seen for a name builds the helper, and later
     * configs with the same name reuse that helper unchanged.
     */
    private static HashMap<String, DatabaseHelper> mDatabaseHelperMap = new HashMap<String, DatabaseHelper>();
    
    /**
     * Static so the nested helper can reach it inside onUpgrade; each new instance overwrites it
     * with its own context.
     */
    private static Context mContext;
    
    public DataBaseHelper(Context ctx, DBConfig config) {
        mConfig = config;
        mContext = ctx;
    }
    
    /**
     * Returns a handle from the cached helper for this config's name, creating and caching the
     * helper on first use; isWrite picks getWritableDatabase over getReadableDatabase.
     */
    public SQLiteDatabase openDatabase(Context ctx, final boolean isWrite) {
        // closeDatabase locks on the same TAG constant, so lookups, helper creation and closes are
        // serialised across all instances of this class.
        synchronized (TAG) {
            DatabaseHelper mDatabaseHelper = mDatabaseHelperMap.get(mConfig.getDbName());
            SQLiteDatabase db = null;
            try {
                if(mDatabaseHelper == null) {
                    mDatabaseHelper = new DatabaseHelper(ctx, mConfig);
                    mDatabaseHelperMap.put(mConfig.getDbName(), mDatabaseHelper);
                }
                // Schema creation or migration happens inside these calls, so a failing onCreate
                // or onUpgrade surfaces here.
                if(isWrite) {
                        db = mDatabaseHelper.getWritableDatabase();
                }else {
                        db = mDatabaseHelper.getReadableDatabase();
                }
            } catch (SQLiteDatabaseCorruptException e) {
                // On corruption the error is logged to a file and the needResetSyncTime preference
                // is set to true. The same kind of open is then tried once more, and a second
                // failure propagates to the caller.
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, ExceptionUtil.getThrowableMessage(e), true);
                SharedPreferenceUtil.setBooleanValue(ctx, "needResetSyncTime", true);
                if(isWrite) {
                    db = mDatabaseHelper.getWritableDatabase();
                }else {
                    db = mDatabaseHelper.getReadableDatabase();
                }
            }
            return db;
        }
    }

    public void closeDatabase(SQLiteDatabase mSQLiteDatabase) {
        synchronized (TAG) {
            // A null handle is ignored, so callers can pass whatever openDatabase returned.
            if(mSQLiteDatabase != null)
                mSQLiteDatabase.close();
        }
    }
    
    /**
     * Builds and migrates the schema for one DBConfig; the base class compares its version
     * argument with the version stored in the file to choose which callback runs.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        
        private static final String TAG = DatabaseHelper.class.getSimpleName();
        private DBConfig mDataConfig;
        
        DatabaseHelper(final Context context, final DBConfig dataConfig) {
            // A null cursor factory gives the platform's default cursors.
            super(context, dataConfig.getDbName(), null, dataConfig.getDbVersion());
            mDataConfig = dataConfig;
            android.util.Log.i(TAG, mDataConfig.getDbName());
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            // A new file gets one table per model class listed in the config.
            createTable(db);
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any exception stops the remaining steps and is thrown on, so the upgrade is rolled
            // back and the version stays for the next open.
            String updateSql = "";
            try {
                android.util.Log.e(TAG, "数据库升级：" + mDataConfig.getDbName());
                // Each known database name has its own migration steps, and any other name falls
                // through to the final branch.
                if("parent.db".equals(mDataConfig.getDbName())) {
                	// This check sits outside any version test, so it runs on every upgrade of
                	// parent.db.
                	if(!isExistField(db, "AlarmNotifyEntity", "CONTENT")) {
                        updateSql = "alter table AlarmNotifyEntity add CONTENT TEXT";
                        db.execSQL(updateSql);
                    }
                    // Runs when upgrading from version 2 or lower to version 3 or higher.
                    if(oldVersion <= 2 && newVersion >= 3) {
                        if(!isExistField(db, "AlarmNotifyEntity", "DETAIL")) {
                            updateSql = "alter table AlarmNotifyEntity add DETAIL TEXT";
                            db.execSQL(updateSql);
                        }
                        if(!isExistField(db, "AlarmNotifyEntity", "WARNID")) {
                            updateSql = "alter table AlarmNotifyEntity add WARNID INTEGER";
                            db.execSQL(updateSql);
                        }
                    }
                } else if("txtw_touch_reading.db".equals(mDataConfig.getDbName())) {
                    if(oldVersion < 2) {
                        updateSql = "alter table EBookEntity add STAGE INT default 0";
                        db.execSQL(updateSql);
                    }
                }else if("download.db".equals(mDataConfig.getDbName())){
                    if (oldVersion < 2) {
                        // The where clause matches all rows, so every download record is removed
                        // while the table itself stays.
                        db.delete("DownloadEntity", " 1 = 1 ", null);
                    }
                }else if("greenmarket.db".equals(mDataConfig.getDbName())){
                    // These columns are added without existence checks. If one already exists, its
                    // statement throws and the whole upgrade is rolled back.
                    if (oldVersion < 2) {
                        db.execSQL(alterStringSql("DownloadEntity", "RECOMMENDID"));
                        db.execSQL(alterStringSql("DownloadEntity", "SOURCE"));
                        db.execSQL(alterStringSql("DownloadEntity", "NEWAPPID"));
                        db.execSQL(alterStringSql("DownloadEntity", "APKID"));
                        db.execSQL(alterStringSql("DownloadEntity", "CHANNELID"));
                        db.execSQL(alterStringSql("DownloadEntity", "DATAANALYSISID"));
                        db.execSQL(alterStringSql("DownloadEntity", "VERSIONCODE"));
                        db.execSQL(alterStringSql("DownloadEntity", "ISREPORT"));
                        db.execSQL(alterSql("DownloadEntity", "INTERFACEFLAG", "INTEGER"));
                    }
                }else if("AppMarket.db".equals(mDataConfig.getDbName())){
                    if (oldVersion < 2) {
                        db.execSQL(alterStringSql("AppEntity", "RECOMMENDID"));
                        db.execSQL(alterStringSql("AppEntity", "SOURCE"));
                        db.execSQL(alterStringSql("AppEntity", "NEWAPPID"));
                        db.execSQL(alterStringSql("AppEntity", "APKID"));
                        db.execSQL(alterStringSql("AppEntity", "CHANNELID"));
                        db.execSQL(alterStringSql("AppEntity", "DATAANALYSISID"));
                        db.execSQL(alterStringSql("AppEntity", "VERSIONCODE"));
                        db.execSQL(alterStringSql("AppEntity", "ISREPORT"));
                    }
                }else {
                    // Steps stack by old version. For example, oldVersion 4 skips both <4 blocks,
                    // drops ScreenLockShowAppEntity, adds reviewStatusFamily and adds UPDATETIME
                    // to WebsiteStatisticsEntity.
                    FileUtil.FileLogUtil.writeLogtoSdcard("onUpgrade", "oldVersion ： " + oldVersion + ", newVersion ： " + newVersion);
                    if(oldVersion < 4) {
                        if(!isExistField(db, "LocationEntity", "RADIUS")) {
                            updateSql = "alter table LocationEntity add RADIUS FLOAT";
                            db.execSQL(updateSql);
                        }
                        if(!isExistField(db, "ParentSetEntity", "UPDATETIME")) {
                            updateSql = "alter table ParentSetEntity add UPDATETIME TEXT";
                            db.execSQL(updateSql);
                        }
                    }
                    if (oldVersion < 4) {
                        updateSql = "DROP TABLE IF EXISTS TimeFamilyEntity";
                        db.execSQL(updateSql);
                        
                        updateSql = "DROP TABLE IF EXISTS TimeSchoolEntity";
                        db.execSQL(updateSql);
                        
                        // The cached school time preference is cleared along with the dropped time
                        // tables.
                        SharedPreferenceUtil.remove(mContext, "schoolLastGetTime");
                    }
                    if (oldVersion <= 4) {
                        updateSql = "DROP TABLE IF EXISTS ScreenLockShowAppEntity";
                        db.execSQL(updateSql);
                    }
                    // These two columns are added without an existence check, unlike the RADIUS
                    // and UPDATETIME steps above.
                    if (oldVersion < 6) {
                        updateSql = "alter table ApplicationInfo add reviewStatusFamily INTEGER default 0";
                        db.execSQL(updateSql);
                    }
                    if (oldVersion < 7) {
                        updateSql = "alter table WebsiteStatisticsEntity add UPDATETIME TEXT";
                        db.execSQL(updateSql);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }

        private String alterStringSql(String tableName, String columnName){
            return alterSql(tableName, columnName, "TEXT");
        }
        
        private String alterSql(String tableName, String columnName, String type){
            // Builds the statement by plain concatenation, so alterSql("DownloadEntity",
            // "INTERFACEFLAG", "INTEGER") gives "alter table DownloadEntity add INTERFACEFLAG
            // INTEGER".
            return "alter table " + tableName + " add " + columnName + " " + type;
        }
        
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldDowngradeVersion, int newDowngradeVersion) {
            // Logs both versions, runs a drop statement, rebuilds the configured tables through
            // onCreate, then defers to the base class.
            FileUtil.FileLogUtil.writeLogtoSdcard("TxtwOnDowngrade", "oldVersion ： " + oldDowngradeVersion + ", newVersion ： " + newDowngradeVersion);
            db.execSQL("DROP TABLE IF EXISTS txtw.db");
            onCreate(db);
            super.onDowngrade(db, oldDowngradeVersion, newDowngradeVersion);
        }

        /**
         * 数据库完全打开时的回调 Called when the database connection is fully configured.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        /**
         * 判断某张表是否存在
         * 
         * @param strTableName
         *            表名
         * @return 是否存在
         */
        private boolean isExistTable(SQLiteDatabase db, String strTableName) {
            Cursor cursor = null;
            boolean result = false;
            StringBuilder sb = new StringBuilder();
            // The table name is placed inside single quotes in the where clause rather than bound
            // as an argument.
            sb.append("name = ").append("'").append(strTableName).append("'");
            try {
                cursor = db.query("sqlite_master", null, sb.toString(), null, null, null, null);
                // Any row in sqlite_master with that name counts, and any query error leaves the
                // result false.
                result = cursor.getCount() > 0;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }

        /**
         * 判断某张表中是否存在某字段
         * 
         * @param strTableName
         *            表名
         * @param strFieldName
         *            字段名
         * @return 是否存在
         */
        private boolean isExistField(SQLiteDatabase db, String strTableName, String strFieldName) {
            Cursor cursor = null;
            boolean result = false;
            StringBuilder sb = new StringBuilder();
            sb.append("name = ").append("'").append(strTableName).append("'");
            // The match is a substring search over the table's stored CREATE statement. The field
            // counts as present whenever its name appears anywhere in that text, including inside
            // a longer column name.
            sb.append(" AND sql LIKE ").append("'%").append(strFieldName).append("%'");
            try {
                cursor = db.query("sqlite_master", null, sb.toString(), null, null, null, null);
                // Query errors are printed and leave the result false, so callers then try to add
                // the column.
                result = cursor.getCount() > 0;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }

        private void createTable(final SQLiteDatabase db) {
            ArrayList<Class<? extends AbstractBaseModel>> tables = mDataConfig.getDbTables();
    		// A null or empty table list creates nothing.
    		if (tables != null && !tables.isEmpty()) {
    			String sqlString = null;
    			for (final Class<? extends AbstractBaseModel> clazz : tables) {
    				try {
    					// Each model class needs a no-argument constructor. Reflection failures
    					// are logged and that table is skipped, while SQL errors from execSQL
    					// propagate to the caller.
    					sqlString = clazz.newInstance().generateCreateSqlstatement();
    					
    					System.out.println("sqlString----" + sqlString);
						db.execSQL(sqlString);
					} catch (IllegalAccessException e) {
						System.out.println("sqlString----" + e.toString());
						Log.v(TAG, "IllegalAccessException");
					} catch (InstantiationException e) {
						System.out.println("sqlString----" + e.toString());
						Log.v(TAG, "InstantiationException");
					}
    			}
    		}
        }
        
        private void deleteTable(SQLiteDatabase db) {
            ArrayList<Class<? extends AbstractBaseModel>> tables = mDataConfig.getDbTables();
    		if (tables != null && !tables.isEmpty()) {
    			String sqlString = null;
    			for (final Class<? extends AbstractBaseModel> clazz : tables) {
    				try {
    					// Runs each model's own delete statement, and reflection failures are
    					// skipped without logging.
    					sqlString = clazz.newInstance().generateDeleteSqlstatement();
						db.execSQL(sqlString);
					} catch (IllegalAccessException e) {
					} catch (InstantiationException e) {
					}
    			}
    		}
        }
    }
}
