/*
 * Template for a battle section view: the constructor inflates the subclass layout into this
 * FrameLayout and passes the root to initView, and createView always returns a BattleView.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.region.card.BattleCardImpl;

public abstract class BaseBattleView extends FrameLayout {
    protected Context mContext;
    protected BattleCardImpl mBattleCardImpl;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public BaseBattleView(@NonNull Context context) {
        super(context);
        mContext = context;

        // Called from the super constructor, so subclass field initializers have not run yet.
        int layoutId = getLayoutId();
        View root = LayoutInflater.from(context).inflate(layoutId, this, true);

        initView(root);
    }

    /**
     * Empty default that subclasses can override.
     */
    public void handleView(View dataView, BattleCardImpl battleCardImpl){

    }

    public static BaseBattleView createView(Context context) {
        return new BattleView(context);
    }
}
