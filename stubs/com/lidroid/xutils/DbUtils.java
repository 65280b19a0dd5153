// Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): stores entities in the
// app's SQLite database "xUtils.db", one table per class, one column per @Column field plus the id
// field ("id" or "_id"; a numeric id is assigned by SQLite). Values always go in as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DbUtils {
    private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private boolean debug = false;
    private boolean allowTransaction = false;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context) {
        String path = context.getApplicationContext().getDatabasePath("xUtils.db").getAbsolutePath();
        DbUtils dao = daoMap.get(path);
        if (dao == null || !dao.database.isOpen()) {
            dao = new DbUtils(context.getApplicationContext().openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
            daoMap.put(path, dao);
        }
        return dao;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void save(Object entity) throws DbException {
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            Class<?> type = entity.getClass();
            createTableIfNotExist(type);
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : columns(type)) {
                Object value = field.get(entity);
                // xUtils 2 never puts an auto-increment id into its insert and writes the new row
                // id back only in saveBindingId. This stub inserts a non-zero int or long id as
                // given, and on every save it sets the entity's id to the row id SQLite returns.
                if (isId(field) && isAutoId(field)) {
                    idField = field;
                    if (((Number) value).longValue() == 0) {
                        continue;
                    }
                }
                put(values, field.getName(), value);
            }
            debugSql("INSERT INTO " + tableName(type) + " " + values);
            long rowId = database.insertOrThrow(quote(tableName(type)), null, values);
            if (idField != null) {
                setValue(idField, entity, rowId);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        List<T> found = query(entityType, " LIMIT 1");
        return found == null || found.isEmpty() ? null : found.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.getEntityType(), "");
    }

    private <T> List<T> query(Class<T> type, String limit) throws DbException {
        try {
            if (!tableIsExist(type)) {
                return null;
            }
            String sql = "SELECT * FROM " + quote(tableName(type)) + limit;
            debugSql(sql);
            List<T> result = new ArrayList<T>();
            Cursor cursor = database.rawQuery(sql, null);
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field field : columns(type)) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index >= 0 && !cursor.isNull(index)) {
                            setValue(field, entity, readValue(cursor, index, field.getType()));
                        }
                    }
                    result.add(entity);
                }
            } finally {
                cursor.close();
            }
            return result;
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    private boolean tableIsExist(Class<?> type) {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{tableName(type)});
        try {
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void createTableIfNotExist(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(type))).append(" (");
        String separator = "";
        for (Field field : columns(type)) {
            sql.append(separator).append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (isId(field)) {
                sql.append(isAutoId(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            separator = ", ";
        }
        sql.append(')');
        debugSql(sql.toString());
        database.execSQL(sql.toString());
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table == null || TextUtils.isEmpty(table.name()) ? type.getName().replace('.', '_') : table.name();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Only fields marked @Column, plus the id, become columns in this stub. xUtils 2
                // instead stores every non-static field of a supported type unless that field is
                // marked @Transient.
                if (!Modifier.isStatic(field.getModifiers()) && (field.isAnnotationPresent(Column.class) || isId(field))) {
                    field.setAccessible(true);
                    columns.add(field);
                }
            }
        }
        return columns;
    }

    private static boolean isId(Field field) {
        return "id".equals(field.getName()) || "_id".equals(field.getName());
    }

    private static boolean isAutoId(Field field) {
        Class<?> t = field.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> t) {
        if (t == int.class || t == Integer.class) return cursor.getInt(index);
        if (t == long.class || t == Long.class) return cursor.getLong(index);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(index) != 0;
        if (t == double.class || t == Double.class) return cursor.getDouble(index);
        if (t == float.class || t == Float.class) return cursor.getFloat(index);
        return cursor.getString(index);
    }

    private static void setValue(Field field, Object entity, Object value) throws IllegalAccessException {
        Class<?> t = field.getType();
        if ((t == int.class || t == Integer.class) && value instanceof Long) {
            value = ((Long) value).intValue();
        }
        field.set(entity, value);
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
    }
}
