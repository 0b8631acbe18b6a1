package com.calravo.chuchutui.share;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.router.RouterMapper;

/**
 * Takes the app's own link opencct://app.example/dispatch?template=...&query=... (as
 * CctApiImpl.dealIntent opens it) and routes its template and query as the page bridge's
 * callTemplate does, then closes.
 */
public class DispatchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        String template = data == null ? null : data.getQueryParameter("template");
        if (!TextUtils.isEmpty(template)) {
            Bundle bundle = new Bundle();
            bundle.putString("template", template);
            bundle.putString("query", data.getQueryParameter("query"));
            ARouter.getInstance().build(RouterMapper.getRouterPath(template, "/home/")).with(bundle).navigation();
        }
        finish();
    }
}
