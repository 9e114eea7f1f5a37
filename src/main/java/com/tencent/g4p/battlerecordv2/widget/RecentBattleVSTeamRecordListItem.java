/*
 * A list row that shows one team battle record. The constructor inflates the layout and binds the
 * child views. The caller then fills the row through setters: texts, point colors, either a rank
 * or a win image, and honor badges. The identity fields are filled separately and read only when
 * the row is tapped, to open either team rank details or a single record page. Most view setters
 * do nothing when their target view is missing from the layout. Honors pile up across calls, so
 * clearGameHonors must run before a reused row gets new ones.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.battlerecordv2.BattleRecordUtils;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class RecentBattleVSTeamRecordListItem extends FrameLayout {
    private ImageView badgeView = null;
    private ImageView winImageView = null;
    protected LinearLayout modeContainer = null;
    protected TextView mapNameView = null;
    protected TextView gameModeView = null;
    private TextView killView = null;
    protected LinearLayout pointContainer = null;
    private TextView pointView = null;
    private TextView deltaPointView = null;
    private TextView assistView = null;
    private LinearLayout gameHonorLayout = null;
    private TextView gameTimeView = null;
    private FrameLayout rankContainer = null;
    private LinearLayout rankNumContainer = null;
    private ImageView rankNo1View = null;
    private TextView rankNumPreText = null;
    private TextView rankNumText = null;
    private LinearLayout dataContainer = null;
    /**
     * The click listener reads these fields at tap time, not at construction, so they only need to
     * be set before the user can tap. They default to empty strings, zero and false.
     */
    public String areaId = "";
    public String openId = "";
    public long roleId = 0;
    public long userId = 0;
    public String battleTypeMode = "";
    /**
     * When true, a tap opens team rank details; when false, it opens the single record page with
     * battleTypeMode.
     */
    public boolean isRanking = false;

    public RecentBattleVSTeamRecordListItem(@NonNull Context context) {
        super(context);
        initView();
    }

    public RecentBattleVSTeamRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecentBattleVSTeamRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // the findViewById calls below find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_recent_vsteam_record_item, this, true);

        badgeView = findViewById(R.id.badge_video_view);
        winImageView = findViewById(R.id.win_img_view);
        modeContainer = findViewById(R.id.mode_container);
        mapNameView = findViewById(R.id.map_name_view);
        gameModeView = findViewById(R.id.game_mode_view);
        killView = findViewById(R.id.kill_view);
        pointContainer = findViewById(R.id.point_container);
        pointView = findViewById(R.id.point_view);
        deltaPointView = findViewById(R.id.delta_point_view);
        assistView = findViewById(R.id.assist_view);
        gameHonorLayout = findViewById(R.id.game_honor_layout);
        gameTimeView = findViewById(R.id.game_time_view);
        rankContainer = findViewById(R.id.rank_container);
        rankNumContainer = findViewById(R.id.rank_num_container);
        rankNo1View = findViewById(R.id.rank_no1_view);
        rankNumPreText = findViewById(R.id.rank_num_pre_text);
        rankNumText = findViewById(R.id.rank_num_text);
        dataContainer = findViewById(R.id.data_container);

        BattleRecordUtils.setFiveRowMargins(modeContainer, killView, pointContainer, assistView, dataContainer);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen when the tap happens, so a later setRanking call changes
                // where the next tap goes.
                if (isRanking) {
                    BattleRecordUtils.openTeamBattleRankDetails(areaId, openId, userId, roleId);
                } else {
                    PGProtocol.getSingleRecordProtocol().openSingleRecord(getContext(), roleId, areaId, openId, battleTypeMode);
                }
            }
        });
    }

    public void setBadgeVisible(boolean visible) {
        if (badgeView == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the badge's space in the layout, so the rest of the row
        // does not shift when the badge toggles.
        badgeView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setOpenInfo(String areaId, String openId) {
        this.areaId = areaId;
        this.openId = openId;
    }

    public void setBattleTypeMode(String battleTypeMode) {
        this.battleTypeMode = battleTypeMode;
    }

    public void setMapName(String mapName) {
        if (mapNameView == null) {
            return;
        }
        mapNameView.setText(mapName);
    }

    public void setDeltaPointVisible(boolean visible) {
        if (deltaPointView == null) {
            return;
        }
        // GONE removes the delta view from layout entirely, unlike the badge above.
        deltaPointView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setModeName(String modeName) {
        if (gameModeView == null) {
            return;
        }
        // A null or empty mode name hides the label. The text is still set, so a hidden label
        // holds the empty value.
        gameModeView.setVisibility(TextUtils.isEmpty(modeName) ? GONE : VISIBLE);
        gameModeView.setText(modeName);
    }

    public void setGameTime(String gameTime) {
        if (gameTimeView == null) {
            return;
        }
        gameTimeView.setText(gameTime);
    }

    public void setDividerVisible(boolean visible) {
        // The divider is looked up on each call instead of being kept in a field; if it is absent,
        // nothing happens.
        View divider = findViewById(R.id.item_divider);
        if (divider != null) {
            divider.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setPlayerDeltaPoint(int deltaPoint) {
        if (deltaPointView == null) {
            return;
        }
        // Only positive values get a "+" prefix and the brand color. For example, 5 shows "+5", 0
        // shows "0", and -3 shows "-3" in Black_A45, with the minus sign from Integer.toString.
        if (deltaPoint > 0) {
            deltaPointView.setText("+" + deltaPoint);
            deltaPointView.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
        } else {
            deltaPointView.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
            deltaPointView.setText(Integer.toString(deltaPoint));
        }
    }

    public void setPoint(String point) {
        if (pointView == null) {
            return;
        }
        pointView.setText(point);
    }

    public void setKillCount(int killCount) {
        if (killView == null) {
            return;
        }
        killView.setText(Integer.toString(killCount));
    }

    public void setAssistCount(int assistCount) {
        if (assistView == null) {
            return;
        }
        // A negative count blanks the text, while 0 still shows "0".
        if (assistCount < 0) {
            assistView.setText("");
        } else {
            assistView.setText(Integer.toString(assistCount));
        }
    }

    /**
     * Rank and win image are shown one at a time: this method hides the win image, and setWinImage
     * hides the rank container. Rank 1 shows only the badge image. Any other rank below 11
     * (including 0 or negatives) uses Black_A65, and 11 and up uses Black_A45. For example, 7
     * shows "7" in the darker color and 15 shows "15" in the lighter one.
     */
    public void setRank(int rank) {
        if (rankContainer == null || rankNumContainer == null || rankNo1View == null || rankNumPreText == null || rankNumText == null) {
            return;
        }
        rankContainer.setVisibility(VISIBLE);
        winImageView.setVisibility(GONE);
        // First place shows a badge image instead of the number
        if (rank == 1) {
            rankNumContainer.setVisibility(GONE);
            rankNo1View.setVisibility(VISIBLE);
        } else {
            rankNo1View.setVisibility(GONE);
            rankNumContainer.setVisibility(VISIBLE);
            if (rank < 11) {
                rankNumPreText.setTextColor(getContext().getResources().getColor(R.color.Black_A65));
                rankNumText.setTextColor(getContext().getResources().getColor(R.color.Black_A65));
            } else {
                rankNumPreText.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
                rankNumText.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
            }
            rankNumText.setText(Integer.toString(rank));
        }
    }

    public void setWinImage(String imageUrl) {
        if (winImageView == null) {
            return;
        }
        winImageView.setVisibility(VISIBLE);
        rankContainer.setVisibility(GONE);

        // Glide's hardware bitmap config is disabled for this load, so the decoded bitmap stays in
        // ordinary memory.
        RequestOptions options = new RequestOptions();
        options.disallowHardwareConfig();

        GlideUtil.with(getContext()).load(imageUrl).apply(options)
                .into(winImageView);
    }

    /**
     * Each call from a score of 3 upward appends a new badge: a 32x12 dp background with the score
     * centred in a 12 dp wide box. Nothing is deduplicated, so calling this twice adds two badges.
     */
    public void setMultiKillHonor(int score) {
        // The multi-kill badge is only shown from three kills on
        if (score < 3) {
            return;
        }
        int width = DeviceUtils.dp2px(getContext(), 32);
        int height = DeviceUtils.dp2px(getContext(), 12);
        FrameLayout container = new FrameLayout(getContext());
        container.setBackgroundResource(R.drawable.cg_badge_combobg);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_VERTICAL;
        gameHonorLayout.addView(container, lp);
        gameHonorLayout.setVisibility(VISIBLE);

        TextView scroeText = new TextView(getContext());
        scroeText.setTextAppearance(getContext(), R.style.A10);
        scroeText.setTextColor(getContext().getResources().getColor(R.color.White_A85));
        scroeText.setText(Integer.toString(score));
        scroeText.setGravity(Gravity.CENTER);

        // The text box is as wide as the badge is tall (12 dp) and sits 1 dp from the left edge,
        // so the number fills a small square at the start of the 32 dp background.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(height, FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER_VERTICAL;
        flp.leftMargin = DeviceUtils.dp2px(getContext(), 1);
        container.addView(scroeText, flp);
    }

    /**
     * Each call appends one image, 12 dp tall with its width from the loaded image and a 2 dp gap
     * after it. The layout is made visible even before the image finishes loading.
     */
    public void addGameHonor(String url) {
        if (gameHonorLayout == null) {
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(getContext(), 12));
        lp.rightMargin = DeviceUtils.dp2px(getContext(), 2);
        lp.gravity = Gravity.CENTER_VERTICAL;
        gameHonorLayout.addView(imageView, lp);

        RequestOptions options = new RequestOptions();
        options.disallowHardwareConfig();

        GlideUtil.with(getContext()).load(url).apply(options).into(imageView);
        gameHonorLayout.setVisibility(VISIBLE);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setRanking(boolean isRanking) {
        this.isRanking = isRanking;
    }

    /**
     * This removes every child, including multi-kill badges, but does not hide the layout; the
     * next add call sets it visible again anyway.
     */
    public void clearGameHonors() {
        if (gameHonorLayout == null) {
            return;
        }
        gameHonorLayout.removeAllViews();
    }
}
