/*
 * Loads home-page templets: loadTemplet cancels any running TempletLoadTask and starts a new one
 * with the templet pairs and count passed as strings. The task fetches through ApiManager in
 * doInBackground, records a network or JSON failure in the inherited message field, and
 * onPostExecute passes the result to handleResult. handleResult chooses one of three view outcomes
 * and logs a statistics event whose is_success and has_data flags record which outcome occurred.
 */
package presenter;

import android.app.Activity;
import android.text.TextUtils;

import statistics.StatisticsManager;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.utils.AppLogger;
import com.tormedex.net2.ApiManager;
import com.tormedex.net2.LoadingAsyncTask;
import com.ishugui.R;
import com.iss.httpclient.core.HttpRequestException;
import app.ui.contract.HomeTempletsView;

import java.util.HashMap;

import org.json.JSONException;

public class TempletPresenter2 {

    private HomeTempletsView view;
    private TempletLoadTask loadTask;

    public TempletPresenter2(HomeTempletsView view) {
        this.view = view;
    }

    public void loadTemplet(String templetPairs, int templetCount) {
        // A newer request cancels the previous task, so the field only ever refers to the latest
        // one.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new TempletLoadTask(view.getActivity());
        // The count is sent as a string, so 6 becomes "6", and fetchTemplet reads it back as
        // values[1].
        loadTask.startParallel(new String[]{templetPairs, templetCount + ""});

    }

    class TempletLoadTask extends LoadingAsyncTask{

        public TempletLoadTask(Activity activity) {
            super(activity, false, false);
        }

        @Override
        protected Object doInBackground(Object[] objs) {
            return fetchTemplet((String[]) objs);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((TempletsInfo) result);
        }

        /**
         * 获取模板.
         *
         * @param values templetPairs, templetCount.
         */
        protected TempletsInfo fetchTemplet(String... values){
            TempletsInfo info = null;
            // Only these two exception types are caught. Each leaves info null and stores a
            // user-facing error text in message, which handleResult checks first.
            try {
                info = ApiManager.getInstance(activity).getTempletByPair(values[0], values[1]);
            } catch (HttpRequestException e) {
                AppLogger.logError(e);
                message = view.getActivity().getString(R.string.net_work_notuse);
            } catch (JSONException e) {
                AppLogger.logError(e);
                message = view.getActivity().getString(R.string.load_data_failed);
            }

            return info;
        }

        protected void handleResult(TempletsInfo info) {
            // Runs the base class's post-execute step before branching on the result.
            super.onPostExecute(info);
            // A non-empty message takes priority over info: it reports is_success 2 and has_data 2
            // and reloads templets through the view.
            if (!TextUtils.isEmpty(message)) {
                view.onLoadError();
                view.loadTemplets();
                HashMap<String, String> map = new HashMap<>();
                map.put("is_success", "2");
                map.put("has_data", "2");
                StatisticsManager.getInstance().onEvent("259_dtxfjg", map, "");

            }else if(info != null && info.isSuccess()){
                // A successful response with templets shows the section and reports 1/1. A success
                // without templets shows the error state and reports 1/2.
                if(info.isContainTemplet()){
                    view.showTemplets(info.getSection());

                    HashMap<String, String> map = new HashMap<>();
                    map.put("is_success", "1");
                    map.put("has_data", "1");
                    StatisticsManager.getInstance().onEvent("259_dtxfjg", map, "");

                }else {
                    view.onLoadError();
                    view.hideLoading();

                    HashMap<String, String> map = new HashMap<>();
                    map.put("is_success", "1");
                    map.put("has_data", "2");
                    StatisticsManager.getInstance().onEvent("259_dtxfjg", map, "");
                }
            }else {
                // A null or unsuccessful info with no message also reports is_success 1 and
                // has_data 2, the same flags as an empty success.
                view.onLoadError();
                view.hideLoading();

                HashMap<String, String> map = new HashMap<>();
                map.put("is_success", "1");
                map.put("has_data", "2");
                StatisticsManager.getInstance().onEvent("259_dtxfjg", map, "");
            }
        }

    }
}
