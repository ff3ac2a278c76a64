/*
 * Loads an image from the app's assets folder into a Bitmap.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;

public class BitmapUtil {

    /**
     * Decodes the named image from the app's assets; null when the name is empty or the image
     * cannot be read.
     */
    public static Bitmap getBitmap(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // try-with-resources closes the stream on every path, and any exception, such as a missing
        // asset, yields null. decodeStream itself returns null for data it cannot decode.
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
