package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;

import com.iss.view.common.CommonUtil;
import com.tormedex.database.bean.CatelogInfo;

/**
 * Opens the reader at a chapter (the reader's page answers ACTION_READ), or tells why it cannot.
 */
public class ReaderNavigator {
    public static final String ACTION_READ = "com.tormedex.action.READ";

    public static void openAt(Activity activity, CatelogInfo catelog, long position) {
        Intent intent = new Intent(ACTION_READ);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("bookId", catelog.bookid);
        intent.putExtra("chapterId", catelog.catelogid);
        intent.putExtra("position", position);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public static void open(Activity activity, String message) {
        CommonUtil.showToast(message);
    }
}
