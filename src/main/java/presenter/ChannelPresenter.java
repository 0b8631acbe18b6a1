package presenter;

import android.app.Activity;
import android.content.Context;

import com.ishugui.R;
import com.tormedex.AppConst;
import com.tormedex.activity.reader.ReaderNavigator;
import com.tormedex.activity.store.TempletListActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.net2.ApiManager;
import com.tormedex.utils.AppLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.ui.contract.StoreTempletView;
import app.util.UserPrefs;
import io.reactivex.schedulers.Schedulers;
import statistics.StatisticsManager;

/**
 * A store channel page's templets: a tab's first page (259, by channel and tab, for the user's
 * reading preference), a refresh, the next pages by the link the last page carried, and the
 * page's clicks. Requests run in the background; the view takes results on any thread.
 */
public class ChannelPresenter {
    private final StoreTempletView view;

    public ChannelPresenter(StoreTempletView view) {
        this.view = view;
    }

    /**
     * With replace the templets take the place of those shown, else they are added. Failing, the
     * page shows its no-network view. The server knows the user (userId) from the request's public
     * part; pageType names the page for statistics only.
     */
    public void loadTemplets(String templetId, String subTempletId, String userId, boolean replace, String pageType) {
        fetch(templetId, subTempletId, replace, false);
    }

    /**
     * As loadTemplets, but a failure only tells the user and keeps the templets shown.
     */
    public void refreshTemplets(String templetId, String subTempletId, String userId, boolean replace, String pageType) {
        fetch(templetId, subTempletId, replace, true);
    }

    private void fetch(final String templetId, final String subTempletId, final boolean replace, final boolean refresh) {
        final Context context = AppConst.appContext;
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    TempletsInfo info = ApiManager.getInstance(context).getTempletWithParams(templetId, subTempletId,
                            String.valueOf(UserPrefs.getInstance(context).getSex()));
                    if (info.isSuccess() && info.isContainTemplet()) {
                        view.showTemplets(info.getSection(), !replace);
                    } else {
                        view.hideEmptyView();
                    }
                } catch (Exception e) {
                    AppLogger.logError(e);
                    if (refresh) {
                        view.showText(context.getString(R.string.net_work_notcool));
                    } else {
                        view.showEmptyView();
                    }
                }
                view.onRefreshFinished();
            }
        });
    }

    /**
     * The next page (an absolute link); its templets are added, or the list shows the failure.
     */
    public void loadNextPage(final String url) {
        final Context context = AppConst.appContext;
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    TempletsInfo info = ApiManager.getInstance(context).getTemplet(url);
                    if (info.isSuccess() && info.isContainTemplet()) {
                        view.showTemplets(info.getSection(), true);
                        return;
                    }
                } catch (Exception e) {
                    AppLogger.logError(e);
                }
                view.setLoadingState(true);
            }
        });
    }

    /**
     * Takes the templet that carries the link to the next page (action type "next") out of the
     * list and returns it (null when the page has none).
     */
    public TempletInfo parseTemplets(List<TempletInfo> templets) {
        if (templets != null) {
            for (Iterator<TempletInfo> it = templets.iterator(); it.hasNext(); ) {
                TempletInfo templet = it.next();
                if (templet.action != null && "next".equals(templet.action.type)) {
                    it.remove();
                    return templet;
                }
            }
        }
        return null;
    }

    public void openBook(BookSimpleBean book) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", book.bookId);
        StatisticsManager.getInstance().logEvent(view.getTempletId(), "book", view.getTempletName(), map, "");
        ReaderNavigator.openStoreBook(view.getHostActivity(), book);
    }

    /**
     * A templet's "more": the page of templets that its action names.
     */
    public void openMore(TempletInfo templet) {
        Activity activity = view.getHostActivity();
        activity.startActivity(TempletListActivity.intent(activity, templet.action.id, templet.title));
    }
}
