package com.melsarel.base.utils.database;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the table models. The table is named after the class and has one column per
 * non-static field of type int, long, short, boolean, float, double or String (field name =
 * column name); the @PrimaryKey field is the auto-increment key.
 */
public abstract class AbstractBaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IF NOT EXISTS leaves an existing table unchanged, so fields added later get no column.
     */
    public String generateCreateSqlstatement() {
        StringBuilder sql = new StringBuilder();
        // The simple name only: models with the same name in different packages share a table.
        sql.append("CREATE TABLE IF NOT EXISTS ").append(getClass().getSimpleName()).append(" (");
        List<Field> fields = getColumnFields(getClass());
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            // Example: {@PrimaryKey int id; String name;} gives "(id INTEGER PRIMARY KEY
            // AUTOINCREMENT, name TEXT)". SQLite allows AUTOINCREMENT only on an INTEGER key.
            sql.append(field.getName()).append(' ').append(getColumnType(field.getType()));
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        sql.append(")");
        return sql.toString();
    }

    public String generateDeleteSqlstatement() {
        return "DROP TABLE IF EXISTS " + getClass().getSimpleName();
    }

    /**
     * Column fields of the class and its model superclasses, made accessible.
     */
    static List<Field> getColumnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        // Subclass fields come first. The JVM gives no fixed order within one class.
        for (Class<?> c = clazz; c != null && c != AbstractBaseModel.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Transient fields are skipped as well.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || getColumnType(field.getType()) == null) {
                    continue;
                }
                // Lets private fields be read and written.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * SQLite type of a field type; null for types that get no column.
     */
    static String getColumnType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Boolean.class) {
            // Booleans are stored as 0/1.
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        return null;
    }
}
