/*
 * Shows the player who eliminated the user in a single match: avatar, name and rank, plus rank in
 * match, eliminations, assists, damage and survival time. Each constructor calls initViews, which
 * inflates the layout and caches the child views. setPlayerData then fills them from a
 * KillerPlayer in one pass. That pass skips all work while the hosting Activity is finishing or
 * destroyed, and it hides the whole view when there is no killer. For privacy-protected players it
 * hides the detailed stats and masks the rank.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.battlerecord.R;

/**
 * 被击杀数据
 */
public class SingleGameKillMeView extends FrameLayout {

    private SingleGamePlayerItemView playerView = null;//人
    private SingleGameLiteDataView rankView = null;//排名
    private SingleGameLiteDataView killView = null;//击杀
    private SingleGameLiteDataView assistView = null;//助攻

    private SingleGameLiteDataView damageView = null;//伤害
    private SingleGamePlayerGameTimeView timeView = null;//游戏时间
    private LinearLayout playerDataContainer = null;// 玩家信息容器

    public SingleGameKillMeView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Returns false only when the host context is an Activity that is finishing or destroyed; any
     * other kind of context is treated as alive.
     */
    private boolean isActivityAlive() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_single_game_kill_me,this,true);
        playerView = (SingleGamePlayerItemView) this.findViewById(R.id.player_view);
        rankView = (SingleGameLiteDataView) this.findViewById(R.id.rank_view);
        assistView = (SingleGameLiteDataView)this.findViewById(R.id.assist_view);
        damageView = (SingleGameLiteDataView)this.findViewById(R.id.damage_view);
        killView = (SingleGameLiteDataView) this.findViewById(R.id.kill_view);
        timeView = (SingleGamePlayerGameTimeView) this.findViewById(R.id.time_view);
        playerDataContainer = (LinearLayout) this.findViewById(R.id.player_data_container);
    }

    public SingleGameKillMeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleGameKillMeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Fills every child view from the killer data. If the Activity is dying it returns before
     * touching anything, so the view keeps its previous state and visibility.
     */
    public void setPlayerData(RecordDetailModel.KillerPlayer mGameDetailData){
        if(!isActivityAlive()){
            return;
        }
        // No killer data hides this whole view; any later call with data makes it visible again.
        if(mGameDetailData == null){
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        playerView.setPlayerAvatar(mGameDetailData.roleIcon);

        // The divider is looked up on every call and null-checked, so a layout without that id
        // still works.
        View divider = findViewById(R.id.divider);
        // Privacy mode hides the divider, the survival time and the stats container. The stat
        // values below are still written; they just stay hidden.
        if(mGameDetailData.isPrivacy){
            if (divider != null) {
                divider.setVisibility(GONE);
            }
            timeView.setVisibility(GONE);
            playerDataContainer.setVisibility(GONE);
            playerView.setPlayerLevel("",getContext().getResources().getString(R.string.player_hide_level));//个人隐私情况下，设置排位等级

        } else {
            if (divider != null) {
                divider.setVisibility(VISIBLE);
            }
            timeView.setVisibility(VISIBLE);
            playerView.setPlayerLevel(mGameDetailData.divUrl, mGameDetailData.divName);//设置排位等级
            playerDataContainer.setVisibility(VISIBLE);
        }

        playerView.setPlayerName(mGameDetailData.roleName);
        // The tip is cleared explicitly so no text remains from an earlier binding.
        playerView.setViewTip("");

        playerView.setPlayerData(mGameDetailData);


        /* 排名*/
        rankView.setValue(Integer.toString(mGameDetailData.rankInMatch));
        rankView.setTip("本场排名");

        /* 击杀 */
        killView.setValue(Integer.toString(mGameDetailData.kills));
        killView.setTip("淘汰");
        /* 助攻 */
        assistView.setValue(Integer.toString(mGameDetailData.assists));
        assistView.setTip("助攻");

        /* 伤害 */
        damageView.setValue(Integer.toString(mGameDetailData.damage));
        damageView.setTip("伤害");

        /* 游戏时间，顺带时间消耗百分比 */
        timeView.setTime(mGameDetailData.survivalTime,mGameDetailData.survivalProc);
    }

}
