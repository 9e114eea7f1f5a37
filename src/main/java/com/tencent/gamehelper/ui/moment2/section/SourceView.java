/*
 * Renders the bar under a feed item, built from the item and the shared ContextWrapper: the time,
 * location, a game-entry link, a privacy icon and the reaction buttons. initView must run before
 * updateView, because updateView and the reaction callbacks read mWrapper. The callbacks act on
 * the item last passed to updateView. Each reaction click goes to FeedManager, and the bar is
 * redrawn only when that call returns true. For scheduled items, the time is replaced by a fixed
 * label, and tapping the time row opens a popup.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.view.LikeOptionView;
import com.tencent.gamehelper.ui.moment2.view.TimedSendingPopWindow;

/**
 * 动态来源视图，包括：来源、时间、ip属地、入口、点赞 等
 */
public class SourceView extends SectionView<FeedItem> implements View.OnClickListener {
    /**
     * Shared page settings read on every update: sourceType, isOasis, isColumn, the column colours
     * and reportPageId.
     */
    private ContextWrapper mWrapper;
    private Context mContext;
    /**
     * 是否是独立模式
     */
    private boolean mIsSingleSource = false;
    /**
     * Item last passed to either updateView overload; the reaction callbacks and the time-row
     * click read it.
     */
    private FeedItem mFeedItem;

    /**
     * 显示时间文字
     */
    TextView mSourceTimeText;

    private ImageView tvTimedSending;

    /**
     * 显示 IP属地的控件
     */
    TextView mSourceIpText;

    /**
     * 显示入口
     */
    View mSourceTypeLayout;
    View mSourceLayout;

    /**
     * "隐私"标签
     */
    ImageView mSecretTypeIcon;
    private TextView mFromText;
    private TextView mFromNameText;
    private LinearLayout llSourceTimeContainer;
    private LikeOptionView mLikeOptionView;

    public SourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.feed_source_simple_view, this, true);
        mSourceTimeText = findViewById(R.id.source_time);
        tvTimedSending = findViewById(R.id.iv_timed_sending);
        llSourceTimeContainer = findViewById(R.id.source_time_container);
        mSourceIpText = findViewById(R.id.source_ip);
        mSourceTypeLayout = findViewById(R.id.source_type_layout);
        mSecretTypeIcon = findViewById(R.id.source_secret_icon);
        mFromText = findViewById(R.id.source_from);
        mFromNameText = findViewById(R.id.source_desc);
        mLikeOptionView = findViewById(R.id.source_like_layout);
        // The three callbacks follow one pattern: FeedManager applies the reaction to mFeedItem
        // for the current report page, and a true result triggers a full re-render so the counts
        // shown match the item.
        mLikeOptionView.setILikeOptionListener(new LikeOptionView.ILikeOptionListener() {
            @Override
            public void onChiguaClick() {
                boolean ret = FeedManager.getInstance().handleFeedChigua(mFeedItem, mWrapper.reportPageId);
                if(ret)updateView(mFeedItem);
            }

            @Override
            public void onHugClick() {
                boolean ret = FeedManager.getInstance().handleFeedHug(mFeedItem, mWrapper.reportPageId);
                if(ret)updateView(mFeedItem);
            }

            @Override
            public void onThumbsUpClick() {
                boolean ret = FeedManager.getInstance().handleFeedThumbsUp(mFeedItem, mWrapper.reportPageId);
                if(ret)updateView(mFeedItem);
            }
        });
        // Only the entry layout gets its listener here; the time container is wired or cleared on
        // each updateView, depending on whether the item is scheduled.
        findViewById(R.id.source_type_layout).setOnClickListener(this);
    }

    @Override
    public void initView(Activity activity, ContextWrapper wrapper) {
        mActivity = activity;
        mWrapper = wrapper;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.source_type_layout) {
            ButtonHandler.launchGame(getContext());

        } else if(id == R.id.source_time_container){
            // Scheduled items are the only ones whose time row has this listener; the null and
            // zero check also covers a click arriving before any item is bound.
            if(mFeedItem!=null && mFeedItem.schedule != 0){
                // The popup gets the item's schedule value scaled by 1000.
                TimedSendingPopWindow popupWindow = new TimedSendingPopWindow(mContext, 1000 * mFeedItem.schedule);
                popupWindow.show(llSourceTimeContainer);
            }

        }
    }

    /**
     * 当前 SectionView 是否独立使用
     */
    public void setSingleSource(boolean isSingle){
        mIsSingleSource = isSingle;
    }

    @Override
    public void updateView(FeedItem feedItem) {
        mFeedItem = feedItem;
        // 独立使用时，仅在特定来源下显示该 view
        if (mIsSingleSource && feedItem.f_type != 8) {
            if (mWrapper.sourceType == 3 || (mWrapper.sourceType == 20 && mWrapper.isOasis)) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
                return;
            }
        } else if ((mWrapper.sourceType == 3 || (mWrapper.sourceType == 20 && mWrapper.isOasis)) && mFeedItem.f_type != 8) {
            setVisibility(GONE);
            return;
        }

        if ((mWrapper.sourceType == 3 || (mWrapper.sourceType == 20 && mWrapper.isOasis)) && mFeedItem.f_type == 8) {
            // Cast assumes the view sits directly in a RecyclerView whenever the main position and
            // f_type 8 meet; otherwise this throws ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) getLayoutParams();
            layoutParams.rightMargin = DeviceUtils.dp2px(mContext, 16);
            setLayoutParams(layoutParams);
        }

        if (mWrapper.sourceType == 3 || (mWrapper.sourceType == 20 && mWrapper.isOasis)) {
            // 显示时间、属地、入口和点赞
            setVisibility(VISIBLE);
            llSourceTimeContainer.setVisibility(VISIBLE);
            mSourceTimeText.setVisibility(VISIBLE);
            mSourceTimeText.setText(mFeedItem.f_timeDesc);
            mSourceIpText.setVisibility(VISIBLE);
            // Location is shown with a separator prefix only when locationName is non-empty;
            // otherwise it is hidden.
            if(!TextUtils.isEmpty(feedItem.locationName)){
                mSourceIpText.setVisibility(VISIBLE);
                mSourceIpText.setText(" · "+feedItem.locationName);
            } else {
                mSourceIpText.setVisibility(GONE);
            }

            if (mFeedItem.f_sourceType == 2) {
                mSourceTypeLayout.setVisibility(VISIBLE);
            } else {
                mSourceTypeLayout.setVisibility(GONE);
            }
            // Reset first so a recycled view never keeps a privacy icon from an earlier item. The
            // icon then shows only on the signed-in user's own items, with secret types 2 and 4
            // each mapping to a different drawable.
            mSecretTypeIcon.setVisibility(GONE);
            if(AccountMgr.getInstance().getMyselfUserId() == mFeedItem.f_userId) {
                if (mFeedItem.f_secretType == 2) {
                    mSecretTypeIcon.setVisibility(VISIBLE);
                    mSecretTypeIcon.setBackgroundResource(R.drawable.cg_icon_feedsprivacy);
                } else if (mFeedItem.f_secretType == 4) {
                    mSecretTypeIcon.setVisibility(VISIBLE);
                    mSecretTypeIcon.setBackgroundResource(R.drawable.cg_icon_feedslock);
                }
            }
            mLikeOptionView.setVisibility(VISIBLE);
            mLikeOptionView.setContextWrapper(mWrapper);
            mLikeOptionView.updateView(feedItem);
        } else { // 其他位置只显示入口
            // Outside the main position the bar exists only to show the entry link, so the whole
            // view is hidden unless f_sourceType is 2.
            if (mFeedItem.f_sourceType == 2) {
                setVisibility(VISIBLE);
                mSourceTypeLayout.setVisibility(VISIBLE);
                llSourceTimeContainer.setVisibility(GONE);
                mSourceTimeText.setVisibility(GONE);
                mSourceIpText.setVisibility(GONE);
                mSecretTypeIcon.setVisibility(GONE);
            } else {
                setVisibility(GONE);
            }
        }

        // 专栏模式下使用自定义颜色
        if(mWrapper.isColumn){
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse; each
            // colour is applied only when set. The privacy icon is hidden in column mode even
            // after the owner check above.
            if(mWrapper.smallTextColor!=null) mSourceTimeText.setTextColor(Color.parseColor(mWrapper.smallTextColor));
            if(mWrapper.smallTextColor!=null) mSourceIpText.setTextColor(Color.parseColor(mWrapper.smallTextColor));
            if(mWrapper.smallTextColor!=null) mFromText.setTextColor(Color.parseColor(mWrapper.smallTextColor));
            if(mWrapper.linkColor!=null) mFromNameText.setTextColor(Color.parseColor(mWrapper.linkColor));
            mSecretTypeIcon.setVisibility(GONE);
        }

        // Runs after every branch above, so a scheduled item always gets the fixed label in place
        // of the time and loses its location, even where the time row is already hidden.
        boolean scheduled = feedItem.schedule > 0;
        if(scheduled){
            tvTimedSending.setVisibility(VISIBLE);
            llSourceTimeContainer.setOnClickListener(this);
            mSourceTimeText.setText("定时发布");
            mSourceIpText.setVisibility(GONE);
        } else {
            tvTimedSending.setVisibility(GONE);
            llSourceTimeContainer.setOnClickListener(null);
        }
    }

    @Override
    public void updateView(FeedItem feedItem, int messageType) {
        super.updateView(feedItem, messageType);
        mFeedItem = feedItem;
        // Every message type stores the item, but only type 2 triggers a full re-render; other
        // types leave the displayed state as it was.
        switch (messageType){
            case 2:{
                    updateView(feedItem);
            }
        }
    }

}
