/*
 * Sorts a network failure by exception type and passes only the StringJsonParseException branch to
 * the monitoring SDK, as a NetworkException built from the failure, the Retrofit instance and the
 * call.
 */
package com.calravo.chuchutui.business.http.error;

import com.alibaba.fastjson.JSONException;
import com.priletor.android.monitor.MonitorSdk;
import com.priletor.android.monitor.domain.network.NetworkException;
import com.priletor.core.network.retrofit.convert.StringJsonParseException;
import com.qiniu.android.dns.local.DnshijackingException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Retrofit;

public class NetworkErrorReporter {

    public static void report(Throwable e, Retrofit retrofit, Call call) {
        // The report needs all three values, so a missing one turns the whole call into a no-op.
        if (e == null || retrofit == null || call == null) {
            return;
        }

        if (e instanceof HttpException) {

        } else if (e instanceof JSONException) {

        } else if (e instanceof StringJsonParseException) {
            // The first chain stops at its first match, so an exception caught by the
            // HttpException or JSONException branch above never reaches this report.
            MonitorSdk.networkMonitor.report(NetworkException.Companion.create(e, retrofit, call));
        }

        if (e instanceof UnknownHostException) {

        } else if (e instanceof ConnectException) {

        } else if (e instanceof SocketTimeoutException) {

        } else if (e instanceof DnshijackingException) {

        }
    }
}
