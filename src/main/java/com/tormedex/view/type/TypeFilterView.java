/*
 * Builds three horizontally scrolling rows, one per kind, and keeps a parallel list of marks per
 * row so that child i of a row is the TextView of mark i. The chosen id for each kind lives in the
 * shared filterBean, not here: chosen reads it, clicks write it, and showChosen recolours every
 * row from it. setFilterBean must be called before any non-empty setMarks, because that call
 * recolours through chosen. setTypeDetailPresenter must be called before a mark is clicked.
 */
package com.tormedex.view.type;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.MainTypeDetailBean;

import java.util.ArrayList;
import java.util.List;

import presenter.TypeDetailPresenter;

/**
 * The filter header of a category's books: a row of marks each for sort order, sub-category and
 * status. Choosing a mark sets it in the filter and loads the first page again (19); choosing it
 * again drops it.
 */
public class TypeFilterView extends LinearLayout {
    /**
     * Indexes into both marks and rows; the values must stay 0 to 2 to match the loops over three
     * kinds.
     */
    private static final int SORT = 0, CATEGORY = 1, STATUS = 2;
    private MainTypeDetailBean.FilterBean filterBean;
    private TypeDetailPresenter presenter;
    private final List<List<MainTypeDetailBean.Mark>> marks = new ArrayList<>();
    private final List<LinearLayout> rows = new ArrayList<>();

    public TypeFilterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // All three rows are created up front, even for a kind that never gets marks, so the
        // indexes always resolve.
        for (int i = 0; i < 3; i++) {
            LinearLayout row = new LinearLayout(context);
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            scroll.addView(row);
            addView(scroll);
            rows.add(row);
            marks.add(new ArrayList<MainTypeDetailBean.Mark>());
        }
    }

    public void setFilterBean(MainTypeDetailBean.FilterBean filterBean) {
        this.filterBean = filterBean;
    }

    public void setTypeDetailPresenter(TypeDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void setSortMarks(List<MainTypeDetailBean.Mark> list) {
        setMarks(SORT, list);
    }

    public void setCategoryMarks(List<MainTypeDetailBean.Mark> list) {
        setMarks(CATEGORY, list);
    }

    public void setStatusMarks(List<MainTypeDetailBean.Mark> list) {
        setMarks(STATUS, list);
    }

    /**
     * Replaces one row's marks and views together, keeping child i aligned with mark i. A null
     * list leaves the row empty and skips the recolour.
     */
    private void setMarks(final int kind, List<MainTypeDetailBean.Mark> list) {
        marks.get(kind).clear();
        rows.get(kind).removeAllViews();
        if (list == null) {
            return;
        }
        marks.get(kind).addAll(list);
        for (final MainTypeDetailBean.Mark mark : list) {
            TextView text = new TextView(getContext());
            text.setText(mark.title);
            text.setPadding(20, 10, 20, 10);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the chosen mark clears its kind; tapping another mark selects it.
                    // For example, with sortMark "2", tapping id "2" sets "" and tapping id "3"
                    // sets "3".
                    String id = mark.id.equals(chosen(kind)) ? "" : mark.id;
                    if (kind == SORT) {
                        filterBean.sortMark = id;
                    } else if (kind == CATEGORY) {
                        filterBean.categoryMark = id;
                    } else {
                        filterBean.statusMark = id;
                    }
                    // Recolours before reloading so the tap shows at once.
                    showChosen();
                    presenter.loadData(19, filterBean);
                }
            });
            rows.get(kind).addView(text);
        }
        // Colours the new row from whatever the filter already holds.
        showChosen();
    }

    /**
     * Maps a kind to its field in filterBean; any kind other than SORT or CATEGORY reads
     * statusMark.
     */
    private String chosen(int kind) {
        return kind == SORT ? filterBean.sortMark : kind == CATEGORY ? filterBean.categoryMark : filterBean.statusMark;
    }

    private void showChosen() {
        for (int kind = 0; kind < 3; kind++) {
            for (int i = 0; i < marks.get(kind).size(); i++) {
                // Red marks the chosen mark, dark grey the rest. The cast relies on setMarks
                // having added exactly one TextView per mark.
                boolean on = marks.get(kind).get(i).id.equals(chosen(kind));
                ((TextView) rows.get(kind).getChildAt(i)).setTextColor(on ? Color.RED : Color.DKGRAY);
            }
        }
    }

    /**
     * The chosen marks' titles, joined by " · " ("" when none is chosen).
     */
    public String getCurrentGHInfo() {
        // Walks the kinds in order sort, category, status. For example, a chosen sort titled "hot"
        // plus a chosen status titled "finished" gives "hot · finished".
        StringBuilder info = new StringBuilder();
        for (int kind = 0; kind < 3; kind++) {
            for (MainTypeDetailBean.Mark mark : marks.get(kind)) {
                if (mark.id.equals(chosen(kind))) {
                    info.append(info.length() > 0 ? " · " : "").append(mark.title);
                }
            }
        }
        return info.toString();
    }
}
