/*
 * A scoreboard row for one player in a hide-and-seek match record: setPlayerData stores a
 * ScoreRecord, rebuilds the score menu and pushes the record into the inflated child views. Ranks
 * 1 to 3 get brighter, larger text and a placing tip, and a strip of honor badges is rebuilt from
 * the MVP and combo fields. Tapping the score area opens a FlashOutMenu that lists the total score
 * and then each sub-score, built lazily from the current record. The follow button reflects the
 * record's friend state and can send an add-friend request, whose success is applied on the main
 * looper. setUserId and setRoleId should be called before setPlayerData, because the "me" marks
 * are decided from userId while updating.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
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

import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.ui.FlashOutMenu.FlashOutMenu;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class SingleGameHideAndSeekPlayerView extends FrameLayout
{

    private TextView top3Tip = null;
    private View meFlag = null;
    private View isMeMask = null;
    private TextView rank = null;
    private CircleImageView avatar = null;
    private LinearLayout honorLayout = null;
    private LinearLayout scoreContainer = null;
    private TextView name = null;
    private ImageView followButton = null;
    private TextView levelTip = null;
    private ImageView levelIcon = null;
    private TextView surviveCount = null;
    private TextView searchCount = null;
    private TextView score = null;
    private ImageView scoreExpandButton = null;
    private TextView notInAppTip = null;
    private View divider = null;

    private FlashOutMenu menu = null;

    /**
     * Both ids stay -1 until the setters run; the avatar and follow clicks read them at tap time,
     * but the "me" mask and flag use userId only when updateViews runs.
     */
    private long userId = -1;
    private long roleId = -1;

    /**
     * Only set through setPlayerData, so it is never reset to null once a record has been given;
     * the menu adapter reads this field live.
     */
    private RecordDetailModel.ScoreRecord playerData = null;

    public SingleGameHideAndSeekPlayerView(@NonNull Context context)
    {
        super(context);
        initViews();
    }

    public SingleGameHideAndSeekPlayerView(@NonNull Context context, @Nullable
            AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public SingleGameHideAndSeekPlayerView(@NonNull Context context, @Nullable
            AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Appends one badge image 12dp tall with natural width to the honor strip and makes the strip
     * visible again after updateViews hid it.
     */
    private void addHonorImage(String url){
        if(honorLayout == null)
            return;
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DeviceUtils.dp2px(getContext(), 12));
        honorLayout.addView(imageView, lp);
        RequestOptions options = new RequestOptions();
        options.disallowHardwareConfig();
        GlideUtil.with(getContext())
                .load(url)
                .apply(options)
                .into(imageView);
        honorLayout.setVisibility(VISIBLE);
    }

    /**
     * Text appearance is applied before the color because a style can carry its own text color,
     * which would otherwise override the highlight color set here.
     */
    private void setHighlight(boolean isHighlight) {
        if (rank != null) {
            rank.setTextAppearance(getContext(), isHighlight ? R.style.A24 : R.style.A14);
            rank.setTextColor(getContext().getResources().getColor(isHighlight ? R.color.White : R.color.White_A65));
        }

        if (name != null)
            name.setTextColor(getContext().getResources().getColor(isHighlight ? R.color.White : R.color.White_A65));

        if (score != null)
            score.setTextColor(getContext().getResources().getColor(isHighlight ? R.color.White : R.color.White_A65));

        if (searchCount != null)
            searchCount.setTextColor(getContext().getResources().getColor(isHighlight ? R.color.White : R.color.White_A65));

        if (surviveCount != null)
            surviveCount.setTextColor(getContext().getResources().getColor(isHighlight ? R.color.White : R.color.White_A65));
    }

    /**
     * Inflates the row layout into this view, caches the children and wires the avatar and
     * score-area clicks.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_hideandseek_player, this, true);
        top3Tip = findViewById(R.id.top3_big_tip);
        meFlag = findViewById(R.id.isme_flag);
        isMeMask = findViewById(R.id.isMe_mask);
        rank = findViewById(R.id.player_rank);
        avatar = findViewById(R.id.player_avatar);
        honorLayout = findViewById(R.id.honor_layout);
        scoreContainer = findViewById(R.id.player_score_container);
        name = findViewById(R.id.player_name);
        followButton = findViewById(R.id.follow_btn);
        levelTip = findViewById(R.id.player_level_tip);
        levelIcon = findViewById(R.id.player_level_icon);
        surviveCount = findViewById(R.id.player_survive_count);
        searchCount = findViewById(R.id.player_search_count);
        score = findViewById(R.id.player_score);
        scoreExpandButton = findViewById(R.id.player_score_expand_btn);
        notInAppTip = findViewById(R.id.hasnt_in_app_tip);
        divider = findViewById(R.id.divider);


        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Privacy is checked before personal authorization, so a private player always
                // gets the hidden-player toast even without authorization; only when both checks
                // pass is the battle record opened with the current ids.
                if(playerData.isPrivacy){
                    Toast.makeText(
                            getContext(),
                            getContext().getResources().getString(R.string.player_hide_tip),
                            Toast.LENGTH_SHORT)
                            .show();
                }else if(!playerData.hasPersonalAuth){
                    Toast.makeText(
                            getContext(),
                            getContext().getResources().getString(R.string.toast_gamedata_noauth),
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    BattleRecordActivity.openBattleRecord(getContext(), userId, roleId);
                }
            }
        });

        scoreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is normally already built by setPlayerData; this covers a tap before
                // any record was set, in which case the adapter reports zero items.
                if (menu == null)
                    initScoreMenu();

                Rect rect = new Rect(0,0,0,0);
                scoreContainer.getGlobalVisibleRect(rect);
                int screenHeight = DeviceUtils.getScreenHeight(getContext());

                int minSpaceNeeded = DeviceUtils.dp2px(getContext(), 180);

                // Compares the room left under the score area with 180dp; for example, on a 1920px
                // screen at density 3 with rect.bottom 1500, 420 is less than 540, so the BOTTOM
                // direction is used.
                if (screenHeight - rect.bottom < minSpaceNeeded) {
                    menu.show(scoreExpandButton, FlashOutMenu.ShowDirection.BOTTOM);
                } else {
                    menu.show(scoreExpandButton, FlashOutMenu.ShowDirection.TOP);
                }
            }
        });
    }

    /**
     * Reuses one FlashOutMenu instance across records but sets a fresh adapter each call; the
     * adapter reads playerData when it is asked, so it always reflects the latest record.
     */
    private void initScoreMenu() {
        if (menu == null)
            menu = new FlashOutMenu();

        menu.setShowDivider(false);
        menu.setBackgroundColor(Color.WHITE);
        menu.setElevation(10);
        menu.setDefaultMargins(false);
        menu.setAdapter(new FlashOutMenu.MenuAdapter() {
            @Override
            public int getCount() {
                if (playerData == null)
                    return 0;

                // One row per sub-score plus a leading total row, e.g. two sub-scores give three
                // rows.
                return playerData.subScores.size() + 1;
            }

            @Override
            public View getView(int position) {
                if (position == 0) {
                    return createMenuItem(0, "总积分", playerData.getTotalScore());
                } else {
                    // Rows after the first take their key by position from subKeys and their value
                    // from the subScores map, so subKeys is expected to hold at least as many
                    // entries as subScores.
                    String key = playerData.subKeys.get(position - 1);
                    return createMenuItem(position, key, playerData.subScores.get(key));
                }
            }
        });
    }

    /**
     * Builds one menu row; type 0 is the 140x40dp header with a bottom divider and larger text,
     * any other type is a 140x24dp sub-score row.
     */
    private View createMenuItem(int itemType, String key, String score) {
        int menuWidth = DeviceUtils.dp2px(getContext(), 140);
        int menuHeight = DeviceUtils.dp2px(getContext(), 40);
        int menuItemHeight = DeviceUtils.dp2px(getContext(), 24);

        FrameLayout menuRoot = new FrameLayout(getContext());

        if (itemType == 0) {
            TextView leftLabel = new TextView(getContext());
            leftLabel.setTextAppearance(getContext(), R.style.T12M);
            leftLabel.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
            leftLabel.setText(key);

            TextView rightLabel = new TextView(getContext());
            rightLabel.setTextAppearance(getContext(), R.style.A14);

            try {
                // Signs and colors the score: "15" becomes "+15" in brand color, "-3" stays as is
                // in green, "0" keeps the style's color, and non-numeric text keeps its text but
                // gets the brand color.
                int scoreInt = Integer.parseInt(score);
                if (scoreInt > 0) {
                    score = "+" + score;
                    rightLabel.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                } else if (scoreInt < 0) {
                    // the parsed text already carries its minus sign
                    rightLabel.setTextColor(getContext().getResources().getColor(R.color.CgGreen_600));
                }
            } catch (Exception e) {
                rightLabel.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                e.printStackTrace();
            }

            rightLabel.setText(score);
            View divider = new View(getContext());
            divider.setBackgroundColor(getContext().getResources().getColor(R.color.Black_A6));

            LayoutParams flp1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp1.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            flp1.leftMargin = DeviceUtils.dp2px(getContext(), 16);

            menuRoot.addView(leftLabel, flp1);

            LayoutParams flp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            flp2.rightMargin = DeviceUtils.dp2px(getContext(), 16);

            menuRoot.addView(rightLabel, flp2);

            // A 1dp line pinned to the bottom edge separates the total row from the sub-score rows
            // below it.
            LayoutParams flp3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 1));
            flp3.gravity = Gravity.BOTTOM;
            flp3.topMargin = DeviceUtils.dp2px(getContext(), 9);

            menuRoot.addView(divider, flp3);

            menuRoot.setLayoutParams(new ViewGroup.LayoutParams(menuWidth, menuHeight));

        } else {
            TextView leftLabel = new TextView(getContext());
            leftLabel.setTextAppearance(getContext(), R.style.T10R);
            leftLabel.setTextColor(getContext().getResources().getColor(R.color.Black_A65));
            leftLabel.setText(key);

            TextView rightLabel = new TextView(getContext());
            rightLabel.setTextAppearance(getContext(), R.style.A12);

            try {
                // Same sign and color rule as the header row: positive gains a "+" and brand
                // color, negative is green, zero keeps the style color, unparsable text is brand
                // colored.
                int scoreInt = Integer.parseInt(score);
                if (scoreInt > 0) {
                    score = "+" + score;
                    rightLabel.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                } else if (scoreInt < 0) {
                    // the parsed text already carries its minus sign
                    rightLabel.setTextColor(getContext().getResources().getColor(R.color.CgGreen_600));
                }
            } catch (Exception e) {
                rightLabel.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                e.printStackTrace();
            }

            rightLabel.setText(score);

            LayoutParams flp1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp1.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            flp1.leftMargin = DeviceUtils.dp2px(getContext(), 16);

            menuRoot.addView(leftLabel, flp1);

            LayoutParams flp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            flp2.rightMargin = DeviceUtils.dp2px(getContext(), 16);

            menuRoot.addView(rightLabel, flp2);

            menuRoot.setLayoutParams(new ViewGroup.LayoutParams(menuWidth, menuItemHeight));
        }

        return menuRoot;
    }

    /**
     * Posts to the main looper so the view changes and toast run there whatever thread the request
     * callback arrives on; the final state matches friend state 2, with the click listener removed
     * so no second request can be sent.
     */
    private void showAddFriendSuccess() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                followButton.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
                followButton.setVisibility(VISIBLE);
                followButton.setAlpha(0.25f);
                followButton.setOnClickListener(null);

                TGTToast.showToast(getContext(), getContext().getResources().getString(R.string.moment_add_friend_success),Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Pushes the stored record into every child view; it does nothing until a record has been set.
     */
    private void updateViews() {
        if (playerData == null)
            return;

        int iRank = 0;
        try {
            // An unparsable rank leaves 0, which falls outside 1 to 3, so the row gets no
            // highlight and no placing tip.
            iRank = Integer.parseInt(playerData.rank);
        } catch (Exception e) {

        }

        setHighlight(iRank <= 3 && iRank > 0);

        if (rank != null)
            rank.setText(playerData.rank);

        if (top3Tip != null) {
            if (iRank <= 3 && iRank > 0) {
                top3Tip.setVisibility(VISIBLE);
                switch (iRank) {
                    case 1:
                        top3Tip.setText("1st");
                        break;
                    case 2:
                        top3Tip.setText("2nd");
                        break;
                    case 3:
                        top3Tip.setText("3rd");
                        break;
                }
            } else {
                top3Tip.setVisibility(GONE);
            }
        }

        if (avatar != null) {
            RequestOptions options = new RequestOptions();
            options.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(playerData.roleIcon)
                    .apply(options)
                    .into(avatar);
        }

        if (name != null) {
            name.setText(playerData.roleName);
        }

        if (score != null) {
            score.setText(playerData.score);
        }

        if (searchCount != null) {
            searchCount.setText(playerData.searchCount);
        }

        if (surviveCount != null) {
            surviveCount.setText(playerData.survivedCount);
        }

        if (levelTip != null) {
            levelTip.setText(playerData.divName);
        }

        if (levelIcon != null) {
            RequestOptions options = new RequestOptions();
            options.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(playerData.divUrl)
                    .apply(options)
                    .into(levelIcon);
        }

        if (honorLayout != null) {
            // The strip is cleared and hidden first so repeated updates do not stack badges; it
            // becomes visible again only if an MVP or combo badge is added.
            honorLayout.removeAllViews();
            honorLayout.setVisibility(GONE);

            if (playerData.isMvp3) {
                addHonorImage(playerData.mvpIcon3);
            }

            try {
                // A combo that cannot be parsed is treated as 0, which adds no badge.
                int multiKill = Integer.parseInt(playerData.combo);
                setMultiKillHonor(multiKill);
            } catch (Exception e) {
                setMultiKillHonor(0);
            }
        }

        setFriendFollowStatus(playerData.addFriendStates);

        if (isMeMask != null)
            isMeMask.setVisibility(userId == AccountMgr.getInstance().getMyselfUserId() ? VISIBLE : GONE);

        if (meFlag != null)
            meFlag.setVisibility(userId == AccountMgr.getInstance().getMyselfUserId() ? VISIBLE : GONE);
    }

    /**
     * Maps the friend state to the not-in-app tip and follow button: -1 hides both, 0 shows only
     * the tip, 1 shows an active add button, 2 shows a dimmed done icon; any other value leaves
     * both as they were.
     */
    private void setFriendFollowStatus(int friendState) {
        if (followButton == null)
            return;

        if (notInAppTip == null)
            return;

        switch (friendState) {
            case -1:
                notInAppTip.setVisibility(GONE);
                followButton.setVisibility(GONE);
                break;
            case 0:
                //AddFriendStatusNotExistsApp
                notInAppTip.setVisibility(VISIBLE);
                followButton.setVisibility(GONE);
                break;
            case 1:
                //AddFriendStatusCanAdd
                notInAppTip.setVisibility(GONE);
                followButton.setVisibility(VISIBLE);
                followButton.setImageResource(R.drawable.cg_icon_adduser_fill_white);
                followButton.setAlpha(1.0f);
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A zero user id has nothing to send to, and the level check may refuse
                        // the action; either way the tap is dropped before anything is reported.
                        if (userId == 0) {
                            return;
                        }

                        if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
                            return;
                        }

                        DataReportManager.reportModuleLogData(104026, 200070, 2,4, 33, null);

                        // The request is built with the target id at tap time; the first two
                        // callback codes must both be 0 for success, otherwise the returned
                        // message is shown as a toast.
                        BaseNetScene scene = new AddFriendScene(Long.toString(userId), -1L);
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                                if (i == 0 && i1 == 0) {
                                    showAddFriendSuccess();
                                } else {
                                    TGTToast.showToast(s);
                                }
                            }
                        });

                        SceneCenter.getInstance().doScene(scene);
                    }
                });
                break;
            case 2: //是好友
                notInAppTip.setVisibility(GONE);
                followButton.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
                followButton.setVisibility(VISIBLE);
                followButton.setAlpha(0.25f);
                followButton.setOnClickListener(null);
                break;
        }
    }

    /**
     * Adds a combo badge only for counts of 3 or more: a 32x12dp frame with the combo background,
     * holding the number in a 12dp-wide centered text at its left edge.
     */
    private void setMultiKillHonor(int multiKill) {
        if (multiKill < 3)
            return;

        if (honorLayout == null)
            return;

        int width = DeviceUtils.dp2px(getContext(), 32);
        int height = DeviceUtils.dp2px(getContext(), 12);

        FrameLayout killCountLayout = new FrameLayout(getContext());
        killCountLayout.setBackgroundResource(R.drawable.cg_badge_combobg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        honorLayout.addView(killCountLayout, lp);
        honorLayout.setVisibility(VISIBLE);

        TextView killCountText = new TextView(getContext());
        killCountText.setTextAppearance(getContext(), R.style.A10);
        killCountText.setTextColor(getContext().getResources().getColor(R.color.White_A85));
        killCountText.setText(Integer.toString(multiKill));
        killCountText.setGravity(Gravity.CENTER);

        LayoutParams flp = new LayoutParams(height, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER_VERTICAL;
        flp.leftMargin = DeviceUtils.dp2px(getContext(), 1);

        killCountLayout.addView(killCountText, flp);
    }

    public void hideDivider() {
        if (divider == null)
            return;

        divider.setVisibility(GONE);
    }

    /**
     * A null record is ignored and the previous one stays shown; the menu is rebuilt before the
     * views so a later tap sees the new record.
     */
    public void setPlayerData(RecordDetailModel.ScoreRecord playerData) {
        if (playerData == null)
            return;

        this.playerData = playerData;
        initScoreMenu();
        updateViews();
    }

    public void setRoleId(long roleId){
        this.roleId = roleId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
