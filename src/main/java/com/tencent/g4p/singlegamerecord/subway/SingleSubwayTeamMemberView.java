/*
 * A row view for one teammate: avatar, name, level badge, follow button or not-in-app hint,
 * survival time split into four digit boxes, income, and an equipment strip. setMember stores the
 * MatchDetail and an index, and updateView then redraws everything from them; with no member,
 * setLoading shows only the empty layout. The two click listeners set up in initViews read the
 * current member at click time. A successful follow request updates both the member's
 * addFriendStates and the button, so later clicks and redraws agree.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.MatchDetail;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.NoDoubleClickUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

/**
 * 地铁逃生-小队-队员
 */
public class SingleSubwayTeamMemberView extends FrameLayout {

    private RoundedImageView avatar = null;
    private TextView name = null;
    private TextView addFriendBtn = null;
    private TextView notInAppHint = null;
    private ImageView levelIcon = null;
    private TextView levelName = null;
    private SingleSubwayEquipmentNoTitleView equipmentView = null;

    private LinearLayout emptyLayout = null;
    private LinearLayout infoLayout = null;

    private TextView incomeValue = null;
    private TextView minute1 = null;
    private TextView minute2 = null;
    private TextView second1 = null;
    private TextView second2 = null;
    private ImageView newRecordIcon = null;
    private MatchDetail member = null;
    /**
     * Passed unchanged to the equipment view's bindPlayerData; this class does not otherwise read
     * it.
     */
    private int slotIndex = 0;

    public SingleSubwayTeamMemberView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleSubwayTeamMemberView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleSubwayTeamMemberView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_subway_teammember, this, true);
        equipmentView = findViewById(R.id.equipment_no_title);
        levelIcon = findViewById(R.id.player_level_img);
        levelName = findViewById(R.id.player_level_name);

        emptyLayout = findViewById(R.id.empty_layout);
        infoLayout = findViewById(R.id.player_info_layout);

        minute1 = findViewById(R.id.time_min_1);
        minute2 = findViewById(R.id.time_min_2);
        second1 = findViewById(R.id.time_sec_1);
        second2 = findViewById(R.id.time_sec_2);
        incomeValue = findViewById(R.id.income_value);

        avatar = findViewById(R.id.player_avatar);
        avatar.setOval(true);
        name = findViewById(R.id.player_name);
        addFriendBtn = findViewById(R.id.player_add_friend_btn);
        notInAppHint = findViewById(R.id.player_hasnt_in_app);
        newRecordIcon = findViewById(R.id.income_newrecord);

        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Private players and players without personal authorization get a toast instead.
                // Only when both checks pass does the click open the battle record, converting
                // userId with DataUtil.optLong.
                if (member.isPrivacy) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.player_hide_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!member.hasPersonalAuth) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_gamedata_noauth), Toast.LENGTH_SHORT).show();
                    return;
                }
                BattleRecordActivity.openBattleRecord(getContext(), DataUtil.optLong(member.userId), member.roleId);
            }
        });

        // 添加好友
        addFriendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 2 means the player is already followed, so the click does nothing. Next
                // come the double-click guard and the ADD_FRIEND level check (called with true),
                // all before any request is built.
                if (member.addFriendStates == 2)
                    return;

                if (NoDoubleClickUtils.isDoubleClick())
                    return;

                if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true))
                    return;

                // The second constructor argument is fixed at -1L. The request is sent through
                // SceneCenter, and its result comes back in onNetEnd.
                AddFriendScene addFriendScene = new AddFriendScene(member.userId, -1L);
                addFriendScene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int errorCode, int errorMsg, String netErrorMsg, JSONObject responseJson, Object extraData) {
                        // Success requires both codes to be zero. Any other pair shows netErrorMsg
                        // as a toast and leaves the button unchanged.
                        if (errorCode == 0 && errorMsg == 0) {
                            onAddFriendSuccess();
                        } else {
                            TGTToast.showToast(netErrorMsg);
                        }
                    }
                });
                SceneCenter.getInstance().doScene(addFriendScene);
            }
        });
    }

    /**
     * Posts the update through MainLooper, applies the same look as relation state 2 in
     * updateView, and hides the hint. Setting member.addFriendStates to 2 makes later clicks
     * return early and keeps the followed look on later redraws.
     */
    private void onAddFriendSuccess() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (member != null)
                    member.addFriendStates = 2;
                addFriendBtn.setBackgroundColor(getContext().getResources().getColor(R.color.Black_A4));
                addFriendBtn.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
                addFriendBtn.setText("已关注");
                requestLayout();
                notInAppHint.setVisibility(View.GONE);

                TGTToast.showToast(getContext(), getContext().getResources().getString(R.string.moment_add_friend_success), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * true shows only the empty layout. false shows the avatar, info, button and hint, and
     * updateView then narrows the button and hint by relation state.
     */
    private void setLoading(boolean isLoading) {
        avatar.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        infoLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        addFriendBtn.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        notInAppHint.setVisibility(isLoading ? View.GONE : View.VISIBLE);

        emptyLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void updateView() {
        if (member == null) {
            setLoading(true);
            return;
        }
        setLoading(false);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.disallowHardwareConfig();
        GlideUtil.with(getContext())
                .load(member.roleIcon)
                .apply(requestOptions)
                .into(avatar);

        name.setText(member.roleName);
        GlideUtil.with(getContext())
                .load(member.divUrl)
                .into(levelIcon);
        levelName.setText(member.divName);

        // 0 shows only the not-in-app hint, 1 only the follow button, 2 restyles the button as
        // followed, and -1 hides both. Any other value leaves both visible, as setLoading(false)
        // set them.
        int relationState = member.addFriendStates;
        if (relationState == 0) {
            addFriendBtn.setVisibility(View.GONE);
            notInAppHint.setVisibility(View.VISIBLE);
        } else if (relationState == 1) {
            addFriendBtn.setVisibility(View.VISIBLE);
            notInAppHint.setVisibility(View.GONE);
        } else if (relationState == 2) {// 我关注了对方
            addFriendBtn.setBackgroundColor(getContext().getResources().getColor(R.color.Black_A4));
            addFriendBtn.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
            addFriendBtn.setText("已关注");
            // A new layout pass is requested because the changed text can change the button's
            // size.
            requestLayout();
            notInAppHint.setVisibility(View.GONE);
        } else if (relationState == -1) {
            notInAppHint.setVisibility(View.GONE);
            addFriendBtn.setVisibility(View.GONE);
        }

        // The new-record icon stays INVISIBLE, keeping its space, unless isMaxIncome is set.
        if (newRecordIcon != null)
            newRecordIcon.setVisibility(member.isMaxIncome ? View.VISIBLE : INVISIBLE);

        if (second2 != null) {
            try {
                // Expects two-digit minutes and seconds: "07:45" fills 0, 7, 4, 5. Digits beyond
                // two are ignored, so "123:45" shows 1, 2, 4, 5. A one-digit part such as "7:45",
                // a missing colon or a null time throws inside the try; the exception is printed
                // and the boxes keep their previous text.
                String[] timeSplit = member.survivalTime.split(":");
                String minString = timeSplit[0];
                String secString = timeSplit[1];
                char[] minChar = minString.toCharArray();
                char minChar1 = minChar[0];
                char minChar2 = minChar[1];
                char[] secChar = secString.toCharArray();
                char secChar1 = secChar[0];
                char secChar2 = secChar[1];
                minute1.setText(String.valueOf(minChar1));
                minute2.setText(String.valueOf(minChar2));
                second1.setText(String.valueOf(secChar1));
                second2.setText(String.valueOf(secChar2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (incomeValue != null) {
            try {
                // Positive income is drawn orange, and zero or negative income grey. A value
                // Long.valueOf cannot turn into a long throws; the exception is caught and
                // printed, and the text and colour stay unchanged.
                long incomeValueLong = Long.valueOf(member.income);

                if (incomeValueLong > 0) {
                    incomeValue.setTextColor(getContext().getResources().getColor(R.color.CgOrange_600));
                } else {
                    incomeValue.setTextColor(getContext().getResources().getColor(R.color.Black_A65));
                }

                // %,d groups digits by the default locale, so 1234567 becomes 1,234,567 where the
                // separator is a comma.
                String totalExp = String.format("%,d", incomeValueLong);
                incomeValue.setText(totalExp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        equipmentView.bindPlayerData(member, slotIndex);
    }

    /**
     * A null member is ignored, so the row keeps its previous member and this method never puts it
     * into the loading state. Otherwise every call redraws the whole row.
     */
    public void setMember(MatchDetail member, int slotIndex) {
        if (member == null)
            return;
        this.member = member;
        this.slotIndex = slotIndex;
        updateView();
    }
}
