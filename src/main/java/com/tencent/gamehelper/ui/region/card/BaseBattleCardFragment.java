/*
 * Base fragment for a battle card screen that shares one BattlePageInfo with a presenter and
 * handles the presenter's callbacks. initData creates the presenter, takes its page object and
 * seeds a new player item from the host activity's intent extras. Later network results replace
 * that object through updateBattleCardInfo, which can trigger a redraw. Progress and finish calls
 * are forwarded to the base fragment and the host activity.
 */
package com.tencent.gamehelper.ui.region.card;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.region.model.BattlePageInfo;
import com.tencent.gamehelper.ui.region.model.PlayerItem;

public abstract class BaseBattleCardFragment extends BaseContentFragment implements BattleCardImpl {

    public static final String BATTLE_CARD_USER_ID = "BATTLE_CARD_USER_ID";
    public static final String BATTLE_CARD_ROLE_ID = "BATTLE_CARD_ROLE_ID";
    public static final String BATTLE_CARD_HIDE_INVITE_BTN = "BATTLE_CARD_HIDE_INVITE_BTN";

    protected BattlePageInfo mBattlePageInfo;
    protected BaseBattleCardPresenter mPresenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initData();
    }

    protected void initData() {
        mPresenter = new BattleCardPresenter(this);
        // Keeps the presenter's own instance, so the ids written below are the ones the presenter
        // later reads and sends.
        mBattlePageInfo = mPresenter.getBattlePageData();
        mBattlePageInfo.mPlayerItem = new PlayerItem();
        // Absent extras fall back to 0 for both ids and to false for the invite flag; getActivity
        // must be non-null here.
        mBattlePageInfo.mPlayerItem.userId = getActivity().getIntent().getLongExtra(BATTLE_CARD_USER_ID, 0);
        mBattlePageInfo.mPlayerItem.roleId = getActivity().getIntent().getLongExtra(BATTLE_CARD_ROLE_ID, 0);
        mBattlePageInfo.mHideInviteBtn = getActivity().getIntent().getBooleanExtra(BATTLE_CARD_HIDE_INVITE_BTN, false);
    }

    @Override
    public BattlePageInfo getBattlePageInfo() {
        return mBattlePageInfo;
    }

    @Override
    public void updateBattleCardInfo(BattlePageInfo battlePageInfo, boolean isRefreshUI) {
        // A null result is ignored, so the current page data stays in place.
        if (battlePageInfo != null) {
            mBattlePageInfo = battlePageInfo;
            if (isRefreshUI) {
                notifyDataSetChanged();
            }
        }
    }

    //更新主页面
    protected void notifyDataSetChanged() {
        // Does nothing in this class; subclasses can override it to redraw from mBattlePageInfo.
        return;
    }

    @Override
    public void getBattleCardInfo() {
        return;
    }

    @Override
    public void showDialog(String msg) {
        showProgress(msg);
    }

    @Override
    public void hideDialog() {
        hideProgress();
    }

    @Override
    public void hideAddFriendBtn() {
        return;
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
