/*
 * Bookmark panel: inflates a layout holding an edit toggle, a list and a message text, and wires
 * them to one BookMarkAdapter. The toggle's checked state becomes the adapter's edit mode.
 * Bookmark data reaches the list only through setBookMarks().
 */
package app.reader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormedex.activity.reader.BookMark;
import com.tormedex.activity.reader.BookMarkAdapter;
import com.ishugui.R;

import java.util.List;

public class BookMarkView extends LinearLayout {
    private ToggleButton editToggle;
    private ListView markList;
    private BookMarkAdapter markAdapter;
    private TextView messageText;

    public BookMarkView(Context context) {
        this(context, null);
    }

    public BookMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_mark, this, true);

        editToggle = (ToggleButton) findViewById(R.id.toggleButton_edit);
        markList = (ListView) findViewById(R.id.listView_mark);
        messageText = (TextView) findViewById(R.id.textView_message_mark);

        // The message text view goes to the adapter, which decides what it shows. This view never
        // touches it again.
        markAdapter = new BookMarkAdapter(getContext(), messageText);
        markList.setAdapter(markAdapter);

        editToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Edit mode follows the toggle in both directions. Checked turns on deletion taps
                // in the rows, unchecked turns them off.
                markAdapter.setEditMode(isChecked);
            }
        });
    }

    /**
     * The clear flag is passed straight to the adapter, which decides how the new list is combined
     * with the current rows.
     */
    public void setBookMarks(List<BookMark> bookMarks, boolean clear) {
        markAdapter.setData(bookMarks, clear);
    }
}
