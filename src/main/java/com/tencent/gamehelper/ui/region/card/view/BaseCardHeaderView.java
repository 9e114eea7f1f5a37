/*
 * Base for the card header: inflates the subclass layout, binds it via initView, and refreshes the
 * invite button whenever the owning fragment is set. createView always returns a
 * BattleCardHeaderView for the given game id.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.region.card.BaseBattleCardFragment;

public abstract class BaseCardHeaderView extends FrameLayout {
    protected Context mContext;
    protected BaseBattleCardFragment mBattleCardFragment;
    protected int mGameId;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public BaseCardHeaderView(@NonNull Context context, int gameId) {
        super(context);
        mGameId = gameId;
        mContext = context;

        int layoutId = getLayoutId();
        // Inflated with no parent and then added, so the XML root's layout_ attributes are not
        // applied and addView's default params are used instead.
        View root = LayoutInflater.from(context).inflate(layoutId, null);
        addView(root);

        initView(root);
    }

    public void setBattleCardFragment(BaseBattleCardFragment battleCardFragment) {
        mBattleCardFragment = battleCardFragment;

        // The fragment is stored before updateInviteBtn runs, because that method reads page info
        // through it.
        updateInviteBtn();
    }

    protected void updateInviteBtn() {

    }

    public static BaseCardHeaderView createView(Context context, int gameId) {
        return new BattleCardHeaderView(context, gameId);
    }

    public int getGameId() {
        return mGameId;
    }
}
