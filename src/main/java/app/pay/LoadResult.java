package app.pay;

import android.content.Context;

import com.tormedex.database.bean.CatelogInfo;

/**
 * The outcome of loading a chapter: status 1 means it can be read; otherwise text says why.
 */
public class LoadResult {
    public static final int LOADED = 1;
    public static final int FAILED = 2;
    /** The chapter must be bought and the order was not completed. */
    public static final int NOT_BOUGHT = 3;

    public int status;
    public String text;
    public CatelogInfo catelogInfo;

    public LoadResult(int status, String text) {
        this.status = status;
        this.text = text;
    }

    public String getResultInfo(Context context) {
        return text;
    }
}
