/*
 * Builds one player row from an inflated layout, showing rank, avatar, name, score, kills,
 * assists, honors and friend state. The setters for userId, roleId, isPrivacy and isGameDataAuth
 * only store values, which the click handlers read later. Tapping the avatar checks privacy first,
 * then data authority, and only then opens BattleRecordActivity with the stored ids. In friend
 * state 1 the icon sends an AddFriendScene, and on success showAddFriendSuccess switches it to the
 * added icon. setRank and setIsMe both set the rank text colour, so whichever of them runs last
 * decides it.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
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
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

/**
 * “屠边”模式下对战团队中单个玩家的战绩展示组件
 */
public class SingleGameTubianVSTeamModePlayerView extends FrameLayout {

    /**
     * 排名文案
     */
    private TextView rankTitleView = null;

    /**
     * 头像
     */
    private RoundedImageView avatarView = null;

    /**
     * 分数
     */
    private TextView pointView = null;

    /**
     * 击杀数
     */
    private TextView killView = null;

    /**
     * 助攻数
     */
    private TextView assistView = null;

    /**
     * 选手昵称
     */
    private TextView userNameView = null;

    /**
     * 荣誉列表
     */
    private LinearLayout honorLayout = null;

    /**
     * 好友状态图标
     */
    private ImageView friendStatusImage = null;

    /**
     * isMe标识，用来标识当前玩家是否为查询玩家
     */
    private View isMeFlag = null;

    /**
     * isMe遮罩，用来标识查询玩家
     */
    private View isMeMask = null;

    /**
     * 1,2,3号大标志
     */
    private TextView top3TipView = null;

    /**
     * 分隔线
     */
    private View divider = null;

    /**
     * 玩家的用户ID
     */
    private long userId = -1;

    /**
     * 玩家的角色ID
     */
    private long roleId = -1;

    /**
     * 标识玩家隐藏战绩
     */
    private boolean isPrivacy = false;

    /**
     * 标识玩家的游戏数据权限
     */
    private boolean isGameDataAuth = false;

    public SingleGameTubianVSTeamModePlayerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleGameTubianVSTeamModePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleGameTubianVSTeamModePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates view_tubian_vsteam_player with this view as root and attachToRoot true, so the
     * returned view is this FrameLayout and each lookup searches its new children. All three
     * constructors call this method, so the child fields are set before any setter can run.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tubian_vsteam_player, this, true);
        rankTitleView = view.findViewById(R.id.rank_title);
        avatarView = view.findViewById(R.id.user_avatar);
        pointView = view.findViewById(R.id.point_view);
        killView = view.findViewById(R.id.kill_view);
        assistView = view.findViewById(R.id.assist_view);
        userNameView = view.findViewById(R.id.user_name);
        honorLayout = view.findViewById(R.id.honor_layout);
        friendStatusImage = view.findViewById(R.id.friend_status_image);
        isMeFlag = view.findViewById(R.id.isme_flag);
        isMeMask = view.findViewById(R.id.isMe_mask);
        top3TipView = view.findViewById(R.id.top3_big_tip);
        divider = view.findViewById(R.id.divider);
        // Makes the avatar clip to an oval shape.
        avatarView.setOval(true);
        // The listener reads isPrivacy, isGameDataAuth, userId and roleId when the tap happens, so
        // their setters still take effect when called after construction.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Privacy is checked before authority, so a hidden player who also lacks data
                // authority only gets the player_hide_tip toast.
                if (isPrivacy) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.player_hide_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isGameDataAuth) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_gamedata_noauth), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when isPrivacy is false and isGameDataAuth is true. If setUserId or
                // setRoleId never ran, the default -1 values are passed.
                BattleRecordActivity.openBattleRecord(getContext(), userId, roleId);
            }
        });
    }

    /**
     * 添加好友成功
     */
    private void showAddFriendSuccess() {
        // The icon and toast changes run inside a Runnable posted through MainLooper, not directly
        // in the network callback that calls this method.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                friendStatusImage.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
                friendStatusImage.setVisibility(View.VISIBLE);
                // Alpha 0.25 and a null listener give the same look as state 2 in setFriendStatus,
                // so the same friend cannot be requested again from this row.
                friendStatusImage.setAlpha(0.25f);
                friendStatusImage.setOnClickListener(null);
                TGTToast.showToast(getContext(), getContext().getResources().getString(R.string.moment_add_friend_success), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 增加荣誉图标
     */
    public void addHonorImage(String url) {
        if (honorLayout == null) {
            return;
        }
        // Each call appends one more image and never removes earlier ones, so two calls show two
        // icons. The url is handed to Glide even when it is empty.
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Each icon has a fixed 12dp height and a wrapped width, with 2dp margins above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(getContext(), 12));
        params.topMargin = DeviceUtils.dp2px(getContext(), 2);
        params.bottomMargin = DeviceUtils.dp2px(getContext(), 2);
        honorLayout.addView(image, params);
        RequestOptions options = new RequestOptions();
        // Keeps Glide from decoding this load into hardware bitmaps.
        options.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(url).apply(options).into(image);
        honorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置分隔线是否可见
     */
    public void setDividerVisible(boolean visible) {
        if (divider == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden divider takes up no space.
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置助攻数
     */
    public void setAssistCount(String assistCount) {
        if (assistView == null) {
            return;
        }
        assistView.setText(assistCount);
    }

    /**
     * 设置玩家头像
     */
    public void setAvatar(String url) {
        if (avatarView == null) {
            return;
        }
        // A null or empty url skips the load and leaves whatever image the avatar already shows.
        if (!TextUtils.isEmpty(url)) {
            RequestOptions options = new RequestOptions();
            options.disallowHardwareConfig();
            GlideUtil.with(getContext()).load(url).apply(options).into(avatarView);
        }
    }

    /**
     * 设置好友状态图标
     * @param friendStatus -1/0: 不显示，1:未添加，2:已添加
     */
    public void setFriendStatus(int friendStatus) {
        if (friendStatusImage == null) {
            return;
        }
        // Values other than -1, 0, 1 and 2 match no branch and leave the icon as it was.
        if (friendStatus == -1 || friendStatus == 0) {
            friendStatusImage.setVisibility(View.GONE);
        } else if (friendStatus == 1) {
            friendStatusImage.setImageResource(R.drawable.cg_icon_adduser_fill_white);
            friendStatusImage.setVisibility(View.VISIBLE);
            friendStatusImage.setAlpha(1.0f);
            // Each time status 1 is set, a fresh listener replaces any earlier one.
            friendStatusImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A userId of 0 makes the tap do nothing. Any other value, including the -1
                    // default, goes on to the authority check.
                    if (userId == 0) {
                        return;
                    }
                    // If the ADD_FRIEND check returns false, no request is built or sent.
                    boolean isAuth = LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true);
                    if (!isAuth) {
                        return;
                    }

                    // The user id is sent as a decimal string, e.g. 12345 becomes "12345", with
                    // -1L as the second argument.
                    BaseNetScene scene = new AddFriendScene(Long.toString(userId), -1L);
                    scene.setCallback(new INetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int errStateCode, String errMsg, JSONObject responseJSON,  Object extendData) {
                            // Success needs both codes to be 0. Any other pair shows errMsg as a
                            // toast and leaves the icon in its add state, so the user can tap
                            // again.
                            if (errCode == 0 && errStateCode == 0) {
                                showAddFriendSuccess();
                            } else {
                                TGTToast.showToast(errMsg);
                            }
                        }
                    });
                    // Hands the scene to SceneCenter, and the result arrives later in onNetEnd
                    // above.
                    SceneCenter.getInstance().doScene(scene);
                }
            });
        } else if (friendStatus == 2) {
            friendStatusImage.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
            friendStatusImage.setVisibility(View.VISIBLE);
            friendStatusImage.setAlpha(0.25f);
            friendStatusImage.setOnClickListener(null);
        }
    }

    public void setIsGameDataAuth(boolean isGameDataAuth) {
        this.isGameDataAuth = isGameDataAuth;
    }

    /**
     * 设置是否为查询玩家
     */
    public void setIsMe(boolean isMe) {
        // Each view is null-checked on its own, so a view missing from the layout only skips that
        // one view.
        if (isMeFlag != null) {
            isMeFlag.setVisibility(isMe ? View.VISIBLE : View.GONE);
        }
        if (isMeMask != null) {
            isMeMask.setVisibility(isMe ? View.VISIBLE : View.GONE);
        }
        if (rankTitleView != null) {
            // When isMe is true, rank, name, score, kill and assist text turn CgBrand_600, and
            // otherwise plain white. This replaces the rank colour that setRank picked if setRank
            // ran earlier.
            rankTitleView.setTextColor(isMe ? getContext().getResources().getColor(R.color.CgBrand_600) : Color.WHITE);
        }
        if (userNameView != null) {
            userNameView.setTextColor(isMe ? getContext().getResources().getColor(R.color.CgBrand_600) : Color.WHITE);
        }
        if (pointView != null) {
            pointView.setTextColor(isMe ? getContext().getResources().getColor(R.color.CgBrand_600) : Color.WHITE);
        }
        if (killView != null) {
            killView.setTextColor(isMe ? getContext().getResources().getColor(R.color.CgBrand_600) : Color.WHITE);
        }
        if (assistView != null) {
            assistView.setTextColor(isMe ? getContext().getResources().getColor(R.color.CgBrand_600) : Color.WHITE);
        }
    }

    public void setIsPrivacy(boolean isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    /**
     * 设置击杀数
     */
    public void setKillCount(String killCount) {
        if (killView == null) {
            return;
        }
        killView.setText(killCount);
    }

    /**
     * 设置连杀荣誉
     */
    public void setMultiKillHonor(int combo) {
        // Combos under 3 add nothing, e.g. 2 returns at once, while 5 adds a badge reading "5".
        if (combo < 3) {
            return;
        }
        if (honorLayout == null) {
            return;
        }
        // The badge is 32dp by 12dp on the cg_badge_combobg drawable. It is appended to
        // honorLayout after any honor icons already there.
        int frameWidth = DeviceUtils.dp2px(getContext(), 32);
        int frameHeight = DeviceUtils.dp2px(getContext(), 12);
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setBackgroundResource(R.drawable.cg_badge_combobg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(frameWidth, frameHeight);
        params.topMargin = DeviceUtils.dp2px(getContext(), 2);
        params.bottomMargin = DeviceUtils.dp2px(getContext(), 2);
        honorLayout.addView(frameLayout, params);
        honorLayout.setVisibility(View.VISIBLE);

        TextView comboView = new TextView(getContext());
        comboView.setTextAppearance(getContext(), R.style.A10);
        comboView.setTextColor(getContext().getResources().getColor(R.color.White_A85));
        comboView.setText(Integer.toString(combo));
        comboView.setGravity(Gravity.CENTER);
        // The number sits in a box as wide as the frame height (12dp), 1dp from the badge's left
        // edge and centred vertically.
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(frameHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.leftMargin = DeviceUtils.dp2px(getContext(), 1);
        frameLayout.addView(comboView, textParams);
    }

    /**
     * 设置分数
     */
    public void setPoint(String point) {
        if (pointView == null) {
            return;
        }
        pointView.setText(point);
    }

    /**
     * 设置排名展示
     */
    public void setRank(String rank) {
        try {
            if (rankTitleView == null || top3TipView == null) {
                return;
            }
            // parseInt throws on null or non-numeric text such as "abc". The catch below swallows
            // the exception, so the rank text, colour, size and top-3 tip all stay as they were.
            int rankInt = Integer.parseInt(rank);
            // For example, "7" or "0" fall into this branch: White_A65 text at 14dp with the tip
            // hidden.
            if (rankInt > 3 || rankInt < 1) {
                // 排名不在1~3内的展示普通的样式
                rankTitleView.setTextColor(getContext().getResources().getColor(R.color.White_A65));
                rankTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                top3TipView.setVisibility(View.GONE);
            } else {
                // 排名1~3的展示大的标识样式
                rankTitleView.setTextColor(Color.WHITE);
                rankTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
                top3TipView.setVisibility(View.VISIBLE);
                // Only 1, 2 and 3 reach this branch, e.g. "2" gives white 24dp text and the tip
                // "2nd".
                if (rankInt == 1) {
                    top3TipView.setText("1st");
                } else if (rankInt == 2) {
                    top3TipView.setText("2nd");
                } else if (rankInt == 3) {
                    top3TipView.setText("3rd");
                }
            }
            // Shows the string as given rather than rankInt, so "03" is styled as rank 3 but
            // displayed as "03".
            rankTitleView.setText(rank);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 设置玩家昵称
     */
    public void setUserName(String userName) {
        if (userNameView == null) {
            return;
        }
        userNameView.setText(userName);
    }
}
