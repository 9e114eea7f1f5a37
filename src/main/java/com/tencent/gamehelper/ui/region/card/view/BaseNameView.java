/*
 * Base for the name section view, which inflates its subclass layout into itself; unlike its
 * siblings it has no initView step, and it leaves msgProc from IMsgHandler to subclasses.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.moment.msgcenter.IMsgHandler;
import com.tencent.gamehelper.ui.region.RegionContext;
import com.tencent.gamehelper.ui.region.card.BattleCardImpl;

public abstract class BaseNameView extends FrameLayout implements IMsgHandler {
    protected Context mContext;

    public abstract int getLayoutId();

    public BaseNameView(@NonNull Context context) {
        super(context);
        mContext = context;

        int layoutId = getLayoutId();
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }

    public void handleView(View dataView, BattleCardImpl battleCardImpl){

    }
    /**
     * The region context goes only to NameView; this base constructor does not receive it.
     */
    public static BaseNameView createView(Context context, RegionContext regionContext) {
        return new NameView(context, regionContext);
    }
}
