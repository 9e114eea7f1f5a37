/*
 * Fills two rows of a player's card: a "擅长" row of HeroItem entries and a "黑历史" row of
 * BlackHistory entries, each a horizontal list with its own HorizontalAdapter. initView must run
 * before handleView, because handleView sets backgrounds, visibility and data on the views and
 * adapters that initView creates. handleView reads the PlayerItem from the BattlePageInfo of the
 * given BattleCardImpl and copies its two lists into the adapters. Each rendered item stores its
 * btnObj as a view tag, and a shared click listener passes a JSONObject tag to BannerClickHandler
 * with the current game.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.BannerInfo;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.router.BannerClickHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.region.card.BattleCardImpl;
import com.tencent.gamehelper.ui.region.model.BattlePageInfo;
import com.tencent.gamehelper.ui.region.model.BlackHistory;
import com.tencent.gamehelper.ui.region.model.HeroItem;
import com.tencent.gamehelper.ui.region.model.PlayerItem;
import com.tencent.gamehelper.utils.ImageOptions;
import com.tencent.gamehelper.view.CustomHorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 登记卡视图层View.
 */
public class BattleView extends BaseBattleView {

    /**
     * Kept here because the inner adapter inflates rows and handles clicks with it.
     */
    private Context mContext;
    /**
     * Set only by handleView; getBattlePageInfo returns null until then.
     */
    private BattleCardImpl mBattleCardImpl;

    /**
     * Both item containers include the same child ids, so every child lookup is made on its own
     * container rather than on the root view.
     */
    private View firstBattleItemView;
    private View secondBattleItemView;
    private CustomHorizontalListView firstHoriListView;
    private CustomHorizontalListView secondHoriListView;

    private HorizontalAdapter firstAdapter;
    private HorizontalAdapter secondAdapter;

    public BattleView(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout.nby_battle_view_layout;
    }

    @Override
    public void initView(View view) {
        if (view != null) {
            firstBattleItemView = view.findViewById(AppResources.Id.nby_first_battle_item);
            // The same name id exists in both containers; the text is set per container, and the
            // variable is reused for the second one.
            TextView battleItemName = (TextView) firstBattleItemView.findViewById(AppResources.Id.nby_battle_item_name);
            battleItemName.setText("擅长");
            firstHoriListView = (CustomHorizontalListView) firstBattleItemView.findViewById(AppResources.Id.nby_battle_item_horizontal_view);
            firstAdapter = new HorizontalAdapter();
            firstHoriListView.setAdapter(firstAdapter);

            secondBattleItemView = view.findViewById(AppResources.Id.nby_second_battle_item);
            battleItemName = (TextView) secondBattleItemView.findViewById(AppResources.Id.nby_battle_item_name);
            battleItemName.setText("黑历史");
            secondHoriListView = (CustomHorizontalListView) secondBattleItemView.findViewById(AppResources.Id.nby_battle_item_horizontal_view);
            secondAdapter = new HorizontalAdapter();
            secondHoriListView.setAdapter(secondAdapter);
        }
    }

    @Override
    public void handleView(View view, BattleCardImpl battleCardImpl) {
        // A null impl or null page info returns early and leaves whatever the rows showed before.
        if (battleCardImpl == null) {
            return;
        }

        mBattleCardImpl = battleCardImpl;
        BattlePageInfo battlePageInfo = battleCardImpl.getBattlePageInfo();
        if (battlePageInfo == null) {
            return;
        }
        // The card background is replaced only when mIsActivity is false; otherwise the layout's
        // own background stays.
        if (!battlePageInfo.mIsActivity) {
            // 不同样式
            firstBattleItemView.setBackgroundResource(AppResources.Drawable2.region_card_bg);
            secondBattleItemView.setBackgroundResource(AppResources.Drawable2.region_card_bg);
        }
        PlayerItem playerItem = battlePageInfo.mPlayerItem;
        // With no player item the rows keep their laid-out visibility and previous data.
        if (playerItem != null) {
            // 擅长的英雄
            firstBattleItemView.setVisibility(View.VISIBLE);
            // Copied into a List<Object> because setDataList takes that type; the adapter then
            // picks the row layout per element type.
            List<Object> firstDataList = new ArrayList<>();
            firstDataList.addAll(playerItem.heroList);
            firstAdapter.setDataList(firstDataList);
            // 黑历史
            secondBattleItemView.setVisibility(View.VISIBLE);
            List<Object> secondDataList = new ArrayList<>();
            secondDataList.addAll(playerItem.hisList);
            secondAdapter.setDataList(secondDataList);
        }
    }

    /**
     * 擅长的英雄、黑历史的适配器对象
     */
    private class HorizontalAdapter extends BaseAdapter {

        /**
         * View type values must stay below ITEM_COUNT, since the list indexes its recycled views
         * by type; 0 and 2 are both below 3.
         */
        public static final int SKILLED_IN = 0; // 擅长玩的英雄
        public static final int BLACK_HISTORY = 2; // 黑历史
        public static final int ITEM_COUNT = 3;

        /**
         * Owned copy of the items, so later changes to a caller's list do not reach the adapter.
         */
        private List<Object> mDataList = new ArrayList<>();

        public HorizontalAdapter() {
        }

        public void setDataList(List<Object> dataList) {
            // A null or empty list is ignored: the old items stay and no refresh is signalled.
            if (dataList != null && dataList.size() > 0) {
                mDataList.clear();
                mDataList.addAll(dataList);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // HeroItem maps to SKILLED_IN and BlackHistory to BLACK_HISTORY; any other object gets
            // BaseAdapter's default type, 0.
            Object item = getItem(position);
            if (item instanceof HeroItem) {
                return SKILLED_IN; // 擅长的英雄
            } else if (item instanceof BlackHistory) {
                return BLACK_HISTORY; // 黑历史
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return ITEM_COUNT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemViewType = getItemViewType(position);
            // Inflating only when convertView is null relies on the list recycling views per
            // getItemViewType, so a reused view already has the layout for its type.
            if (convertView == null) {
                if (itemViewType == SKILLED_IN) {
                    convertView = LayoutInflater.from(mContext).inflate(AppResources.Layout.battle_skill_in_item, parent, false);
                } else {
                    convertView = LayoutInflater.from(mContext).inflate(AppResources.Layout.battle_history_item, parent, false);
                }
            }

            Object item = getItem(position);
            if (itemViewType == SKILLED_IN) { // 擅长的英雄
                HeroItem heroItem = (HeroItem) item;

                ImageView heroImg = (ImageView) convertView.findViewById(AppResources.Id.hero_img);
                TextView winRateText = (TextView) convertView.findViewById(AppResources.Id.win_rate);

                ImageLoader.getInstance().displayImage(heroItem.heroIcon, heroImg, ImageOptions.DEFAULT);
                winRateText.setText(heroItem.heroWinRate);

                // The click data goes under a type-specific key; since views are recycled within
                // their type, a hero view never carries the history key.
                convertView.setTag(AppResources.Id.battle_hero, heroItem.btnObj);
                convertView.setOnClickListener(mListener);
            } else if (itemViewType == BLACK_HISTORY) { // 黑历史
                BlackHistory blackHistory = (BlackHistory) item;

                ImageView imgHistory = (ImageView) convertView.findViewById(AppResources.Id.black_his_img);
                ImageView imgSex = (ImageView) convertView.findViewById(AppResources.Id.black_his_sex);
                TextView winOrFail = (TextView) convertView.findViewById(AppResources.Id.win_or_fail_text);

                ImageLoader.getInstance().displayImage(blackHistory.avatar, imgHistory, ImageOptions.DEFAULT);

                // sex 1 shows the male icon, 2 the female icon, and any other value hides it,
                // which also clears an icon left on a recycled view.
                if (blackHistory.sex == 1) { // 头像上性别展示
                    imgSex.setVisibility(View.VISIBLE);
                    imgSex.setImageResource(AppResources.Drawable2.contact_male);
                } else if (blackHistory.sex == 2) {
                    imgSex.setVisibility(View.VISIBLE);
                    imgSex.setImageResource(AppResources.Drawable2.contact_female);
                } else {
                    imgSex.setVisibility(View.GONE);
                }

                // result 0 shows "失败" in colour c9; every other value shows "胜利" in c8, both read
                // through the application context's resources.
                if (blackHistory.result == 0) { // 胜负结果
                    winOrFail.setText("失败");
                    winOrFail.setTextColor(GlobalContext.getInstance().getAppContext().getResources().getColor(AppResources.ColorResources.c9));
                } else {
                    winOrFail.setText("胜利");
                    winOrFail.setTextColor(GlobalContext.getInstance().getAppContext().getResources().getColor(AppResources.ColorResources.c8));
                }

                convertView.setTag(AppResources.Id.battle_history, blackHistory.btnObj);
                convertView.setOnClickListener(mListener);
            }
            return convertView;
        }

        /**
         * One listener serves every row; it checks both tag keys, and each key holding a
         * JSONObject opens a BannerInfo built from it for the current game, while any other tag is
         * ignored.
         */
        private View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(AppResources.Id.battle_hero);
                if (null != tag && tag instanceof JSONObject) {
                    GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                    BannerClickHandler.handleClick(mContext, currentGameInfo, new BannerInfo(tag));
                }

                tag = v.getTag(AppResources.Id.battle_history);
                if (null != tag && tag instanceof JSONObject) {
                    GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                    BannerClickHandler.handleClick(mContext, currentGameInfo, new BannerInfo(tag));
                }
            }
        };
    }

    public BattlePageInfo getBattlePageInfo() {
        // Null until handleView has stored a non-null BattleCardImpl; afterwards it reads that
        // impl's current page info on every call.
        return mBattleCardImpl == null ? null : mBattleCardImpl.getBattlePageInfo();
    }
}
