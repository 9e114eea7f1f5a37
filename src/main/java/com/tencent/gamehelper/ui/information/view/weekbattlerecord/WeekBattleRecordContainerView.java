/*
 * Hosts one of three week-battle-record cards inside a CardView and swaps them when the shared
 * WeekBattleRecordDataMgr singleton reports changes. init inflates the layout, finds the card and
 * registers this view as the manager's listener. onTypeChanged clears the card, creates the
 * matching child on first use, sets the card color and adds the child, or hides the card for
 * TYPE_UNKNOWN. onDataChanged only refreshes the child of the current showing type in place.
 * Children are cached in fields, so each kind is built at most once per container.
 */
package com.tencent.gamehelper.ui.information.view.weekbattlerecord;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.information.model.WeekBattleRecordDataMgr;

/**
 * 周战跡容器
 * 根据页面状态选择显示
 */
public class WeekBattleRecordContainerView extends FrameLayout implements WeekBattleRecordDataMgr.IDataChangedListener{

    /**
     * Card that holds at most one child at a time, because onTypeChanged empties it before adding
     * the next one.
     */
    private CardView mViewContainer = null;

    private WeekBattleRecordDetailView mDetailView = null;  //详情页
    private WeekBattleRecordInfoView mInfoView = null;      //广告页
    private WeekBattleRecordVideoView mVideoView = null;    //视频页

    public WeekBattleRecordContainerView(@NonNull Context context) {
        super(context);
        init();
    }

    public WeekBattleRecordContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeekBattleRecordContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_weekbattle_container ,this, true);
        mViewContainer = findViewById(R.id.view_container);
        // From here on the manager drives all content changes through onDataChanged and
        // onTypeChanged.
        WeekBattleRecordDataMgr.getInstance().registerDataChangedListener(this);
    }

    /**
     * Creates the detail child lazily; the child reads the manager's data itself and ignores it
     * unless the showing type is TYPE_DETAIL.
     */
    private void refreshDetailView() {
        if (mDetailView == null) {
            mDetailView = new WeekBattleRecordDetailView(getContext());
        }
        mDetailView.refreshUI();
    }

    /**
     * Fills the info child from the manager's data; when the data is null or not info data it
     * returns before creating the child, leaving mInfoView as it was.
     */
    private void refreshInfoView() {
        WeekBattleRecordDataMgr.WeekBattleRecordBaseData data = WeekBattleRecordDataMgr.getInstance().getData();
        if (data == null || !(data instanceof WeekBattleRecordDataMgr.WeekBattleRecordInfoData) ) {
            return;
        }
        if (mInfoView == null) {
            mInfoView = new WeekBattleRecordInfoView(getContext());
        }
        WeekBattleRecordDataMgr.WeekBattleRecordInfoData infoData = (WeekBattleRecordDataMgr.WeekBattleRecordInfoData) data;
        mInfoView.setImage(infoData.bkgUrl);
        mInfoView.setUrl(infoData.jumpUrl);
        mInfoView.setTitle(infoData.description);
    }

    /**
     * The video child carries no data, so refreshing only makes sure it exists.
     */
    private void refreshVideoView() {
        if (mVideoView == null) {
            mVideoView = new WeekBattleRecordVideoView(getContext());
        }
    }

    private void refreshUI() {
        WeekBattleRecordDataMgr.WeekBattleRecordType type = WeekBattleRecordDataMgr.getInstance().getNowShowingType();
        // Null is caught here because a switch on a null enum throws NullPointerException.
        if (type == null || type == WeekBattleRecordDataMgr.WeekBattleRecordType.TYPE_UNKNOWN) {
            return;
        }
        switch (type) {
            case TYPE_INFO:
                refreshInfoView();
                break;

            case TYPE_DETAIL:
                refreshDetailView();
                break;

            case TYPE_VIDEO:
                refreshVideoView();
                break;
            case TYPE_UNKNOWN:
                //不做处理
                break;
        }
    }

    // 数据更新回调
    @Override
    public void onDataChanged() {
        // Data changes keep the current child attached and only update its contents.
        refreshUI();
    }

    @Override
    public void onTypeChanged(WeekBattleRecordDataMgr.WeekBattleRecordType type) {
        if (mViewContainer == null) {
            return;
        }
        // Clearing first keeps the card at one child when the type changes.
        mViewContainer.removeAllViews();
        switch (type) {
            case TYPE_INFO:
                mViewContainer.setVisibility(VISIBLE);
                // The child is created or refreshed before addView so the field holds the view to
                // add.
                refreshInfoView();
                mViewContainer.setCardBackgroundColor(Color.WHITE);
                mViewContainer.addView(mInfoView);
                break;

            case TYPE_DETAIL:
                mViewContainer.setVisibility(VISIBLE);
                refreshDetailView();
                // Only the detail card gets a grey background; info and video use white.
                mViewContainer.setCardBackgroundColor(Color.parseColor("#ededf0"));
                mViewContainer.addView(mDetailView);
                break;

            case TYPE_VIDEO:
                mViewContainer.setVisibility(VISIBLE);
                refreshVideoView();
                mViewContainer.setCardBackgroundColor(Color.WHITE);
                mViewContainer.addView(mVideoView);
                break;

            case TYPE_UNKNOWN:
                // An unknown type leaves the emptied card hidden.
                mViewContainer.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
