/* Stand-in for LitePal's LitePalSupport (see org.litepal.LitePal): a model saved as one row of its
 * class's table; save() inserts a new row or updates the one it came from. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePalSupport {

    private static final Set<String> tables = new HashSet<>();

    private long id;

    public long getBaseObjId() {
        return id;
    }

    public boolean isSaved() {
        return id > 0;
    }

    public boolean save() {
        // LitePal creates its tables from the classes listed in litepal.xml when the database is
        // opened. This stub instead creates a class's table on that class's first save, and it
        // stores only String, primitive, boxed-number and Boolean fields as columns.
        ensureTable(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value == null) values.putNull(field.getName());
                else if (value instanceof Boolean) values.put(field.getName(), (Boolean) value ? 1 : 0);
                else if (value instanceof Number) values.put(field.getName(), ((Number) value).doubleValue());
                else values.put(field.getName(), value.toString());
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        if (id > 0) {
            return LitePal.getDatabase().update(tableName(getClass()), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        id = LitePal.getDatabase().insert(tableName(getClass()), null, values);
        return id > 0;
    }

    public int delete() {
        if (id <= 0) return 0;
        int n = LitePal.getDatabase().delete(tableName(getClass()), "id = ?", new String[]{String.valueOf(id)});
        id = 0;
        return n;
    }

    public static String tableName(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
                Class<?> t = f.getType();
                if (t == String.class || t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    public static synchronized void ensureTable(Class<?> type) {
        String table = tableName(type);
        if (tables.contains(table)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(type)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                    : (t == float.class || t == double.class || t == Float.class || t == Double.class) ? " REAL" : " INTEGER");
        }
        LitePal.getDatabase().execSQL(sql.append(")").toString());
        tables.add(table);
    }

    public static <T> T read(Class<T> type, Cursor cursor) {
        try {
            T item = type.getDeclaredConstructor().newInstance();
            for (Field f : columns(type)) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(item, cursor.getString(i));
                else if (t == int.class || t == Integer.class) f.set(item, cursor.getInt(i));
                else if (t == long.class || t == Long.class) f.set(item, cursor.getLong(i));
                else if (t == boolean.class || t == Boolean.class) f.set(item, cursor.getInt(i) != 0);
                else if (t == double.class || t == Double.class) f.set(item, cursor.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(item, cursor.getFloat(i));
                else if (t == short.class || t == Short.class) f.set(item, cursor.getShort(i));
            }
            ((LitePalSupport) item).id = cursor.getLong(cursor.getColumnIndex("id"));
            return item;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops the remembered tables (a new database was opened). */
    public static synchronized void forgetTables() {
        tables.clear();
    }
}
