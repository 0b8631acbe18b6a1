/*
 * Writes an event and one reminder into the system calendar provider through content URIs and
 * reports whether both inserts finished. The event goes to the last calendar row the provider
 * lists. The URI returned by the event insert carries the event id that the reminder row then
 * references, so the event insert must come first. Any exception along the way, such as a null
 * cursor or a refused permission, ends the attempt and yields false.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ishugui.R;

import java.util.TimeZone;

/**
 * 日程的工具类
 */
public class CalendarUtils {

    /**
     * Shared across calls: reset to false at the start of each add and set true only after the
     * reminder insert returns.
     */
    private static boolean insertSuccess;

    private static String calendarUri = "content://com.android.calendar/calendars";

    private static String eventsUri = "content://com.android.calendar/events";

    private static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * 提醒时间（提前的分钟数）
     */
    public static int reminderMinutes = 3;

    // 添加日程
    public static boolean addCalendarEvent(Context context, String title, String content, long stime,
                                           long etime, String schema) {
        insertSuccess = false;
        Cursor userCursor = null;
        try {
            userCursor = context.getContentResolver().query(Uri.parse(calendarUri), null,
                    null, null, null);
            //检测手机是否有日历账号，如果没有，程序不会继续执行
            if (userCursor.getCount() <= 0) {
                return insertSuccess;
            }
            //获取日历Id
            userCursor.moveToLast();
            // Uses the _id of the last calendar row, so with several accounts the event lands in
            // whichever calendar the provider lists last.
            String calId = userCursor.getString(userCursor.getColumnIndex("_id"));
            //往events表中写入的事件内容
            ContentValues eventContentValues = new ContentValues();
            eventContentValues.put("title", title);
            eventContentValues.put("description", content);
            eventContentValues.put("calendar_id", calId);
            eventContentValues.put("dtstart", stime);           //设置起始时间
            eventContentValues.put("dtend", etime);             //设置终止时间

            eventContentValues.put("hasAlarm", 1);              //设置有闹钟提醒
            eventContentValues.put("customAppUri", context.getResources().getString(R.string.single_scheme)+"://" + schema);
            eventContentValues.put("customAppPackage", context.getPackageName());

            eventContentValues.put("eventTimezone", getTimeZoneName());  //这个是时区
            //添加事件

            Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), eventContentValues);
            //事件提醒的设定
            long id = Long.parseLong(newEvent.getLastPathSegment());
            ContentValues values = new ContentValues();
            // The event id is the last segment of the URI returned by the event insert, e.g.
            // .../events/42 gives 42.
            values.put("event_id", id);
            // 提前n分钟有提醒
            values.put("minutes", reminderMinutes);
            // Method 1 is the calendar provider's alert method. The reminder fires reminderMinutes
            // before dtstart, and that field is read at insert time, so changing it affects only
            // later events.
            values.put("method", 1);
            context.getContentResolver().insert(Uri.parse(remindersUri), values);
            insertSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return when no calendar row exists.
            if (userCursor != null) {
                userCursor.close();
            }
        }

        return insertSuccess;
    }

    public static String getTimeZoneName() {
        TimeZone timeZone = null;
        try {
            timeZone = TimeZone.getDefault();
        } catch (Exception ex) {

        }
        if (timeZone == null) {
            return null;
        }
        // Zone ID of the default zone. A null default zone yields null.
        return timeZone.getID();
    }

}
