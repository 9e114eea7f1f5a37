/*
 * Builds one row of a team-versus-team match scoreboard. It inflates a layout, caches its child
 * views, and exposes setters that a caller fills with kill, assist and zhansun text, a name, an
 * avatar URL, honor badges, a friend status and the current-user highlight. The identity and
 * permission values from setUserId, setRoleId, setIsPrivacy and setIsGameDataAuth are only stored;
 * they are read when the avatar or add-friend icon is tapped, so they must be set before the user
 * can interact. A successful add-friend request switches the icon to the added state on the main
 * looper.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.BaseRequestOptions;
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

public class SingleGameNormalVSTeamPlayerView extends FrameLayout {

    /**
     * Child views are cached once by initView; findViewById returns null when the inflated layout
     * lacks an id, which is why most setters check their view for null before using it.
     */
    private RoundedImageView avatarView = null;
    private TextView killView = null;
    private TextView zhansunView = null;
    private TextView assistView = null;
    private TextView nameView = null;
    private LinearLayout honorLayout = null;
    private ImageView friendStatusImage = null;
    private View isMeFlag = null;
    private View isMeMask = null;
    private View divider = null;

    /**
     * Both ids stay -1 until their setters run, and they are passed as they stand to
     * openBattleRecord and AddFriendScene.
     */
    private long userId = -1;
    private long roleId = -1;

    /**
     * Both flags gate the avatar click and are read at tap time, so changing them later takes
     * effect without rebinding the listener.
     */
    private boolean isPrivacy = false;
    private boolean isGameDataAuth = false;


    /**
     * Every constructor calls initView, so the row works whether it is created in code or inflated
     * from XML.
     */
    public SingleGameNormalVSTeamPlayerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleGameNormalVSTeamPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleGameNormalVSTeamPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and
        // findViewById below can reach its views.
        inflater.inflate(R.layout.view_vsteam_player, this, true);
        avatarView = findViewById(R.id.user_avatar);
        killView = findViewById(R.id.kill_view);
        zhansunView = findViewById(R.id.zhansun_view);
        assistView = findViewById(R.id.assist_view);
        nameView = findViewById(R.id.user_name);
        honorLayout = findViewById(R.id.honor_layout);
        friendStatusImage = findViewById(R.id.friend_status_image);
        isMeFlag = findViewById(R.id.isme_flag);
        isMeMask = findViewById(R.id.isMe_mask);
        divider = findViewById(R.id.divider);
        avatarView.setOval(true);
        // 设置click事件
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Privacy is checked before authorization, so a private player without game-data
                // auth shows only the privacy toast.
                if (isPrivacy) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.player_hide_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isGameDataAuth) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_gamedata_noauth), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses the userId and roleId held at tap time; if their setters never ran, both
                // are still -1.
                BattleRecordActivity.openBattleRecord(getContext(), userId, roleId);
            }
        });
    }

    /**
     * Called from the network callback, so the UI change is posted to the main looper whatever
     * thread that callback arrives on. It gives the icon the same look as setFriendStatus(2) and
     * clears the listener, so a second tap cannot send another request.
     */
    private void onAddFriendSuccess() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                friendStatusImage.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
                friendStatusImage.setVisibility(VISIBLE);
                friendStatusImage.setAlpha(0.25f);
                friendStatusImage.setOnClickListener(null);
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.moment_add_friend_success), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call appends one badge 12dp tall, with its width taken from the image, and 2dp margins
     * above and below. Calls accumulate, so clearHonors must run before a reused row is rebound or
     * the old badges remain.
     */
    public void addHonorImage(String imageURL) {
        if (honorLayout == null) {
            return;
        }
        ImageView iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(getContext(), 12));
        params.topMargin = DeviceUtils.dp2px(getContext(), 2);
        params.bottomMargin = DeviceUtils.dp2px(getContext(), 2);
        honorLayout.addView(iconView, params);
        BaseRequestOptions<RequestOptions> glideOptions = new RequestOptions();
        // Keeps Glide from decoding this image into a hardware bitmap.
        glideOptions.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(imageURL).apply(glideOptions).into(iconView);
        // Showing the layout on the first badge is the only place it becomes visible; clearHonors
        // never hides it again.
        honorLayout.setVisibility(VISIBLE);
    }

    /**
     * Removes every badge but leaves honorLayout's visibility as it was.
     */
    public void clearHonors() {
        if (honorLayout == null) {
            return;
        }
        honorLayout.removeAllViews();
    }

    public void setDividerVisible(boolean visible) {
        if (divider == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
        divider.setVisibility(visible?VISIBLE:GONE);
    }


    /**
     * Takes text that is already formatted; no number formatting happens here.
     */
    public void setAssistCount(String text) {
        if (assistView == null) {
            return;
        }
        assistView.setText(text);
    }

    public void setAvatar(String url) {
        if (avatarView == null) {
            return;
        }
        // A null or empty URL returns early and leaves whatever image the avatar already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BaseRequestOptions<RequestOptions> glideOptions = new RequestOptions();
        glideOptions.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(url).apply(glideOptions).into(avatarView);
    }

    /**
     * Maps a status code to the add-friend icon: -1 and 0 hide it, 1 shows a tappable add icon at
     * full opacity, and 2 shows the added icon at 25% alpha with no listener. Any other value
     * changes nothing and leaves the look from the previous call.
     */
    public void setFriendStatus(int status) {
        if (friendStatusImage == null) {
            return;
        }
        switch (status) {
            case -1:
            case 0:
                friendStatusImage.setVisibility(GONE);
                break;
            case 1:
                friendStatusImage.setImageResource(R.drawable.cg_icon_adduser_fill_white);
                friendStatusImage.setVisibility(VISIBLE);
                friendStatusImage.setAlpha(1.0f);
                friendStatusImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A userId of 0 sends no request.
                        if (userId == 0) {
                            return;
                        }

                        // Stops here when LevelAuthorityManager denies the ADD_FRIEND permission.
                        if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
                            return;
                        }

                        BaseNetScene scene = new AddFriendScene(Long.toString(userId), -1L);
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int errType, String errorMsg, JSONObject responseData, Object extendData) {
                                // Success requires both errCode and errType to be 0; any other
                                // pair shows the server's errorMsg in a toast.
                                if (errCode == 0 && errType == 0) {
                                    onAddFriendSuccess();
                                } else {
                                    TGTToast.showToast(errorMsg);
                                }
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);

                    }
                });
                break;
            case 2:
                friendStatusImage.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
                friendStatusImage.setVisibility(VISIBLE);
                friendStatusImage.setAlpha(0.25f);
                friendStatusImage.setOnClickListener(null);
                break;
        }
    }

    public void setIsGameDataAuth(boolean isGameDataAuth) {
        this.isGameDataAuth = isGameDataAuth;
    }

    /**
     * Only visual: it toggles the flag and mask and colors the name and the three count texts in
     * the brand color for the current user, or white otherwise.
     */
    public void setIsMe(boolean isMe) {
        if (isMeFlag != null) {
            isMeFlag.setVisibility(isMe?VISIBLE:GONE);
        }
        if (isMeMask != null) {
            isMeMask.setVisibility(isMe?VISIBLE:GONE);
        }
        if (nameView != null) {
            nameView.setTextColor(isMe?getContext().getResources().getColor(R.color.CgBrand_600):Color.WHITE);
        }
        if (zhansunView != null) {
            zhansunView.setTextColor(isMe?getContext().getResources().getColor(R.color.CgBrand_600):Color.WHITE);
        }
        if (killView != null) {
            killView.setTextColor(isMe?getContext().getResources().getColor(R.color.CgBrand_600):Color.WHITE);
        }
        if (assistView != null) {
            assistView.setTextColor(isMe?getContext().getResources().getColor(R.color.CgBrand_600):Color.WHITE);
        }
    }

    public void setIsPrivacy(boolean isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    public void setKillCount(String text) {
        if (killView == null) {
            return;
        }
        killView.setText(text);
    }

    /**
     * Adds a combo badge only for 3 or more kills. For example, 2 returns at once, while 5 appends
     * a 32x12dp combo background after any existing badges with "5" drawn inside it.
     */
    public void setMultiKillHonor(int killCount) {
        if (killCount < 3) {
            return;
        }
        if (honorLayout == null) {
            return;
        }
        int width = DeviceUtils.dp2px(getContext(), 32);
        int height = DeviceUtils.dp2px(getContext(), 12);

        FrameLayout bgFrameLayout = new FrameLayout(getContext());
        bgFrameLayout.setBackgroundResource(R.drawable.cg_badge_combobg);
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(width, height);
        bgParams.topMargin = DeviceUtils.dp2px(getContext(), 2);
        bgParams.bottomMargin = DeviceUtils.dp2px(getContext(), 2);
        honorLayout.addView(bgFrameLayout, bgParams);
        honorLayout.setVisibility(VISIBLE);

        TextView textView = new TextView(getContext());
        textView.setTextAppearance(getContext(), R.style.A10);
        textView.setTextColor(getContext().getResources().getColor(R.color.White_A85));
        textView.setText(Integer.toString(killCount));
        textView.setGravity(Gravity.CENTER);

        // The text box is as wide as the badge is tall (12dp square), is vertically centered and
        // has a 1dp left margin, so the number sits at the left end of the 32dp background.
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(height, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.leftMargin = DeviceUtils.dp2px(getContext(), 1.0F);
        bgFrameLayout.addView(textView, textParams);
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        if (nameView == null) {
            return;
        }
        nameView.setText(userName);
    }

    public void setZhansunCount(String text) {
        if (zhansunView == null) {
            return;
        }
        zhansunView.setText(text);
    }

}
