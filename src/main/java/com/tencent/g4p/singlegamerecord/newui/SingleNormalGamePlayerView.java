/*
 * Shows one player's row in a normal match record: avatar, name, a tip with two-tone colouring, a
 * level badge, game time, and a segment-dif flag that opens a one-line popup when tapped.
 * initViews inflates the row layout and binds the inherited view fields. Each constructor then
 * runs initViews2, after its super call returns, to find the flag and attach the click listener.
 * Callers fill the row through showColoredTip, setPlayerLevel and setSegmentDifShow.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.ui.FlashOutMenu.FlashOutMenu;
import com.tencent.g4p.singlegamerecord.widget.SingleGamePlayerItemView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 *  普通对局 战绩 玩家信息
 */
public class SingleNormalGamePlayerView extends SingleGamePlayerItemView {

    // 变阵标签
    private ImageView segmentDifFlag = null;

    // 点击事件
    private View.OnClickListener segmentDifClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSegmentDifMenu();
        }
    };

    public SingleNormalGamePlayerView(Context context) {
        super(context);

        // Field initializers of this class, such as segmentDifFlag = null, run only after the
        // superclass constructor returns, so the flag lookup is done here, where the assignment is
        // not reset.
        initViews2();
    }

    public SingleNormalGamePlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews2();
    }

    public SingleNormalGamePlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews2();
    }

    /**
     * 绑定变阵标签点击事件
     */
    private void initViews2() {
        // The lookup only succeeds if view_single_game_player_item_2 is already inflated into this
        // view; otherwise segmentDifFlag is null and the next line throws.
        segmentDifFlag = findViewById(R.id.player_dif_flag);
        segmentDifFlag.setOnClickListener(segmentDifClickListener);
    }

    /**
     * 显示变阵菜单
     */
    private void showSegmentDifMenu() {
        // A fresh menu is built on every tap, so no popup state is kept between clicks.
        FlashOutMenu menu = new FlashOutMenu();
        menu.setShowDivider(false);
        menu.setElevation(10);
        menu.setCornerRadius(2);
        // Shifts the popup 5dp further from the anchor, converted to pixels for the current screen
        // density.
        menu.setOffsetY(DeviceUtils.dp2px(getContext(),5));
        menu.setBackgroundColor(getContext().getResources().getColor(R.color.Black_A85));
        // The adapter always reports one item, a centred TextView holding the
        // player_segment_dif_flag string.
        menu.setAdapter(new FlashOutMenu.MenuAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public View getView(int position) {
                TextView view = new TextView(getContext());
                view.setTextAppearance(getContext(), R.style.T12R);
                view.setTextColor(getContext().getResources().getColor(R.color.White_A85));
                view.setText(R.string.player_segment_dif_flag);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return view;
            }
        });
        // The popup is anchored to the flag and opens below it.
        menu.show(segmentDifFlag, FlashOutMenu.ShowDirection.BOTTOM);
    }

    @Override
    protected void initViews() {
        // With attachToRoot set to true, the inflated children become direct children of this
        // LinearLayout, so the horizontal orientation below lays them out in a row.
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_player_item_2, this, true);

        this.setOrientation(LinearLayout.HORIZONTAL);

        avatar = findViewById(R.id.player_avatar);
        nameView = findViewById(R.id.player_name);
        tipView = findViewById(R.id.tip_view);
        levelIcon = findViewById(R.id.player_level_icon);
        levelTip = findViewById(R.id.player_level_tip);
        gameTimeView = findViewById(R.id.game_time_view);

        avatar.setOval(true);
    }

    /**
     * 显示玩家标签
     * @param tip
     */
    @Override
    protected void showColoredTip(String tip) {
        if (tipView == null) return;
        // A null or empty tip is passed straight to setText, which clears any text left from an
        // earlier bind.
        if (TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
        } else {
            // Splits "fore[mid]rest" on the first "[" and the first "]". For "abc[def]ghi", s=3
            // and e=7, which gives "abc" in the default colour, "def" in Black_A65 and "ghi" in
            // Black_A45, with the brackets dropped.
            int s = tip.indexOf("[");
            int e = tip.indexOf("]");
            // This requires both brackets, with "[" before the first "]". "a]b[c]" gives s=3 and
            // e=1, so it falls through and is shown verbatim.
            if (s >= 0 && s < e) {
                String tipColor = tip.substring(s + 1, e);
                String tipFore = tip.substring(0, s);
                String tipLeft = tip.substring(e + 1, tip.length());
                SpannableString ss = new SpannableString(tipColor);
                ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.Black_A65)), 0, tipColor.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                SpannableString ss2 = new SpannableString(tipLeft);
                ss2.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.Black_A45)), 0, tipLeft.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                // The text is cleared first because append adds to whatever text is already there.
                tipView.setText("");
                tipView.append(tipFore);
                tipView.append(ss);
                tipView.append(ss2);
            } else {
                tipView.setText(tip);
            }
        }
    }

    /**
     * 设置玩家等级
     * @param icon
     * @param level
     */
    @Override
    public void setPlayerLevel(String icon, String level) {
        // When isActivityAlive() is false, this returns early, so neither the icon nor the text is
        // touched.
        if (!isActivityAlive()) return;
        // With no icon URL, the icon is hidden and the level text is centred in the space. With an
        // icon, the text is pinned to the bottom centre below the image.
        if (TextUtils.isEmpty(icon)) {
            levelIcon.setVisibility(View.GONE);
            levelTip.setGravity(Gravity.CENTER);
        } else {
            levelIcon.setVisibility(View.VISIBLE);
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            // This stops Glide from decoding into hardware bitmaps for this load.
            options.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(icon)
                    .apply(options)
                    .into(levelIcon);
            levelTip.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        }
        levelTip.setText(level);
    }

    /**
     * 设置变阵icon
     * @param isShow
     */
    public void setSegmentDifShow(boolean isShow) {
        // Guarded because the flag can be null if it was not found during construction.
        if (segmentDifFlag == null) return;
        segmentDifFlag.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
