package cn.tellazo.sf.ui.picker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads local pictures into ImageViews off the main thread, decoded down to the view's size and
 * kept in a memory cache shared by all loaders.
 */
public class ImageLoader {

    /**
     * Order in which waiting pictures are decoded: FIFO in the order asked, LIFO the latest first
     * (the rows just scrolled into view).
     */
    public enum Type {
        FIFO, LIFO
    }

    private static final Map<Type, ImageLoader> instances = new EnumMap<>(Type.class);

    /**
     * One eighth of the heap, counted in kilobytes.
     */
    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };

    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threads, Type type) {
        BlockingQueue<Runnable> queue;
        if (type == Type.LIFO) {
            // The pool takes from the head, so new tasks go in at the head.
            queue = new LinkedBlockingDeque<Runnable>() {
                @Override
                public boolean offer(Runnable runnable) {
                    return offerFirst(runnable);
                }
            };
        } else {
            queue = new LinkedBlockingQueue<>();
        }
        executor = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, queue);
    }

    /**
     * The loader of this order; the first call for an order makes it with that many threads.
     */
    public static synchronized ImageLoader getInstance(int threads, Type type) {
        ImageLoader loader = instances.get(type);
        if (loader == null) {
            loader = new ImageLoader(threads, type);
            instances.put(type, loader);
        }
        return loader;
    }

    /**
     * Shows the picture at this path in the view. A recycled view that is given another path in
     * the meantime does not get this picture.
     */
    public void LoadImage(final String path, final ImageView imageView) {
        imageView.setTag(path);
        Bitmap bitmap = cache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        final int[] size = targetSize(imageView);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!path.equals(imageView.getTag())) {
                    // The view was given another picture before this one's turn came.
                    return;
                }
                // Another task may have decoded it while this one waited.
                Bitmap cached = cache.get(path);
                final Bitmap decoded = cached != null ? cached : decode(path, size[0], size[1]);
                if (decoded == null) {
                    return;
                }
                cache.put(path, decoded);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(decoded);
                        }
                    }
                });
            }
        });
    }

    /**
     * Width and height to decode for: the view's size once laid out, else its layout size, else
     * the screen's.
     */
    private static int[] targetSize(ImageView imageView) {
        DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        int width = imageView.getWidth();
        if (width <= 0 && lp != null) {
            width = lp.width;
        }
        if (width <= 0) {
            width = metrics.widthPixels;
        }
        int height = imageView.getHeight();
        if (height <= 0 && lp != null) {
            height = lp.height;
        }
        if (height <= 0) {
            height = metrics.heightPixels;
        }
        return new int[]{width, height};
    }

    /**
     * Decodes the file at the largest power-of-two reduction that still covers the size.
     */
    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
