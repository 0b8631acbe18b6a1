package com.tormedex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A book's answer; its chapters' answer (110) is ChapterInfoResBeanInfo, chapters in "pri.chapters".
 */
public class BookInfoResBeanInfo extends BaseBean<BookInfoResBeanInfo> {

    public static class ChapterInfo {
        public String chapterId;
        public String chapterName;
        public String isPay;
        public String content;
    }

    public class ChapterInfoResBeanInfo extends BaseBean<ChapterInfoResBeanInfo> {
        private List<ChapterInfo> chapterInfoList;

        @Override
        protected void parsePri(JSONObject pri) {
            JSONArray chapters = pri.optJSONArray("chapters");
            if (chapters != null) {
                chapterInfoList = new Gson().fromJson(chapters.toString(), new TypeToken<List<ChapterInfo>>() {
                }.getType());
            }
        }

        public List<ChapterInfo> getChapterInfoList() {
            return chapterInfoList;
        }
    }

    /** A book's detail page answer (BookDetailView.showBookDetail). */
    public static class BookDetailInfoResBean implements java.io.Serializable {
    }

    /** A book's own entry (BookDetailView.showBookInfo). */
    public static class BookInfoResBean implements java.io.Serializable {
    }

    /** A block shown in place of a chapter (ChapterBlockView.showChapterBlock). */
    public static class BlockBean implements java.io.Serializable {
    }
}
