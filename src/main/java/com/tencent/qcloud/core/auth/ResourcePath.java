/*
 * Immutable value naming one resource by host, bucket, region and path, with at most one leading
 * slash removed from the path so equal locations compare equal.
 */
package com.tencent.qcloud.core.auth;

import android.text.TextUtils;

/**
 * 由 host, bucket, region, path 可以表示一个唯一的资源位置信息。
 *
 */
public class ResourcePath {
    static {
        new ResourcePath(null, null, null, null);
    }

    public final String host;

    public final String bucket;

    public final String region;

    public final String path;

    public ResourcePath(String host, String bucket, String region, String path) {
        this.host = host;
        this.bucket = bucket;
        this.region = region;
        // Strips just one leading slash: "/a/b" becomes "a/b" and "//a" becomes "/a"; null and
        // empty paths are kept as given.
        if(path != null && path.length() > 0 && path.charAt(0) == '/'){
            this.path = path.substring(1);
        } else {
            this.path = path;
        }
    }


    public ResourcePath[] toArray(){
        return asArray(this);
    }

    /**
     * Varargs hands back the array Java built for the call, so asArray(p) is a one-element array;
     * toArray relies on this.
     */
    public static ResourcePath[] asArray(ResourcePath... resourcePaths) {
        return resourcePaths;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof ResourcePath)){
            return false;
        }
        ResourcePath resourcePath = (ResourcePath) obj;
        // TextUtils.equals treats two nulls as equal, and paths compare after normalization, so
        // "/a" matches "a".
        return TextUtils.equals(host, resourcePath.host)
                && TextUtils.equals(bucket, resourcePath.bucket)
                && TextUtils.equals(path, resourcePath.path)
                && TextUtils.equals(region, resourcePath.region);
    }
}
