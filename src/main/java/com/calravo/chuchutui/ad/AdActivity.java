package com.calravo.chuchutui.ad;

import android.support.v7.app.AppCompatActivity;

/**
 * The opening ad, shown over the main screen.
 */
public class AdActivity extends AppCompatActivity {
}
