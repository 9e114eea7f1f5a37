/*
 * Base for the horizontal game picker on the personal home page. A subclass supplies a layout id
 * and binds the scroll view and item container in initView, and the presenter set afterwards
 * supplies the game data. Here the hooks for building items and replaying the current click do
 * nothing.
 */
package com.tencent.gamehelper.ui.personhomepage.view.gameselectview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageBasePresenter;
import com.tencent.gamehelper.view.CustomHorizontalScrollview;

public abstract class BaseGameSelectView extends FrameLayout implements HomePageBaseFragment.GameSelectInterface {
    protected CustomHorizontalScrollview mGameListScrollView;
    protected LinearLayout mGameItemContainer;
    protected Context mContext;
    protected HomePageBasePresenter mHomePagePresenter;
    protected int mCurItemIndex = 0;

    /**
     * getLayoutId and initView run inside this constructor, before any subclass field
     * initializers, so overrides may only use base fields or values that need no subclass state.
     */
    public BaseGameSelectView(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        initView(view);
        addView(view);
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public void setHomePageBasePresenter(HomePageBasePresenter presenter) {
        mHomePagePresenter = presenter;
    }

    /**
     * Always builds the common variant, whatever the context.
     */
    public static BaseGameSelectView createView(Context context) {
        return new CommonGameSelectView(context);
    }

    public void initGameItemContainer() {
        //default
    }

    @Override
    public void performClickCurGameItem() {
        //default
    }
}
