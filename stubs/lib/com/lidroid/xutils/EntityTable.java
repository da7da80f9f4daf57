/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): how DbUtils maps an entity class
 * to a table. Every storable instance field (strings, numbers, booleans, dates, byte arrays; not
 * static or transient) is a column named after the field; a field "id" or "_id" is the primary
 * key, autoincremented when it is an int or long.
 */
package com.lidroid.xutils;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class EntityTable {

    private static final Map<Class<?>, EntityTable> CACHE = new HashMap<Class<?>, EntityTable>();

    final String tableName;
    /** Every column, the id (if any) included. */
    final List<Field> columns;
    final Field idField;
    final boolean autoIncrement;
    private final Class<?> type;

    private EntityTable(Class<?> type) {
        this.type = type;
        this.tableName = type.getName().replace('.', '_').replace('$', '_');
        List<Field> fields = new ArrayList<Field>();
        Field id = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
                if (id == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
                    id = field;
                }
            }
        }
        this.columns = Collections.unmodifiableList(fields);
        this.idField = id;
        Class<?> idType = id == null ? null : id.getType();
        // An int or long id is always autoincremented here, with nothing like the xUtils
        // @NoAutoIncrement annotation to turn that off.
        this.autoIncrement = idType == int.class || idType == Integer.class
                || idType == long.class || idType == Long.class;
    }

    static synchronized EntityTable get(Class<?> type) {
        EntityTable table = CACHE.get(type);
        if (table == null) {
            table = new EntityTable(type);
            CACHE.put(type, table);
        }
        return table;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (");
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            if (field == idField) {
                sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sql.append(')').toString();
    }

    Field column(String name) {
        for (Field field : columns) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    /** True when the entity carries an id: non-null, and non-zero for an autoincremented one. */
    boolean hasId(Object entity) throws IllegalAccessException {
        if (idField == null) {
            return false;
        }
        Object id = idField.get(entity);
        return id != null && !(autoIncrement && ((Number) id).longValue() == 0);
    }

    String idArg(Object entity) throws IllegalAccessException {
        return toText(idField.get(entity));
    }

    void setId(Object entity, long rowId) throws IllegalAccessException {
        Class<?> idType = idField.getType();
        if (idType == int.class || idType == Integer.class) {
            idField.set(entity, (int) rowId);
        } else {
            idField.set(entity, rowId);
        }
    }

    /** The field's value as SQLite stores it: Long, Double, String, byte[] or null. */
    Object value(Field field, Object entity) throws IllegalAccessException {
        Object value = field.get(entity);
        if (value == null || value instanceof String || value instanceof byte[]) {
            return value;
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte) {
            return ((Number) value).longValue();
        } else if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value.toString();
    }

    Object newEntity(Cursor cursor) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object entity = constructor.newInstance();
        for (Field field : columns) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> t = field.getType();
            if (t == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (t == int.class || t == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (t == short.class || t == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (t == byte.class || t == Byte.class) {
                field.set(entity, (byte) cursor.getInt(index));
            } else if (t == float.class || t == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (t == char.class || t == Character.class) {
                String text = cursor.getString(index);
                if (text.length() > 0) {
                    field.set(entity, text.charAt(0));
                }
            } else if (t == Date.class) {
                field.set(entity, new Date(cursor.getLong(index)));
            } else if (t == java.sql.Date.class) {
                field.set(entity, new java.sql.Date(cursor.getLong(index)));
            } else if (t == byte[].class) {
                field.set(entity, cursor.getBlob(index));
            }
        }
        return entity;
    }

    static String toText(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        } else if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return value == null ? null : value.toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        } else if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class || t == java.sql.Date.class) {
            return "INTEGER";
        } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        } else if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }
}
