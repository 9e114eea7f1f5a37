/*
 * Drives a game-acceleration overlay with two Lottie animations: an airdrop animation that pops up
 * a bonus image card, and a progress animation that shows a percentage, then a success tip and a
 * countdown. startAnimation starts both. The progress animation pauses at frame 178 unless
 * resumeProcessAnim or hideBonus has already set processReady. After that frame it slides the save
 * button in, counts down, and at frame 420 calls onComplete and schedules hiding. The listener and
 * bonus bitmap should be set before startAnimation, because showBonusImage reads both when the
 * card appears.
 */
package com.tencent.g4p.gametool.gameacc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.media.BitmapUtils;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameAccBonusView extends FrameLayout {

    private LottieAnimationView airdropAnim = null;
    LottieAnimationView processAnim = null;
    FrameLayout tipContainer = null;
    private TextView tipText = null;
    private TextView processText = null;
    TextView noticeText = null;
    private ConstraintLayout imgContainer = null;
    private ImageView closeBtn = null;
    private TextView saveBtn = null;
    private FrameLayout imgLayer = null;
    private ImageView bonusImage = null;
    private CircleImageView avatar = null;
    private TextView nickName = null;
    private LinearLayout saveBtnContainer = null;

    /**
     * Set when the progress animation reaches frame 178, where the acceleration phase ends;
     * resumeProcessAnim reads it to know whether a paused animation must be resumed.
     */
    private boolean processDone = false;
    /**
     * Set by the caller through resumeProcessAnim or hideBonus; while false, reaching frame 178
     * pauses the progress animation.
     */
    private boolean processReady = false;
    /**
     * Guards startMarginAnim so the save-button slide starts only once, on the first progress
     * frame past 178.
     */
    private boolean marginStarted = false;
    /**
     * True once onComplete has fired; the close button then reports -1 instead of an elapsed time.
     */
    private boolean finished = false;

    /**
     * Both animators run 0..100, which the update listeners divide by 100 to get a fraction.
     */
    private ValueAnimator scaleAnimator = ValueAnimator.ofInt(0, 100);
    private ValueAnimator marginAnimator = ValueAnimator.ofInt(0, 100);

    private Bitmap bonusBitmap = null;
    /**
     * Wall-clock time of the first frame past 178; it stays 0 if the user closes the overlay
     * before then.
     */
    private long startTime = 0;
    /**
     * True while the card's scale-up runs, so the airdrop listener does not restart it
     * mid-animation.
     */
    private boolean scaling = false;

    public interface AnimStateListener {
        void onSave(Bitmap bitmap);

        void onShow();

        /**
         * showTime is milliseconds since the post-acceleration phase began, 0 if that phase never
         * started, or -1 if the sequence already completed.
         */
        void onClose(long showTime);

        void onComplete();
    }

    private AnimStateListener listener = null;

    public GameAccBonusView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public GameAccBonusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GameAccBonusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void replayProcessAnim() {
        processAnim.resumeAnimation();
    }

    private void initViews() {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and the findViewById calls below resolve against it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_acc_bonus, this, true);
        airdropAnim = findViewById(R.id.airdrop_anim);
        processAnim = findViewById(R.id.bonus_acc_process_anim);
        tipContainer = findViewById(R.id.bonus_tip_container);
        tipText = findViewById(R.id.bonus_acc_tip);
        processText = findViewById(R.id.bonus_acc_process);
        noticeText = findViewById(R.id.bonus_acc_notice);
        imgContainer = findViewById(R.id.bonus_img_container);
        closeBtn = findViewById(R.id.img_close_btn);
        saveBtn = findViewById(R.id.img_save_btn);
        imgLayer = findViewById(R.id.bonus_img_layer);
        bonusImage = findViewById(R.id.bonus_img);
        avatar = findViewById(R.id.bonus_avatar);
        nickName = findViewById(R.id.bonus_nick_name);
        saveBtnContainer = findViewById(R.id.save_btn_container);

        // Shows the current user's avatar and nickname on the card, falling back to a default icon
        // and empty name when no contact is found.
        AppContact myself = AppContactManager.getInstance().getAppContact(AccountMgr.getInstance().getMyselfUserId());
        RequestOptions options = new RequestOptions();
        // Keeps Glide from decoding into hardware bitmaps, which cannot be drawn into a software
        // Canvas.
        options.disallowHardwareConfig();
        if (myself != null) {
            GlideUtil.with(getContext()).load(myself.f_avatar).apply(options).into(avatar);
            nickName.setText(myself.f_nickname);
        } else {
            avatar.setImageResource(R.drawable.default_avatar_icon);
            nickName.setText("");
        }

        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                // Renders imgLayer alone into one bitmap, so the saved image holds only that layer
                // and not the close or save buttons.
                List<View> views = new ArrayList<>();
                views.add(imgLayer);
                Bitmap bgBitmap = BitmapUtils.mergeViewsToBitmap(getContext(), null, views, null, false);
                listener.onSave(bgBitmap);
            }
        });

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the overlay before notifying, so the view is gone even when no listener is
                // set.
                setVisibility(GONE);
                if (listener != null) {
                    if (!finished) {
                        if (startTime > 0) {
                            listener.onClose(System.currentTimeMillis() - startTime);
                        } else {
                            listener.onClose(0L);
                        }
                    } else {
                        listener.onClose(-1L);
                    }
                }
            }
        });

        setupAirdropAnim();
    }

    private void setupAirdropAnim() {
        imgContainer.setVisibility(GONE);
        finished = false;
        airdropAnim.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Lottie progress is a fraction from 0 to 1, mapped onto 90 steps; the card
                // appears once ceil(progress*90) reaches 70, that is when progress exceeds 69/90
                // (about 0.767).
                if ((int) Math.ceil((float) valueAnimator.getAnimatedValue() * 90) >= 70) {
                    if (!scaling) {
                        showBonusImage();
                    }
                }
            }
        });
    }

    private void showBonusImage() {
        // The scaling check drops repeat calls while a scale-up is already running.
        if (scaleAnimator == null || imgContainer == null) {
            return;
        }
        if (scaling) {
            return;
        }
        if (listener != null) {
            listener.onShow();
        }
        Map<String, String> extParam = DataReportManager.getExtParam(
                null, null, null,
                null, null, null,
                null, null, null,
                Integer.toString(GameAccManager.getInstance().getToolIdValue()));
        // The caller's bitmap is used only when a listener is also set; otherwise the built-in
        // default bonus image is shown.
        if (bonusBitmap != null && listener != null) {
            bonusImage.setImageBitmap(bonusBitmap);
        } else {
            bonusImage.setImageResource(R.drawable.cg_game_acc_bonus_default);
        }
        imgContainer.setVisibility(VISIBLE);

        // Clears earlier listeners so repeated shows do not stack update callbacks on the shared
        // animator.
        scaleAnimator.removeAllUpdateListeners();
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                float scale = value * 1.0f / 100;
                imgContainer.setScaleX(scale);
                imgContainer.setScaleY(scale);
                // At full scale the pop-up is complete, so the exposure event is reported once the
                // card is fully shown.
                if (value == 100) {
                    scaling = false;
                    DataReportManager.startReportModuleLogData(114012, 500001, 5, 14, 27, extParam);
                }
            }
        });
        scaleAnimator.setDuration(500);
        scaleAnimator.start();
        scaling = true;
    }

    private void startMarginAnim() {
        if (marginAnimator == null || closeBtn == null) {
            return;
        }
        marginAnimator.removeAllUpdateListeners();
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                float scale = value * 1.0f / 100;
                // The right margin grows linearly from 0 to 32dp; for example, at animator value
                // 50 the margin is 16dp.
                int marginRight = (int) (DeviceUtils.dp2px(getContext(), 32) * scale);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) saveBtnContainer.getLayoutParams();
                params.rightMargin = marginRight;
                saveBtnContainer.setLayoutParams(params);
            }
        });
        marginAnimator.setDuration(500);
        // Set before start() so the progress listener, which calls this on every frame past 178,
        // does not restart the slide.
        marginStarted = true;
        marginAnimator.start();
    }

    private void startProcessAnim() {
        // Hides the card and shrinks it to 1% so the first frame of the scale-up in showBonusImage
        // starts from nearly nothing.
        imgContainer.setVisibility(GONE);
        imgContainer.setScaleX(0.01f);
        imgContainer.setScaleY(0.01f);
        airdropAnim.playAnimation();
        processAnim.removeAllUpdateListeners();
        processAnim.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Progress follows the animation frame (0..420); frame 178 ends the acceleration phase
                int value = (int) Math.ceil((float) valueAnimator.getAnimatedValue() * 420);
                // Percentage is measured against 180 frames, so frame 90 shows 50% and frame 178
                // shows 98%; the text switches to 100% only after frame 178.
                int progress = (int) Math.floor(value * 1.0f / 180 * 100);
                if (value <= 178) {
                    processText.setText(progress + "%");
                    if (value == 178) {
                        processDone = true;
                        // Holds at the end of the acceleration phase until the caller signals
                        // readiness; resumeProcessAnim later continues from here.
                        if (!processReady) {
                            processAnim.pauseAnimation();
                        }
                    } else {
                        tipText.setText("加速器启动中");
                    }
                } else {
                    processText.setText("100%");
                    if (!marginStarted) {
                        startTime = System.currentTimeMillis();
                        startMarginAnim();
                    }
                    if (value > 178 && value <= 180) {
                        tipText.setText("加速成功");
                    } else if (value > 180 && value <= 416) {
                        // Counts down whole seconds at 78 frames per second toward frame 416;
                        // frame 181 gives ceil(235/78)=4 and frame 260 gives 2.
                        int countDown = (int) Math.ceil((416 - value) * 1.0f / 78);
                        tipText.setText(String.format("正在打开游戏(%ds)", countDown));
                    } else if (value >= 420) {
                        if (listener != null) {
                            finished = true;
                            listener.onComplete();
                        }
                        // Hides the view half a second after completion, leaving the 100% state on
                        // screen briefly.
                        MainLooper.getInstance().postDelayed(new BonusHideRunnable(GameAccBonusView.this), 500);
                    }
                }
            }
        });
        processAnim.playAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view takes ownership of the bitmap given to setBonusImage and recycles it on detach,
        // so callers must not use it afterwards.
        if (bonusBitmap != null) {
            if (!bonusBitmap.isRecycled()) {
                bonusBitmap.recycle();
            }
            bonusBitmap = null;
        }
    }

    public void onStop() {

    }

    public void hideBonus() {
        // Marks the caller ready so a progress animation that has not yet reached frame 178 runs
        // on without pausing while hidden.
        processReady = true;
        setVisibility(GONE);
    }

    public void resumeProcessAnim() {
        processReady = true;
        // Resumes only if the animation is already paused at frame 178; otherwise the flag alone
        // lets it pass that frame.
        if (processDone) {
            replayProcessAnim();
        }
    }

    public void setAnimStateListener(AnimStateListener listener) {
        // A null argument is ignored, so an existing listener cannot be cleared through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setBonusImage(Bitmap bitmap) {
        bonusBitmap = bitmap;
    }

    public void startAnimation() {
        // Resets the pause handshake before playing; marginStarted, startTime and finished are
        // left as they are.
        processDone = false;
        processReady = false;
        startProcessAnim();
    }
}
