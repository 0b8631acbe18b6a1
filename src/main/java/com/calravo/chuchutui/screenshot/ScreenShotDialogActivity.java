/*
 * Shows a dialog-style screen that offers two ways to share one screenshot file and then closes
 * itself. ARouter fills shareUrl from the route extras, and ButterKnife binds the views and the
 * click handler. Each share choice wraps the path in a one-element File array, passes it to
 * MultiShareHelper with a different type code, and finishes. With no tap, the dialog still closes
 * after five seconds.
 */
package com.calravo.chuchutui.screenshot;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.thirdpart.MultiShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/dialog/screenshot/activity")
public class ScreenShotDialogActivity extends Activity{
    @BindView(R.id.moment_container)
    View momentContainer;
    @BindView(R.id.wechat_container)
    View weChatContainer;
    @BindView(R.id.dialog_container)
    RelativeLayout dialog_container;

    /**
     * Filled by ARouter.inject from the "screenshot_share_url" extra. ScreenshotMonitor puts the
     * MediaStore DATA file path there, so this is treated as a local file path.
     */
    @Autowired(name = "screenshot_share_url")
    public String shareUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any click can read shareUrl, so it comes first.
        ARouter.getInstance().inject(this);
        // Window features must be requested before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.biz_layout_screen_shot_share_dialog);
        // Binding needs the inflated layout, so it follows setContentView.
        ButterKnife.bind(this);
        // Touches outside the window do not dismiss the dialog, so it closes only on a click or on
        // the timer below.
        setFinishOnTouchOutside(false);
        // The Runnable is posted to the main looper and calls finish after 5000 ms, whatever the
        // user has done.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        } , 5*1000);
    }


    @OnClick({ R.id.moment_container, R.id.wechat_container, R.id.dialog_container })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_container:
                finish();
                break;
            case R.id.moment_container:
                // new File does not check that the path exists. A bad path reaches the share
                // helper as it stands.
                MultiShareHelper shareHelper = new MultiShareHelper(this , false);
                File screenshotFile = new File(shareUrl);
                List <File> images = new ArrayList <>();
                images.add(screenshotFile);
                // toArray fills the passed one-slot array, because it already fits the single
                // element. Type 2 is sent with empty text.
                shareHelper.shareByType(ScreenShotDialogActivity.this , 2, "" , images.toArray(new
                        File[1]) , false);
                finish();
                break;
            case R.id.wechat_container:
                MultiShareHelper wechatShareHelper = new MultiShareHelper(this , false);
                File wechatScreenshotFile = new File(shareUrl);
                List <File> wechatImages = new ArrayList <>();
                wechatImages.add(wechatScreenshotFile);
                // Same as the branch above, but with share type 1.
                wechatShareHelper.shareByType(ScreenShotDialogActivity.this, 1 , "" , wechatImages.toArray(new
                        File[1]) , false);
                finish();
                break;
            default:

                finish();
                break;
        }
    }
}
