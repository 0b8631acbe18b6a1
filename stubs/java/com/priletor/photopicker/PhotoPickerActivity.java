/*
 * onCreate reads the options from the intent extras. When they are missing it uses nine items,
 * three columns and pictures only, and it raises counts below one to one. It then fills photos
 * from the media store and skips rows whose file no longer exists. With the camera cell on, grid
 * position 0 opens the camera and position n maps to photos[n-1]. toggle matches a Photo by path
 * and id and adds it only while the selection is below maxCount. The done button stays disabled
 * while nothing is picked. A camera shot is returned only if its file exists.
 */
package com.priletor.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priletor.photopicker.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo picker module's screen: a grid of the device's pictures and/or videos
 * from the media store (newest first; GIFs only when asked), with a camera cell first when asked.
 * Tapping selects up to the maximum count; "完成" returns the selection; a camera shot returns
 * itself.
 */
public class PhotoPickerActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private final List<Photo> photos = new ArrayList<>();
    private final ArrayList<Photo> selected = new ArrayList<>();
    private int maxCount;
    private boolean showCamera;
    private boolean videoOnly;
    private File cameraFile;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle options = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        maxCount = Math.max(1, options.getInt(PhotoPickerBuilder.MAX_COUNT, 9));
        showCamera = options.getBoolean(PhotoPickerBuilder.SHOW_CAMERA, false);
        boolean selectImage = options.getBoolean(PhotoPickerBuilder.SELECT_IMAGE, true);
        boolean selectVideo = options.getBoolean(PhotoPickerBuilder.SELECT_VIDEO, false);
        videoOnly = selectVideo && !selectImage;
        if (selectImage) {
            load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Photo.MIMETYPE.IMAGE, options.getBoolean(PhotoPickerBuilder.SHOW_GIF, false));
        }
        if (selectVideo) {
            load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Photo.MIMETYPE.VIDEO, true);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GridView grid = new GridView(this);
        grid.setNumColumns(Math.max(1, options.getInt(PhotoPickerBuilder.COLUMN_COUNT, 3)));
        grid.setAdapter(new Adapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    openCamera(videoOnly);
                } else {
                    toggle(photos.get(position - (showCamera ? 1 : 0)));
                    ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
    }

    private void load(Uri uri, Photo.MIMETYPE type, boolean withGif) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE},
                    null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && (withGif || !"image/gif".equals(cursor.getString(1))) && new File(path).exists()) {
                    photos.add(new Photo(path, type));
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void toggle(Photo photo) {
        if (selected.contains(photo)) {
            selected.remove(photo);
        } else if (selected.size() < maxCount) {
            selected.add(photo);
        } else {
            Toast.makeText(this, "最多只能选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
        }
        updateDone();
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + "/" + maxCount + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private void openCamera(boolean video) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return;
        }
        dir.mkdirs();
        cameraFile = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            ArrayList<Photo> shot = new ArrayList<>();
            shot.add(new Photo(cameraFile.getAbsolutePath(),
                    cameraFile.getName().endsWith(".mp4") ? Photo.MIMETYPE.VIDEO : Photo.MIMETYPE.IMAGE));
            finishWith(shot);
        }
    }

    private void finishWith(ArrayList<Photo> result) {
        Intent data = new Intent();
        data.putExtra(PhotoPickerBuilder.KEY_SELECTED_PHOTOS, result);
        setResult(RESULT_OK, data);
        finish();
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera && position == 0 ? null : photos.get(position - (showCamera ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / ((GridView) parent).getNumColumns() : 200;
            FrameLayout cell = new FrameLayout(PhotoPickerActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            TextView label = new TextView(PhotoPickerActivity.this);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.DKGRAY);
            Photo photo = (Photo) getItem(position);
            if (photo == null) {
                label.setText("拍摄");
            } else {
                if (photo.getType() == Photo.MIMETYPE.IMAGE) {
                    ImageView image = new ImageView(PhotoPickerActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    image.setImageBitmap(BitmapFactory.decodeFile(photo.getPath(), options));
                    cell.addView(image);
                    label.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    label.setText(new File(photo.getPath()).getName());
                }
                if (selected.contains(photo)) {
                    label.setText("✓ " + (selected.indexOf(photo) + 1));
                    label.setBackgroundColor(0x88000000);
                }
            }
            cell.addView(label);
            return cell;
        }
    }
}
