package com.tencent.gamehelper.ui.league;

import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;

/**
 * A leaf page of the league pager. Each page names the view that scrolls its content, so the
 * hosting pager can hand scroll gestures to the page currently shown.
 */
public class LeagueContentFragment extends LeagueBaseFragment {

    private View mAssociatedScrollableView;

    /**
     * The view that scrolls this page's content, or null while the page has no view. Pages
     * override this; by default the page's root view is used.
     */
    public View findScrollableView() {
        return getView();
    }

    /**
     * Called when this page becomes the current one; remembers its scrollable view.
     */
    public void associateScrollableView() {
        mAssociatedScrollableView = findScrollableView();
    }

    public View getAssociatedScrollableView() {
        return mAssociatedScrollableView;
    }

    /**
     * The menu item this page shows, as LeagueFragmentFactory put it into the arguments; null
     * when there is none.
     */
    public MenuInfo getMenuInfo() {
        Bundle args = getArguments();
        return args == null ? null : (MenuInfo) args.getSerializable(LeagueFragment.MENU_ITEM);
    }
}
