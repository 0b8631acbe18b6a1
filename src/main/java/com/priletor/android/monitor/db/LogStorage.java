/*
 * Keeps the monitor's reports in one SQLite table, each row tagged with its kind, until a delete
 * removes it. init must run before any other call, since insert, query and delete all go through
 * the helper it sets. typeOf maps a report class to its kind. The per-kind query and delete
 * methods all forward to two private methods filtered by that kind.
 */
package com.priletor.android.monitor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priletor.android.monitor.domain.network.NetworkDiagnose;
import com.priletor.android.monitor.domain.network.NetworkException;
import com.priletor.android.monitor.domain.network.NetworkHijack;
import com.priletor.android.monitor.domain.network.NetworkImage;
import com.priletor.android.monitor.domain.network.NetworkOverview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The monitor's store: one table of reports, each with its kind, kept until uploaded.
 */
public class LogStorage {
    public static final String OVERVIEW = "overview";
    public static final String EXCEPTION = "exception";
    public static final String HIJACK = "hijack";
    public static final String IMAGE = "image";
    public static final String DIAGNOSE = "diagnose";

    /**
     * Null until init, so an insert, query or delete before then throws a NullPointerException.
     */
    private static Helper helper;

    public static synchronized void init(Context context) {
        // A second init closes the old helper's database before replacing it.
        if (helper != null) {
            helper.close();
        }
        helper = new Helper(context);
    }

    /**
     * The kind under which a report of this class is kept, or null for a class the monitor does not
     * take.
     */
    public static String typeOf(Class<?> reportClass) {
        // Compares classes exactly, so a subclass of a report class gets null.
        if (reportClass == NetworkOverview.class) {
            return OVERVIEW;
        } else if (reportClass == NetworkException.class) {
            return EXCEPTION;
        } else if (reportClass == NetworkHijack.class) {
            return HIJACK;
        } else if (reportClass == NetworkImage.class) {
            return IMAGE;
        } else if (reportClass == NetworkDiagnose.class) {
            return DIAGNOSE;
        }
        return null;
    }

    public static void insert(String type, String message) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("message", message);
        // Save time in epoch milliseconds; ids grow with each insert, which gives query its order.
        values.put("time", System.currentTimeMillis());
        helper.getWritableDatabase().insert(Helper.TABLE, null, values);
    }

    public static List<LogRecord> queryOverviews() {
        return query(OVERVIEW);
    }

    public static void deleteOverview(LogRecord record) {
        // Goes the same way as the batch delete, with a one-element list.
        delete(OVERVIEW, Collections.singletonList(record));
    }

    public static void deleteOverviews(List<LogRecord> records) {
        delete(OVERVIEW, records);
    }

    public static List<LogRecord> queryExceptions() {
        return query(EXCEPTION);
    }

    public static void deleteException(LogRecord record) {
        delete(EXCEPTION, Collections.singletonList(record));
    }

    public static void deleteExceptions(List<LogRecord> records) {
        delete(EXCEPTION, records);
    }

    public static List<LogRecord> queryHijacks() {
        return query(HIJACK);
    }

    public static void deleteHijack(LogRecord record) {
        delete(HIJACK, Collections.singletonList(record));
    }

    public static void deleteHijacks(List<LogRecord> records) {
        delete(HIJACK, records);
    }

    public static List<LogRecord> queryImages() {
        return query(IMAGE);
    }

    public static void deleteImage(LogRecord record) {
        delete(IMAGE, Collections.singletonList(record));
    }

    public static void deleteImages(List<LogRecord> records) {
        delete(IMAGE, records);
    }

    public static List<LogRecord> queryDiagnoses() {
        return query(DIAGNOSE);
    }

    public static void deleteDiagnose(LogRecord record) {
        delete(DIAGNOSE, Collections.singletonList(record));
    }

    public static void deleteDiagnoses(List<LogRecord> records) {
        delete(DIAGNOSE, records);
    }

    private static List<LogRecord> query(String type) {
        List<LogRecord> records = new ArrayList<>();
        // Reads every row of one kind, oldest id first, with no limit; the kind is bound as a
        // parameter.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT id, type, message, time FROM " + Helper.TABLE + " WHERE type = ? ORDER BY id", new String[]{type});
        try {
            while (cursor.moveToNext()) {
                records.add(new LogRecord(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    private static void delete(String type, List<LogRecord> records) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction covers the whole list, so many deletes make one commit, and a failure
        // partway rolls back the earlier deletes because setTransactionSuccessful is never
        // reached.
        db.beginTransaction();
        try {
            for (LogRecord record : records) {
                // Matching the type as well as the id means a record passed to another kind's
                // delete removes nothing.
                db.delete(Helper.TABLE, "id = ? AND type = ?", new String[]{String.valueOf(record.getId()), type});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Creates the table on first open; every read and write of the store goes through its
     * databases.
     */
    private static class Helper extends SQLiteOpenHelper {
        static final String TABLE = "log_record";

        Helper(Context context) {
            // Database file monitor_log.db at schema version 1.
            super(context, "monitor_log.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps ids from being reused after deletes, so a record read earlier
            // cannot match a newer row.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL,"
                    + " message TEXT NOT NULL, time INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
