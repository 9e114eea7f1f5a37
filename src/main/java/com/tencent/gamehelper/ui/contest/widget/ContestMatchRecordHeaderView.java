/*
 * A header row of match records. It pages through a tag-info request until it holds every item,
 * then shows the items in reverse order as ContestMatchRecordView cards in a horizontal scroller.
 * Callers set the two tag ids and the content type, then call fetchData or resetData. Each
 * successful reply advances the page and adds only items whose id is new; while fewer than
 * totalNums are held, it requests the next page. Once all items are in, the list is reversed and
 * drawn 200ms later on the main looper.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.contest.scene.ContestTagInfoScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 比赛实录头部view
 */
public class ContestMatchRecordHeaderView extends LinearLayout {
    private TextView mFirstTitle = null;
    private TextView mSecondTitle = null;
    private LinearLayout mMatchHighlightContainer = null;
    private HorizontalScrollView mMatchRecordScroller = null;
    private String mMatchTagId = "";
    private String mRecordTagId = "";
    private String mContentType = "";
    /**
     * The total reported by the latest reply; paging stops once mListData reaches it.
     */
    private int totalCount = 0;
    /**
     * 请求数据还未回来才能请求新的查询
     */
    private volatile boolean isFetching = false;

    private ArrayList<InformationBean> mListData = new ArrayList<>();
    private ArrayList<InformationBean> mNewFetchData = new ArrayList<>();
    /**
     * Ids already taken, used to drop duplicates across pages.
     */
    private ArrayList<Long> mInfoList = new ArrayList<>();
    /**
     * The next page to request; it starts at 1 and grows by one after each successful reply.
     */
    private int page = 1;

    public ContestMatchRecordHeaderView(Context context) {
        super(context);
        init();
    }

    public ContestMatchRecordHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestMatchRecordHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void formatData(JSONObject json) {
        if (json == null) {
            return;
        }
        totalCount = json.optInt("totalNums");
        JSONArray array = json.optJSONArray("list");
        mNewFetchData = getDataFromJsonArray(array);
        // An empty page, including one made only of duplicates, stops paging, and nothing is
        // drawn.
        if (mNewFetchData.isEmpty()) {
            return;
        }
        mListData.addAll(mNewFetchData);
        // For example, with a total of 25 and pages of 10 items, pages 1, 2 and 3 are requested
        // before drawing.
        if (mListData.size() < totalCount) {
            fetchData();
        } else {
            Collections.reverse(mListData);
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                }
            }, 200);
        }
    }

    private ArrayList<InformationBean> getDataFromJsonArray(JSONArray array){
        ArrayList<InformationBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject json = array.optJSONObject(i);
            // Items without an id fall back to -1 and share that key, so only the first of them is
            // kept.
            final long id = DataUtil.accurateOptLong(json, "iInfoId", -1);
            if (!mInfoList.contains(id)) {
                InformationBean item = new InformationBean(json);
                item.f_belongToColumnId = 0;
                item.f_channelId = 0;
                // Every item is stamped with game id 20004, the same id sent in the request, and
                // with column and channel 0.
                item.f_gameId = 20004;
                list.add(item);
                mInfoList.add(id);
            }
        }
        return list;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_match_record_header, this, true);
        mFirstTitle = findViewById(R.id.first_title);
        mSecondTitle = findViewById(R.id.second_title);
        mMatchHighlightContainer = findViewById(R.id.match_highlights_container);
        mMatchRecordScroller = findViewById(R.id.match_records_scroller);
        mMatchRecordScroller.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int containerWidth = mMatchHighlightContainer.getMeasuredWidth();
                    int scrollX = mMatchRecordScroller.getScrollX();
                    int scrollerWidth = mMatchRecordScroller.getWidth();
                }
                return false;
            }
        });
    }

    private void refreshView() {
        if (mListData == null || mListData.isEmpty()) {
            return;
        }

        mFirstTitle.setVisibility(VISIBLE);
        mMatchRecordScroller.setVisibility(VISIBLE);
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The finishing or destroyed check applies only to BaseActivity contexts; any other
        // context goes straight to drawing.
        if (context instanceof BaseActivity) {
            Activity activity = (BaseActivity) context;
            if (activity != null) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
        }

        // Cards are appended without clearing the container, so resetData is what empties it
        // before a new load.
        for (int i = 0; i < mListData.size(); ++i) {
            InformationBean item = mListData.get(i);
            if (item == null) {
                continue;
            }
            ContestMatchRecordView matchRecordView = new ContestMatchRecordView(getContext());
            matchRecordView.setInfoBean(item);
            matchRecordView.setIndex(i);
            LayoutParams recordParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each card gets a 15dp left margin.
            recordParams.setMargins(DeviceUtils.dp2px(getContext(), 15), 0, 0, 0);
            mMatchHighlightContainer.addView(matchRecordView, recordParams);
        }
    }

    public void setMatchTagId(String matchTagId) {
        mMatchTagId = matchTagId;
    }

    public void setRecordTagId(String recordTagId) {
        mRecordTagId = recordTagId;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    /**
     * Does nothing until both tag ids are set, or while a request is still running.
     */
    public void fetchData() {
        if (TextUtils.isEmpty(mMatchTagId) || TextUtils.isEmpty(mRecordTagId)) {
            return;
        }

        if (isFetching) {
            return;
        }
        isFetching = true;

        // Both tag ids are sent in one request, joined with a comma.
        String requestTagId = String.format("%s,%s", mMatchTagId, mRecordTagId);
        BaseNetScene baseNetScene = new ContestTagInfoScene(20004, requestTagId, page, mContentType, 1.7777778f);
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object o) {
                // Cleared before the reply is handled so that formatData's call for the next page
                // is not blocked. A failed reply leaves the page unchanged and ends paging.
                isFetching = false;
                if (errCode == 0 && errSubCode == 0) {
                    ++page;
                    formatData(data.optJSONObject("data"));
                }
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    /**
     * Resets the page counter, the cards, both lists and the seen ids, then fetches again. If a
     * request is still running, that fetch is skipped.
     */
    public void resetData() {
        page = 1;
        mMatchHighlightContainer.removeAllViews();
        mListData.clear();
        mNewFetchData.clear();
        mInfoList.clear();

        fetchData();
    }
}
