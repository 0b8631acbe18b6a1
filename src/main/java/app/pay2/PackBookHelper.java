package app.pay2;

import android.app.Activity;
import android.content.Context;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.PackBook;
import com.tormedex.database.bean.CatelogInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.util.BookDataHelper;

/**
 * Keeps fetched chapters in the book's catalogue, in the order sent, and the text of each chapter
 * that came with one in a file of its own.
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
                    try {
                        out.write(chapter.content.getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                    info.path = file.getPath();
                    info.isdownload = "1";
                } catch (Exception e) {
                    file.delete();
                }
            }
            BookDataHelper.updateCatelog(activity, info);
        }
    }

    /** Puts the books a pack-book order bought on the shelf. */
    public static void handlePackBook(Context context, PackBook packBook, String trackId) {
        for (BookSimpleBean bought : packBook.books) {
            BookDataHelper.updateBookInfo(context, BookDataHelper.shelfBook(bought));
        }
    }
}
