// Stand-in for Universal-Image-Loader's TotalSizeLimitedDiscCache (up to 1.9.1, absent from the served 1.9.5): only the members this app calls.
package com.nostra13.universalimageloader.cache.disc.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Disk cache whose files together stay under a size limit, the oldest going first. It delegates to
 * the 1.9.5 LruDiskCache; if that cannot open its journal, it falls back to an unlimited cache in
 * the same folder.
 */
public class TotalSizeLimitedDiscCache implements DiskCache {
    private final DiskCache delegate;

    public TotalSizeLimitedDiscCache(File cacheDir, int maxCacheSize) {
        this(cacheDir, DefaultConfigurationFactory.createFileNameGenerator(), maxCacheSize);
    }

    public TotalSizeLimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxCacheSize) {
        DiskCache cache;
        try {
            cache = new LruDiskCache(cacheDir, fileNameGenerator, maxCacheSize);
        } catch (IOException e) {
            L.e(e, "TotalSizeLimitedDiscCache: size limit unavailable, caching without limit");
            cache = new UnlimitedDiskCache(cacheDir, null, fileNameGenerator);
        }
        delegate = cache;
    }

    @Override
    public File getDirectory() {
        return delegate.getDirectory();
    }

    @Override
    public File get(String imageUri) {
        return delegate.get(imageUri);
    }

    @Override
    public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        return delegate.save(imageUri, imageStream, listener);
    }

    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws IOException {
        return delegate.save(imageUri, bitmap);
    }

    @Override
    public boolean remove(String imageUri) {
        return delegate.remove(imageUri);
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public void clear() {
        delegate.clear();
    }
}
