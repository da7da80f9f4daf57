/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): one "column op value" condition of
 * a DbUtils query or delete. The value always travels as a bind argument.
 */
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class WhereBuilder {

    private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    private static final Set<String> OPERATORS = new HashSet<String>(Arrays.asList(
            "=", "!=", "<>", "<", "<=", ">", ">=", "like", "not like", "in", "not in"));

    private final String clause;
    private final String[] args;

    private WhereBuilder(String clause, String[] args) {
        this.clause = clause;
        this.args = args;
    }

    /**
     * Builds the condition. op is one of = != <> < <= > >= like, "not like", in, "not in"; for
     * in / not in the value is an array or an Iterable. An = or != against null becomes IS NULL /
     * IS NOT NULL.
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        String operator = op == null ? "" : op.trim().toLowerCase(Locale.US);
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        String column = quote(columnName);
        if (operator.endsWith("in")) {
            List<String> values = new ArrayList<String>();
            if (value instanceof Iterable) {
                for (Object item : (Iterable<?>) value) {
                    values.add(toArg(item));
                }
            } else if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    values.add(toArg(Array.get(value, i)));
                }
            } else {
                throw new IllegalArgumentException("\"" + op + "\" needs an array or an Iterable");
            }
            StringBuilder sb = new StringBuilder(column).append(' ').append(operator.toUpperCase(Locale.US)).append(" (");
            for (int i = 0; i < values.size(); i++) {
                sb.append(i == 0 ? "?" : ",?");
            }
            sb.append(')');
            return new WhereBuilder(sb.toString(), values.toArray(new String[values.size()]));
        }
        if (value == null && operator.equals("=")) {
            return new WhereBuilder(column + " IS NULL", new String[0]);
        }
        if (value == null && (operator.equals("!=") || operator.equals("<>"))) {
            return new WhereBuilder(column + " IS NOT NULL", new String[0]);
        }
        return new WhereBuilder(column + " " + operator.toUpperCase(Locale.US) + " ?", new String[]{toArg(value)});
    }

    /** The condition with ? placeholders. */
    public String getWhereClause() {
        return clause;
    }

    /** The values for the placeholders, in order. */
    public String[] getWhereArgs() {
        return args.clone();
    }

    /** A column or table name in double quotes; anything but a plain identifier is refused. */
    static String quote(String name) {
        if (name == null || !IDENTIFIER.matcher(name).matches()) {
            throw new IllegalArgumentException("not a column name: " + name);
        }
        return "\"" + name + "\"";
    }

    /** Values as DbUtils stores them: booleans as 1/0, dates as milliseconds. */
    private static String toArg(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        } else if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return value.toString();
    }
}
