/*
 * Renders one chapter row of a book's table of contents, taken from a BookMark entry. The chapter
 * the book is currently on is highlighted in bold. Other chapters are drawn opaque or
 * half-transparent depending on whether the reader can open them under the given mode. A tap hands
 * the entry to the presenter of the host ReaderCatelogActivity.
 */
package app.reader.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.BookMark;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.activity.reader.ReaderNavigator;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.ishugui.R;

import presenter.CatalogPresenter;

import app.util.BookDataHelper;

public class CatalogItemView extends RelativeLayout {
    private BookMark bookMark;
    private BookInfo bookInfo;

    private TextView nameText;
    private TextView freeText;

    private int mode;

    /**
     * Chains to the two-argument constructor, which inflates and wires the row, and only then
     * stores mode. mode is read in setBookMark, never during construction.
     */
    public CatalogItemView(Context context, int mode) {
        this(context, null);
        this.mode = mode;
    }

    public CatalogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initListeners();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.a_item_catelog, this);
        nameText = (TextView) findViewById(R.id.textView_name);
        freeText = (TextView) findViewById(R.id.textview_is_free1);
    }

    private void initListeners() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be a ReaderCatelogActivity. If its presenter is null, the tap does
                // nothing.
                ReaderCatelogActivity activity = (ReaderCatelogActivity) getContext();
                CatalogPresenter presenter = activity.getPresenter();
                if (presenter != null) {
                    presenter.openBookmark(bookMark);
                }
            }
        });
    }

    /**
     * Sets the row's text, color, weight and size, and whether the label is shown, from the
     * bookmark. The book is looked up by the bookmark's bookId to find its current chapter.
     */
    public void setBookMark(BookMark bookMark, boolean ignoreFree) {
        this.bookMark = bookMark;
        bookInfo = BookDataHelper.getBookInfo(getContext(), this.bookMark.bookId);
        // Hidden first, so a label shown for an earlier bookmark does not stay when this row is
        // bound again.
        freeText.setVisibility(View.GONE);

        nameText.setText(this.bookMark.showText);

        // The current-chapter branch sets its own color, style and size. The other branch has to
        // set all three back, or a row that was once current would keep its bold look.
        if (this.bookMark.chapterId.equals(bookInfo.currentCatelogId)) {
            nameText.setTextColor(getResources().getColor(R.color.catelog_text_checked));
            Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);//设置字体
            nameText.setTypeface(tf);//设置到控件中
            nameText.setTextSize(15);
        } else {
            // Opaque when the chapter is readable, half transparent otherwise
            int alpha = 0x80;
            // Masks off the resource color's alpha byte and keeps only RGB, so the alpha chosen
            // below replaces it.
            int color = getResources().getColor(R.color.catelog_color_normal) & 0x00FFFFFF;
            CatelogInfo catelogInfo = BookDataHelper.getCatelogInfo(getContext(), this.bookMark.bookId, this.bookMark.chapterId);
            if (ReaderNavigator.isCatalogReadable(bookInfo, mode, catelogInfo)) {
                alpha = 0xFF;
            }
            // Moves the alpha into the top byte. For example, 0x80 becomes 0x80000000 and is ORed
            // with the RGB, giving half-transparent text, while 0xFF gives fully opaque text.
            alpha = alpha << 24;
            color = alpha | color;
            nameText.setTextColor(color);
            Typeface tf = Typeface.defaultFromStyle(Typeface.NORMAL);//设置字体
            nameText.setTypeface(tf);//设置到控件中
            nameText.setTextSize(14);
        }

        // The label is shown only when ignoreFree is true and ispay is exactly "1".
        if (ignoreFree && !TextUtils.isEmpty(this.bookMark.ispay) && "1".equals(this.bookMark.ispay)) {
            freeText.setVisibility(View.VISIBLE);
        }
    }
}
