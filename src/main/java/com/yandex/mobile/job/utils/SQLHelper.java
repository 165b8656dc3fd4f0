/*
 * Builds SQL fragments and runs count queries. The clause builders emit only ? placeholders, so
 * the values must be passed separately as selection arguments; toStringArray converts longs for
 * that. countRows and countRowsForClass read one count(_id) value and close the cursor in their
 * finally blocks.
 */
package com.yandex.mobile.job.utils;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.ProviderCompartment;

import org.apache.commons.lang3.StringUtils;

public abstract class SQLHelper {

    public static String buildLongInClause(String columnName, long... values) {
        if (columnName != null && values != null && values.length != 0) {
            // Example: column id with values 4 and 9 gives "id IN (?,?)". A null column, or null
            // or empty values, yield null instead of a clause.
            StringBuilder builder = new StringBuilder(columnName + " IN (");
            for (int i = 0, len = values.length; i < len; i++) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append("?");
            }
            return builder.append(")").toString();
        } else {
            return null;
        }
    }

    public static String[] toStringArray(long... values) {
        // Meant to pair with buildLongInClause: the strings fill its placeholders in the same
        // order.
        String[] array = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            array[i] = String.valueOf(values[i]);
        }
        return array;
    }

    public static String buildInClause(String columnName, String... values) {
        return buildClause(columnName, "IN", values);
    }

    public static String buildNotInClause(String columnName, String... values) {
        return buildClause(columnName, "NOT IN", values);
    }

    protected static String buildClause(String columnName, String operation, Object[] values) {
        if (columnName != null && values != null && values.length != 0) {
            // Example: buildNotInClause("name", "a", "b", "c") gives "name NOT IN (?,?,?)".
            StringBuilder builder = new StringBuilder(columnName + " " + operation + " (");
            for (int i = 0, len = values.length; i < len; i++) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append("?");
            }
            return builder.append(")").toString();
        } else {
            return null;
        }
    }

    public static long countRows(final ProviderCompartment.QueryBuilder queryBuilder, String selection, String[] selectionArgs) {
        Cursor query = null;
        try {
            // The selection and its arguments are passed through unchanged, so a clause from the
            // builders above goes here together with its values.
            query = queryBuilder.withProjection(new String[]{"count(_id)"})
                    .withSelection(selection, selectionArgs)
                    .getCursor();
            // A cursor with no row counts as 0.
            if (query.moveToNext()) {
                return query.getLong(0);
            } else {
                return 0;
            }
        } finally {
            // The null check covers a failure before the cursor was assigned.
            if (query != null) {
                query.close();
            }
        }
    }

    public static long countRowsForClass(Class<?> clas, SQLiteDatabase db, String selection, String[] selectionArgs) {
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // The table name comes from Cupboard's mapping for the given class.
        qb.setTables(CupboardFactory.cupboard().getTable(clas));
        Cursor query = null;
        try {
            query = qb.query(
                    db,
                    new String[]{"count(_id)"},
                    selection,
                    selectionArgs,
                    null, null, null);
            if (query.moveToNext()) {
                return query.getLong(0);
            } else {
                return 0;
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    public static String buildOrderBy(String columnName, String query) {
        // With no query, rows sort by the column ascending. With query ab the result is col LIKE
        // 'ab%' DESC, col ASC, so prefix matches come first. sqlEscapeString quotes the pattern
        // and doubles any single quote inside it.
        return TextUtils.isEmpty(query)
                ? columnName + " ASC"
                : String.format(
                "%1$s LIKE %2$s DESC, %1$s ASC",
                columnName,
                DatabaseUtils.sqlEscapeString(query + '%'));
    }

    public static String normalizeForSearch(String query) {
        // removes diacritical marks from string
        return StringUtils.stripAccents(query).toLowerCase();
    }

}
