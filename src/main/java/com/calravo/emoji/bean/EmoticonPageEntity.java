package com.calravo.emoji.bean;

import java.util.List;

/**
 * One page of a page set: its items laid out rows x columns (the last cell a delete key when the
 * set says LAST); its view, once built, is kept here.
 */
public class EmoticonPageEntity extends EmojiItemBean<EmoticonPageEntity> {
    public enum DelBtnStatus {
        GONE, LAST
    }

    private final List<Object> emoticonList;
    private final int rowCount;
    private final int columnCount;
    private final DelBtnStatus delBtnStatus;

    public EmoticonPageEntity(List<Object> emoticonList, int rowCount, int columnCount, DelBtnStatus delBtnStatus) {
        this.emoticonList = emoticonList;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.delBtnStatus = delBtnStatus;
    }

    public List<Object> getEmoticonList() {
        return emoticonList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public DelBtnStatus getDelBtnStatus() {
        return delBtnStatus;
    }

    public android.view.View getRootView() {
        return getView();
    }

    public void setRootView(android.view.View view) {
        setView(view);
    }
}
