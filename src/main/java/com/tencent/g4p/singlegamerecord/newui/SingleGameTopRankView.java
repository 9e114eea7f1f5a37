/*
 * Fills the header of one match record. It shows the rank with a gradient chosen by tier, a
 * "/player count" label, the map mode text, the MVP icon and a row of promotion progress icons
 * with a caption. setGameSimpleData stores the ClassicsRecord, and refreshViews runs the show
 * steps in a fixed order, each one reading the shared gameData. funnyMode is read only during that
 * bind, so setIsFunnyMode must be called before setGameSimpleData to take effect. The promotion
 * row draws one icon per target step, and the first process icons are filled with a protect,
 * failed or success icon depending on the protect and pass fields.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.tlog.LogUtil;

/**
 * 单场数据的排名区域
 */

public class SingleGameTopRankView extends FrameLayout {

    private TextView rankText;
    private TextView playerCountText;
    private TextView modeText;
    private ImageView modeIcon;
    private LinearLayout honorLayout;
    private TextView promotionText;
    private LinearLayout promotionLayout;

    /**
     * Read only by showPromotion, where true hides the whole promotion area.
     */
    private boolean funnyMode = false;

    private RecordDetailModel.ClassicsRecord gameData = null;

    public SingleGameTopRankView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleGameTopRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleGameTopRankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        rankText = null;
        playerCountText = null;
        modeText = null;
        modeIcon = null;

        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_top_rank, this, true);

        // If the layout lacks one of these ids, that field stays null and the matching show step
        // returns early through its null guard.
        rankText = findViewById(R.id.single_game_my_rank);
        playerCountText = findViewById(R.id.single_game_player_count);
        modeIcon = findViewById(R.id.single_game_mode);
        modeText = findViewById(R.id.single_game_mode_text);
        honorLayout = findViewById(R.id.single_game_honor_layout);
        promotionText = findViewById(R.id.single_game_promotion_text);
        promotionLayout = findViewById(R.id.single_game_promotion_img);
    }

    /**
     * 显示等级图标集合
     */
    private void showHonorIcons() {
        if (honorLayout == null) {
            return;
        }

        // Clearing first means a rebind replaces the icon instead of adding a second one.
        honorLayout.removeAllViews();

        // Only one icon is ever added, loaded from mvpIcon.
        String honorIcon = gameData.mvpIcon;

        // The icon takes the row's full height and its own width, and FIT_CENTER scales the image
        // to fit inside it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        honorLayout.addView(imageView, params);

        RequestOptions options = new RequestOptions();
        options.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(honorIcon).apply(options).into(imageView);
    }

    /**
     * 显示模式文案
     */
    private void showModeText() {
        if (modeText == null) {
            return;
        }
        if (modeIcon == null) {
            return;
        }
        // The mode icon is always hidden, and the mode is shown only as text. Both views must
        // exist before either is touched.
        modeIcon.setVisibility(GONE);

        modeText.setText(gameData.mapMode);
    }

    /**
     * 显示玩家数目
     */
    private void showPlayerCount() {
        if (playerCountText == null) {
            return;
        }

        // For example, playerNum 100 gives "/100".
        playerCountText.setText("/" + gameData.playerNum);
    }

    /**
     * 显示晋级赛
     */
    private void showPromotion() {
        if (promotionLayout == null) {
            return;
        }
        if (promotionText == null) {
            return;
        }

        // Funny mode hides both the icon row and the caption, whatever the promotion data holds.
        if (funnyMode) {
            promotionText.setVisibility(GONE);
            promotionLayout.setVisibility(GONE);
            return;
        }

        RecordDetailModel.Promotion promotion = gameData.promotion;
        if (promotion == null) {
            promotionLayout.setVisibility(GONE);
            promotionText.setVisibility(GONE);
            return;
        }

        promotionLayout.setVisibility(VISIBLE);
        promotionText.setVisibility(VISIBLE);
        RecordDetailModel.Promotion p = promotion;

        // Removes icons left from a previous bind before building this one.
        promotionLayout.removeAllViews();
        // pass 0 splits into the protect path and the failed path. Any nonzero pass takes the
        // success path below.
        if (p.pass == 0) {

            if (p.protect) {
                int count = 0;
                // count <= process - 1 means count < process, so the first process icons are
                // filled. With target 3 and process 2 you get filled, filled, empty. A process
                // above target fills all of them, and a target of 0 or less adds no icons.
                while (count < p.target) {
                    ImageView imageView = new ImageView(getContext());
                    if (count <= p.process - 1) {
                        imageView.setImageResource(R.drawable.cg_icon_promotionprotect);
                    } else {
                        imageView.setImageResource(R.drawable.cg_icon_promotionempty);
                    }
                    // Each icon is a 24dp square, converted to pixels for this device.
                    int px = DeviceUtils.dp2px(getContext(), 24f);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);
                    promotionLayout.addView(imageView, params);
                    count++;
                }
                // Under protection, reaching the target shows the colored success caption;
                // otherwise the plain protection caption shows.
                if (p.process == p.target) {
                    String division = "晋级赛成功";
                    int divId = p.divId;
                    // Only these three divId values swap the generic text for "晋级" plus divName.
                    if (divId == 101 || divId == 201 || divId == 301) {
                        division = "晋级" + p.divName;
                    }
                    String finalText = division + "·个人排名 \u0023" + p.rank;
                    SpannableString spannString = new SpannableString(finalText);
                    ForegroundColorSpan titleSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.CgBrand_600));
                    // finalText begins with division, so indexOf finds it at 0 and the CgBrand_600
                    // color covers exactly the prefix, leaving the rank part uncolored.
                    spannString.setSpan(titleSpan, finalText.indexOf(division), finalText.indexOf(division) + division.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    promotionText.setText(spannString);
                } else {
                    promotionText.setText("晋级保护·个人排名 \u0023" + p.rank);
                }
            } else {
                int count = 0;
                while (count < p.target) {
                    ImageView imageView = new ImageView(getContext());
                    if (count <= p.process - 1) {
                        imageView.setImageResource(R.drawable.cg_icon_promotionfailed);
                    } else {
                        imageView.setImageResource(R.drawable.cg_icon_promotionempty);
                    }
                    int px = DeviceUtils.dp2px(getContext(), 24f);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);
                    promotionLayout.addView(imageView, params);
                    count++;
                }
                // The failed caption is plain text, with no colored span.
                promotionText.setText("晋级失败·个人排名 \u0023" + p.rank);
            }

        } else {

            // With a nonzero pass, this block sets the caption when process equals target, and the
            // block after the loop sets it otherwise. Exactly one of the two runs.
            if (p.process == p.target) {
                String division = "晋级赛成功";
                int divId = p.divId;
                if (divId == 101 || divId == 201 || divId == 301) {
                    division = "晋级" + p.divName;
                }
                String finalText = division + "·个人排名 \u0023" + p.rank;
                SpannableString spannString = new SpannableString(finalText);
                ForegroundColorSpan titleSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.CgBrand_600));
                spannString.setSpan(titleSpan, finalText.indexOf(division), finalText.indexOf(division) + division.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                promotionText.setText(spannString);
            }

            int count = 0;
            while (count < p.target) {
                ImageView imageView = new ImageView(getContext());
                if (count <= p.process - 1) {
                    imageView.setImageResource(R.drawable.cg_icon_promotionsucess);
                } else {
                    imageView.setImageResource(R.drawable.cg_icon_promotionempty);
                }
                int px = DeviceUtils.dp2px(getContext(), 24f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);
                promotionLayout.addView(imageView, params);
                count++;
            }

            if (p.process != p.target) {
                String division = "晋级赛成功";
                String finalText = division + "·个人排名 \u0023" + p.rank;
                SpannableString spannString = new SpannableString(finalText);
                ForegroundColorSpan titleSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.CgBrand_600));
                spannString.setSpan(titleSpan, finalText.indexOf(division), finalText.indexOf(division) + division.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                promotionText.setText(spannString);
            }
        }
    }

    /**
     * 显示排名
     */
    private void showRank(int rank) {
        if (rankText == null) {
            return;
        }
        // The text is set first and the gradient is built in a later main-looper message, so
        // getMeasuredWidth has a chance to reflect the new "#rank" text.
        rankText.setText("\u0023" + rank);
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                rankText.getPaint();
                // Stops 0 and 1 stretch the two colors from the left edge to the measured width,
                // and CLAMP holds the end colors beyond that.
                float[] c = new float[] { 0f, 1f };
                int width = rankText.getMeasuredWidth();
                LinearGradient linearGradient = null;
                // Tiers are rank 1, ranks 2–5 and ranks 6–10. Everything else, including 0 or a
                // negative rank, gets White_A85 at both ends, which is a flat color.
                if (rank == 1) {
                    int[] gradiantColors = new int[] { Color.parseColor("#B89030"), Color.parseColor("#F4D286") };
                    linearGradient = new LinearGradient(0f, 0f, width, 0f, gradiantColors, c, Shader.TileMode.CLAMP);
                } else if (rank >= 2 && rank <= 5) {
                    int[] gradiantColors = new int[] { Color.parseColor("#95A4BA"), Color.parseColor("#CCD6E5") };
                    linearGradient = new LinearGradient(0f, 0f, width, 0f, gradiantColors, c, Shader.TileMode.CLAMP);
                } else if (rank >= 6 && rank <= 10) {
                    int[] gradiantColors = new int[] { Color.parseColor("#C38774"), Color.parseColor("#E2AC9D") };
                    linearGradient = new LinearGradient(0f, 0f, width, 0f, gradiantColors, c, Shader.TileMode.CLAMP);
                } else {
                    int[] gradiantColors = new int[] { getContext().getResources().getColor(R.color.White_A85), getContext().getResources().getColor(R.color.White_A85) };
                    linearGradient = new LinearGradient(0f, 0f, width, 0f, gradiantColors, c, Shader.TileMode.CLAMP);
                }
                // A shader on the paint replaces the plain text color when drawing, and invalidate
                // redraws with it.
                rankText.getPaint().setShader(linearGradient);
                rankText.invalidate();
            }
        });
    }

    /**
     * 将数据填充到控制中
     */
    private void refreshViews() {
        if (gameData == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        try {
            // rank is parsed from gameData.rank. A non-numeric value only leaves the rank section
            // empty. Any exception in a later show step skips all the steps after it.
            try {
                // Integer.valueOf turns "3" into 3. A null or non-numeric rank throws
                // NumberFormatException, which the catch below handles.
                showRank(Integer.valueOf(gameData.rank));
            } catch (NumberFormatException e) {
                LogUtil.d("SingleGameTopRankView", e.getMessage());
                if (rankText != null) {
                    rankText.setText("");
                }
            }
            showPlayerCount();
            showModeText();
            showHonorIcons();
            showPromotion();
        } catch (Exception e) {
            LogUtil.d("SingleGameTopRankView", e.getMessage());
            return;
        }
    }

    /**
     * 设置基础数据
     */
    public void setGameSimpleData(RecordDetailModel.ClassicsRecord simpleData) {
        // A null record is ignored, so the previous data stays on screen.
        if (simpleData == null) {
            return;
        }
        gameData = simpleData;
        refreshViews();
    }

    /**
     * 标记当前是否是趣味模式
     */
    public void setIsFunnyMode(boolean flag) {
        // Only stores the flag and does not redraw. It is applied on the next setGameSimpleData.
        funnyMode = flag;
    }
}
