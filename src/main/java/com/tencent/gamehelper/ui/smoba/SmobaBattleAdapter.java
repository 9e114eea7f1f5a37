/*
 * Binds one BattleData row per player of a single match: own-team players fill positions 0 up to
 * mSelfTeamSize - 1 and the enemy team fills the rest, and the first row of each half also shows
 * that team's totals and outcome. Clicks on the hero icon, player name, equipment slots, row body
 * and egg button are passed to the Listener given at construction. Two flags, shared by convert,
 * setProcessBar, the row click handler and resetAnimation, decide whether contribution bars
 * animate on the next bind. setTeamSize and setOwner should be called before rows bind, because
 * the split between halves and the egg-button rule read them.
 */
package com.tencent.gamehelper.ui.smoba;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.base.ui.CommonAdapter;
import com.tencent.base.ui.CommonViewHolder;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.share.AdapterImageLoadHelper;
import com.tencent.gamehelper.ui.smoba.data.BattleData;
import com.tencent.gamehelper.ui.smoba.data.EquipInfoData;
import com.tencent.gamehelper.ui.smoba.data.GamerData;
import com.tencent.gamehelper.ui.smoba.data.TeamEffectItem;
import com.tencent.gamehelper.ui.smoba.view.SmobaBattleProgressBar;
import com.tencent.gamehelper.ui.smoba.view.SmobaThrowEgg;
import com.tencent.gamehelper.ui.smoba.view.SmobaThrowEggView;
import com.tencent.gamehelper.utils.GradeLevelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 王者荣耀：单场战斗数据查看
 */
class SmobaBattleAdapter extends CommonAdapter<BattleData> {

    /**
     * 动画时间
     */
    private static final long ANIMATE_TIME = 500L;
    // 标志位
    private static final int STARTFlAG = 0;
    private static final String TAG = "dirk|SmobaBattleAdapter";
    /**
     * 是否需要展示进度条动画,默认为true
     */
    private boolean mSelfNeedAnimation = true;
    /**
     * Enemy-half counterpart of mSelfNeedAnimation; it starts false, so enemy bars animate only
     * after a row click or resetAnimation sets it.
     */
    private boolean mEnemyNeedAnimation = false;
    /**
     * Number of own-team rows: positions below it belong to the own team and positions at or above
     * it to the enemy. With the default 0, every row except the header logic at position 0 counts
     * as enemy.
     */
    private int mSelfTeamSize = 0;

    /**
     * Optional helper; when null, images load with no monitoring listener.
     */
    public AdapterImageLoadHelper mImageLoaderHelper = null;

    /**
     * Controls whether any egg button can appear, through canThrowEgg.
     */
    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    private boolean isOwner = false;

    /**
     * The listener may be null; every click handler checks it before forwarding.
     */
    SmobaBattleAdapter(Context context, List<BattleData> list, int layoutId, Listener listener) {
        super(context, list, layoutId);
        mListener = listener;
    }

    /**
     * Returns a fresh monitor listener from the helper on each call, or null when no helper is
     * set, so each image load gets its own listener.
     */
    private ImageLoadingListener getImageLoadingListener() {
        ImageLoadingListener listener = null;
        if (mImageLoaderHelper != null) {
            listener = mImageLoaderHelper.createMonitorListener();
        }
        return listener;
    }

    /**
     * Callbacks for user actions in a row; the adapter only forwards them and keeps no state of
     * its own about the result, apart from the animation flags.
     */
    interface Listener {
        /**
         * 点击头像
         * @param heroId
         */
        void OnClickHeroIcon(int heroId);

        /**
         * 点击玩家名字
         * @param gamerData
         */
        void OnClickGamerName(GamerData gamerData);

        /**
         * 点击装备
         * @param equipIndex 装备的展示位置
         * @param equipList 装备列表
         */
        void OnClickEquip(int equipIndex, List<Integer> equipList);

        /**
         * 点击展开或收起按钮
         * @param position
         */
        void OnClickTeamEffectEntry(int position);

        /**
         * 点击扔鸡蛋
         * @param position
         */
        void onClickThrowEgg(int position);
    }

    private Listener mListener;

    /**
     * Fills one row in a fixed order: team header, expandable contribution area, hero and player
     * info, equipment, badges, the row click, then the egg button. Every view touched is set in
     * both branches of its condition, so a recycled row does not keep values from its earlier
     * item.
     */
    @Override
    public void convert(final CommonViewHolder holder, final BattleData item, int position) {
        // Rows missing gamer, team or team-effect data are logged and returned from before any
        // view is touched.
        if (null == item || null == item.gamerData || null == item.teamInfoData || null == item.gamerData.teamEffectData) {
            TLog.e(TAG, "数据不完整，没法搞！");
            return;
        }

        LinearLayout rlTeamDataArea = (LinearLayout) holder.getView(AppResources.Id.rl_team_data_area);
        LinearLayout llTeamDataArea = (LinearLayout) holder.getView(AppResources.Id.ll_team_effect_area);

        // The header area appears on the first row of each half. For example, with a team size of
        // 5, positions 0 and 5 show it and positions 1 to 4 and 6 onward hide it.
        if (position == STARTFlAG || mSelfTeamSize == position) {
            // 上半区域
            TextView tvTeamOutcome = (TextView) holder.getView(AppResources.Id.tv_team_outcome);
            // Position 0 is labelled as the own team and position mSelfTeamSize as the enemy; when
            // the team size is 0 both match position 0, and the own-team branch wins.
            if (position == STARTFlAG) {
                setTeamResultInfo(tvTeamOutcome, true, item.teamInfoData.isSuccess);
            } else if (mSelfTeamSize == position) {
                setTeamResultInfo(tvTeamOutcome, false, item.teamInfoData.isSuccess);
            }

            // 击杀、死亡、助攻、大龙、小龙
            List<TextView> textViews = new ArrayList<>();
            textViews.add((TextView) holder.getView(AppResources.Id.tv_kill_count));
            textViews.add((TextView) holder.getView(AppResources.Id.tv_dead_count));
            textViews.add((TextView) holder.getView(AppResources.Id.tv_assist_count));
            textViews.add((TextView) holder.getView(AppResources.Id.tv_big_dragon));
            textViews.add((TextView) holder.getView(AppResources.Id.tv_small_dragon));

            // Kept in the same order as textViews, because setTeamDetailInfo pairs the two lists
            // by index.
            List<Integer> values = new ArrayList<>();
            values.add(item.teamInfoData.killCount);
            values.add(item.teamInfoData.deadCount);
            values.add(item.teamInfoData.assistCount);
            values.add(item.teamInfoData.bigDragonCount);
            values.add(item.teamInfoData.smallDragonCount);
            setTeamDetailInfo(textViews, values, item.teamInfoData.isSuccess);
            rlTeamDataArea.setVisibility(View.VISIBLE);
        } else {
            rlTeamDataArea.setVisibility(View.GONE);
        }

        // The per-row teamEffectState flag decides whether the contribution area is shown; the row
        // click reports the position so the listener can toggle it.
        if (!item.teamEffectState) {// 隐藏
            llTeamDataArea.setVisibility(View.GONE);
        } else {// 展开
            TextView tvHeroBelong = (TextView) holder.getView(AppResources.Id.tv_hero_belong);
            TextView tvHeroName = (TextView) holder.getView(AppResources.Id.tv_hero_name);
            TextView tvHornorPercent = (TextView) holder.getView(AppResources.Id.tv_hornor_percent);

            // 我的||TA的
            tvHeroBelong.setText((1 == item.gamerData.isSelf ? "我的" : "TA的"));
            tvHeroName.setText(item.gamerData.heroName);
            // The displayed percentage is capped: 99.5 shows "99%", while 42.5 shows "42.5%"
            // through float-to-string conversion.
            if (item.gamerData.teamEffectData.hornorPercent >= 99.0f) {
                tvHornorPercent.setText("99%");
            } else {
                tvHornorPercent.setText(item.gamerData.teamEffectData.hornorPercent + "%");
            }
            int teamEffectSize = item.gamerData.teamEffectData.items.size();

            ViewGroup llTeamEffectParent = (ViewGroup) holder.getView(AppResources.Id.ll_team_effect_parent);
            // Old entries are cleared first because the parent belongs to a reused row; without
            // this, every rebind would add another copy of each entry.
            if (llTeamEffectParent.getChildCount() > 0) {
                llTeamEffectParent.removeAllViews();
            }
            // One entry view is inflated per contribution item and added before setProcessBar
            // fills it. The row's team outcome selects the bar colours.
            for (int index = 0; index < teamEffectSize; index++) {
                View itemView = LayoutInflater.from(context).inflate(AppResources.Layout.layout_smoba_team_effect, llTeamEffectParent, false);
                llTeamEffectParent.addView(itemView);
                setProcessBar(itemView, item.gamerData.teamEffectData.items.get(index), position, item.teamInfoData.isSuccess);

            }
            // After a row's bars are bound, the flag for its half is cleared, so later rebinds
            // (for example while scrolling) show the bars without replaying the animation. A
            // second expanded row in the same half, bound afterwards, does not animate.
            if (position < mSelfTeamSize) {
                mSelfNeedAnimation = false;
            } else {
                mEnemyNeedAnimation = false;
            }
            llTeamDataArea.setVisibility(View.VISIBLE);
        }

        ImageView ivHeroIcon = (ImageView) holder.getView(AppResources.Id.iv_hero_icon);
        // The icon is loaded asynchronously into the view. The click reports only the hero id
        // taken from this row's item.
        ImageLoader.getInstance().displayImage(item.gamerData.heroIcon, ivHeroIcon, getImageLoadingListener());
        ivHeroIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnClickHeroIcon(item.gamerData.heroId);
                }
            }
        });

        ImageView ivIsSelf = (ImageView) holder.getView(AppResources.Id.iv_is_self);
        // Both markers compare against 1, so any other value hides them.
        ivIsSelf.setVisibility((1 == item.gamerData.isSelf ? View.VISIBLE : View.GONE));

        ImageView ivIsFriend = (ImageView) holder.getView(AppResources.Id.iv_is_friend);
        ivIsFriend.setVisibility((1 == item.gamerData.isFriend ? View.VISIBLE : View.GONE));

        TextView tvHeroLevel = (TextView) holder.getView(AppResources.Id.tv_hero_level);
        tvHeroLevel.setText("Lv." + item.gamerData.heroLevel);

        TextView tvGamerName = (TextView) holder.getView(AppResources.Id.tv_gamer_name);

        TextView tvGamerKill = (TextView) holder.getView(AppResources.Id.tv_gamer_kill);
        TextView tvGamerDead = (TextView) holder.getView(AppResources.Id.tv_gamer_dead);
        TextView tvGamerAssist = (TextView) holder.getView(AppResources.Id.tv_gamer_assist);
        ImageView ivGamerLevel = (ImageView) holder.getView(AppResources.Id.iv_gamer_level);
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing is switched
        // back on in the next line.
        tvGamerName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvGamerName.getPaint().setAntiAlias(true);
        tvGamerName.setText(item.gamerData.roleName);
        // A nameColor of 0 means no custom colour, and the default resource colour is used
        // instead.
        if (item.gamerData.nameColor != 0) {
            tvGamerName.setTextColor(item.gamerData.nameColor);
        } else {
            tvGamerName.setTextColor(context.getResources().getColor(AppResources.ColorResources.c3));
        }
        tvGamerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnClickGamerName(item.gamerData);
                }
            }
        });
        tvGamerKill.setText(String.valueOf(item.gamerData.killCount));
        tvGamerDead.setText(String.valueOf(item.gamerData.deadCount));
        tvGamerAssist.setText(String.valueOf(item.gamerData.assistCount));
        // The grade icon is set from gradeLevelId; the literal 1 is passed through to
        // GradeLevelUtil unchanged.
        GradeLevelUtil.setGradeIcon(ivGamerLevel, 1, item.gamerData.gradeLevelId);

        ImageView ivSkillIcon = (ImageView) holder.getView(AppResources.Id.rlv_skill_icon);
        ImageLoader.getInstance().displayImage(item.gamerData.skillIcon, ivSkillIcon, getImageLoadingListener());

        List<RoundedImageView> rvEquipIcons = new ArrayList<>();
        rvEquipIcons.add((RoundedImageView) holder.getView(AppResources.Id.riv_equip_1));
        rvEquipIcons.add((RoundedImageView) holder.getView(AppResources.Id.riv_equip_2));
        rvEquipIcons.add((RoundedImageView) holder.getView(AppResources.Id.riv_equip_3));
        rvEquipIcons.add((RoundedImageView) holder.getView(AppResources.Id.riv_equip_4));
        rvEquipIcons.add((RoundedImageView) holder.getView(AppResources.Id.riv_equip_5));
        rvEquipIcons.add((RoundedImageView) holder.getView(AppResources.Id.riv_equip_6));

        int equipSize = 0;
        if (null != item.gamerData.equipList) {
            equipSize = item.gamerData.equipList.size();
        }

        // Holds the equipment ids in list order. Each slot click passes its own index together
        // with this whole list, so the receiver can show the tapped item within the full set.
        final List<Integer> finalList = new ArrayList<Integer>();
        if (null != item.gamerData.equipList) {
            for (EquipInfoData equipInfoData : item.gamerData.equipList) {
                finalList.add(equipInfoData.equId);
            }
        }

        // The list may hold at most six entries, since each index selects one of the six slot
        // views.
        for (int index = 0; index < equipSize; index++) {
            ImageLoader.getInstance().displayImage(item.gamerData.equipList.get(index).icon
                    , rvEquipIcons.get(index), getImageLoadingListener());
            final int finalI = index;
            rvEquipIcons.get(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.OnClickEquip(finalI, finalList);
                    }
                }
            });
        }

        // Slots past the player's equipment get the default picture and are not clickable, as in
        // a new row, so a reused row shows no leftover icons.
        for (int index = equipSize; index < rvEquipIcons.size(); index++) {
            rvEquipIcons.get(index).setImageDrawable(context.getResources().getDrawable(AppResources.Drawable2.smoba_default_equip));
            rvEquipIcons.get(index).setOnClickListener(null);
            rvEquipIcons.get(index).setClickable(false);
        }

        TextView tvGamerScore = (TextView) holder.getView(AppResources.Id.tv_gamer_score);
        tvGamerScore.setText(String.valueOf(item.gamerData.gameScore));

        ImageView ivGamerWinMVP = (ImageView) holder.getView(AppResources.Id.iv_gamer_win_mvp);
        ImageView ivGamerLostMVP = (ImageView) holder.getView(AppResources.Id.iv_gamer_lost_mvp);
        ImageView ivGamerBeyondGod = (ImageView) holder.getView(AppResources.Id.iv_gamer_beyond_god);
        ImageView ivGamerFiveKill = (ImageView) holder.getView(AppResources.Id.iv_gamer_five_kill);
        ImageView ivGamerFourKill = (ImageView) holder.getView(AppResources.Id.iv_gamer_four_kill);
        ImageView ivGamerThreeKill = (ImageView) holder.getView(AppResources.Id.iv_gamer_three_kill);
        ImageView ivGamerMostKill = (ImageView) holder.getView(AppResources.Id.iv_gamer_most_kill);
        ImageView ivGamerMostHurt = (ImageView) holder.getView(AppResources.Id.iv_gamer_most_hurt);
        ImageView ivGamerMostAssist = (ImageView) holder.getView(AppResources.Id.iv_gamer_most_assist);
        ImageView ivGamerMostMoney = (ImageView) holder.getView(AppResources.Id.iv_gamer_most_money);
        ImageView ivGamerMostBeHurt = (ImageView) holder.getView(AppResources.Id.iv_gamer_most_behurt);
        ImageView ivGamerMostTower = (ImageView) holder.getView(AppResources.Id.iv_gamer_most_tower);

        // The badge views and the counts in numList are parallel lists in the same order; index i
        // of one matches index i of the other.
        List<ImageView> imageList = new ArrayList<>();
        imageList.add(ivGamerWinMVP);
        imageList.add(ivGamerLostMVP);
        imageList.add(ivGamerBeyondGod);
        imageList.add(ivGamerFiveKill);
        imageList.add(ivGamerFourKill);
        imageList.add(ivGamerThreeKill);
        imageList.add(ivGamerMostKill);
        imageList.add(ivGamerMostHurt);
        imageList.add(ivGamerMostAssist);
        imageList.add(ivGamerMostMoney);
        imageList.add(ivGamerMostBeHurt);
        imageList.add(ivGamerMostTower);

        List<Integer> numList = new ArrayList<>();
        numList.add(item.gamerData.winMVP);
        numList.add(item.gamerData.loseMVP);
        numList.add(item.gamerData.beyondGod);
        numList.add(item.gamerData.fiveKill);
        numList.add(item.gamerData.fourKill);
        numList.add(item.gamerData.threeKill);
        numList.add(item.gamerData.maxKill);
        numList.add(item.gamerData.maxHurt);
        numList.add(item.gamerData.maxAssist);
        numList.add(item.gamerData.maxMoney);
        numList.add(item.gamerData.maxBeHurt);
        numList.add(item.gamerData.maxTower);

        // A badge is visible only when its count is positive, so 0 and negative values both hide
        // it.
        for (int index = 0; index < imageList.size(); index++) {
            imageList.get(index).setVisibility(numList.get(index) > 0 ? View.VISIBLE  : View.GONE);
        }

        ViewGroup rl_normal_area = (ViewGroup) holder.getView(AppResources.Id.rl_normal_area);
        // The lambda captures this bind's position, so a click refers to the row as it was bound.
        rl_normal_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified first and the animation flag for the clicked row's half
                // is set afterwards. Bars then animate the next time rows of that half are bound.
                if (mListener != null) {
                    mListener.OnClickTeamEffectEntry(position);
                    // 更新相应的字段
                    if (position < mSelfTeamSize) {
                        mSelfNeedAnimation = true;
                    } else {
                        mEnemyNeedAnimation = true;
                    }
                }
            }
        });

        final View viewThrowEgg = holder.getView(AppResources.Id.btn_throw_egg);
        final View viewThrowEgg2 = holder.getView(AppResources.Id.btn_throw_egg2);
        // 砸蛋视图
        final SmobaThrowEggView eggView = (SmobaThrowEggView) holder.getView(AppResources.Id.throwEggView);
        final ImageView throwEggIconView = (ImageView) holder.getView(AppResources.Id.iv_heor_icon_throw_egg);
        // The thrown-egg marker shows for any nonzero isThrowEgg and is INVISIBLE, not GONE,
        // otherwise, so it keeps its layout space.
        throwEggIconView.setVisibility(item.gamerData.isThrowEgg == 0 ? View.INVISIBLE : View.VISIBLE);
        // Only the second button gets a click handler; the first is shown or hidden alongside it.
        if (canThrowEgg(position)) {
            viewThrowEgg2.setVisibility(View.VISIBLE);
            viewThrowEgg.setVisibility(View.VISIBLE);
            viewThrowEgg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The egg animation starts, and then a one-shot listener is attached. When the
                    // throw finishes, the listener reveals the marker and detaches itself. The
                    // outer listener is notified straight away, without waiting for the animation.
                    eggView.throwEgg();
                    eggView.setOnListener(new SmobaThrowEggView.OnListener() {
                        @Override
                        public void onThrowEggFnihshend(SmobaThrowEgg egg) {
                            throwEggIconView.setVisibility(View.VISIBLE);
                            eggView.setOnListener(null);
                        }
                    });
                    if (mListener != null) {
                        mListener.onClickThrowEgg(position);
                    }
                }
            });
        } else {
            viewThrowEgg.setVisibility(View.GONE);
            // Rows without the button have their click handler and egg listener removed, so a
            // reused row cannot trigger a throw.
            viewThrowEgg2.setOnClickListener(null);
            viewThrowEgg2.setVisibility(View.GONE);
            eggView.setOnListener(null);
        }
    }

    /**
     * 设置整体成绩界面
     * @param tv
     * @param self
     * @param isSuccess
     */
    private void setTeamResultInfo(TextView tv, boolean self, boolean isSuccess) {
        // The self flag chooses the own or enemy wording and isSuccess chooses the background.
        // Both branches apply the same 16dp left padding, converted to pixels. A null view is
        // ignored.
        if (null != tv) {
            if(isSuccess){
                tv.setBackgroundDrawable(context.getResources().getDrawable(AppResources.Drawable2.smoba_win));
                tv.setText(self ? "我方胜利" : "敌方胜利");
                tv.setPadding((int) Utils.dp2px(context.getResources(), 16.0f), 0, 0, 0);
            }else{
                tv.setBackgroundDrawable(context.getResources().getDrawable(AppResources.Drawable2.smoba_lost));
                tv.setText(self ? "我方失败" : "敌方失败");
                tv.setPadding((int) Utils.dp2px(context.getResources(), 16.0f), 0, 0, 0);
            }
        }
    }

    /**
     * 设置整体数据界面
     * @param textViewList
     * @param valueList
     * @param isSlelf 是否胜利
     */
    private void setTeamDetailInfo(List<TextView> textViewList, List<Integer> valueList, boolean isSlelf) {
        // The parameter named isSlelf receives the team's isSuccess value, so it selects the win
        // or loss colour and icon set. Both icon lists follow the order kill, death, assist, big
        // dragon, small dragon, matching the lists built in convert.
        List<Drawable> winDrawableList = new ArrayList<>();
        winDrawableList.add(context.getResources().getDrawable(AppResources.Drawable2.smoba_win_kill));
        winDrawableList.add(context.getResources().getDrawable(AppResources.Drawable2.smoba_win_dead));
        winDrawableList.add(context.getResources().getDrawable(AppResources.Drawable2.smoba_win_assist));
        winDrawableList.add(context.getResources().getDrawable(AppResources.Drawable2.smoba_win_big_dragon));
        winDrawableList.add(context.getResources().getDrawable(AppResources.Drawable2.smoba_win_small_dragon));

        List<Drawable> lostDrawableList = new ArrayList<>();
        lostDrawableList.add(context.getResources().getDrawable(AppResources.Drawable2.smoba_lost_kill));
        lostDrawableList.add(context.getResources().getDrawable(AppResources.Drawable2.smoba_lost_dead));
        lostDrawableList.add(context.getResources().getDrawable(AppResources.Drawable2.smoba_lost_assist));
        lostDrawableList.add(context.getResources().getDrawable(AppResources.Drawable2.smoba_lost_big_dragon));
        lostDrawableList.add(context.getResources().getDrawable(AppResources.Drawable2.smoba_lost_small_dragon));

        // textViewList and valueList should be at least as long as each other, and no longer than
        // five, because index i reads all four lists.
        for (int index = 0; index < textViewList.size(); index++) {
            textViewList.get(index).setText(String.valueOf(valueList.get(index)));
            textViewList.get(index).setTextColor(isSlelf ? context.getResources().getColor(AppResources.ColorResources.c8) : context.getResources().getColor(AppResources.ColorResources.c9));

            Drawable drawable = (isSlelf ? winDrawableList.get(index) : lostDrawableList.get(index));
            textViewList.get(index).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }
    /**
     * 设置团队贡献条目的名称、进度条和评分图标
     */
    private void setProcessBar(View view, TeamEffectItem teamEffectItem, int position, boolean isSelfWin){
        // Fills one inflated contribution entry: its name, a bar coloured by team outcome, its
        // progress rate, and a score icon.
        TextView tv = (TextView) view.findViewById(AppResources.Id.tv_item_name);
        tv.setText(teamEffectItem.name);
        SmobaBattleProgressBar barTarget = (SmobaBattleProgressBar) view.findViewById(AppResources.Id.bpb_item_bar);
        // A winning team gets one fixed pair of colours and a losing team another. The third
        // argument is null in both cases.
        if (isSelfWin) {
            barTarget.initWhithColor(Integer.valueOf(Color.parseColor("#477cd1")),
                    Integer.valueOf(Color.parseColor("#1de3d7")),
                    null);
        } else {
            barTarget.initWhithColor(Integer.valueOf(Color.parseColor("#d05847")),
                    Integer.valueOf(Color.parseColor("#ff8a00")),
                    null);
        }

        barTarget.setProgress(teamEffectItem.rate);
        ImageView ivItemScoreIcon = (ImageView) view.findViewById(AppResources.Id.iv_item_score);
        // The drawable is looked up by a name built at runtime, for example a level of 3 gives
        // "smoba_score_3" in the app's own package. A matching drawable must exist for every level
        // the data can hold.
        ivItemScoreIcon.setImageResource(
                context.getResources().getIdentifier("smoba_score_"
                        + teamEffectItem.level, "drawable", context.getPackageName()));

        // 动画展示
        if ((position < mSelfTeamSize && mSelfNeedAnimation) || (position >= mSelfTeamSize && mEnemyNeedAnimation)) {
            // The animation runs only when the flag for the row's half is set. The cast requires
            // the adapter to have been built with an Activity context.
            barTarget.startAnimate((Activity) context, ANIMATE_TIME);
        }
    }

    /**
     * 是否显示鸡蛋按钮
     *
     * @param position
     * @return
     */
    private boolean canThrowEgg(int position) {
        boolean can = false;
        // Checks run in order: the user must be the owner, the list must be non-empty, and the
        // user's own row must hold the losing-side MVP. Only after that do the per-position rules
        // apply.
        if (!isOwner) {
            return false;
        }
        if (null == items || items.isEmpty()) {
            return false;
        }

        int throwEggIndex = -1;
        boolean isLoseMvp = false;
        // One pass over every row records the self row's loseMVP state and the last row marked as
        // egged; if several rows are marked, the highest index wins.
        for (int i = 0; i < items.size(); i++) {
            BattleData battleData = items.get(i);
            if (battleData.gamerData.isSelf == 1) {
                isLoseMvp = (battleData.gamerData.loseMVP == 1);
            }

            // 获取砸蛋位置
            if (battleData.gamerData.isThrowEgg == 1) {
                throwEggIndex = i;
            }
        }

        // 规则1：不是自己获得失败MVP，则不显示
        if (!isLoseMvp) {
            // When the self row's loseMVP is not exactly 1, or no row is marked as self, no
            // position gets the button.
            return false;
        }

        // 规则2：有人砸过，只显示给砸的人
        if (throwEggIndex != -1) {
            // Once someone has been egged, only that row keeps the button. For example, if row 7
            // is marked, canThrowEgg returns true only for position 7.
            if (position == throwEggIndex) {
                can = true;
            }
        } else { // 没有任何人砸过，除了自己和胜方，其他人都可以砸
            // When nobody has been egged yet, each row that is neither the user's own nor on the
            // winning team gets the button.
            BattleData item = items.get(position);
            if (item.gamerData.isSelf == 1 || item.teamInfoData.isSuccess) {
            } else {
                can = true;
            }
        }
        return can;
    }

    /**
     * 重置动画标志
     */
    void resetAnimation() {
        // Both halves are re-armed and every row is rebound, so each expanded contribution area
        // animates once more.
        mSelfNeedAnimation = true;
        mEnemyNeedAnimation = true;

        notifyDataSetChanged();
    }

    /**
     * Sets the split point between the two teams, used by the header, the animation flags and the
     * row click. Changing it has no visible effect until rows are rebound.
     */
    void setTeamSize(int teamSize) {
        mSelfTeamSize = teamSize;
    }
}
