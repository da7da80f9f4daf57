/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): a small object store on
 * android.database.sqlite. Each entity class gets its own table (see EntityTable), created when
 * first written; every value goes to SQLite as a bind argument.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores entities in SQLite through EntityTable, one table per class, created when first written.
 * Unlike xUtils, which keeps one DbUtils per database name, each create call here opens a fresh
 * instance.
 */
public class DbUtils {

    /**
     * Runs when the stored database version differs from the one asked for, before the new
     * version is recorded.
     */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final String TAG = "DbUtils";

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens (creating if needed) the app-private database dbName. A database stored at another
     * version than dbVersion goes through the listener first; a new one is just stamped.
     */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        SQLiteDatabase database = context.getApplicationContext()
                .openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        DbUtils dbUtils = new DbUtils(database);
        int oldVersion = database.getVersion();
        if (oldVersion != dbVersion) {
            // With no listener, a stored older version is simply restamped here; xUtils instead
            // drops every table first.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(dbUtils, oldVersion, dbVersion);
            }
            database.setVersion(dbVersion);
        }
        return dbUtils;
    }

    /**
     * With transactions allowed, each operation (a whole saveAll or saveOrUpdate included) is
     * applied all or nothing.
     */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** With debug on, each statement is logged. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Inserts the entity. An autoincremented id left at 0 or null is assigned by SQLite and
     * written back into the entity.
     */
    public void save(Object entity) throws DbException {
        begin();
        try {
            // The generated id is written back by save itself here; in xUtils only saveBindingId
            // binds it to the entity.
            insert(entity);
            succeed();
        } finally {
            end();
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            succeed();
        } finally {
            end();
        }
    }

    /**
     * Updates every column of the row with the entity's id, or inserts the entity when it has no
     * id or no such row exists.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        EntityTable table = EntityTable.get(entity.getClass());
        begin();
        try {
            ensureTable(table);
            if (table.hasId(entity) && rowExists(table, table.idArg(entity))) {
                updateRow(table, entity, null);
            } else {
                insert(entity);
            }
            succeed();
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    /**
     * Writes the named columns (all but the id when none are named) of the row with the entity's
     * id.
     */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        EntityTable table = EntityTable.get(entity.getClass());
        begin();
        try {
            ensureTable(table);
            if (!table.hasId(entity)) {
                throw new DbException("update needs an entity with an id: " + entity.getClass().getName());
            }
            updateRow(table, entity, updateColumnNames);
            succeed();
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    /** Deletes the row with the entity's id. */
    public void delete(Object entity) throws DbException {
        EntityTable table = EntityTable.get(entity.getClass());
        try {
            if (!table.hasId(entity)) {
                throw new DbException("delete needs an entity with an id: " + entity.getClass().getName());
            }
            if (!tableExists(table)) {
                return;
            }
            String[] args = {table.idArg(entity)};
            log("DELETE FROM " + table.tableName + " WHERE " + table.idField.getName() + " = " + args[0]);
            database.delete(quote(table.tableName), quote(table.idField.getName()) + " = ?", args);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Deletes every row of the entity's table that matches (all rows for a null condition). */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        EntityTable table = EntityTable.get(entityType);
        try {
            if (!tableExists(table)) {
                return;
            }
            String where = whereBuilder == null ? null : whereBuilder.getWhereClause();
            String[] args = whereBuilder == null ? null : whereBuilder.getWhereArgs();
            log("DELETE FROM " + table.tableName + (where == null ? "" : " WHERE " + where));
            database.delete(quote(table.tableName), where, args);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** The first matching row, or null. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> rows = query(selector.limit(1));
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    /** Every matching row (an empty list when the table was never written). */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public void dropTable(Class<?> entityType) throws DbException {
        EntityTable table = EntityTable.get(entityType);
        String sql = "DROP TABLE IF EXISTS " + quote(table.tableName);
        log(sql);
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private List<Object> query(Selector selector) throws DbException {
        EntityTable table = EntityTable.get(selector.getEntityType());
        List<Object> rows = new ArrayList<Object>();
        try {
            // A table that was never written gives an empty list here, where xUtils findAll
            // returns null, so a caller's null check never fires in this stub.
            if (!tableExists(table)) {
                return rows;
            }
            String sql = selector.toSql(table.tableName);
            log(sql);
            Cursor cursor = database.rawQuery(sql, selector.getWhereArgs());
            try {
                while (cursor.moveToNext()) {
                    rows.add(table.newEntity(cursor));
                }
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return rows;
    }

    private void insert(Object entity) throws DbException {
        EntityTable table = EntityTable.get(entity.getClass());
        try {
            ensureTable(table);
            boolean assignId = table.autoIncrement && !table.hasId(entity);
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List<Object> args = new ArrayList<Object>();
            for (Field field : table.columns) {
                if (assignId && field == table.idField) {
                    continue;
                }
                names.append(args.isEmpty() ? "" : ", ").append(quote(field.getName()));
                marks.append(args.isEmpty() ? "?" : ", ?");
                args.add(table.value(field, entity));
            }
            String sql = "INSERT INTO " + quote(table.tableName)
                    + (args.isEmpty() ? " DEFAULT VALUES" : " (" + names + ") VALUES (" + marks + ")");
            SQLiteStatement statement = compile(sql, args);
            try {
                long rowId = statement.executeInsert();
                if (assignId) {
                    table.setId(entity, rowId);
                }
            } finally {
                statement.close();
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void updateRow(EntityTable table, Object entity, String[] columnNames)
            throws DbException, IllegalAccessException {
        List<Field> fields = new ArrayList<Field>();
        if (columnNames == null || columnNames.length == 0) {
            for (Field field : table.columns) {
                if (field != table.idField) {
                    fields.add(field);
                }
            }
        } else {
            for (String name : columnNames) {
                Field field = table.column(name);
                if (field == null) {
                    // An unknown name throws here; xUtils skips names that match no column.
                    throw new DbException("no column " + name + " in " + table.tableName);
                }
                fields.add(field);
            }
        }
        if (fields.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table.tableName)).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        for (Field field : fields) {
            sql.append(args.isEmpty() ? "" : ", ").append(quote(field.getName())).append(" = ?");
            args.add(table.value(field, entity));
        }
        sql.append(" WHERE ").append(quote(table.idField.getName())).append(" = ?");
        args.add(table.value(table.idField, entity));
        try {
            SQLiteStatement statement = compile(sql.toString(), args);
            try {
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Compiles sql and binds args to its placeholders in order. */
    private SQLiteStatement compile(String sql, List<Object> args) {
        if (debug) {
            Log.d(TAG, sql + " " + args);
        }
        SQLiteStatement statement = database.compileStatement(sql);
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            int index = i + 1;
            if (arg == null) {
                statement.bindNull(index);
            } else if (arg instanceof Long) {
                statement.bindLong(index, (Long) arg);
            } else if (arg instanceof Double) {
                statement.bindDouble(index, (Double) arg);
            } else if (arg instanceof byte[]) {
                statement.bindBlob(index, (byte[]) arg);
            } else {
                statement.bindString(index, arg.toString());
            }
        }
        return statement;
    }

    private boolean rowExists(EntityTable table, String id) {
        Cursor cursor = database.rawQuery("SELECT 1 FROM " + quote(table.tableName) + " WHERE "
                + quote(table.idField.getName()) + " = ?", new String[]{id});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private void ensureTable(EntityTable table) throws DbException {
        if (table.columns.isEmpty()) {
            throw new DbException("no storable fields in " + table.tableName);
        }
        String sql = table.createSql();
        log(sql);
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(EntityTable table) {
        Cursor cursor = database.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table.tableName});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void succeed() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }
}
