/*
 * Volley image cache that keeps decoded bitmaps by URL and evicts the least recently used ones
 * once their total size, counted in kilobytes, passes the limit.
 */
package com.prisavex;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	// One eighth of the available heap, in kilobytes
	public static int defaultCacheSize() {
		// For example, a 64 MB heap limit is 65536 KB, so the cache holds up to 8192 KB.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		return maxMemory / 8;
	}

    public BitmapLruCache() {
        this(defaultCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    // Entry size in kilobytes, matching the unit of the cache size
    @Override
    protected int sizeOf(String key, Bitmap value) {
        // A 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts as 400*100/1024 = 39 KB; a
        // bitmap under 1 KB counts as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
    	Log.d("Volley BitmapCache", "Imaged loaded from cache: " + url);
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
