/*
 * UI helpers. loadImage picks a source by URL scheme and posts network results back to the main
 * thread. setTextStyle applies a size and a colour.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.BitmapUtil;
import com.ys.soul.Soul;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ViewUtil {

    /**
     * Shows an image from an http(s) URL, fetched in the background through Soul's client, or
     * else from the app's assets. With clear set, the view's old image goes first, so a recycled
     * row does not show it while the new one loads. A failed load leaves the view as it is.
     */
    public static void loadImage(Context context, final ImageView imageView, String url, boolean clear) {
        if (clear) {
            imageView.setImageDrawable(null);
        }
        // A null or empty url goes to BitmapUtil, which returns null for empty names, so the view
        // is left untouched.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            Bitmap bitmap = BitmapUtil.getBitmap(context, url);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            return;
        }
        // Uses weirdDoll as an OkHttp client; enqueue runs the request off the calling thread.
        Soul.bonfire().weirdDoll.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("loadImage failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response releases its connection on every path.
                try (Response r = response) {
                    // A non-2xx status or an undecodable body gives null, and nothing is posted.
                    final Bitmap bitmap = r.isSuccessful() ? BitmapFactory.decodeStream(r.body().byteStream()) : null;
                    if (bitmap != null) {
                        // Views may only be touched on the main thread, so the bitmap is posted
                        // there.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Size in sp, colour as "#RRGGBB".
     */
    public static void setTextStyle(TextView textView, int size, String color) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // Color.parseColor throws IllegalArgumentException for an unknown string, such as one
        // without the leading #.
        textView.setTextColor(Color.parseColor(color));
    }
}
