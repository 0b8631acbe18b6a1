/*
 * Describes one image load as a mutable builder: forView fixes the target ImageView and load mode,
 * then chained setters record the scope (activity, fragment or context) and the source (URL, URI,
 * file or drawable resource). Each scope or source setter stores its value and overwrites the
 * matching type code, so the last one called decides which field a loader should read, while
 * earlier values stay in their fields. Glide options, a placeholder and a transformer are public
 * fields set directly.
 */
package com.tormedex.data.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 封装图片的加载请求
 */
public class ImageRequest {
    /**
     * Stays 0 until a scope setter runs, and 0 matches none of the SOURCE_TYPE codes.
     */
    private int sourceType;
    /**
     * Stays 0 until a source setter runs; for example setUrl then setFile leaves kind 3 while url
     * still holds its string.
     */
    private int sourceKind;
    private int loadMode;
    private boolean skipMemory = false;

    /**
     * 配置图片的源类型
     */
    public static final int SOURCE_TYPE_ACTIVITY = 1;
    public static final int SOURCE_TYPE_FRAGMENT = 2;
    public static final int SOURCE_TYPE_CONTEXT = 3;

    /**
     * 配置图片的源是哪种类型
     */
    public static final int SOURCE_KIND_URL = 1;
    public static final int SOURCE_KIND_URI = 2;
    public static final int SOURCE_KIND_FILE = 3;
    public static final int SOURCE_KIND_RESOURCE = 4;

    /**
     * 配置图片的加载方式
     */
    public static final int LOAD_INTO_IMAGE_VIEW = 2;

    public FragmentActivity activity;

    public Fragment fragment;

    public Context context;

    /**
     * 加载网络图片的URL
     */
    public String url;

    /**
     * 使用URI加载图片
     */
    public Uri uri;

    /**
     * 使用文件加载图片
     */
    public File file;

    /**
     * 使用RES加载图片
     */
    public int resId;

    /**
     * 图片加载的目标View
     */
    public ImageView target;

    /**
     * 加载失败的占位id
     */
    public int errorResId;

    public Drawable placeholder;

    /**
     * 加载配置项
     */
    public RequestOptions options;

    /**
     * 配置的图片格式转化接口
     */
    public TransformProvider transformer;

    /**
     * Private so requests are only made through forView, which always sets a target and load mode.
     */
    private ImageRequest() {
    }

    public static ImageRequest forView(ImageView view) {
        ImageRequest request = new ImageRequest();
        request.target = view;
        request.loadMode = LOAD_INTO_IMAGE_VIEW;
        return request;
    }

    public ImageRequest setActivity(FragmentActivity activity) {
        sourceType = SOURCE_TYPE_ACTIVITY;
        this.activity = activity;
        return this;
    }

    public ImageRequest setFragment(Fragment fragment) {
        sourceType = SOURCE_TYPE_FRAGMENT;
        this.fragment = fragment;
        return this;
    }

    public ImageRequest setContext(Context context) {
        sourceType = SOURCE_TYPE_CONTEXT;
        this.context = context;
        return this;
    }

    public ImageRequest setUrl(String url) {
        sourceKind = SOURCE_KIND_URL;
        this.url = url;
        return this;
    }

    public ImageRequest setUri(Uri uri) {
        sourceKind = SOURCE_KIND_URI;
        this.uri = uri;
        return this;
    }

    public ImageRequest setFile(File file) {
        sourceKind = SOURCE_KIND_FILE;
        this.file = file;
        return this;
    }

    public ImageRequest setResId(@DrawableRes int resId) {
        sourceKind = SOURCE_KIND_RESOURCE;
        this.resId = resId;
        return this;
    }

    /**
     * Overrides the LOAD_INTO_IMAGE_VIEW default set by forView; no other mode constant is defined
     * here.
     */
    public ImageRequest setLoadMode(int loadMode) {
        this.loadMode = loadMode;
        return this;
    }

    public ImageRequest setSkipMemory(boolean skipMemory) {
        this.skipMemory = skipMemory;
        return this;
    }
    /**
     * Left unset it stays 0.
     */
    public ImageRequest setErrorResId(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public boolean isSkipMemory() {
        return skipMemory;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getSourceKind() {
        return sourceKind;
    }

    public int getLoadMode() {
        return loadMode;
    }
}
