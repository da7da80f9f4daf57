/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): a query over one entity table,
 * with an optional condition, order, limit and offset.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private String orderBy;
    private int limit = -1;
    private int offset;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        return where(WhereBuilder.b(columnName, op, value));
    }

    /**
     * Sorts by the column, largest first when desc is true.
     */
    public Selector orderBy(String columnName, boolean desc) {
        this.orderBy = WhereBuilder.quote(columnName) + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * The SELECT statement over tableName, with ? placeholders for getWhereArgs().
     */
    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(WhereBuilder.quote(tableName));
        if (whereBuilder != null) {
            sql.append(" WHERE ").append(whereBuilder.getWhereClause());
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0 || offset > 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return sql.toString();
    }

    public String[] getWhereArgs() {
        return whereBuilder == null ? new String[0] : whereBuilder.getWhereArgs();
    }
}
