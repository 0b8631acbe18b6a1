package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's calendar app, whose provider (CalendarContract) the Robolectric device
 * lacks: calendars, events and reminders kept in an in-memory database, one table per address
 * (content://com.android.calendar/calendars, /events, /reminders).
 */
public class PhoneCalendar extends ContentProvider {
    private SQLiteDatabase db;

    /** Installs the calendar app with one calendar of this name. */
    public static PhoneCalendar install(String calendarName) {
        PhoneCalendar calendar = Robolectric.buildContentProvider(PhoneCalendar.class).create(CalendarContract.AUTHORITY).get();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, calendarName);
        calendar.db.insert("calendars", null, values);
        return calendar;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT,"
                + " dtstart INTEGER, dtend INTEGER, hasAlarm INTEGER, eventTimezone TEXT)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
        return true;
    }

    /** The rows of a table (events, reminders, ...) that match selection. */
    public Cursor rows(String table, String selection, String... args) {
        return db.query(table, null, selection, args, null, null, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(uri.getPathSegments().get(0), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    /** Deleting events deletes their reminders too, as the calendar app does. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(uri.getPathSegments().get(0), selection, selectionArgs);
        db.delete("reminders", "event_id NOT IN (SELECT _id FROM events)", null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(uri.getPathSegments().get(0), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
