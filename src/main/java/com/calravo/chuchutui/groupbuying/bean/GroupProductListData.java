package com.calravo.chuchutui.groupbuying.bean;

import com.calravo.chuchutui.domain.base.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the group product list: the paging state and the products of that page. Either may
 * be null when the response omits it.
 */
public class GroupProductListData extends BaseData {

    private static final long serialVersionUID = -6620835412788379305L;

    private PageBean page;
    private List<GroupProductItemBean> data_list;

    public PageBean getPage() {
        return page;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public List<GroupProductItemBean> getData_list() {
        return data_list;
    }

    /**
     * Paging state. page_index is the index of the page returned and page_has tells whether more
     * pages follow. Absent keys read as 0 and false.
     */
    public static class PageBean implements Serializable {
        private static final long serialVersionUID = 4079345528316912263L;

        private int page_index;
        private boolean page_has;

        public int getPage_index() {
            return page_index;
        }

        public boolean isPage_has() {
            return page_has;
        }
    }
}
