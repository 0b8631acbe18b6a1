package com.calravo.chuchutui.groupbuying.bean;

import com.calravo.chuchutui.domain.base.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * Basic text of a group product, used to build the share copy. list holds blocks of lines: each
 * inner list is one block, and each ListBean is one line with its text color. The list is null
 * when the response omits it.
 */
public class GroupProductBasicData extends BaseData {

    private static final long serialVersionUID = 5268731904471650183L;

    private List<List<ListBean>> list;

    /**
     * Returns the stored nested list itself, not a copy. It may be null.
     */
    public List<List<ListBean>> getList() {
        return list;
    }

    /**
     * One line of product text. color is a color string such as "#333333"; it is passed to
     * Color.parseColor by the caller, so it should not be null or malformed.
     */
    public static class ListBean implements Serializable {
        private static final long serialVersionUID = -2195480376154928641L;

        private String text;
        private String color;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }
    }
}
