/*
 * Shows one saved bookmark as a list row with its excerpt, progress and time, plus a delete icon
 * in edit mode. bind() supplies the bookmark, its owning adapter and the mode, and must run before
 * the row is tapped. In edit mode a tap asks the adapter to remove the bookmark. Otherwise a tap
 * opens the reader at the bookmark's position and finishes the host Activity.
 */
package app.reader.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.BookMark;
import com.tormedex.activity.reader.BookMarkAdapter;
import com.tormedex.activity.reader.ReaderNavigator;
import com.tormedex.database.bean.CatelogInfo;
import com.ishugui.R;
import com.iss.view.common.CommonUtil;

import app.util.BookDataHelper;

public class BookMarkItemView extends LinearLayout {
    private Context context;
    private BookMark bookMark;
    private BookMarkAdapter owner;

    private TextView contentText;
    private TextView rateText;
    private TextView timeText;
    private ImageView deleteIcon;

    /**
     * Stored by bind(). It makes the click handler delete the bookmark instead of jumping to it.
     */
    private boolean editMode;

    public BookMarkItemView(Context context) {
        super(context);

        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.a_item_mark, this);

        initViews();
    }

    public void initViews() {
        contentText = (TextView) findViewById(R.id.textView_content);
        rateText = (TextView) findViewById(R.id.textView_rate);
        timeText = (TextView) findViewById(R.id.textView_time);
        deleteIcon = (ImageView) findViewById(R.id.imageView_delete);

        initListeners();
    }

    private void initListeners() {
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bookmark and owner used here come from the most recent bind() call.
                if (editMode) {
                    owner.removeBookMark(bookMark);
                    CommonUtil.showToast("");
                } else {
                    // If no catalog entry matches the book and chapter, the reader is not opened,
                    // but the host Activity is still finished. The cast assumes the view lives in
                    // an Activity.
                    CatelogInfo catelogInfo = BookDataHelper.getCatelogInfo(context, bookMark.bookId, bookMark.chapterId);
                    if (catelogInfo != null)
                        ReaderNavigator.openAt(context, catelogInfo, bookMark.startPos);
                    ((Activity) getContext()).finish();
                    ((Activity) getContext()).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            }
        });
    }

    /**
     * May be called again on the same row for another bookmark. Every field and the delete icon
     * are overwritten each time, so no earlier state carries over.
     */
    public void bind(BookMarkAdapter adapter, BookMark bookMark, boolean editMode) {
        owner = adapter;
        this.bookMark = bookMark;
        contentText.setText(this.bookMark.showText);
        rateText.setText(this.bookMark.percent);
        timeText.setText(this.bookMark.markTime);

        this.editMode = editMode;
        if (editMode) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space outside edit mode.
            deleteIcon.setVisibility(View.GONE);
        }
    }
}
