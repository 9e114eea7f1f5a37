/*
 * Provides a reusable player row: round avatar, name, slots for extra views around the name and on
 * the right, a stats strip, a follow button, a card background, a job image and a
 * segment-difference flag. initView inflates the layout, caches the children and wires two click
 * handlers. The follow button sends an AddFriendScene for the current userId, and on success
 * switches to the followed state on the main thread. The flag opens a one-line popup. Callers and
 * SingleSuperBodyViewHelper fill the row through the public setters and add methods, and setUserId
 * must precede a follow tap for the request to carry the right id.
 */
package com.tencent.g4p.singlegamerecord.superbody;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.common.ui.FlashOutMenu.FlashOutMenu;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.widget.SingleGameLiteDataView;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class SingleSuperBodyGamePlayerItemView extends FrameLayout {

    protected RoundedImageView avatarView = null;
    protected TextView nameView = null;
    protected LinearLayout nameBehindContainer; //name view后面插入view的容器
    protected LinearLayout nameBelowContainer = null;//name view下方插入view的容器
    protected LinearLayout nameBelowContainer2 = null;//name view下方插入view 2
    protected LinearLayout gameDataLayout = null;
    protected TextView addFriendButton = null;
    /**
     * Protected, so classes in the same package can clear or replace its children directly.
     */
    protected LinearLayout rightViewContainer = null;
    protected ImageView cardBackground = null;
    protected ImageView jobImage = null;
    protected ImageView segmentDifFlag = null;
    /**
     * Read only when the follow button is tapped, so setUserId can be called any time before that.
     */
    private String userId = "";

    public SingleSuperBodyGamePlayerItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Posts to the main looper so the toast and the button change run on the UI thread, whatever
     * thread the network callback uses.
     */
    private void showAddFriendSuccess() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                TGTToast.showToast(getContext(), getContext().getResources().getString(R.string.moment_add_friend_success), Toast.LENGTH_SHORT);
                // Moving to state 2 makes the button non-clickable, so a second request cannot
                // start from this row.
                setFriendButtonState(2);
            }
        });
    }

    /**
     * Builds a new popup on each tap, anchored below the flag with a 5dp offset. It has a single
     * centered text row and no divider.
     */
    private void showSegmentDifMenu() {
        FlashOutMenu menu = new FlashOutMenu();
        menu.setShowDivider(false);
        menu.setElevation(10);
        menu.setCornerRadius(2);
        menu.setOffsetY(DeviceUtils.dp2px(getContext(),5));
        menu.setBackgroundColor(getContext().getResources().getColor(R.color.Black_A85));
        menu.setAdapter(new FlashOutMenu.MenuAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public View getView(int position) {
                TextView textView = new TextView(getContext());
                textView.setTextAppearance(getContext(), R.style.T12R);
                textView.setTextColor(getContext().getResources().getColor(R.color.White_A85));
                textView.setText(R.string.player_segment_dif_flag);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return textView;
            }
        });
        menu.show(segmentDifFlag, FlashOutMenu.ShowDirection.BOTTOM);
    }

    /**
     * An empty tip or a missing strip makes this a no-op. Otherwise each call appends a 40x48dp
     * rounded tile with a 4dp right margin; nothing is cleared, so repeated calls keep adding
     * tiles. For example, value 1234 with tip "assists" shows "1234" over the tip.
     */
    public void addGameDataItem(int value, String tip) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }

        if (gameDataLayout == null) {
            return;
        }

        // The strip is shown on the first item added, so a row with no items keeps the layout's
        // default visibility.
        gameDataLayout.setVisibility(VISIBLE);

        SingleGameLiteDataView gameLiteDataView = new SingleGameLiteDataView(getContext());
        gameLiteDataView.setTip(tip);
        gameLiteDataView.setValue(Integer.toString(value));
        gameLiteDataView.setValueTextColor(getContext().getResources().getColor(R.color.White_A65));
        gameLiteDataView.setTipTextColor(getContext().getResources().getColor(R.color.White_A30));

        FrameLayout lpContainer = new FrameLayout(getContext());

        FrameLayout.LayoutParams lpContentContainer = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpContentContainer.gravity = Gravity.CENTER;

        lpContainer.addView(gameLiteDataView, lpContentContainer);

        int cornorRadius = DeviceUtils.dp2px(getContext(), 3);
        lpContainer.setBackground(Util.getRoundCornerShape(getContext().getResources().getColor(R.color.White_A4), cornorRadius, cornorRadius, cornorRadius, cornorRadius));

        LinearLayout.LayoutParams lpLiteData = new LinearLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 40), DeviceUtils.dp2px(getContext(), 48));
        lpLiteData.rightMargin = DeviceUtils.dp2px(getContext(), 4);

        gameDataLayout.addView(lpContainer, lpLiteData);
    }

    /**
     * A null view, null params or a container missing from the layout makes each of these add
     * methods a silent no-op.
     */
    public void addNameBelowView(View view, LinearLayout.LayoutParams layoutParams) {
        if (view == null || layoutParams == null || nameBelowContainer == null) {
            return;
        }

        nameBelowContainer.addView(view, layoutParams);
    }

    public void addNameBelowSecondView(View view, ViewGroup.LayoutParams layoutParams) {
        if (view == null || layoutParams == null || nameBelowContainer2 == null) {
            return;
        }

        nameBelowContainer2.addView(view, layoutParams);
    }

    public void addRightView(View view, LinearLayout.LayoutParams layoutParams) {
        if (view == null || layoutParams == null || rightViewContainer == null) {
            return;
        }

        rightViewContainer.addView(view, layoutParams);
    }

    /**
     * Protected and called from every constructor, so all creation paths cache the same children
     * and click handlers.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_single_superbody_game_player_item, this, true);
        avatarView = findViewById(R.id.player_avatar);
        nameView = findViewById(R.id.player_name);
        nameBehindContainer = findViewById(R.id.name_behind_view_container);
        nameBelowContainer2 = findViewById(R.id.name_below_view_container_2);
        nameBelowContainer = findViewById(R.id.name_below_view_container);

        gameDataLayout = findViewById(R.id.player_game_data_layout);

        addFriendButton = findViewById(R.id.player_add_friend_btn);
        rightViewContainer = findViewById(R.id.player_right_view_container);
        cardBackground = findViewById(R.id.player_card_bkg);
        jobImage = findViewById(R.id.player_job_img);

        // The avatar is drawn as an oval.
        avatarView.setOval(true);

        addFriendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the level check fails, no request is sent.
                if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND",true)) {
                    return;
                }

                BaseNetScene netScene = new AddFriendScene(userId, -1L);
                netScene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object scene) {
                        // Success needs both errType and errCode to be zero; any other result only
                        // toasts the returned message and leaves the button as it was.
                        if (errType == 0 && errCode == 0) {
                            showAddFriendSuccess();
                        } else {
                            TGTToast.showToast(errMsg);
                        }
                    }
                });

                SceneCenter.getInstance().doScene(netScene);
            }
        });

        segmentDifFlag = findViewById(R.id.player_dif_flag);
        segmentDifFlag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSegmentDifMenu();
            }
        });

    }

    /**
     * marginTop is in pixels, and callers convert from dp first. disallowHardwareConfig keeps
     * Glide from decoding into hardware bitmaps. The cast assumes the avatar's parent in the
     * layout is a ConstraintLayout.
     */
    public void loadAvatar(String avatarUrl,int marginTop) {
        RequestOptions opt = new RequestOptions();
        opt.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(avatarUrl).apply(opt).into(avatarView);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) avatarView.getLayoutParams();
        lp.topMargin = marginTop;
        avatarView.setLayoutParams(lp);
    }

    /**
     * Unlike loadAvatar, marginRight here is in dp and converted inside, so passing 8 gives
     * dp2px(8) pixels. An empty URL returns before any margin is changed.
     */
    public void loadJobImage(String jobImage,int marginRight) {
        if (TextUtils.isEmpty(jobImage)) {
            return;
        }

        if (this.jobImage == null) {
            return;
        }

        RequestOptions opt = new RequestOptions();
        opt.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(jobImage).apply(opt).into(this.jobImage);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) this.jobImage.getLayoutParams();
        lp.rightMargin = DeviceUtils.dp2px(getContext(),marginRight);
        this.jobImage.setLayoutParams(lp);
    }

    /**
     * Only -1, 0, 1 and 2 are handled: hidden, not registered, follow and followed. Any other
     * value leaves the button as it was.
     */
    public void setFriendButtonState(int state) {
        if (addFriendButton == null) {
            return;
        }

        switch (state) {
            case 0: //未入驻营地
                addFriendButton.setVisibility(VISIBLE);
                addFriendButton.setText("未入驻营地");
                // Removing the background and disabling clicks makes this state a plain grey
                // label.
                addFriendButton.setBackground(null);

                addFriendButton.setTextColor(getContext().getResources().getColor(R.color.White_A30));
                addFriendButton.setClickable(false);
                break;
            case 1: //添加好友
                addFriendButton.setVisibility(VISIBLE);
                addFriendButton.setText("关注");
                addFriendButton.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
                addFriendButton.setBackgroundResource(R.drawable.shape_game_player_add_friend_bkg);
                addFriendButton.setClickable(true);
                break;
            case 2://已关注
                addFriendButton.setVisibility(VISIBLE);
                addFriendButton.setText("已关注");
                addFriendButton.setTextColor(getContext().getResources().getColor(R.color.White_A30));
                int cornorPx = DeviceUtils.dp2px(getContext(), 2);
                Drawable bkg = Util.getRoundCornerShape(getContext().getResources().getColor(R.color.White_A12), cornorPx, cornorPx, cornorPx, cornorPx);
                addFriendButton.setBackground(bkg);
                addFriendButton.setClickable(false);
                break;
            case -1:
                addFriendButton.setVisibility(GONE);
                break;
        }
    }

    /**
     * An empty URL returns early, so any previously loaded background stays in place.
     */
    public void setPlayerCardBkg(String bkgUrl) {
        if (TextUtils.isEmpty(bkgUrl)) {
            return;
        }

        if (cardBackground == null) {
            return;
        }

        RequestOptions opt = new RequestOptions();
        opt.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(bkgUrl).apply(opt).into(cardBackground);
    }

    /**
     * Only attaches the avatar click handler. The checks run at tap time against the captured
     * record: a private record shows the hidden tip first, then a record without personal auth
     * shows the no-auth tip. Otherwise it opens the battle record using userId parsed to a long
     * and roleId.
     */
    public void setPlayerData(@NonNull RecordDetailModel.PlayerBase player){
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPrivacy) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.player_hide_tip), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!player.hasPersonalAuth) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_gamedata_noauth), Toast.LENGTH_SHORT).show();
                    return;
                }
                BattleRecordActivity.openBattleRecord(getContext(),DataUtil.optLong(player.userId),player.roleId);
            }
        });
    }

    public void setPlayerName(String name) {
        nameView.setText(name);
    }

    /**
     * Does nothing if the layout has no flag view; otherwise true shows the flag and false removes
     * it from layout.
     */
    public void setSegmentDifShow(boolean show) {
        if (segmentDifFlag == null) {
            return;
        }
        segmentDifFlag.setVisibility(show ? VISIBLE:GONE);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Like the one-argument constructor, this one inflates the layout and wires the handlers
     * through initView.
     */
    public SingleSuperBodyGamePlayerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleSuperBodyGamePlayerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
