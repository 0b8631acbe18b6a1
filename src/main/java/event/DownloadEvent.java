package event;

import android.content.Context;

import com.tormedex.database.bean.CatelogInfo;

import java.util.List;

/**
 * A chapter download: the answer to a request for chapters (chapterIds, the chapters to be loaded),
 * or, posted on com.tormedex.event.EventBus, one chapter that is now on the device (catelogInfo).
 */
public class DownloadEvent {
    public CatelogInfo catelogInfo;
    public List<String> chapterIds;
    private final boolean success;
    private final String message;

    public DownloadEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage(Context context) {
        return message;
    }
}
