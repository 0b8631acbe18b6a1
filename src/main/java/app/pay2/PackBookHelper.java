package app.pay2;

import android.app.Activity;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.util.BookDataHelper;

/**
 * Keeps fetched chapters: each chapter's text in a file, and its record in the database.
 */
public class PackBookHelper {
    public static void cacheChapters(Activity activity, List<BookInfoResBeanInfo.ChapterInfo> chapters, String bookId, Object listener) {
        File dir = new File(activity.getFilesDir(), "books/" + bookId);
        dir.mkdirs();
        for (BookInfoResBeanInfo.ChapterInfo chapter : chapters) {
            CatelogInfo info = new CatelogInfo(bookId, chapter.chapterId);
            info.catelogname = chapter.chapterName;
            info.ispay = chapter.isPay;
            if (chapter.content != null) {
                File file = new File(dir, chapter.chapterId + ".kf");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(chapter.content.getBytes("UTF-8"));
                    out.close();
                    info.path = file.getPath();
                } catch (Exception ignored) {
                }
            }
            BookDataHelper.updateCatelog(activity, info);
        }
    }
}
