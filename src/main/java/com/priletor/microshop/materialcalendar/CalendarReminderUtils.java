/*
 * Works through the Android calendar provider. addReminder first deletes any earlier event for the
 * product, then inserts an event into the first calendar found and a reminder row tied to the new
 * event's id. The event description starts with MARK, the product id and a newline; removeReminder
 * and hasReminder match that prefix with LIKE. Every public method catches all exceptions and
 * returns false, so a missing calendar permission or a provider failure shows up only as false.
 */
package com.priletor.microshop.materialcalendar;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.priletor.microshop.model.ProductBean;

import java.util.TimeZone;

/**
 * Reminders of a product's sale in the phone's calendar: one event per product, found again by the
 * product id it carries, with an alarm at its start.
 */
public class CalendarReminderUtils {
    private static final String MARK = "product:";

    /**
     * time is the start in epoch milliseconds and the event lasts ten minutes: a start of
     * 1,000,000 ends at 1,600,000.
     */
    public static boolean addReminder(Activity activity, ProductBean product, long time, String query) {
        try {
            // Removing first keeps one event per product when the same product is scheduled again.
            removeReminder(activity, product.getProduct_id());
            long calendarId = firstCalendarId(activity);
            // -1 means the provider returned no calendar row.
            if (calendarId < 0) {
                return false;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, product.getTitle());
            // The newline after the id ends the matched prefix, so the pattern for product 12 does
            // not match an event of product 123.
            event.put(CalendarContract.Events.DESCRIPTION, MARK + product.getProduct_id() + "\n" + (query == null ? "" : query));
            event.put(CalendarContract.Events.DTSTART, time);
            event.put(CalendarContract.Events.DTEND, time + 10 * 60 * 1000L);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The new event's id is the last path segment of the URI returned by insert.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            // Zero minutes makes the alert fire at the event's start.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            activity.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean removeReminder(Activity activity, String productId) {
        try {
            // True only when at least one matching event was deleted.
            return activity.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.DESCRIPTION + " LIKE ?", new String[]{MARK + productId + "\n%"}) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasReminder(Activity activity, String productId) {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID}, CalendarContract.Events.DESCRIPTION + " LIKE ?",
                    new String[]{MARK + productId + "\n%"}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Takes whichever row the provider lists first, with no filter on account or visibility. It
     * has no catch of its own, so its exceptions reach addReminder's catch.
     */
    private static long firstCalendarId(Activity activity) {
        Cursor cursor = activity.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
