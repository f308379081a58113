// Stand-in for xUtils' ImageManager: loads http(s) URLs or local files into ImageViews off the main thread.
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageManager {
    private static final int MAX_SIDE = 1280;
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** The uri each view waits for (main thread only), so a recycled view shows only its latest picture. */
    private final Map<ImageView, String> pending = new WeakHashMap<>();

    public void bind(ImageView view, String uri) {
        bind(view, uri, ImageOptions.DEFAULT);
    }

    /** uri: an http(s) URL, a file path or a file:// URI. */
    public void bind(final ImageView view, final String uri, final ImageOptions options) {
        if (options.getImageScaleType() != null) view.setScaleType(options.getImageScaleType());
        if (TextUtils.isEmpty(uri)) {
            pending.remove(view);
            showFailure(view, options);
            return;
        }
        pending.put(view, uri);
        Bitmap cached = options.isUseMemCache() ? CACHE.get(uri) : null;
        if (cached != null) {
            pending.remove(view);
            show(view, cached, options);
            return;
        }
        if (options.getLoadingDrawableId() != 0) view.setImageResource(options.getLoadingDrawableId());
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            final Bitmap bitmap = decode(uri);
            main.post(() -> {
                if (!uri.equals(pending.get(view))) return;
                pending.remove(view);
                if (bitmap == null) {
                    showFailure(view, options);
                    return;
                }
                if (options.isUseMemCache()) CACHE.put(uri, bitmap);
                show(view, bitmap, options);
            });
        });
    }

    private static void show(ImageView view, Bitmap bitmap, ImageOptions options) {
        if (options.getRadius() > 0) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
            drawable.setCornerRadius(options.getRadius());
            view.setImageDrawable(drawable);
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    private static void showFailure(ImageView view, ImageOptions options) {
        if (options.getFailureDrawableId() != 0) view.setImageResource(options.getFailureDrawableId());
    }

    /** Decodes the picture, halved until its longer side is at most MAX_SIDE; null on failure. */
    private static Bitmap decode(String uri) {
        try (InputStream in = uri.startsWith("http://") || uri.startsWith("https://")
                ? HttpManager.connect(HttpManager.open(uri))
                : new FileInputStream(uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri)) {
            byte[] data = HttpManager.readAll(in);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
                opts.inSampleSize *= 2;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (IOException e) {
            return null;
        }
    }
}
