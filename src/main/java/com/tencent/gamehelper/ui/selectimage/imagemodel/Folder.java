/*
 * Holds an image folder's name, path, cover and images; equality and hash both depend only on
 * path, so two folders with equal paths, or both null paths, are equal and hash alike.
 */
package com.tencent.gamehelper.ui.selectimage.imagemodel;

import android.text.TextUtils;

import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.List;

public class Folder {

    public String name;
    public String path;
    public ImgUri cover;
    public List<ImgUri> images;

    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        try {
            Folder other = (Folder) o;
            return TextUtils.equals(other.path, this.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (this.path != null) {
            return this.path.hashCode();
        }
        // A null path hashes to 0, matching equals, which treats two null paths as equal.
        return 0;
    }
}
