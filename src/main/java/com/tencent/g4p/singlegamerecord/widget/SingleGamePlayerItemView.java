/*
 * Shows one player row of a single-game record: a round avatar, a name, an optional level icon
 * with level text, a tip line with coloured parts and a match time view, all inflated into a
 * horizontal LinearLayout. Callers fill each part through its own setter. setPlayerData does not
 * draw anything; it only wires the avatar click, which either shows a toast or opens that player's
 * battle record. The image setters and setPlayerLevel do nothing while the hosting Activity is
 * finishing or destroyed, so those Glide loads are not started against a dead Activity.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.newui.SingleGameSmallGameTimeView;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SingleGamePlayerItemView extends LinearLayout {
    protected RoundedImageView avatar;
    /**
     * Can be null when the inflated layout has no game_time_view, which is why each time setter
     * checks it first.
     */
    protected SingleGameSmallGameTimeView gameTimeView;
    protected ImageView levelIcon;
    protected TextView levelTip;
    protected TextView nameView;
    protected TextView tipView;

    /**
     * Each of the three constructors clears the view fields and then calls initViews, which
     * reassigns them from the inflated layout; a subclass override of initViews runs before that
     * subclass's own field initialisers.
     */
    public SingleGamePlayerItemView(Context context) {
        super(context);
        this.avatar = null;
        this.nameView = null;
        this.tipView = null;
        this.levelIcon = null;
        this.levelTip = null;
        this.gameTimeView = null;
        initViews();
    }

    public SingleGamePlayerItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.avatar = null;
        this.nameView = null;
        this.tipView = null;
        this.levelIcon = null;
        this.levelTip = null;
        this.gameTimeView = null;
        initViews();
    }

    public SingleGamePlayerItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.avatar = null;
        this.nameView = null;
        this.tipView = null;
        this.levelIcon = null;
        this.levelTip = null;
        this.gameTimeView = null;
        initViews();
    }

    /**
     * Returns false only when the context is an Activity that is finishing or destroyed; any other
     * kind of context counts as alive.
     */
    protected boolean isActivityAlive() {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return (activity.isFinishing() || activity.isDestroyed()) ? false : true;
    }

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this
     * LinearLayout; setOrientation(0) lays them out horizontally, and each child is looked up once
     * so the setters can reuse the references.
     */
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_player_item, this, true);
        setOrientation(0);
        this.avatar = (RoundedImageView) findViewById(R.id.player_avatar);
        this.nameView = (TextView) findViewById(R.id.player_name);
        this.tipView = (TextView) findViewById(R.id.tip_view);
        this.levelIcon = (ImageView) findViewById(R.id.player_level_icon);
        this.levelTip = (TextView) findViewById(R.id.player_level_tip);
        this.gameTimeView = (SingleGameSmallGameTimeView) findViewById(R.id.game_time_view);
        // setOval(true) is set once here, so every avatar loaded later is drawn with it.
        this.avatar.setOval(true);
    }

    /**
     * Pulls the level text up by 7dp through a negative top margin while the level icon is shown,
     * and resets the margin to 0 when the icon is hidden. The cast requires levelTip's parent to
     * be a LinearLayout.
     */
    private void adjustLevelTipMargin(boolean add) {
        if (this.levelTip == null) {
            return;
        }
        int offset = DeviceUtils.dp2px(getContext(), 7.0f);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.levelTip.getLayoutParams();
        if (add) {
            params.topMargin = 0 - offset;
        } else {
            params.topMargin = 0;
        }
        // The params object is passed back through setLayoutParams so that the changed margin is
        // applied.
        this.levelTip.setLayoutParams(params);
    }

    /**
     * A null or empty URL hides the icon and clears the offset; otherwise the icon is shown, the
     * offset applied and the image loaded. When the Activity is no longer alive nothing is
     * updated, not even the text. The levelTip parameter shadows the field, so the field is
     * written through this.
     */
    public void setPlayerLevel(String levelIconUrl, String levelTip) {
        if (!isActivityAlive()) {
            return;
        }
        if (TextUtils.isEmpty(levelIconUrl)) {
            this.levelIcon.setVisibility(8);
            adjustLevelTipMargin(false);
        } else {
            this.levelIcon.setVisibility(0);
            adjustLevelTipMargin(true);
            RequestOptions opt = new RequestOptions();
            // Hardware bitmaps are turned off for this load, as for every Glide load in these
            // widgets.
            opt.disallowHardwareConfig();
            GlideUtil.with(getContext()).load(levelIconUrl).apply(opt).into(this.levelIcon);
        }
        this.levelTip.setText(levelTip);
    }

    /**
     * Loads the URL into the round avatar, but only while the Activity is alive.
     */
    public void setPlayerAvatar(String avatarUrl) {
        if (!isActivityAlive()) {
            return;
        }
        RequestOptions opt = new RequestOptions();
        opt.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(avatarUrl).apply(opt).into(this.avatar);
    }

    public void setPlayerName(String name) {
        this.nameView.setText(name);
    }

    /**
     * Both overloads pass the value unchanged to SingleGameSmallGameTimeView, which does any
     * formatting, and they do nothing when the layout had no time view.
     */
    public void setTime(String time) {
        if (this.gameTimeView == null) {
            return;
        }
        this.gameTimeView.setTime(time);
    }

    public void setTime(long time) {
        if (this.gameTimeView == null) {
            return;
        }
        this.gameTimeView.setTime(time);
    }

    /**
     * Hiding uses GONE (8), not INVISIBLE, so the time view gives up its space in the row.
     */
    public void setGameTimeVisible(boolean visible) {
        if (this.gameTimeView == null) {
            return;
        }
        this.gameTimeView.setVisibility(visible ? 0 : 8);
    }

    /**
     * An empty tip hides the view. A non-empty tip is rendered, but its visibility is not changed
     * here, so a view hidden earlier stays hidden until setTipVisible(true) is called.
     */
    public void setViewTip(String tip) {
        if (TextUtils.isEmpty(tip)) {
            this.tipView.setVisibility(8);
        } else {
            showColoredTip(tip);
        }
    }

    // Text inside "[...]" is shown white, text after it half-transparent white.
    protected void showColoredTip(String tip) {
        if (this.tipView == null) {
            return;
        }
        if (TextUtils.isEmpty(tip)) {
            this.tipView.setText(tip);
            return;
        }
        // Only the first '[' and the first ']' count. For "a[b]c", start is 1 and end is 3, which
        // gives pre "a", main "b" and post "c". Text with no '[' or with ']' before '[' is shown
        // as is. The brackets are dropped, and the text before '[' keeps the view's own colour.
        int indexOfStart = tip.indexOf("[");
        int indexOfEnd = tip.indexOf("]");
        if (indexOfStart < 0 || indexOfStart >= indexOfEnd) {
            this.tipView.setText(tip);
            return;
        }
        String mainTip = tip.substring(indexOfStart + 1, indexOfEnd);
        String preTip = tip.substring(0, indexOfStart);
        String postTip = tip.substring(indexOfEnd + 1, tip.length());
        SpannableString mSpannableString = new SpannableString(mainTip);
        // -1 is the ARGB value of opaque white; flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(-1);
        mSpannableString.setSpan(colorSpan, 0, mainTip.length(), 18);
        SpannableString postSpannableString = new SpannableString(postTip);
        ForegroundColorSpan postColorSpan = new ForegroundColorSpan(Color.parseColor("#7fffffff"));
        postSpannableString.setSpan(postColorSpan, 0, postTip.length(), 18);
        // Clearing with setText("") first makes the three appends replace the previous tip instead
        // of adding to it.
        this.tipView.setText("");
        this.tipView.append(preTip);
        this.tipView.append(mSpannableString);
        this.tipView.append(postSpannableString);
    }

    public void setTipVisible(boolean visible) {
        if (this.tipView == null) {
            return;
        }
        this.tipView.setVisibility(visible ? 0 : 8);
    }

    /**
     * Each call replaces the avatar listener and the player it captured. Privacy is checked before
     * authorisation, so a private player gets the hide tip even without auth. Only a public,
     * authorised player opens BattleRecordActivity, with userId passed through DataUtil.optLong
     * and roleId. Toast duration 0 is LENGTH_SHORT.
     */
    public void setPlayerData(@NonNull final RecordDetailModel.PlayerBase player) {
        this.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player.isPrivacy) {
                    Toast.makeText(SingleGamePlayerItemView.this.getContext(), SingleGamePlayerItemView.this.getContext().getResources().getString(R.string.player_hide_tip), 0).show();
                } else if (!player.hasPersonalAuth) {
                    Toast.makeText(SingleGamePlayerItemView.this.getContext(), SingleGamePlayerItemView.this.getContext().getResources().getString(R.string.toast_gamedata_noauth), 0).show();
                } else {
                    BattleRecordActivity.openBattleRecord(SingleGamePlayerItemView.this.getContext(), DataUtil.optLong(player.userId), player.roleId);
                }
            }
        });
    }
}
