/*
 * Builds a card that lists the players the user eliminated in one match, one row per kill record.
 * Callers append rows with addPlayer in display order and reset the list with clearPlayers. Both
 * methods work on playerContainer, which initViews takes from the inflated layout. Each
 * constructor calls initViews first, so the container exists before either method can run.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

/**
 * 单局战绩-被我击杀的玩家
 */
public class SingleGameKillByMeView extends FrameLayout {

    protected LinearLayout playerContainer = null;
    protected LinearLayout dataTitleContainer = null;
    protected ImageView coverMask1 = null;
    protected ImageView coverMask2 = null;
    protected LinearLayout dataContainer = null;

    public SingleGameKillByMeView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the layout and attaches it to this view, then caches the child views by id;
     * playerContainer is the only one the methods shown here use.
     */
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_single_game_kill_by_me,this,true);
        playerContainer = (LinearLayout)this.findViewById(R.id.player_view_container);
        coverMask1 = (ImageView)this.findViewById(R.id.cover_mask_1);
        coverMask2 = (ImageView)this.findViewById(R.id.cover_mask_2);
        dataTitleContainer = (LinearLayout)this.findViewById(R.id.data_title_container);
        dataContainer = (LinearLayout)this.findViewById(R.id.data_container);
    }

    public SingleGameKillByMeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleGameKillByMeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Appends one player row built from the record; a null record adds nothing, not even a
     * divider.
     */
    public void addPlayer(RecordDetailModel.KillRecord killRecord) {
        if (killRecord == null) return;

        // A divider is needed only when rows already exist, so n players produce 2n-1 children:
        // the third call sees 3 children (two rows and one divider) and leaves 5.
        boolean addDivider = playerContainer.getChildCount() != 0 ? true : false;

        SingleGamePlayerItemView playerView = new SingleGamePlayerItemView(getContext());
        playerView.setPlayerAvatar(killRecord.roleIcon);
        // For a privacy-protected record the rank icon URL is left empty and a hidden-level string
        // is shown instead of the real rank.
        if(killRecord.isPrivacy){
            playerView.setPlayerLevel("",getContext().getResources().getString(R.string.player_hide_level));//个人隐私情况下，设置排位等级
        }else{
            playerView.setPlayerLevel(killRecord.divUrl, killRecord.divName);//设置排位等级
        }
        playerView.setPlayerName(killRecord.roleName);
        playerView.setViewTip(killRecord.killDesc);
        playerView.setPlayerData(killRecord);

        if(addDivider){
            View divider = new View(getContext());
            divider.setBackgroundColor(Color.parseColor("#2a3545"));
            divider.setAlpha(0.4f);
            int deviderHeight = DeviceUtils.dp2px(getContext(),1);
            // The divider is full width and 1dp tall, with no side margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deviderHeight);
            playerContainer.addView(divider,params);
        }

        // Player rows are inset by 10dp on both sides, converted to pixels for the current screen.
        int margin = DeviceUtils.dp2px(getContext(),10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        playerContainer.addView(playerView,params);

    }

    /**
     * Removes the rows and the dividers together, so the next addPlayer starts again without a
     * leading divider.
     */
    public void clearPlayers() {
        if (playerContainer != null) {
            playerContainer.removeAllViews();
        }
    }
}
