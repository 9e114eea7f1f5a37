/*
 * Base view for a single player's battle card. The constructor inflates the subclass layout into
 * itself and lets the subclass bind its views. It then builds a BattleCardPresenter around this
 * view and seeds the page data with the given player. Presenter results come back through
 * updateBattleCardInfo, which stores the new page info and calls the notifyDataSetChanged hook
 * when a refresh is asked for.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.region.RegionContext;
import com.tencent.gamehelper.ui.region.card.BaseBattleCardPresenter;
import com.tencent.gamehelper.ui.region.card.BattleCardImpl;
import com.tencent.gamehelper.ui.region.card.BattleCardPresenter;
import com.tencent.gamehelper.ui.region.model.BattlePageInfo;
import com.tencent.gamehelper.ui.region.model.PlayerItem;

public abstract class BaseBattleSingleCardView extends FrameLayout implements BattleCardImpl {
    protected Context mContext;
    protected RegionContext mRegionContext;
    protected PlayerItem mPlayerItem;
    protected BaseBattleCardPresenter mPresenter;
    protected BattlePageInfo mBattlePageInfo;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public BaseBattleSingleCardView(@NonNull Context context, RegionContext regionContext, PlayerItem playerItem) {
        super(context);
        mContext = context;
        mRegionContext = regionContext;
        mPlayerItem = playerItem;

        // getLayoutId and initView run inside this super constructor, before any subclass field
        // initializers, so they must not rely on subclass fields.
        int layoutId = getLayoutId();
        View root = LayoutInflater.from(context).inflate(layoutId, this, true);

        initView(root);
        initData();
    }

    /**
     * The region context is handed to the presenter before the game and user id updates, and the
     * page info it returns is then tagged with this card's player.
     */
    protected void initData(){
        mPresenter = new BattleCardPresenter(this);
        mPresenter.setRegionContext(mRegionContext);
        mPresenter.updateGameId();
        mPresenter.updateMyUserId();
        mBattlePageInfo = mPresenter.getBattlePageData();
        mBattlePageInfo.mPlayerItem = mPlayerItem;
    }

    @Override
    public void updateBattleCardInfo(BattlePageInfo battlePageInfo, boolean refresh) {
        // A null update is ignored and the current page info is kept; refresh=false stores the
        // data without calling the redraw hook.
        if (battlePageInfo != null) {
            mBattlePageInfo = battlePageInfo;
            if (refresh) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Empty hook, called only for refreshing updates.
     */
    protected void notifyDataSetChanged(){

    }

    @Override
    public void getBattleCardInfo() {

    }

    @Override
    public BattlePageInfo getBattlePageInfo() {
        return mBattlePageInfo;
    }

    @Override
    public void showDialog(String content) {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void hideAddFriendBtn(){

    }

    /**
     * Always builds the BattleSingleCardView subclass.
     */
    public static BaseBattleSingleCardView createView(Context context, RegionContext regionContext, PlayerItem playerItem) {
        return new BattleSingleCardView(context, regionContext, playerItem);
    }
}
