/*
 * Stand-in for the xUtils 2 picture loader (no registry serves that variant): downloads the picture off the
 * main thread and shows it, as an ImageView's bitmap or else as the view's background.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.client.HttpRequest;

public class BitmapUtils {
    private final Context context;
    private Drawable loadingDrawable, failedDrawable;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
        loadingDrawable = drawable;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
        failedDrawable = drawable;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    /** Without a callback the picture (or the failed image) is shown here; with one, the callback shows it. */
    public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig config,
            final BitmapLoadCallBack<T> callBack) {
        if (loadingDrawable != null) {
            show(container, loadingDrawable);
        }
        // Each call downloads and decodes the picture again: this stub keeps no memory or disk
        // cache, unlike xUtils' BitmapUtils. The config is only handed on to the callback, not
        // applied to the decode.
        HttpUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                try {
                    byte[] bytes = HttpUtils.get(HttpRequest.HttpMethod.GET, uri, null);
                    decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap bitmap = decoded;
                HttpUtils.MAIN.post(new Runnable() {
                    public void run() {
                        if (bitmap != null && callBack != null) {
                            callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
                        } else if (bitmap != null) {
                            show(container, new BitmapDrawable(context.getResources(), bitmap));
                        } else if (callBack != null) {
                            callBack.onLoadFailed(container, uri, failedDrawable);
                        } else if (failedDrawable != null) {
                            show(container, failedDrawable);
                        }
                    }
                });
            }
        });
    }

    private static void show(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackgroundDrawable(drawable);
        }
    }
}
