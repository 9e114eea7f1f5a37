/*
 * Builds one tab per game from the presenter's game list, spreads spare screen width across the
 * tabs, and tracks which tab is chosen. initGameItemContainer must run after
 * setHomePageBasePresenter. It rebuilds the tabs, refreshes the presenter's game id list in the
 * same pass, and falls back to the current game when the chosen one is not listed. A tab click, or
 * performClickCurGameItem replaying one, restyles the old and new tabs and writes the chosen game
 * id into the shared HomePageInfo. It then asks the presenter to redraw the header, nickname and
 * list.
 */
package com.tencent.gamehelper.ui.personhomepage.view.gameselectview;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;

import java.util.List;

public class CommonGameSelectView extends BaseGameSelectView {

    /**
     * Sum of measured name widths plus 40dp per added tab. It is reset at the start of each
     * rebuild and filled by addItemToContainer.
     */
    private int mTotalGameWidth;

    public CommonGameSelectView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_game_select_view;
    }

    @Override
    public void initView(View view) {
        mGameListScrollView = view.findViewById(R.id.game_list);
        mGameItemContainer = view.findViewById(R.id.tabContent);

    }

    @Override
    public void initGameItemContainer() {
        mGameItemContainer.removeAllViews();
        mTotalGameWidth = 0;

        // This call both adds the tabs and fills mTotalGameWidth, so it must come before the width
        // check below.
        boolean isSelectFind = canFindChooseGame();
        // Tabs narrower than the screen get the leftover split evenly as horizontal padding. For
        // example, a 1080px screen with 600px of tabs and 3 games gives extWidth 480 and avgWidth
        // 160, so each tab gets 80px plus 20dp on each side. Rows at least as wide as the screen
        // keep their layout padding and scroll.
        if (mTotalGameWidth < GlobalData.getInstance().getContext().getResources().getDisplayMetrics().widthPixels) {
            int extWidth = GlobalData.getInstance().getContext().getResources().getDisplayMetrics().widthPixels - mTotalGameWidth;
            int gameListCount = mHomePagePresenter.getGameItemList().size();
            // The divisor is the game list size, including null entries that added no tab. An
            // empty list gives 0 instead of dividing by zero.
            int avgWidth = gameListCount > 0 ? extWidth/gameListCount : 0;
            int marginPadding = DisplayUtil.dp2px(GlobalData.getInstance().getContext(), 20);
            for (int i = 0; i < mGameItemContainer.getChildCount(); i++) {
                View childView = mGameItemContainer.getChildAt(i);
                childView.setPadding(avgWidth/2 + marginPadding, 0, avgWidth/2 + marginPadding, 0);
            }
        }

        // When the chosen game has no tab, index 0 is taken and the chosen id falls back to the
        // current game id, which is written back to the presenter.
        if (!isSelectFind) {
            mCurItemIndex = 0;
            HomePageInfo homePageInfo = mHomePagePresenter.getHomePageData();
            homePageInfo.mChooseGameId = homePageInfo.mCurGameId;
            mHomePagePresenter.setHomePageData(homePageInfo);
        }

        // Keeps the index inside the child range. With no tabs it stays 0 and
        // performClickCurGameItem finds no child.
        if (mCurItemIndex < 0 ||mCurItemIndex >= mGameItemContainer.getChildCount()) {
            mCurItemIndex = 0;
        }
    }

    @Override
    public void performClickCurGameItem() {
        // Replays the stored tab's click so its styling and page refresh apply. Does nothing when
        // no child sits at that index.
        if (mGameItemContainer.getChildAt(mCurItemIndex) != null) {
            mGameItemContainer.getChildAt(mCurItemIndex).performClick();
        }
    }

    /**
     * Clears and rebuilds the presenter's id list in game-list order, skipping nulls, and adds a
     * tab per non-null game. Returns whether any game matches the chosen id.
     */
    private boolean canFindChooseGame() {
        mHomePagePresenter.clearGameIdList();
        boolean isSelectFind = false;
        List<GameItem> gameItems = mHomePagePresenter.getGameItemList();
        List<Integer> gameIds = mHomePagePresenter.getGameIdList();
        for (int i = 0; i < gameItems.size(); i++) {
            if (gameItems.get(i) != null) {
                gameIds.add(gameItems.get(i).f_gameId);
            }
            // The non-short-circuit |= makes every item get added even after a match. With several
            // matches mCurItemIndex ends at the last one.
            isSelectFind |= addItemToContainer(i, gameItems.get(i));
        }
        mHomePagePresenter.setGameIdList(gameIds);


        return isSelectFind;
    }

    /**
     * Inflates one tab without attaching it, then adds it, grows the width total and records its
     * index when its id equals the chosen id. A null item adds nothing and returns false.
     */
    private boolean addItemToContainer(int index, GameItem gameItem) {
        if (gameItem == null) {
            return false;
        }

        boolean isSelectFind = false;
        View gameItemView = LayoutInflater.from(mContext).inflate(R.layout.game_item,
                mGameItemContainer, false);
        // The view id is the item's position in the game list, which the click listener compares
        // to child positions.
        gameItemView.setId(index);
        gameItemView.setOnClickListener(mGameItemListener);

        TextView gameName = gameItemView.findViewById(R.id.game_name);
        gameName.setText(gameItem.f_gameName);
        if (index == 0) {
            // The first tab starts at a larger text size, and the text bounds below are measured
            // at that size.
            int textSize = (int)GlobalData.getInstance().getContext().getResources().getDimension(R.dimen.textsize_29px);
            gameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        Rect gameBounds = new Rect();
        gameName.getPaint().getTextBounds(gameItem.f_gameName, 0, gameItem.f_gameName.length(), gameBounds);

        // Each tab counts its text width plus 40dp, the same amount the two 20dp side paddings add
        // in initGameItemContainer.
        mTotalGameWidth = gameBounds.width() + DisplayUtil.dp2px(GlobalData.getInstance().getContext(), 40) + mTotalGameWidth;

        mGameItemContainer.addView(gameItemView);

        if (mHomePagePresenter.getHomePageData().mChooseGameId
                == gameItem.f_gameId) {
            isSelectFind = true;
            mCurItemIndex = index;
        }

        return isSelectFind;
    }

    /**
     * Finds the child position equal to the clicked view's id. For that match it shrinks and
     * deselects the tab at mCurItemIndex, enlarges and selects the clicked one, and stores its
     * position.
     */
    private View.OnClickListener mGameItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int clickId = v.getId();
            int childCount = mGameItemContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (clickId == i) {
                    int unSelectTextSize = (int)GlobalData.getInstance().getContext().getResources().getDimension(R.dimen.n_textsize_28px);
                    int selectTextSize = (int)GlobalData.getInstance().getContext().getResources().getDimension(R.dimen.n_textsize_32px);

                    View lastSelectItem = mGameItemContainer.getChildAt(mCurItemIndex);
                    lastSelectItem.setSelected(false);
                    TextView lastName = lastSelectItem.findViewById(R.id.game_name);
                    lastName.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectTextSize);

                    TextView chooseName = v.findViewById(R.id.game_name);
                    v.setSelected(true);
                    chooseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSize);
                    chooseName.setSelected(true);

                    mCurItemIndex = i;
                    List<Integer> gameIds = mHomePagePresenter.getGameIdList();
                    int selectGameId = 0;
                    // The id list is looked up by position. If it is shorter than the index, the
                    // chosen id becomes 0 and the default colors apply.
                    if (gameIds.size() > i) {
                        selectGameId = gameIds.get(i);
                    }
                    HomePageInfo homePageInfo = mHomePagePresenter.getHomePageData();
                    homePageInfo.mChooseGameId = selectGameId;

                    chooseName.setTextColor(getGameNameColor(true, selectGameId));
                    lastName.setSelected(false);
                    lastName.setTextColor(getGameNameColor(false, selectGameId));

                    // Scrolls the clicked tab to the centre before the page refresh below.
                    mGameListScrollView.moveChildToMiddle(v);
                    //apply the chosen game and refresh the page
                    mHomePagePresenter.setHomePageData(homePageInfo);
                    mHomePagePresenter.initHomeHeaderView();
                    mHomePagePresenter.initNickNameView();
                    mHomePagePresenter.updateListView(true);
                }
            }

            // Recolors every tab from the chosen id now stored in HomePageInfo, so all tabs take
            // the palette of the chosen game. This pass runs even when no position matched the id.
            for (int i = 0; i < childCount; i++) {
                View gameItemView = mGameItemContainer.getChildAt(i);
                TextView gameName = gameItemView.findViewById(R.id.game_name);
                HomePageInfo homePageInfo = mHomePagePresenter.getHomePageData();
                if (clickId == i) {
                    gameName.setTextColor(getGameNameColor(true, homePageInfo.mChooseGameId));
                } else {
                    gameName.setTextColor(getGameNameColor(false, homePageInfo.mChooseGameId));
                }
            }
        }
    };

    /**
     * Picks a selected or unselected color from the chosen game's id. Three id groups have their
     * own color pairs, and any other id uses the default pair. The id passed is the chosen game,
     * not the tab's own game.
     */
    private int getGameNameColor(boolean isSelect, int selectGameId) {
        int color;
        switch (selectGameId) {
            case 10014:
                if (isSelect) {
                    color = GlobalData.getInstance().getContext().getResources().getColor(R.color.c2_dnf);
                } else {
                    color = GlobalData.getInstance().getContext().getResources().getColor(R.color.c1);
                }
                break;
                case 10020:
                case 10021:
                    if (isSelect) {
                        color = GlobalData.getInstance().getContext().getResources().getColor(R.color.c1);
                    } else {
                        color = GlobalData.getInstance().getContext().getResources().getColor(R.color.c1_alpha_60);
                    }
                    break;
                case 20001:
                    if (isSelect) {
                        color = GlobalData.getInstance().getContext().getResources().getColor(R.color.c2);
                    } else {
                        color = GlobalData.getInstance().getContext().getResources().getColor(R.color.c3);
                    }
                    break;
                    default:
                        if (isSelect) {
                        color = GlobalData.getInstance().getContext().getResources().getColor(R.color.c15);
                    } else {
                        color = GlobalData.getInstance().getContext().getResources().getColor(R.color.c1);
                    }
                    break;
        }
        return color;
    }

}
