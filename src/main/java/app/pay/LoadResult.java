package app.pay;

import android.content.Context;

import com.tormedex.database.bean.CatelogInfo;

/**
 * The outcome of loading a chapter: status 1 means it can be read; otherwise message says why.
 */
public class LoadResult {
    public int status;
    public String message;
    public CatelogInfo catelogInfo;

    public LoadResult(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getResultInfo(Context context) {
        return message;
    }
}
