/*
 * Shows one player's row in a single-game record: bound from a RecordDetailModel.WerewolfPlayer,
 * it fills a badge, avatar, name, rank and stat views, picks which stat groups show from the
 * player's camp value, and manages a follow button. setPlayerData stores the player and drives the
 * binding, and every click listener set up in initViews reads that stored player at click time.
 * Tapping the row toggles a second stat section. Its height is animated between a hairline and
 * 94dp by one shared 0-to-100 ValueAnimator, and the expanded and animating flags stop runs from
 * overlapping. The follow button sends an AddFriendScene and, on success, updates the stored state
 * and the button's look on the main looper.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class SingleGameMoleModePlayerView extends FrameLayout {

    /**
     * Header views, looked up once in initViews from the layout inflated into this view.
     */
    private ImageView playerIdView = null;
    private CircleImageView avatarView = null;
    private TextView nameView = null;
    private LinearLayout honorContainer = null;
    private CardView addFriendBtnBkg = null;
    private TextView addFriendBtn = null;
    private TextView notInAppView = null;
    private LinearLayout playerDataPart1;
    private ConstraintLayout playerDataPart2 = null;

    /**
     * Compact stat views of the first data section, filled with plain text in bindPlayerData.
     */
    private ImageView levelIconView = null;
    private TextView levelTipView = null;
    private ImageView scoreIconView = null;
    private TextView killCountView = null;
    private TextView bombCountView = null;
    private TextView smokeCountView = null;
    private TextView voteGetCountView = null;
    private TextView questContributeView = null;
    private ImageView expandCollapseFlagView = null;
    /**
     * Rows of the collapsible second section. Each row gets a logo, a tip label and a unit in
     * bindDataViews, and a value through setContent.
     */
    private SingleGameHorisonDataView getVotedCountView = null;
    private SingleGameHorisonDataView killCountView2 = null;
    private SingleGameHorisonDataView emergentMeetingCountView = null;
    private SingleGameHorisonDataView boxTouchCountView = null;
    private SingleGameHorisonDataView bombCountView2 = null;
    private SingleGameHorisonDataView smokeCountView2 = null;

    /**
     * The bound player. It stays null until setPlayerData is called, and each click handler
     * returns early while it is null.
     */
    private RecordDetailModel.WerewolfPlayer playerData = null;

    /**
     * Every constructor ends in initViews, so the view is wired the same way whether it is built
     * in code or inflated from XML.
     */
    public SingleGameMoleModePlayerView(@NonNull Context context) {
        super(context);

        initViews();
    }

    public SingleGameMoleModePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public SingleGameMoleModePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * expanded records the settled state. animating stays true while a run's frame values are
     * below 100, and expand and collapse both return early while it is set.
     */
    private boolean expanded = false;
    private boolean animating = false;
    /**
     * One animator serves both directions. Each run removes the earlier update listeners before
     * adding its own, so only the current direction's listener fires. Values run from 0 to 100 and
     * are used as a percentage of the full height.
     */
    private ValueAnimator expandAnimator = ValueAnimator.ofInt(0,100);

    /**
     * Picks the direction from the settled expanded flag. A tap during a run, after its first
     * frame, hits the animating guard in expand or collapse and does nothing.
     */
    private void toggleExpand(){
        if(expanded){
            collapse(true);
        } else {
            expand(true);
        }
    }

    private void initViews(){
        // Inflating with attachToRoot set to true makes the layout's views children of this
        // FrameLayout, so the findViewById calls below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_mole_player,this,true);

        playerIdView = findViewById(R.id.player_id_view);
        avatarView = findViewById(R.id.player_avatar);
        nameView = findViewById(R.id.player_name);
        playerDataPart2 = findViewById(R.id.player_data_part_2);
        honorContainer = findViewById(R.id.player_honor_container);
        addFriendBtnBkg = findViewById(R.id.add_friend_btn_bkg);
        addFriendBtn = findViewById(R.id.add_friend_btn);
        notInAppView = findViewById(R.id.player_hasnt_in_app);
        playerDataPart1 = findViewById(R.id.player_data_part_1);


        levelIconView = findViewById(R.id.player_level_icon);
        levelTipView = findViewById(R.id.player_level_tip);
        scoreIconView = findViewById(R.id.player_score);
        killCountView = findViewById(R.id.player_kill_count);
        bombCountView = findViewById(R.id.player_bomb_count);
        smokeCountView = findViewById(R.id.player_smoke_count);
        voteGetCountView = findViewById(R.id.player_vote_get_count);
        questContributeView = findViewById(R.id.player_quest_contribute);

        expandCollapseFlagView = findViewById(R.id.info_expand_collapse_flag);

        getVotedCountView = findViewById(R.id.player_get_voted_count);
        killCountView2 = findViewById(R.id.player_kill_count_2);
        emergentMeetingCountView = findViewById(R.id.player_emergent_meeting_count);
        boxTouchCountView = findViewById(R.id.player_box_touch_count);
        bombCountView2 = findViewById(R.id.player_bomb_count_2);
        smokeCountView2 = findViewById(R.id.player_smoke_count_2);

        // Starts in the collapsed state with the down icon. The second section's height is not set
        // here; only the animator listeners change it.
        expanded = false;
        expandCollapseFlagView.setImageResource(R.drawable.cg_icon_dropdown_dark);

        addFriendBtnBkg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playerData == null){
                    return;
                }

                // A request is sent only in state 1. In states 0, 2 and -1 the tap does nothing.
                if(playerData.addFriendStates != 1){
                    return;
                }

                // The permission check runs before any request is built. When it fails, the click
                // ends here and nothing is sent.
                if(!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND",true)){
                    return;
                }

                // The stored userId is passed to the scene as it is, with -1 as the second
                // argument.
                BaseNetScene scene = new AddFriendScene(playerData.userId,-1L);
                scene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int extErrCode, String errMsg, JSONObject jsonObject, Object o) {
                        // Success needs both error codes to be 0. Any other pair shows the
                        // returned message and leaves the button and playerData unchanged.
                        if (errCode == 0 && extErrCode ==0) {
                            showFriendAdded();
                        } else {
                            TGTToast.showToast(errMsg);
                        }
                    }
                });
                SceneCenter.getInstance().doScene(scene);
            }
        });

        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playerData == null){
                    return;
                }


                // The order of checks matters: the privacy flag wins over a missing auth flag, and
                // the record page opens only when neither applies.
                if(playerData.isPrivacy){
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.player_hide_tip),
                            Toast.LENGTH_SHORT).show();
                }
                else if(!playerData.hasPersonalAuth){
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_gamedata_noauth),
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    // userId is converted with DataUtil.optLong before it is passed, together with
                    // roleId, to open the battle record page.
                    BattleRecordActivity.openBattleRecord(getContext(),DataUtil.optLong(playerData.userId),playerData.roleId);
                }
            }
        });

        // A tap anywhere on the row outside the avatar and the follow button, which handle their
        // own clicks, toggles the second section.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand();
            }
        });

    }


    /**
     * Sets the fixed logo, label and unit on each second-section row. The three middle rows change
     * meaning by camp: for camp 1 this method also writes their values, and for camp 2 the values
     * come from bindPlayerData. With any other camp, those three rows keep whatever they showed
     * before.
     */
    private void bindDataViews(){
        if(getVotedCountView != null){
            getVotedCountView.setLogo(R.drawable.cg_nginfo_getticket);
            getVotedCountView.setTip("总得票数");
            getVotedCountView.setUnit("票");
        }
        if(playerData.camp == 2){
            if(killCountView2 != null) {
                killCountView2.setLogo(R.drawable.cg_nginfo_killtzb);
                killCountView2.setTip("淘汰人数");
                killCountView2.setUnit("人");
            }
            if(bombCountView2 != null){
                bombCountView2.setLogo(R.drawable.cg_nginfo_setbomb);
                bombCountView2.setTip("放置炸弹");
                bombCountView2.setUnit("次");
            }
            if(smokeCountView2 != null){
                smokeCountView2.setLogo(R.drawable.cg_nginfo_setsmoke);
                smokeCountView2.setUnit("次");
                smokeCountView2.setTip("释放烟雾");
            }
        } else if(playerData.camp == 1){
            // For camp 1, the rows otherwise used for kill, bomb and smoke show taskContribution,
            // urgentTasks and impostorHit instead, each with its own unit.
            if(killCountView2 != null) {
                killCountView2.setLogo(R.drawable.cg_nginfo_taskvalue);
                killCountView2.setUnit("%");
                killCountView2.setTip("任务贡献");
                killCountView2.setContent(playerData.taskContribution);
            }
            if(bombCountView2 != null){
                bombCountView2.setLogo(R.drawable.cg_nginfo_urgenttask);
                bombCountView2.setUnit("件");
                bombCountView2.setTip("紧急任务");
                bombCountView2.setContent(playerData.urgentTasks);
            }
            if(smokeCountView2 != null){
                smokeCountView2.setLogo(R.drawable.cg_nginfo_ng);
                smokeCountView2.setUnit("次");
                smokeCountView2.setTip("投中内鬼");
                smokeCountView2.setContent(playerData.impostorHit);
            }
        }
        if(emergentMeetingCountView != null){
            emergentMeetingCountView.setLogo(R.drawable.cg_nginfo_meeting);
            emergentMeetingCountView.setTip("发起紧急会议");
            emergentMeetingCountView.setUnit("次");
        }
        if(boxTouchCountView != null){
            boxTouchCountView.setLogo(R.drawable.cg_nginfo_actionbox);
            boxTouchCountView.setTip("触发盒子");
            boxTouchCountView.setUnit("次");
        }
    }

    /**
     * The UI work is posted to the main looper, so the button can be updated whatever thread the
     * network callback arrives on. The look set here matches relationStatus 2, and
     * playerData.addFriendStates is set to 2 as well.
     */
    private void showFriendAdded(){
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(playerData != null){
                    playerData.addFriendStates = 2;
                }
                addFriendBtnBkg.setVisibility(View.VISIBLE);
                notInAppView.setVisibility(View.GONE);
                addFriendBtnBkg.setCardBackgroundColor(getContext().getResources().getColor(R.color.White_A8));
                addFriendBtn.setText("已关注");
                addFriendBtn.setTextColor(getContext().getResources().getColor(R.color.White_A30));
                TGTToast.showToast(getContext(),getContext().getResources().getString(R.string.moment_add_friend_success),Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Sets the follow button and the not-in-app text from addFriendStates. Any value outside the
     * four handled ones leaves both views as they were.
     */
    private void updateFriendButton() {
        if(playerData == null){
            return;
        }

        // 0: not in app, 1: can follow, 2: already followed, -1: hide both
        if(playerData.addFriendStates == 0){
            addFriendBtnBkg.setVisibility(View.GONE);
            notInAppView.setVisibility(View.VISIBLE);
        } else if(playerData.addFriendStates == 1){
            addFriendBtnBkg.setVisibility(View.VISIBLE);
            notInAppView.setVisibility(View.GONE);
            addFriendBtnBkg.setCardBackgroundColor(getContext().getResources().getColor(R.color.CgBrand_A20));
            addFriendBtn.setText("关注");
            addFriendBtn.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
        } else if(playerData.addFriendStates == 2){
            addFriendBtnBkg.setVisibility(View.VISIBLE);
            notInAppView.setVisibility(View.GONE);
            addFriendBtnBkg.setCardBackgroundColor(getContext().getResources().getColor(R.color.White_A8));
            addFriendBtn.setText("已关注");
            addFriendBtn.setTextColor(getContext().getResources().getColor(R.color.White_A30));
        } else if(playerData.addFriendStates == -1){
            addFriendBtnBkg.setVisibility(View.GONE);
            notInAppView.setVisibility(View.GONE);
        }

    }

    /**
     * Switches the first section's stat groups by camp: camp 1 shows the vote and contribution
     * groups and hides the other three, and camp 2 does the reverse. Other camp values leave all
     * five groups as they were.
     */
    private void updateDataContainers(){
        if(playerData == null){
            return;
        }
        if(playerData.camp == 1){
            findViewById(R.id.kill_data_container).setVisibility(GONE);
            findViewById(R.id.bomb_data_container).setVisibility(GONE);
            findViewById(R.id.smoke_data_container).setVisibility(GONE);
            findViewById(R.id.vote_data_container).setVisibility(VISIBLE);
            findViewById(R.id.quest_contribute_container).setVisibility(VISIBLE);
        } else if(playerData.camp == 2){
            findViewById(R.id.kill_data_container).setVisibility(VISIBLE);
            findViewById(R.id.bomb_data_container).setVisibility(VISIBLE);
            findViewById(R.id.smoke_data_container).setVisibility(VISIBLE);
            findViewById(R.id.vote_data_container).setVisibility(GONE);
            findViewById(R.id.quest_contribute_container).setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the honor row from playerData.icons, adding one image per non-empty URL after the
     * old icons are cleared.
     */
    private void updateHonorIcons(){
        // A null or empty icon list clears the container, so icons from an earlier bind do not
        // stay in it.
        if(playerData == null || playerData.icons == null || playerData.icons.isEmpty()){
            if(honorContainer != null){
                honorContainer.removeAllViews();
            }
            return;
        }

        if(honorContainer == null){
            return;
        }

        honorContainer.removeAllViews();

        // Empty URLs are skipped without leaving a gap, so a list of three with one empty entry
        // gives two icons in list order.
        for(int i = 0; i < playerData.icons.size(); ++i){
            String iconUrl = playerData.icons.get(i);
            if(TextUtils.isEmpty(iconUrl)){
                continue;
            }
            ImageView iconView = new ImageView(getContext());
            // Each icon is 12dp tall, takes its width from the loaded image, and keeps 4dp of
            // space on its right.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DeviceUtils.dp2px(getContext(),12.0F));
            iconParams.rightMargin = DeviceUtils.dp2px(getContext(),4.0F);
            honorContainer.addView(iconView,iconParams);

            // Hardware bitmaps are turned off for this load, as they are for every Glide load in
            // this class.
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.disallowHardwareConfig();

            GlideUtil.with(getContext()).load(iconUrl).apply(options).into(iconView);
        }
    }

    /**
     * Shrinks the second section from 94dp to a hairline. It returns early when the section is
     * already collapsed or a run is in progress. expanded turns false only on the final frame, so
     * right after start() the flag still reads true.
     */
    public void collapse(boolean animation){
        if(expandAnimator == null){
            return;
        }
        if(!expanded){
            return;
        }

        if(animating){
            return;
        }

        // Full height is recomputed in pixels on each call; at a density of 3, 94dp is 282 px.
        final int maxHeight = DeviceUtils.dp2px(getContext(),94.0F);


        expandAnimator.removeAllUpdateListeners();
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(playerDataPart2 == null){
                    return;
                }
                int value = (int)animation.getAnimatedValue();
                // Every frame before the last keeps animating true. The frame at 100 clears it,
                // then commits the collapsed state and the down icon.
                animating = value != 100;
                if(!animating){
                    expanded = false;
                    expandCollapseFlagView.setImageResource(R.drawable.cg_icon_dropdown_dark);
                }
                // Height falls linearly with the value: at 50, with a 282 px maximum, it is 282 *
                // 50 / 100 = 141 px, and at 100 it is 0.
                int currentHeight = maxHeight * (100 - value) / 100;
                ViewGroup.LayoutParams params = playerDataPart2.getLayoutParams();

                // A computed height of 0 becomes 0.5dp instead, so the section stays a hairline
                // and a zero height is never set.
                params.height = currentHeight == 0 ? DeviceUtils.dp2px(getContext(),0.5f) : currentHeight;

                playerDataPart2.setLayoutParams(params);
            }
        });
        // Without animation the run still takes 10 ms and finishes asynchronously, so the new
        // state cannot be read right after this call returns.
        expandAnimator.setDuration(animation ? 200L : 10L);
        expandAnimator.start();
    }

    /**
     * Mirrors collapse: it grows the section from a hairline to 94dp, and on the last frame it
     * sets expanded to true and shows the up icon.
     */
    public void expand(boolean animation){
        if(expandAnimator == null){
            return;
        }
        if(expanded){
            return;
        }

        if(animating){
            return;
        }

        final int maxHeight = DeviceUtils.dp2px(getContext(),94.0F);

        expandAnimator.removeAllUpdateListeners();
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(playerDataPart2 == null){
                    return;
                }
                int value = (int)animation.getAnimatedValue();
                animating = value != 100;
                if(!animating){
                    expanded = true;
                    expandCollapseFlagView.setImageResource(R.drawable.cg_icon_dropup_dark);
                }
                // Height rises with the value. At 25 with a 282 px maximum it is 282 * 25 / 100 =
                // 70 px, because integer division drops the half.
                int currentHeight = maxHeight * value / 100;
                ViewGroup.LayoutParams params = playerDataPart2.getLayoutParams();

                params.height = currentHeight == 0 ? DeviceUtils.dp2px(getContext(),0.5f) : currentHeight;

                playerDataPart2.setLayoutParams(params);
            }
        });
        expandAnimator.setDuration(animation ? 200L : 10L);
        expandAnimator.start();
    }

    /**
     * Stores the player, sets the row labels, then writes the values. Binding a new player rebinds
     * the whole row, but the expanded state carries over from the previous player.
     */
    public void setPlayerData(RecordDetailModel.WerewolfPlayer playerData) {
        this.playerData = playerData;
        bindDataViews();

        bindPlayerData();
        updateHonorIcons();
    }

    /**
     * Writes every value from playerData into the views, and returns before touching anything when
     * no player is set. Because it is public, it can be called again after playerData's fields
     * change to refresh the row.
     */
    public void bindPlayerData(){
        if(playerData == null){
            return;
        }

        if(playerIdView != null){
            // The badge drawable is chosen from personId through
            // RecordDetailModel.getNumberBadgeRes.
            playerIdView.setImageResource(RecordDetailModel.getNumberBadgeRes(playerData.personId));
        }

        if(avatarView != null){
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.disallowHardwareConfig();

            GlideUtil.with(getContext()).load(playerData.roleIcon).apply(options).into(avatarView);
        }
        if(nameView != null){
            nameView.setText(playerData.roleName);
        }

        updateDataContainers();
        updateHonorIcons();
        updateFriendButton();

        if(levelTipView != null) {
            levelTipView.setText(playerData.divName);
        }
        if(levelIconView != null) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.disallowHardwareConfig();
            GlideUtil.with(getContext()).load(playerData.divUrl).apply(options).into(levelIconView);
        }

        if(scoreIconView != null) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.disallowHardwareConfig();
            GlideUtil.with(getContext()).load(playerData.ratingIcon).apply(options).into(scoreIconView);
        }
        if(killCountView != null) {
            killCountView.setText(playerData.eliminated);
        }
        if(bombCountView != null) {
            bombCountView.setText(playerData.bombsPlaced);
        }
        if(smokeCountView != null) {
            smokeCountView.setText(playerData.smokeReleased);
        }
        // The second-section rows for votes, box triggers and meetings get values for every camp;
        // only the three middle rows below depend on camp.
        if(getVotedCountView != null){
            getVotedCountView.setContent(playerData.voteTotal);
        }
        if(boxTouchCountView != null){
            boxTouchCountView.setContent(playerData.boxTriggers);
        }
        if(emergentMeetingCountView != null){
            emergentMeetingCountView.setContent(playerData.meetingCalls);
        }

        if(voteGetCountView != null){
            voteGetCountView.setText(playerData.voteTotal);
        }
        if(questContributeView != null){
            // taskContribution is shown with a percent sign appended, so a value of 35 displays as
            // 35%.
            questContributeView.setText(playerData.taskContribution + "%");
        }

        // Uses the same camp split as bindDataViews. For camp 1 it writes again the values that
        // bindDataViews already wrote, and other camps leave these three rows untouched.
        if(playerData.camp == 2){
            if(killCountView2 != null) {
                killCountView2.setContent(playerData.eliminated);
            }
            if(bombCountView2 != null){
                bombCountView2.setContent(playerData.bombsPlaced);
            }
            if(smokeCountView2 != null){
                smokeCountView2.setContent(playerData.smokeReleased);
            }
        } else if(playerData.camp == 1){
            if(killCountView2 != null) {
                killCountView2.setContent(playerData.taskContribution);
            }
            if(bombCountView2 != null){
                bombCountView2.setContent(playerData.urgentTasks);
            }
            if(smokeCountView2 != null){
                smokeCountView2.setContent(playerData.impostorHit);
            }
        }

    }

    /**
     * Shows or hides the expand arrow together with its placeholder and both dividers. It changes
     * no state and keeps the row's click listener, so taps still toggle the section when the arrow
     * is hidden.
     */
    public void setExpandFlagVisible(boolean visible){
        findViewById(R.id.expand_flag_place_holder).setVisibility(visible ? VISIBLE : GONE);
        findViewById(R.id.info_expand_collapse_flag).setVisibility(visible ? VISIBLE : GONE);
        findViewById(R.id.expand_flag_left_divider).setVisibility(visible ? VISIBLE : GONE);
        findViewById(R.id.expand_flag_right_divider).setVisibility(visible ? VISIBLE : GONE);
    }
}
