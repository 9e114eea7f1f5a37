/*
 * Shows one opponent's card, built from a killer-player record, using the shared
 * SingleSuperBodyGamePlayerItemView row. The constructors inflate the layout and cache child
 * views. Callers then pass a record to setPlayerData, which checks that the host Activity is still
 * alive, hides the whole view for null, and otherwise stores the record and runs bindData.
 * bindData fills the row through SingleSuperBodyViewHelper. A private record, or one with no
 * division name, gets a hidden-segment tip. Any other record gets a level tag, plugin icons, a
 * division image and four stat tiles.
 */
package com.tencent.g4p.singlegamerecord.superbody;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.widget.SingleGameLiteDataView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SingleSuperBodyGameKillMeView extends FrameLayout {

    private SingleSuperBodyGamePlayerItemView playerItemView = null;
    private SingleGameLiteDataView rankView = null;
    private SingleGameLiteDataView killView = null;
    private SingleGameLiteDataView assistView = null;
    private SingleGameLiteDataView damageView = null;
    private LinearLayout playerDataContainer = null;
    /**
     * Last record given to setPlayerData; bindData reads it without a null check, so bindData runs
     * only after this is set.
     */
    private RecordDetailModel.KillerPlayer playerData = null;
    public SingleSuperBodyGameKillMeView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Returns false only when the context is an Activity that is finishing or destroyed; any
     * non-Activity context counts as alive. This keeps binding, which starts image loads, from
     * running once the Activity is going away.
     */
    private boolean isActivityAlive() {
        boolean ret = true;
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * The stats container starts hidden, so only the non-private branch of bindData ever shows it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_single_superbody_game_kill_me, this, true);
        playerItemView = findViewById(R.id.player_item_view);
        rankView = findViewById(R.id.rank_view);
        killView = findViewById(R.id.kill_view);
        assistView = findViewById(R.id.assist_view);
        damageView = findViewById(R.id.damage_view);

        playerDataContainer = findViewById(R.id.player_data_container);
        playerDataContainer.setVisibility(GONE);

        // State -1 is the case in setFriendButtonState that hides the button, so this card shows
        // no follow action.
        playerItemView.setFriendButtonState(-1);
    }

    private void bindData() {
        // Needed because an earlier null passed to setPlayerData may have set this view to GONE.
        setVisibility(VISIBLE);

        // Looked up on each bind and null-checked below, so the layout may leave the divider out.
        View divider = findViewById(R.id.divider);

        playerItemView.setPlayerName(playerData.roleName);
        playerItemView.loadAvatar(playerData.roleIcon,DeviceUtils.dp2px(getContext(),16));
        playerItemView.setSegmentDifShow(playerData.showSegmentDiff);

        if (playerData.heroInfo != null) {
            SingleSuperBodyViewHelper.addImageIcon(playerItemView, playerData.heroInfo.nameCard, true);
            SingleSuperBodyViewHelper.applyCardBackground(playerItemView, playerData.heroInfo.selfBkg);
            SingleSuperBodyViewHelper.applyBadgeBackground(playerItemView, playerData.heroInfo.selfImage, 69);
        }

        // Either condition takes the hidden path. For example, isPrivacy false but divName empty
        // still hides the division and stats.
        if (playerData.isPrivacy || TextUtils.isEmpty(playerData.divName)) {
            if (divider != null) {
                divider.setVisibility(GONE);
            }
            playerDataContainer.setVisibility(GONE);
            SingleSuperBodyViewHelper.addHiddenSegmentTip(playerItemView,true);
        }
        else {
            // The last argument is true exactly when heroInfo is null.
            SingleSuperBodyViewHelper.addLevelTag(playerItemView, playerData.heroLevel, playerData.heroInfo == null);

            if(playerData.heroPlugins != null && !playerData.heroPlugins.isEmpty()) {
                // Adds one plugin view per entry. Each view gets the full plugin list but loads
                // only the image URL of entry i.
                for(int i=0;i<playerData.heroPlugins.size();i++) {

                    SingleSuperBodyPluginView pluginView = new SingleSuperBodyPluginView(getContext());
                    pluginView.setPluginDatas(playerData.heroPlugins);
                    GlideUtil.with(this).load(playerData.heroPlugins.get(i).url).into(pluginView);

                    SingleSuperBodyViewHelper.addPluginView(playerItemView, pluginView, false);
                }

            }

            // The avatar click handler is attached only in this branch, so a hidden record's
            // avatar gets no handler from this view.
            playerItemView.setPlayerData(playerData);

            if (divider != null) {
                divider.setVisibility(VISIBLE);
            }
            SingleSuperBodyViewHelper.addImageWithCaption(playerItemView, playerData.divUrl, playerData.divName, true);
            playerDataContainer.setVisibility(VISIBLE);

            // Each tile shows the integer as plain decimal text with a label: rank in match,
            // eliminations, assists and damage.
            rankView.setValue(Integer.toString(playerData.rankInMatch));
            rankView.setMarginValueToTip(2);
            rankView.setTip("本场排名");

            killView.setValue(Integer.toString(playerData.kills));
            killView.setMarginValueToTip(2);
            killView.setTip("淘汰");

            assistView.setValue(Integer.toString(playerData.assists));
            assistView.setMarginValueToTip(2);
            assistView.setTip("助攻");

            damageView.setValue(Integer.toString(playerData.damage));
            damageView.setMarginValueToTip(2);
            damageView.setTip("伤害");

            if (!playerData.isPrivacy) {
                TextUtils.isEmpty(playerData.divName);
            }
        }

    }

    public void setPlayerData(RecordDetailModel.KillerPlayer playerData) {
        // Liveness is checked before null, so a dead Activity leaves the view's visibility
        // untouched even for null input.
        if (!isActivityAlive()) {
            return;
        }

        if (playerData == null) {
            setVisibility(GONE);
            return;
        }
        this.playerData = playerData;
        bindData();
    }

    /**
     * Every constructor runs initView, so XML-inflated instances get the same cached child views.
     */
    public SingleSuperBodyGameKillMeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleSuperBodyGameKillMeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
