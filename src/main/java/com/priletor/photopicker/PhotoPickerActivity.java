package com.priletor.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.priletor.photopicker.entity.Photo;

import java.util.ArrayList;

/**
 * The device's pictures (MediaStore), newest first, in a grid; the user ticks up to the maximum and
 * confirms.
 */
public class PhotoPickerActivity extends Activity {
    private final ArrayList<Photo> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        boolean gif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_GIF, false);
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(getIntent().getIntExtra(PhotoPicker.EXTRA_COLUMN_COUNT, 3));
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            if (!gif && "image/gif".equals(cursor.getString(1))) {
                continue;
            }
            final Photo photo = new Photo(cursor.getString(0));
            final CheckBox item = new CheckBox(this);
            item.setText(new java.io.File(photo.getPath()).getName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isChecked() && picked.size() >= max) {
                        item.setChecked(false);
                    } else if (item.isChecked()) {
                        picked.add(photo);
                    } else {
                        picked.remove(photo);
                    }
                }
            });
            grid.addView(item);
        }
        if (cursor != null) {
            cursor.close();
        }
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(grid);
        root.addView(scroll);
        setContentView(root);
    }
}
