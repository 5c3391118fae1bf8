/*
 * Runs each image load as a task on a shared cached thread pool. The task opens the URL, decodes
 * the stream into a Bitmap and posts the result to the main looper, because views may only be
 * changed on the main thread.
 */
package io.bridarel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the network into views.
 */
public class MyImageParser {

    /**
     * Cached pool: a new thread starts when all existing threads are busy and idle threads are
     * reused, so several gallery images load at the same time.
     */
    private static final ExecutorService loader = Executors.newCachedThreadPool();

    /**
     * Fetches and decodes the image at url off the main thread, then shows it in imageView.
     */
    public static void urlToImageView(final String url, final ImageView imageView) {
        loader.execute(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the network stream whether decoding succeeds or
                // throws.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a malformed URL or a network error, is only logged; the
                    // view keeps whatever it showed before.
                    MyLog.quickLog("Failed to load image " + url + ": " + e.toString());
                }
            }
        });
    }
}
