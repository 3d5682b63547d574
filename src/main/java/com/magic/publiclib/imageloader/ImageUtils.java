/*
 * A singleton with three worker threads, an LruCache of decoded bitmaps keyed by URL, and a weak
 * map from each view to the URL it last asked for. Every display variant goes through load. On a
 * cache hit the bitmap is set at once. Otherwise the placeholder is shown, the fetch and decode
 * run on the pool, a bitmap is cached, and the result is posted to the main looper, where it is
 * applied only if the view still wants that URL. Large images are decoded at a power-of-two sample
 * so the longer side ends up near 1024 pixels or less.
 */
package com.magic.publiclib.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads images from URLs into ImageViews: downloaded with OkHttp and decoded off the main thread,
 * kept in a small memory cache, set on the main thread. If a view is given a new URL before the
 * old one has loaded, the old result is dropped.
 */
public final class ImageUtils {
    private static final String TAG = "ImageUtils";
    private static final int MAX_SIDE = 1024;
    private static final ImageUtils INSTANCE = new ImageUtils();

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Views are held weakly, so this map does not keep a removed view alive.
     */
    private final Map<ImageView, String> requested = new WeakHashMap<>();
    /**
     * Measured in bytes through sizeOf: an eighth of the heap limit, capped at 32 MiB, so a 128
     * MiB heap gives 16 MiB.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L * 1024 * 1024)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageUtils() {
    }

    public static ImageUtils getInstance() {
        return INSTANCE;
    }

    /** Shows placeholder while loading (and for no URL), error if the image cannot be loaded. */
    public void display(ImageView view, String url, @DrawableRes int placeholder, @DrawableRes int error) {
        load(view, url, placeholder, error, 0);
    }

    public void display(String url, ImageView view) {
        load(view, url, 0, 0, 0);
    }

    /** The image with rounded corners of the given radius (pixels). */
    public void displayCornerImg(ImageView view, String url, int radius) {
        load(view, url, 0, 0, radius);
    }

    private void load(ImageView view, String url, int placeholder, int error, int radius) {
        if (view == null) {
            return;
        }
        // Recorded first, so a load still running for this view's older URL is dropped when it
        // finishes.
        requested.put(view, url);
        // LruCache does not accept null keys, hence the check.
        Bitmap cached = url == null ? null : cache.get(url);
        if (cached != null) {
            view.setImageDrawable(drawable(view, cached, radius));
            return;
        }
        setResource(view, placeholder);
        // parse returns null for anything but an http or https URL. A null or empty url then keeps
        // the placeholder; any other such string shows the error image.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            if (url != null && !url.isEmpty()) {
                setResource(view, error);
            }
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = fetch(httpUrl);
            if (bitmap != null) {
                // Failures are not cached, so the next display retries.
                cache.put(url, bitmap);
            }
            main.post(() -> {
                // Runs on the main thread. If the view now wants another URL or none, the result
                // is dropped, though a fetched bitmap stays cached.
                if (!url.equals(requested.get(view))) {
                    return;
                }
                if (bitmap != null) {
                    view.setImageDrawable(drawable(view, bitmap, radius));
                } else {
                    setResource(view, error);
                }
            });
        });
    }

    private Bitmap fetch(HttpUrl url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Log.w(TAG, "HTTP " + response.code() + " for " + url);
                return null;
            }
            byte[] bytes = body.bytes();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            // Doubles the sample until the longer side fits: for 3000x2000 the side goes 3000,
            // 1500, 750, so the sample is 4 and the decode is about 750x500.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // Returns null for undecodable bytes, which load shows as the error image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Cannot load " + url, e);
            return null;
        }
    }

    private static Drawable drawable(ImageView view, Bitmap bitmap, int radius) {
        if (radius <= 0) {
            return new BitmapDrawable(view.getResources(), bitmap);
        }
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
        rounded.setCornerRadius(radius);
        return rounded;
    }

    private static void setResource(ImageView view, int resId) {
        // A 0 resource clears the view rather than leaving the previous image in it.
        if (resId != 0) {
            view.setImageResource(resId);
        } else {
            view.setImageDrawable(null);
        }
    }
}
