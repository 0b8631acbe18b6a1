package com.priletor.imgroupchat.groupchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.imsdk.TIMConversationType;

/**
 * The chat with one user (C2C) or one group. Only its entry is here; the chat screen itself comes
 * with the IM part.
 */
public class IMChatActivity extends Activity {
    public static final String EXTRA_IDENTIFY = "identify";
    public static final String EXTRA_TYPE = "type";

    public static void start(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra(EXTRA_IDENTIFY, identify);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_IDENTIFY));
    }
}
