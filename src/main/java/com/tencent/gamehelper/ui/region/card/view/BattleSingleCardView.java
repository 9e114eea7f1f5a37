/*
 * Shows one player's registration card as a list driven by a presenter, and reacts to region
 * messages. The constructor registers this view with the RegionContext for five message ids, so
 * msgProc is called for each. Card data is requested through mPresenter at initData, when
 * getBattleCardInfo is called, and again whenever a screenshot or mark message arrives while the
 * shown player's userId equals mMyUserId. A local picture path is turned into a Uri and handed to
 * the presenter, and the card status message switches list scrolling on or off.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.moment.msgcenter.IMsgHandler;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.region.RegionContext;
import com.tencent.gamehelper.ui.region.card.RegionBattleCardAdapter;
import com.tencent.gamehelper.ui.region.model.CardItem;
import com.tencent.gamehelper.ui.region.model.PlayerItem;
import com.tencent.gamehelper.utils.FileUriUtils;
import com.tencent.gamehelper.view.CustomScrollListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 登记卡mvp中的view层
 */
public class BattleSingleCardView extends BaseBattleSingleCardView implements IMsgHandler {

    private static final String TAG = "BattleSingleCardView";
    private CustomScrollListView mListView;
    private RegionBattleCardAdapter mAdapter;

    /**
     * Registration happens here, before any layout exists, so a message can reach msgProc before
     * initView has set mListView.
     */
    public BattleSingleCardView(@NonNull Context context, @NonNull RegionContext regionContext, PlayerItem playerItem) {
        super(context, regionContext, playerItem);
        AccountMgr.getInstance().getPlatformAccountInfo();
        // 登记卡状态更新消息
        mRegionContext.regMsg(MsgId.REGION_CARD_STATUS, this);
        // 更新登记卡截图消息
        mRegionContext.regMsg(MsgId.REGION_CAMERA_PIC_URL_GOT, this);
        // 更新登记卡标记消息
        mRegionContext.regMsg(MsgId.REGION_MARK_PIC_DEL, this);
        mRegionContext.regMsg(MsgId.REGION_MARK_PIC_ADD, this);
        // 更新登记卡本地图片消息
        mRegionContext.regMsg(MsgId.REGION_LOCAL_PIC_PATH, this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after the base setup and asks for the card of the page's player in the page's game;
        // the result comes back later through notifyDataSetChanged.
        mPresenter.getBattleCardInfo(mBattlePageInfo.mPlayerItem.userId, mBattlePageInfo.mGameId);
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout.battle_single_card_layout;
    }

    @Override
    public void initView(View view) {
        mListView = (CustomScrollListView) view.findViewById(AppResources.Id.nby_battle_card_list);
        // The cast needs mContext to be an Activity; any other Context throws ClassCastException
        // here.
        mAdapter = new RegionBattleCardAdapter((Activity) mContext, mRegionContext);
        mAdapter.setBattleCardImpl(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The adapter always starts with three CardItem rows built from 0, 1 and 2; the
        // presenter's later results only refresh them through notifyDataSetChanged.
        List<CardItem> dataList = new ArrayList<>();
        dataList.add(new CardItem(0));
        dataList.add(new CardItem(1));
        dataList.add(new CardItem(2));
        mAdapter.setDataList(dataList);
    }

    @Override
    public void getBattleCardInfo() {
        // Reruns the same request as initData, so callers such as the adapter can refresh the card
        // on demand.
        mPresenter.getBattleCardInfo(mBattlePageInfo.mPlayerItem.userId, mBattlePageInfo.mGameId);
    }

    @Override
    protected void notifyDataSetChanged() {
        ((BaseActivity) mContext).hideProgress();
        // Guards a presenter result that arrives before initView has created the list and adapter.
        if (mListView != null && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void msgProc(final MsgId id, final Object object) {
        switch(id) {
            case REGION_CARD_STATUS:
                // Posted to the main handler so the scroll change touches the list on the UI
                // thread, whatever thread delivered the message; a payload that is not a Boolean
                // is ignored.
                GlobalContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (object instanceof Boolean) {
                            mListView.enableScroll((Boolean) object);
                        }
                    }
                });
                break;
            case REGION_CAMERA_PIC_URL_GOT:
                // Only refetches when the shown player's userId equals mMyUserId; messages for
                // other players' cards change nothing.
                if (mBattlePageInfo.mPlayerItem.userId == mBattlePageInfo.mMyUserId) {
                    mPresenter.getBattleCardInfo(mBattlePageInfo.mPlayerItem.userId, mBattlePageInfo.mGameId);
                }
                break;
            case REGION_MARK_PIC_DEL:
                if (mBattlePageInfo.mPlayerItem.userId == mBattlePageInfo.mMyUserId) {
                    mPresenter.getBattleCardInfo(mBattlePageInfo.mPlayerItem.userId, mBattlePageInfo.mGameId);
                }
                break;
            case REGION_MARK_PIC_ADD:
                if (mBattlePageInfo.mPlayerItem.userId == mBattlePageInfo.mMyUserId) {
                    mPresenter.getBattleCardInfo(mBattlePageInfo.mPlayerItem.userId, mBattlePageInfo.mGameId);
                }
                break;
            case REGION_LOCAL_PIC_PATH:
                if (mBattlePageInfo.mPlayerItem.userId == mBattlePageInfo.mMyUserId) {
                    // Only a String payload is used; it is read as a file path, converted to a Uri
                    // through FileUriUtils, and the presenter gets the current context before
                    // onGetPicture handles the path and Uri.
                    if (object != null && object instanceof String) {
                        String filePath = (String)object;
                        Uri uri = FileUriUtils.getUriForFile(getContext(), new File(filePath));
                        mPresenter.updateContext(mContext);
                        mPresenter.onGetPicture(filePath, uri);
                    }
                }
                break;
            default:
                break;
        }
    }
}
