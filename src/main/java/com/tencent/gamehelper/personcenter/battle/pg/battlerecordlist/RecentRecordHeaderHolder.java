/*
 * Header shown above the recent battle records, holding the column titles, an empty-state panel
 * and a link to all records. bind shows the panel only when hasRecords is false, picks the panel
 * image and tip text with fallbacks, and applies the titles. It stores the item last, and onClick
 * reads that stored item. A tap shows a privacy toast when the record is private and otherwise
 * jumps through jumpButton and reports the event.
 */
package com.tencent.gamehelper.personcenter.battle.pg.battlerecordlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.AppResources.DrawableRes2;
import com.tencent.gamehelper.AppResources.IdRes;
import com.tencent.gamehelper.AppResources.LayoutRes;
import com.tencent.gamehelper.jump.ActionJumper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.personcenter.battle.base.BattleItemBase;
import com.tencent.gamehelper.personcenter.battle.common.recentbattlerecord.RecentRecordHeaderData;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.view.TGTToast;

public class RecentRecordHeaderHolder extends BattleItemBase.BaseBattleItem<RecentRecordHeaderData> implements View.OnClickListener {

    private TextView allRecordButton;

    private RelativeLayout emptyViewLayout;

    private ImageView emptyImage;

    private ImageView lockImage;

    private TextView emptyTipText;

    /**
     * Set at the end of bind and read by onClick. It stays null until the first non-null bind, so
     * earlier taps do nothing.
     */
    private RecentRecordHeaderData data;

    private TextView rankTitleText;

    private TextView killTitleText;

    private TextView ratingTitleText;

    @Override
    protected void initViews() {
        setLayout(LayoutRes.view_battle_recent_record_header);
        allRecordButton = (TextView) findView(IdRes.all_record_battle);
        emptyViewLayout = (RelativeLayout) findView(IdRes.empty_view_layout);
        emptyImage = (ImageView) findView(IdRes.iv_empty_img);
        lockImage = (ImageView) findView(IdRes.battle_image_lock);
        emptyTipText = (TextView) findView(IdRes.tv_empty_tip);
        rankTitleText = (TextView) findView(IdRes.rank_title);
        killTitleText = (TextView) findView(IdRes.kill_title);
        ratingTitleText = (TextView) findView(IdRes.rating_title);
        allRecordButton.setOnClickListener(this);
    }

    @Override
    protected void bind(int position, RecentRecordHeaderData itemData) {
        if (itemData != null) {
            // The empty panel is visible only when the item reports no records.
            if (!itemData.hasRecords) {
                emptyViewLayout.setVisibility(View.VISIBLE);
            } else {
                emptyViewLayout.setVisibility(View.GONE);
            }
            // A non-empty emptyImage URL is loaded into lockImage. Otherwise the bundled
            // battle_list_unlock drawable is used.
            if (!TextUtils.isEmpty(itemData.emptyImage)) {
                ImageLoader.getInstance().displayImage(itemData.emptyImage, lockImage);
            } else {
                lockImage.setImageResource(DrawableRes2.battle_list_unlock);
            }
            // An empty emptyTip falls back to a fixed "no recent games" message.
            String tip = TextUtils.isEmpty(itemData.emptyTip) ? "最近还没有玩游戏" : itemData.emptyTip;
            emptyTipText.setText(tip);
            bindTitles(itemData);
            data = itemData;
        }
    }

    private void bindTitles(RecentRecordHeaderData itemData) {
        // Titles are applied only when at least three are present. Fewer leave the previous texts
        // in place, and any beyond the third are ignored.
        if (itemData == null || itemData.titles == null || itemData.titles.size() < 3) {
            return;
        }

        rankTitleText.setText(itemData.titles.get(0));
        killTitleText.setText(itemData.titles.get(1));
        ratingTitleText.setText(itemData.titles.get(2));
    }

    @Override
    public void onClick(View view) {
        // Privacy is checked first, so a private header never jumps, even when it has a
        // jumpButton.
        if (data != null && data.isPrivate) {
            TGTToast.showToast(AppResources.StringRes2.private_protect_tip);
        } else if (data != null && data.jumpButton != null) {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            ActionJumper.jump(getContext(), gameItem, data.jumpButton);
            StatisticsReporter.reportEvent23128();
        }
    }
}
