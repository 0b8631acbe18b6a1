/*
 * Robolectric tests of three reader helpers: CalendarUtils writing an event and its reminder,
 * ZipUtils unpacking a book archive, and TextHighlighter with SpanTextBuilder marking text with
 * spans. The calendar test registers the nested provider under the system calendar's authority, so
 * the helper's queries and inserts land in the provider's static lists, which the test clears
 * first and then inspects. The archive test builds its zips in a temporary folder with the zip
 * helper. After each test AppRun.endProcess resets the app's process-wide state, so the next test
 * starts anew.
 */
package app.util;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The reader's helpers whose result a caller keeps: calendar reminders, unzipped books, highlighted text. */
@RunWith(RobolectricTestRunner.class)
public class ReaderUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // The app started with this test (its router and the reader's state) ends with it.
        com.calravo.chuchutui.AppRun.endProcess();
    }

    /** The system calendar: its accounts' calendars, and the events and reminders written to it. */
    public static class Calendar extends ContentProvider {
        /**
         * These lists are static so the test can read what the provider instance, created by
         * Robolectric, received; they outlive a single test, which is why they are cleared before
         * use.
         */
        static final List<String> calendars = new ArrayList<>();
        static final List<ContentValues> events = new ArrayList<>();
        static final List<ContentValues> reminders = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query, whatever its uri or selection, answers with one _id row per listed
            // calendar, in list order.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (String id : calendars) {
                cursor.addRow(new Object[]{id});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> table = uri.getPath().equals("/events") ? events : reminders;
            table.add(values);
            // The id is 40 plus the table's size after the insert, so the first event gets 41, the
            // event_id the reminder is expected to carry.
            return ContentUris.withAppendedId(uri, 40 + table.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void calendarEventIsAddedWithItsReminderAndLink() {
        Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        Calendar.calendars.clear();
        Calendar.events.clear();
        Calendar.reminders.clear();
        // No calendar account: nothing is written.
        assertFalse(CalendarUtils.addCalendarEvent(RuntimeEnvironment.getApplication(), "t", "c", 1000L, 2000L, "book?id=7"));
        assertTrue(Calendar.events.isEmpty());

        // Two calendars are listed, "1" then "5"; the event is expected in the second one, "5".
        Calendar.calendars.addAll(Arrays.asList("1", "5"));
        assertTrue(CalendarUtils.addCalendarEvent(RuntimeEnvironment.getApplication(), "New chapter", "Chapter 12 is out", 1000L, 2000L, "book?id=7"));
        ContentValues event = Calendar.events.get(0);
        assertEquals("New chapter", event.getAsString("title"));
        assertEquals("5", event.getAsString("calendar_id"));
        assertEquals(Long.valueOf(1000L), event.getAsLong("dtstart"));
        assertEquals("opencct://book?id=7", event.getAsString("customAppUri"));
        ContentValues reminder = Calendar.reminders.get(0);
        assertEquals(Long.valueOf(41L), reminder.getAsLong("event_id"));
        assertEquals(Integer.valueOf(CalendarUtils.reminderMinutes), reminder.getAsInteger("minutes"));
    }

    private File zip(String... names) throws IOException {
        File file = tmp.newFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (String name : names) {
            out.putNextEntry(new ZipEntry(name));
            // Names ending in "/" are directory entries and get no data; each file holds "text of
            // " plus its own name, so reading it back shows which entry was written where.
            if (!name.endsWith("/")) {
                out.write(("text of " + name).getBytes("UTF-8"));
            }
            out.closeEntry();
        }
        out.close();
        return file;
    }

    @Test
    public void zippedBookIsUnpackedWithTxtRenamedAndEscapesRefused() throws Exception {
        File dir = new File(tmp.getRoot(), "books/b1");
        List<String> names = ZipUtils.upZipBookFile(zip("b1/", "b1/001.txt", "b1/cover.jpg"), dir.getPath());
        // The directory entry is not among the returned names, and the .txt entry comes back
        // renamed to .kf with its content intact.
        assertEquals(Arrays.asList("b1/001.kf", "b1/cover.jpg"), names);
        assertEquals("text of b1/001.txt", new String(java.nio.file.Files.readAllBytes(new File(dir, "b1/001.kf").toPath()), "UTF-8"));
        assertFalse(new File(dir, "b1/001.txt").exists());

        try {
            // An entry naming "../" would land beside the book folder; the helper must throw
            // IOException and write nothing there.
            ZipUtils.upZipBookFile(zip("../b2/evil.txt"), dir.getPath());
            fail("an entry outside the book folder is refused");
        } catch (IOException expected) {
            assertFalse(new File(tmp.getRoot(), "books/b2/evil.kf").exists());
        }
    }

    @Test
    public void keywordsAndAppendedPiecesGetTheirSpans() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("book one, Book two, book");
        TextHighlighter.highlight(view, "book", Color.RED);
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        int[] starts = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            starts[i] = text.getSpanStart(spans[i]);
            // Each span covers exactly the four characters of the keyword.
            assertEquals(starts[i] + 4, text.getSpanEnd(spans[i]));
            assertEquals(Color.RED, spans[i].getForegroundColor());
        }
        // Sorting makes the check independent of the order getSpans returns; 0 and 20 are the two
        // lowercase "book"s, while "Book" at 10 is expected to get no span, so the test expects
        // case-sensitive matching.
        Arrays.sort(starts);
        assertArrayEquals(new int[]{0, 20}, starts);

        SpanTextBuilder price = new SpanTextBuilder("Price ").appendColor("30", Color.BLUE).appendBold(" coins").append("!");
        assertEquals("Price 30 coins!", price.toString());
        ForegroundColorSpan color = price.getSpans(0, price.length(), ForegroundColorSpan.class)[0];
        // The positions follow the pieces: "Price " is 6 characters, so "30" spans 6 to 8 and "
        // coins" spans 8 to 14, while the plain "!" carries no span.
        assertEquals(6, price.getSpanStart(color));
        assertEquals(8, price.getSpanEnd(color));
        StyleSpan bold = price.getSpans(0, price.length(), StyleSpan.class)[0];
        assertEquals(8, price.getSpanStart(bold));
        assertEquals(14, price.getSpanEnd(bold));
    }
}
