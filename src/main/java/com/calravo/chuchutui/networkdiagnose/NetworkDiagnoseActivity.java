package com.calravo.chuchutui.networkdiagnose;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * The network diagnosis screen.
 */
public class NetworkDiagnoseActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NetworkDiagnoseActivity.class));
    }
}
