package com.melsarel.base.utils.database;

import java.util.ArrayList;

/**
 * Name, version and model classes (tables) of one database. The list is kept, not copied, so
 * tables added later still count.
 */
public class DBConfig {

    private String dbName;
    private int dbVersion;
    private ArrayList<Class<? extends AbstractBaseModel>> dbTables;

    /**
     * dbTables must not be null when a dao has to find its model by table name.
     */
    public DBConfig(String dbName, int dbVersion, ArrayList<Class<? extends AbstractBaseModel>> dbTables) {
        this.dbName = dbName;
        this.dbVersion = dbVersion;
        // Kept by reference, so the list is shared with the caller.
        this.dbTables = dbTables;
    }

    public String getDbName() {
        return dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public ArrayList<Class<? extends AbstractBaseModel>> getDbTables() {
        return dbTables;
    }
}
