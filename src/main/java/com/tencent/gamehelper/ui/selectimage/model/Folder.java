/*
 * Groups selectable media under one directory with a display name and cover; equality and hashing
 * use only path, so two Folder objects for the same directory collapse in sets and maps.
 */
package com.tencent.gamehelper.ui.selectimage.model;

import android.text.TextUtils;

import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.List;

public class Folder {

    public String name;
    public String path;
    public ImgUri cover;
    public List<MediaUri> medias;

    @Override
    public boolean equals(Object o) {
        // A non-Folder argument throws ClassCastException, which is printed and then falls back to
        // Object identity; two null paths count as equal and hash to 0.
        if (o == null) {
            return false;
        }
        try {
            Folder other = (Folder) o;
            return TextUtils.equals(other.path, path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (path != null) {
            return path.hashCode();
        }
        return 0;
    }
}
