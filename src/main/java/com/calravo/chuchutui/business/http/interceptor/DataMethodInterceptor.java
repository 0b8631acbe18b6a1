/*
 * OkHttp interceptor that reroutes form POSTs by a method name. It reads the form field named data
 * as JSON and looks up its method value in the app config's method-to-URL map. On a hit it sends
 * the request to that URL with the original query appended. Every other request, and every lookup
 * that finds nothing, goes out unchanged.
 */
package com.calravo.chuchutui.business.http.interceptor;

import android.text.TextUtils;

import com.calravo.chuchutui.AppComponent;
import com.calravo.core.utils.json.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 只要将Method换成对应的url, 就可以完成接口替换
 */
public class DataMethodInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        // 如果POST请求
        if (request.method().equalsIgnoreCase("post") && body instanceof FormBody) {
            try {
                //POST请求的参数
                FormBody formBody = (FormBody) body;
                int size = formBody.size();
                String data = null;
                // Field names compare case-insensitively, and only the first data field is read.
                for (int i = 0; i < size; i++) {
                    if ("data".equalsIgnoreCase(formBody.name(i))) {
                        data = formBody.value(i);
                        break;
                    }
                }
                // 判断POST参数是否存在
                if (!TextUtils.isEmpty(data)) {
                    Map<String, String> params = JsonUtils.fromJson(data, new HashMap<String, String>().getClass());
                    if (params != null) {
                        String method = params.get("method");
                        // 判断method参数是否存在
                        if (!TextUtils.isEmpty(method)) {
                            // 从配置里面获取method对应的url
                            StringBuilder url = new StringBuilder();
                            // A method with no entry leaves the builder empty, so the length check
                            // below skips the rewrite.
                            String methodUrl = AppComponent.getInstance().getConfig().getMethodUrls().get(method);
                            if (methodUrl != null) {
                                url.append(methodUrl);
                            }
                            // url不为空的情况下, 构建一个新的request, 用新的url进行请求数据
                            if (url.length() > 0) {
                                String query = request.url().encodedQuery();
                                if (!TextUtils.isEmpty(query)) {
                                    if (url.indexOf("?") > 0) {
                                        url.append('&');
                                    } else {
                                        url.append('?');
                                    }
                                    url.append(query);
                                }
                                // Only the URL changes; newBuilder carries over the method, the
                                // headers and the form body, data field included.
                                Request newRequest = request.newBuilder().url(url.toString()).build();
                                return chain.proceed(newRequest);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Rethrown so that a network failure while proceeding with the new request reaches
                // the caller, instead of being retried with the original request by the catch
                // below.
                throw e;
            } catch (Exception e) {
                // Any other exception lands here and the original request is then sent.
                return chain.proceed(chain.request());
            }
        }

        return chain.proceed(chain.request());
    }
}
