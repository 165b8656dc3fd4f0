/*
 * Maps content URIs onto SQLite tables and runs create, read, update and delete on them. onCreate
 * fills tables from the last path segment of each entity's URI to its Cupboard table name. Every
 * operation resolves its table through getTable, takes an optional row id from a second segment,
 * and merges that id into the caller's selection with whereWithId and argsWithId. Reads go to the
 * holder's readable database and attach the URI for change notifications. Writes use the writable
 * one and notify only when something changed, except insert, which notifies on every success.
 */
package com.yandex.mobile.job.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.yandex.mobile.job.utils.AuthorityHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.qbusict.cupboard.CupboardFactory;

/**
 * Authority com.yandex.mobile.job.entity: content://com.yandex.mobile.job.entity/<lower-case class
 * name>[/<_id>] is the Cupboard table of that entity in RawSQLiteDBHolder's database. Inserts
 * replace a row with the same _id. Every change notifies the URI, so CursorLoaders reload.
 */
public class EntityContentProvider extends ContentProvider {

    /**
     * The key is the URI's first path segment and the value is the Cupboard table name; it is
     * filled once in onCreate and only read afterwards.
     */
    private final Map<String, String> tables = new HashMap<>();
    private RawSQLiteDBHolder dbHolder;

    @Override
    public boolean onCreate() {
        // Loading the holder registers the entities with Cupboard.
        dbHolder = RawSQLiteDBHolder_.getInstance_(getContext());
        for (Class<?> entity : RawSQLiteDBHolder.ENTITIES) {
            // getTable looks up segment 0, so this key matches only while uriForClass yields a URI
            // with a single path segment.
            tables.put(AuthorityHelper.uriForClass(entity).getLastPathSegment(),
                    CupboardFactory.cupboard().getTable(entity));
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Called only for its check: an unknown URI throws IllegalArgumentException here, before
        // any type is built.
        getTable(uri);
        // A two-segment URI names one row and gets the item type. For example, .../company/5
        // yields vnd.android.cursor.item/vnd.com.yandex.mobile.job.company.
        String base = getId(uri) == null ? ContentResolver.CURSOR_DIR_BASE_TYPE : ContentResolver.CURSOR_ITEM_BASE_TYPE;
        return base + "/vnd.com.yandex.mobile.job." + uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTable(uri);
        Long id = getId(uri);
        Cursor cursor = dbHolder.getReadableDb().query(table, projection,
                whereWithId(selection, id), argsWithId(selectionArgs, id), null, null, sortOrder);
        // Registers the cursor for change notifications on this URI, which notifyChange fires
        // after writes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTable(uri);
        Long id = getId(uri);
        // An id in the URI overrides any _id in values; the values are copied first so the
        // caller's object stays unchanged.
        if (id != null) {
            values = new ContentValues(values);
            values.put("_id", id);
        }
        // CONFLICT_REPLACE makes an insert with an existing _id replace that row.
        // insertWithOnConflict returns -1 on failure, hence the check below.
        long rowId = dbHolder.getWritableDb().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        notifyChange(uri);
        // With an id in the URI, the input already names the row; otherwise the new row id is
        // appended, so .../company with rowId 7 gives .../company/7.
        return id != null ? uri : ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Any id segment is ignored here: rows are inserted as given, each replacing a row with
        // the same _id.
        String table = getTable(uri);
        SQLiteDatabase db = dbHolder.getWritableDb();
        int count = 0;
        // One transaction covers all rows, so the batch commits at once. A row that fails to
        // insert is simply not counted, while an exception rolls back the whole batch because
        // setTransactionSuccessful is never reached.
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                if (db.insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers are notified once per batch, and not at all when nothing was inserted, which
        // includes an empty array.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        Long id = getId(uri);
        int count = dbHolder.getWritableDb().update(table, values,
                whereWithId(selection, id), argsWithId(selectionArgs, id));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        Long id = getId(uri);
        int count = dbHolder.getWritableDb().delete(table,
                whereWithId(selection, id), argsWithId(selectionArgs, id));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private String getTable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Accepts only one or two segments whose first names a known entity; anything else,
        // including an empty path, throws.
        String table = segments.isEmpty() || segments.size() > 2 ? null : tables.get(segments.get(0));
        if (table == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    private static Long getId(Uri uri) {
        // parseId reads the last segment as a long, so a non-numeric id such as .../company/abc
        // throws NumberFormatException.
        return uri.getPathSegments().size() == 2 ? ContentUris.parseId(uri) : null;
    }

    private static String whereWithId(String selection, Long id) {
        if (id == null) {
            return selection;
        }
        // The caller's selection is put in parentheses so an OR inside it cannot escape the id
        // filter: a OR b becomes (a OR b) AND _id = ?.
        return TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] argsWithId(String[] selectionArgs, Long id) {
        if (id == null) {
            return selectionArgs;
        }
        // The id goes last to match the trailing ? that whereWithId adds; for example, args [x]
        // with id 5 give [x, 5].
        String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = String.valueOf(id);
        return args;
    }

    private void notifyChange(Uri uri) {
        // A null observer argument means every observer registered for this URI is told, including
        // the cursors returned by query.
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
