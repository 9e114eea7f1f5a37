package com.tencent.gamehelper.view.pagerlistview;

import android.content.Context;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * PageListAdapter that can also page upwards: besides the next-page members it keeps the state
 * of earlier pages (mUpIndex, mUpScrollOver) and offers their scene, parser and merge step.
 * Without an override there are no earlier pages: getUpScene gives null.
 */
public abstract class PagerListAdapter<T> extends PageListAdapter<T> {
    /**
     * True once no earlier page is left.
     */
    public boolean mUpScrollOver = false;
    /**
     * Index of the earliest page loaded so far; -1 before any upward load.
     */
    public int mUpIndex = -1;

    protected PagerListAdapter(Context context) {
        super(context);
    }

    /**
     * Puts an earlier page in front of the rows; like addData it does not notify.
     */
    public void addUpData(List<T> data) {
        if (data != null) {
            mData.addAll(0, data);
        }
    }

    public BaseNetScene getUpScene() {
        return null;
    }

    public boolean isUpScrollOver(JSONObject responseJson) {
        return true;
    }

    public List<T> resolveUpDataList(JSONObject responseJson) {
        return new ArrayList<>();
    }
}
