/*
 * Chapter catalog panel for the reader. It holds an order toggle, a chapter count, the chapter
 * list and a purchased-chapter download row. A CatelogAdapter built with the view's mode supplies
 * the rows. Scrolling to the end of the list in its current order asks the host activity's
 * presenter to update the book. The host calls setCatalog, setSelectionFromTop, refresh and
 * updateDownloadState to drive the panel. Taps on the download row go to the same presenter. All
 * presenter access goes through a cast of the context to ReaderCatelogActivity.
 */
package app.reader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormedex.activity.reader.BookMark;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.activity.reader.CatelogAdapter;
import com.ishugui.R;

import presenter.CatalogPresenter;

import java.text.DecimalFormat;
import java.util.List;

import app.util.ReportUtil;
import com.calravo.core.utils.display.DensityUtils;

public class ReaderCatalogView extends LinearLayout implements View.OnClickListener {
    private ToggleButton orderToggle;
    private TextView catalogNum;
    private ListView catalogList;
    private TextView messageText;
    private CatelogAdapter catalogAdapter;
    private ImageView downloadIcon;
    private TextView downloadDesc;
    private RelativeLayout purchasedChapters;

    /**
     * Passed to the adapter when it is built, and not used again by this view.
     */
    private int mode;

    public ReaderCatalogView(Context context, int mode) {
        this(context, null, mode);
    }

    public ReaderCatalogView(Context context, @Nullable AttributeSet attrs, int mode) {
        super(context, attrs);
        this.mode = mode;

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_catalog, this, true);

        messageText = (TextView) findViewById(R.id.textView_message_catelog);
        catalogList = (ListView) findViewById(R.id.listView_catelog);
        catalogNum = (TextView) findViewById(R.id.textview_catelognum);
        downloadDesc = (TextView) findViewById(R.id.textview_download_des);
        downloadIcon = (ImageView) findViewById(R.id.imageview_download_icon);
        orderToggle = (ToggleButton) findViewById(R.id.toggleButton_order);
        purchasedChapters = (RelativeLayout) findViewById(R.id.relative_purchased_chapters);

        catalogAdapter = new CatelogAdapter(context, messageText, mode);
        catalogList.setAdapter(catalogAdapter);

        catalogList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checks happen only when scrolling settles, so each fling triggers at most one
                // check instead of one per scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ReaderCatelogActivity activity = (ReaderCatelogActivity) getContext();
                    CatalogPresenter presenter = activity.getPresenter();
                    if (presenter == null) {
                        return;
                    }

                    // Load more once the list reaches its end in the current order
                    boolean atDown = view.getLastVisiblePosition() == view.getCount() - 1;
                    boolean atUp = view.getFirstVisiblePosition() == 0;

                    // Unchecked means normal order, so new chapters would appear at the bottom.
                    // Checked means reversed order, so they would appear at the top. An empty list
                    // counts as at both ends, since the last visible position is -1, which equals
                    // count - 1.
                    if (atDown && !orderToggle.isChecked()) {
                        presenter.updateBook();
                    } else if (atUp && orderToggle.isChecked()) {
                        presenter.updateBook();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        orderToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is reported and reverses the adapter's current order. The checked
                // value itself is not passed on.
                ReportUtil.reportEvent(ReaderCatalogView.this.getContext(), "reader_page", "reverse_value", 1L);
                catalogAdapter.reverseOrder();
            }
        });

        purchasedChapters.setOnClickListener(this);
    }

    public void setCatalog(List<BookMark> bookMarks, boolean clear) {
        if (null != catalogAdapter) {
            catalogAdapter.setData(bookMarks, clear);
        }

        // The count label changes only on a full replacement. When clear is false, the label keeps
        // its earlier value.
        if (clear) {
            catalogNum.setText("" + bookMarks.size() + "");
        }
    }

    /**
     * Posted to the list's queue, so the position lookup and scroll run after work already queued,
     * such as layout from a data change.
     */
    public void setSelectionFromTop(final String chapterId) {
        catalogList.post(new Runnable() {
            @Override
            public void run() {
                int position = catalogAdapter.getPosition(chapterId);
                // Places the chapter three rows of 50dp below the top edge. At density 2.0 that is
                // 100px × 3 = 300px.
                int offset = DensityUtils.dp2px(getContext(), 50) * 3;
                catalogList.setSelectionFromTop(position, offset);
            }
        });
    }

    public void refresh() {
        catalogAdapter.notifyDataSetChanged();
    }

    /**
     * States 1, 4 and 5 show the disabled icon and disable the row. States 2 and 3 enable it. Any
     * other value leaves the view as it is. buyed_chapter_number and total_number are read only in
     * state 5.
     */
    public void updateDownloadState(int state, int buyed_chapter_number, int total_number) {
        switch (state) {
            case 1:
                downloadIcon.setImageResource(R.drawable.readset_purchased_download_unenable);
                downloadDesc.setText("");
                downloadDesc.setTextColor(getResources().getColor(R.color.catelog_text_unenable));
                purchasedChapters.setEnabled(false);
                break;
            case 2:
                downloadIcon.setImageResource(R.drawable.readset_purchased_download);
                downloadDesc.setText("");
                downloadDesc.setTextColor(getResources().getColor(R.color.catelog_text_checked));
                purchasedChapters.setEnabled(true);
                break;
            case 3:
                downloadIcon.setImageResource(R.drawable.readset_purchased_download);
                downloadDesc.setText("下载后续已购章节");
                downloadDesc.setTextColor(getResources().getColor(R.color.catelog_text_checked));
                purchasedChapters.setEnabled(true);
                break;
            case 4:
                downloadIcon.setImageResource(R.drawable.readset_purchased_download_unenable);
                downloadDesc.setText("后续无已购章节可供下载");
                downloadDesc.setTextColor(getResources().getColor(R.color.catelog_text_unenable));
                purchasedChapters.setEnabled(false);
                break;
            case 5:
                downloadIcon.setImageResource(R.drawable.readset_purchased_download_unenable);
                // Unbought count, clamped so it never goes negative. For example, total 200 and
                // bought 50 give 150, which formatPercent shows as "75.00%".
                int no_buyed = Math.max(total_number - buyed_chapter_number, 0);
                String downloadStr = formatPercent(no_buyed, total_number);
                downloadDesc.setText("" + downloadStr);
                downloadDesc.setTextColor(getResources().getColor(R.color.catelog_text_unenable));
                purchasedChapters.setEnabled(false);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Only the purchased-chapters row is registered with this listener. Any other id falls
        // through and nothing happens.
        switch (v.getId()) {
            case R.id.relative_purchased_chapters:
                ReaderCatelogActivity activity = (ReaderCatelogActivity) getContext();
                CatalogPresenter presenter = activity.getPresenter();
                if (presenter != null) {
                    presenter.downloadFollowingChapters();
                }

                break;
        }
    }

    /**
     * Returns y as a percentage of x with two decimals and a trailing "%". When x is 0, it returns
     * "0%".
     */
    public String formatPercent(int y, int x) {
        String baifenbi = "0";// 接受百分比的值
        if (x != 0) {
            double percent = (float) y / x * 100.0F;
            // The "#.00" pattern prints no integer digit for values under 1. So 1 of 400 (0.25)
            // formats as ".25", and this branch adds the leading zero to give "0.25%". 3 of 4
            // gives "75.00%".
            if ((int) percent > 0)
                baifenbi = new DecimalFormat("#.00").format(percent);
            else
                baifenbi = "0" + new DecimalFormat("#.00").format(percent);
        }
        return baifenbi + "%";
    }
}
