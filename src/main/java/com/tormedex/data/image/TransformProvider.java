/*
 * Supplies a Glide bitmap Transformation built from a context, which ImageRequest holds in its
 * transformer field.
 */
package com.tormedex.data.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public interface TransformProvider {
    Transformation<Bitmap> createTransformation(Context context);
}
