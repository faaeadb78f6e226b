/*
 * Configures Glide when it builds its instance. The disk cache is a 100 MiB LRU cache in the
 * SDCacheDir path, created on demand. The memory cache and bitmap pool are each sized to one
 * eighth of the heap limit. Decoding prefers RGB_565, and GlideUrl models load through the
 * HttpURLConnection-based loader.
 */
package cn.tellazo.sf.cache;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import cn.tellazo.sf.MyApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.File;
import java.io.InputStream;

public class CacheGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 100 * 1024 * 1024 = 104,857,600 bytes, the size passed to both disk cache factories.
        int ex_cacheSize = 100 * 1024 * 1024;
        // The cast applies to maxMemory() before the division; for example, a 268,435,456-byte
        // heap limit gives 33,554,432 bytes.
        int in_cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;    //分配内存的1/8为glide图片缓存
        // Logs the memory cache size as readable text at error level, formatted with the
        // application context.
        Log.e("applyOptions:", Formatter.formatFileSize(MyApplication.getContext(), in_cacheSize));

        // 定制磁盘缓存大小
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, ex_cacheSize));

        //文件缓存位置
        String downloadDirectoryPath = SDCacheDir.getInstance(context).cachepath;
        // Creates the whole directory path if it is absent, so the disk LRU cache has somewhere to
        // write; the mkdirs result is not checked.
        File file = new File(downloadDirectoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // 定制磁盘缓存大小
        builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, ex_cacheSize));

        //设置缓存大小
        builder.setMemoryCache(new LruResourceCache(in_cacheSize));
        //使用内存缓存当前正在显示的Bitmap集合
        builder.setBitmapPool(new LruBitmapPool(in_cacheSize));
        //修改编码
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * Registers a loader factory so GlideUrl models resolve to InputStreams.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
        // Maps GlideUrl to InputStream through HttpUrlGlideUrlLoader.Factory.
        glide.register(GlideUrl.class, InputStream.class, new HttpUrlGlideUrlLoader.Factory());
    }
}
