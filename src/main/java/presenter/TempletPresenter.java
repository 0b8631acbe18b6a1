/*
 * Loads the templet data for a position on a background task, hands it to a TempletLoadView, and
 * logs statistics events for the screen. loadTemplet cancels any running TempletLoadTask before
 * starting a new one, so task always refers to the latest request. The task first publishes a
 * parsed cached copy through onProgressUpdate and then fetches through ApiManager. On the main
 * thread, showResult either shows the fresh result or calls showLoading, and also onLoadError when
 * no cached copy was shown. Each outcome of showResult logs one custom event with is_success and
 * has_data flags.
 */
package presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.net2.ApiManager;
import com.tormedex.net2.LoadingAsyncTask;
import com.tormedex.utils.AppLogger;
import com.tormedex.templet.TempletUtils;
import app.util.BookDataHelper;
import app.ui.contract.TempletLoadView;
import statistics.StatisticsManager;
import com.ishugui.R;
import com.iss.httpclient.core.HttpRequestException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TempletPresenter {


    /**
     * Supplies the Activity used by the task and for string lookups, and receives every display
     * callback.
     */
    private TempletLoadView view;

    /**
     * Null before the first loadTemplet call, then replaced on each call.
     */
    private TempletLoadTask task;

    public TempletPresenter(TempletLoadView view) {
        this.view = view;
    }


    /**
     * userCode is turned into a string, so position "3" with userCode 7 gives the params {"3",
     * "7"}.
     */
    public void loadTemplet(String position, int userCode) {
        if (task != null) {
            task.cancel(true);
        }
        task = new TempletLoadTask(view.getActivity());
        // fetchTemplets reads the position as params[0] and the user code as params[1].
        task.startParallel(new String[]{position, userCode + ""});
    }

    /**
     * Both nsc report methods log a fixed event with no parameter map and differ only in the
     * action string.
     */
    public void reportNscSuccess() {
        StatisticsManager.getInstance().logEvent("nsc", "nscss", "", null, "");
    }

    public void reportNscFailed() {
        StatisticsManager.getInstance().logEvent("nsc", "nscfl", "", null, "");
    }

    /**
     * The channel title is the event label and the channel id goes into the map, so channelBean
     * must not be null.
     */
    public void reportChannelClick(SubTempletInfo channelBean) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("channelid", channelBean.id);
        StatisticsManager.getInstance().logEvent("nsc", "pd0", channelBean.title, map, "");
    }

    class TempletLoadTask extends LoadingAsyncTask {
        /**
         * Set by loadCache during the background work and read by showResult on the main thread,
         * so a failure after a cached copy was shown skips onLoadError.
         */
        private boolean hasCache = false;

        public TempletLoadTask(Activity activity) {
            super(activity, false, false);
        }

        /**
         * The cache is passed to the main thread to show before the network request is made. A
         * cache entry that does not parse is skipped and the request still made. Any caught failure
         * returns null and sets message, and showResult treats that as the failure case.
         */
        protected TempletsInfo fetchTemplets(String... params) {
            TempletsInfo result = null;
            try {
                loadCache(params[0]);
                // Runs after loadCache, so the cached copy is published before this network call
                // can block.
                result = ApiManager.getInstance(activity).getCachedTemplets(activity, params[0], params[1]);
            } catch (HttpRequestException e) {
                AppLogger.printStackTrace(e);
                // A non-empty message is what routes showResult into its failure branch.
                message = view.getActivity().getString(R.string.net_work_notuse);
            } catch (JSONException e) {
                AppLogger.printStackTrace(e);
                message = view.getActivity().getString(R.string.load_data_failed);
            }
            return result;
        }

        /**
         * Uses the cache entry that getCachedTemplets stored for the position ("258" + position).
         * It is shown only when the entry parses, reports success and contains a channel. hasCache is reset first so a value from an earlier run
         * cannot leak in. The cached copy passes true to showTempletDetail, and a fresh result
         * passes false.
         */
        public void loadCache(String position) {
            hasCache = false;
            HttpCacheInfo httpCacheInfo = BookDataHelper.getHttpCache(activity, "258" + position);
            if (httpCacheInfo != null
                    && !TextUtils.isEmpty(httpCacheInfo.response)) {
                if (httpCacheInfo != null
                        && !TextUtils.isEmpty(httpCacheInfo.response)) {
                    String res = httpCacheInfo.response;
                    TempletsInfo info = new TempletsInfo();
                    try {
                        info.parseJSON(new JSONObject(res));
                    } catch (JSONException e) {
                        AppLogger.printStackTrace(e);
                        // A cache entry that fails to parse leaves hasCache false, and
                        // fetchTemplets still goes on to the request.
                        return;
                    }
                    if (info != null && info.isSuccess() && info.isContainChannel()) {
                        hasCache = true;
                        String templetName = TempletUtils.getTempletName(info.channels.type
                                , info.channels.template);
                        // AsyncTask delivers info and the name to onProgressUpdate on the main
                        // thread as values[0] and values[1].
                        publishProgress(info, templetName);
                    }
                }
            }

        }


        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because loadTemplet starts the task with a String[].
            return fetchTemplets((String[]) params);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            // The cached copy that loadCache found, shown on the main thread.
            view.showTempletDetail((TempletsInfo) values[0], (String) values[1], true);
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null result from a caught failure also goes through showResult.
            showResult((TempletsInfo) result);
        }

        protected void showResult(TempletsInfo result) {
            super.onPostExecute(result);
            // Checked first because message is set only when fetchTemplets caught an exception,
            // which leaves result null; this logs is_success 2 and has_data 2.
            if (!TextUtils.isEmpty(message)) {
                view.showLoading();
                // With a cached copy already shown, only showLoading is called and the error
                // callback is skipped.
                if (!hasCache) {
                    view.onLoadError();
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("is_success", "2");
                map.put("has_data", "2");
                StatisticsManager.getInstance().logCustomEvent("258_dtxfjg", map, "");
            } else if (result != null && result.isSuccess()) {
                // A successful response without a channel counts as empty and logs is_success 1
                // and has_data 2.
                if (result.isContainChannel()) {
                    String templetName = TempletUtils.getTempletName(result.channels.type
                            , result.channels.template);
                    // false marks this as the network result, unlike the cached copy, which is
                    // shown with true.
                    view.showTempletDetail(result, templetName, false);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("is_success", "1");
                    map.put("has_data", "1");
                    StatisticsManager.getInstance().logCustomEvent("258_dtxfjg", map, "");
                } else {
                    view.showLoading();
                    if (!hasCache) {
                        view.onLoadError();
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("is_success", "1");
                    map.put("has_data", "2");
                    StatisticsManager.getInstance().logCustomEvent("258_dtxfjg", map, "");
                }
            } else {
                view.showLoading();
                if (!hasCache) {
                    view.onLoadError();
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("is_success", "1");
                map.put("has_data", "2");
                StatisticsManager.getInstance().logCustomEvent("258_dtxfjg", map, "");
            }
        }

    }

}
