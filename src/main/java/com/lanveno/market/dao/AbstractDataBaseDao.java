/*
 * Base DAO for the app database. A static DBConfig holds the database file name, version 2 and the
 * list of table classes, and every subclass passes its table name to DataBaseDao.
 */
package com.lanveno.market.dao;

import android.content.Context;

import com.lanveno.market.entity.AppEntity;
import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.database.DBConfig;
import com.melsarel.base.utils.database.DataBaseDao;

import java.io.Serializable;
import java.util.ArrayList;

public class AbstractDataBaseDao<T extends AbstractBaseModel> extends DataBaseDao<T, Serializable> {

    private static final String DB_NAME = "AppMarket.db";
    private static final int DB_VERSION = 2;
    
    static ArrayList<Class<? extends AbstractBaseModel>> mTableList;
    static DBConfig config;
    static {
        mTableList = new ArrayList<Class<? extends AbstractBaseModel>>();
        config = new DBConfig(DB_NAME, DB_VERSION, mTableList);
        
        //add table
        mTableList.add(AppEntity.class);
    }
    
    public AbstractDataBaseDao(String tableName, Context context) {
        // The application context is passed on rather than the context that was given.
        super(tableName, context.getApplicationContext(), config);
    }
}
