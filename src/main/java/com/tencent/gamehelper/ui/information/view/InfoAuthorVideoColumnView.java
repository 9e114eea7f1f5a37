/*
 * Lays out short-video entries as a two-column grid of InfoAuthorVideoView children inside a
 * RelativeLayout, with an optional TitleDescView overlay. On every updateView the container is
 * emptied and its children rebuilt. In Live2 channels one list row covers two consecutive entries
 * of the wrapper's dataSource; otherwise the children come from the bean's own list. getItem gives
 * each child a fixed id and RelativeLayout rules against an earlier child's id, which is how rows
 * and columns form, using a width and spacing computed once in initView.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;

import java.util.List;

/**
 * 带主播视频栏目信息图
 */
public class InfoAuthorVideoColumnView extends InfoItemView {
    RelativeLayout mContainer;
    TitleDescView mTitleDescView;
    View mDivider;

    private int mSingleItemWidth;
    private int mItemMargin;
    /**
     * Child ids are BASE_ID plus the child index, so anchor ids can be derived by subtraction;
     * they only need to be unique within this container.
     */
    private static final int BASE_ID = 10000;

    public InfoAuthorVideoColumnView(Context context, String sourceId) {
        super(context, sourceId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_author_video_column;
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    public void initView(InfoWrapper infoWrapper) {
        super.initView(infoWrapper);
        mDivider = findViewById(R.id.divider);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mTitleDescView = (TitleDescView) findViewById(R.id.info_title_desc);
        // Clears the row's own click and long-click listeners after super.initView.
        setOnClickListener(null);
        setOnLongClickListener(null);
        mTitleDescView.initView(mWrapper);

        Resources res = mContext.getResources();
        mItemMargin = res.getDimensionPixelOffset(R.dimen.info_item_column_margin);
        // Two columns plus one gap fill the screen width minus both side margins. For example, a
        // 1080px screen with 48px margins and a 24px gap gives (1080 - 96 - 24) / 2 = 480px per
        // item; integer division drops an odd pixel.
        mSingleItemWidth = (DeviceUtils.getScreenWidth(mContext) - res.getDimensionPixelOffset(R.dimen.info_item_ml) * 2 - mItemMargin) / 2;
    }

    @Override
    public void updateView(InfoItem infoItem) {
        super.updateView(infoItem);
        // Children are recreated on each bind instead of reused.
        mContainer.removeAllViews();

        int position = infoItem.position;
        if (Channel.isLive2(mWrapper.channel.type)) {
            mDivider.setVisibility(GONE);
            // 带主播（各游戏频道）列表页，一次取出2个数据
            int realIndex = position * 2;
            // Row position 3 maps to entries 6 and 7; the second is drawn only when index 7
            // exists, so an odd-sized source ends with a single item.
            boolean isNeedRenderNext = realIndex + 1 < mWrapper.dataSource.size();
            int loopTimes = isNeedRenderNext ? 2 : 1;
            for (int i = 0; i < loopTimes; i++) {
                int id = i + BASE_ID;
                // For i 1 the anchor is the first child (10000); for i 0 getItem ignores it.
                int anchorId = id - 1;
                InfoAuthorVideoView item = getItem(i, id, anchorId);
                item.initView(mWrapper);
                InfoItem item1 = new InfoItem();
                item1.info = mWrapper.dataSource.get(realIndex + i);
                item1.type = item1.info.f_type;
                item1.position = infoItem.position;
                item.updateView(item1);
                mContainer.addView(item);
            }
        } else {
            mDivider.setVisibility(VISIBLE);
            mTitleDescView.setVisibility(GONE);
            InformationBean informationBean = infoItem.info;
            if (informationBean == null) {
                return;
            }
            List<InformationBean> list = informationBean.list;
            // An empty or missing list returns before the overlay check, leaving the title view
            // hidden.
            if (list == null || list.size() == 0) {
                return;
            }

            // Even children go below the child two before them and odd children beside the one
            // before. For example, i 2 (id 10002) sits below 10000, and i 3 (10003) sits right of
            // 10002.
            for (int i = 0; i < list.size(); i++) {
                int id = BASE_ID + i;
                // 第二行视频的anchor布局id为第一行视频布局id
                int anchor = i % 2 == 0 ? id - 2 : id - 1;
                InfoAuthorVideoView item = getItem(i, id, anchor);
                item.initView(mWrapper);
                InfoItem item1 = new InfoItem();
                item1.info = list.get(i);
                item1.type = item1.info.f_type;
                item1.position = infoItem.position;
                item.updateView(item1);
                mContainer.addView(item);
            }
        }

        // In either mode, the overlay shows for item type 13 or when the bean asks for title only.
        boolean shouldShowOverlay = infoItem.type == 13
                || (infoItem.info != null && infoItem.info.isShowTitleOnly);
        if (shouldShowOverlay) {
            mTitleDescView.setVisibility(View.VISIBLE);
            mTitleDescView.updateView(infoItem);
        } else {
            mTitleDescView.setVisibility(GONE);
        }
    }

    /**
     * Child 0 gets no rules and sits top-left. Odd children go right of the anchor, top-aligned
     * with it, with a left gap; even children go below the anchor with a top gap. Every child is
     * mSingleItemWidth wide and matches the container height.
     */
    private InfoAuthorVideoView getItem(int i, int id, int anchor) {
        InfoAuthorVideoView item = new InfoAuthorVideoView(mContext, mSourceId);
        item.setId(id);
        item.initView(mWrapper);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mSingleItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        if (i != 0) {
            if (i % 2 == 0) {
                lp.addRule(RelativeLayout.BELOW, anchor);
                lp.topMargin = mItemMargin;
            } else {
                lp.addRule(RelativeLayout.RIGHT_OF, anchor);
                lp.addRule(RelativeLayout.ALIGN_TOP, anchor);
                lp.leftMargin = mItemMargin;
            }
        }
        item.setLayoutParams(lp);
        return item;
    }
}
