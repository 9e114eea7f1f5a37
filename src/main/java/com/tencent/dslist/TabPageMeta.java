/*
 * Plain description of one tab page, with a flag saying its fragment must be rebuilt.
 */
package com.tencent.dslist;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

public class TabPageMeta {
    //页面key，页面id
    public String key;
    //tab横向标题
    public String title;
    //页面的fragment class
    public Class<? extends Fragment> fragmentClass;
    //页面fragment的在Bundle中的参数
    public Bundle args;
    /**
     * 页面位置、id已知，需要重建
     */
    private boolean needRecreated;

    /**
     * SimpleFragmentPagerAdapter calls this once it has built a fragment for the page.
     */
    public void clearNeedRecreated() {
        this.needRecreated = false;
    }

    /**
     * While true, SimpleFragmentPagerAdapter reports the page's fragment as gone, so the pager
     * builds it again.
     */
    public boolean isNeedRecreated() {
        return needRecreated;
    }

    @Override
    public String toString() {
        return "TabPageMetaData{" +
                "key='" + key + '\'' +
                ", pageTitle='" + title + '\'' +
                ", clazz=" + fragmentClass +
                ", args=" + args +
                ", needRecreated=" + needRecreated +
                '}';
    }
}
