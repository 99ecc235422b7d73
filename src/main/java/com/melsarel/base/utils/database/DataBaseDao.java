package com.melsarel.base.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Table access for one model class T; K is the key type. Rows map to T field by field (see
 * AbstractBaseModel). Each call opens the database, works and closes it again under one lock.
 */
public class DataBaseDao<T extends AbstractBaseModel, K> {

    /**
     * Static, so every dao in the process, for any table or database, waits on this one lock.
     */
    private static final Object LOCK = new Object();

    private String mTableName;
    private Context mContext;
    private DataBaseHelper mHelper;
    private Class<T> mModelClass;
    /**
     * Per instance: each new dao runs the create statement once. Only touched under LOCK.
     */
    private boolean mTableChecked;

    public DataBaseDao(String tableName, Context context, DBConfig config) {
        mTableName = tableName;
        mContext = context;
        mHelper = new DataBaseHelper(context, config);
        // Uses the run-time subclass, so generic arguments bound by a subclass are found here
        // already.
        mModelClass = findModelClass(config);
    }

    /**
     * Null columns selects all. Fields whose columns are not selected keep their constructor
     * values.
     */
    public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        synchronized (LOCK) {
            SQLiteDatabase db = open(false);
            Cursor cursor = null;
            try {
                cursor = db.query(mTableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                List<Field> fields = AbstractBaseModel.getColumnFields(mModelClass);
                while (cursor.moveToNext()) {
                    list.add(readRow(cursor, fields));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Closed in finally, so a failed query also releases the database.
                mHelper.closeDatabase(db);
            }
        }
        return list;
    }

    /**
     * Inserts the entity without its key; returns the new row id, -1 on failure.
     */
    public long add(T entity) {
        synchronized (LOCK) {
            SQLiteDatabase db = open(true);
            try {
                // insert reports failure as -1 rather than throwing.
                return db.insert(mTableName, null, toValues(entity));
            } finally {
                mHelper.closeDatabase(db);
            }
        }
    }

    /**
     * Sets the given columns on the rows matching where; returns the number of rows changed.
     */
    public int update(Map<String, Object> values, String where) {
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            putValue(cv, entry.getKey(), entry.getValue());
        }
        synchronized (LOCK) {
            SQLiteDatabase db = open(true);
            try {
                // No arguments are bound, so every literal in where must be written and quoted by
                // the caller.
                return db.update(mTableName, cv, where, null);
            } finally {
                mHelper.closeDatabase(db);
            }
        }
    }

    /**
     * Deletes the rows matching where, every row when where is null.
     */
    public int delete(String where) {
        synchronized (LOCK) {
            SQLiteDatabase db = open(true);
            try {
                return db.delete(mTableName, where, null);
            } finally {
                mHelper.closeDatabase(db);
            }
        }
    }

    /**
     * Inserts each entity unless a row matches its where clause (same index), in one transaction.
     */
    public void addNotRepeatAll(List<T> entities, List<String> whereClauses) {
        synchronized (LOCK) {
            SQLiteDatabase db = open(true);
            db.beginTransaction();
            try {
                for (int i = 0; i < entities.size(); i++) {
                    // The clauses pair with entities by index, so the list must be at least as
                    // long. A null clause matches any row. Limit 1 because only existence matters.
                    Cursor cursor = db.query(mTableName, null, whereClauses.get(i), null, null, null, null, "1");
                    boolean exists;
                    try {
                        exists = cursor.moveToFirst();
                    } finally {
                        cursor.close();
                    }
                    if (!exists) {
                        // Later checks in the same loop see these inserts, so duplicates within
                        // the list are skipped too.
                        db.insert(mTableName, null, toValues(entities.get(i)));
                    }
                }
                // Without this, endTransaction rolls back: any exception discards every insert of
                // this call.
                db.setTransactionSuccessful();
            } finally {
                // The transaction must end before the database is closed.
                db.endTransaction();
                mHelper.closeDatabase(db);
            }
        }
    }

    /**
     * Deletes every row of the table.
     */
    public void clear() {
        delete(null);
    }

    /**
     * Opens the database; the first time, creates the table if the database lacks it (models not
     * listed in the config get their table this way).
     */
    private SQLiteDatabase open(boolean isWrite) {
        // The first open is writable even for a read, because CREATE TABLE needs write access.
        SQLiteDatabase db = mHelper.openDatabase(mContext, isWrite || !mTableChecked);
        if (!mTableChecked) {
            try {
                // The model needs an accessible no-argument constructor; otherwise this fails with
                // a RuntimeException.
                db.execSQL(mModelClass.newInstance().generateCreateSqlstatement());
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            // Set only after the create succeeded, so a failure is retried on the next call.
            mTableChecked = true;
        }
        return db;
    }

    private T readRow(Cursor cursor, List<Field> fields) {
        try {
            T entity = mModelClass.newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                // A missing column or SQL NULL leaves the field as constructed; primitives stay 0
                // or false.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    // Any non-zero value reads as true.
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else {
                    // Only String is left, since getColumnFields yields no other types.
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private ContentValues toValues(T entity) {
        ContentValues cv = new ContentValues();
        try {
            // The entity's own class is used, so a subclass entity's extra fields are written too.
            for (Field field : AbstractBaseModel.getColumnFields(entity.getClass())) {
                // The key is left out so SQLite assigns it; an id set on the entity is ignored.
                if (!field.isAnnotationPresent(PrimaryKey.class)) {
                    putValue(cv, field.getName(), field.get(entity));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }

    private static void putValue(ContentValues cv, String key, Object value) {
        if (value == null) {
            // Null boxed fields and null map values become SQL NULL.
            cv.putNull(key);
        } else if (value instanceof Integer) {
            cv.put(key, (Integer) value);
        } else if (value instanceof Long) {
            cv.put(key, (Long) value);
        } else if (value instanceof Short) {
            cv.put(key, (Short) value);
        } else if (value instanceof Boolean) {
            // Stored as 1/0, matching readRow.
            cv.put(key, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float) {
            cv.put(key, (Float) value);
        } else if (value instanceof Double) {
            cv.put(key, (Double) value);
        } else {
            // Any other type is stored as its toString text.
            cv.put(key, value.toString());
        }
    }

    /**
     * T as bound by the subclass chain (e.g. AbstractDataBaseDao<AppEntity>), else the config's
     * model whose name is the table name.
     */
    @SuppressWarnings("unchecked")
    private Class<T> findModelClass(DBConfig config) {
        // Example: AppDao extends DataBaseDao<AppEntity, Long> gives AppEntity. A plain new
        // DataBaseDao<...>(...) keeps no type argument after erasure, so only the name lookup
        // below works.
        for (Class<?> c = getClass(); c != null && c != DataBaseDao.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    // The first argument that is a model wins; K is passed over.
                    if (arg instanceof Class && AbstractBaseModel.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<T>) arg;
                    }
                }
            }
        }
        for (Class<? extends AbstractBaseModel> table : config.getDbTables()) {
            // An exact, case-sensitive match with the class's simple name.
            if (table.getSimpleName().equals(mTableName)) {
                return (Class<T>) table;
            }
        }
        // Thrown from the constructor.
        throw new IllegalArgumentException("no model class for table " + mTableName);
    }
}
