/*
 * Full-screen overlay for a game-acceleration start: a progress animation counts up to a hold
 * point, waits there for the acceleration result, then finishes with a countdown while an airdrop
 * animation pops up a bonus card that can be saved or closed. start() resets the result flags and
 * plays both Lottie animations; onAccGameSuccess resumes the held progress and onAccGameFail hides
 * the view. Progress frames drive the tip texts, the save-button slide and the final
 * onBonusAnimFinish callback, after which BonusTipHideTask hides the tips. A host listener
 * supplies the bonus bitmap, receives the saved image and learns how long the close button was
 * shown.
 */
package com.tencent.gamehelper.gameacc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class GameAccBonusView extends FrameLayout {

    private LottieAnimationView mAirDropAnimView = null;
    LottieAnimationView mBonusAccProcessAnimView = null;
    FrameLayout mBonusTipContainer = null;
    private TextView mBonusAccTipView = null;
    private TextView mBonusAccProcessView = null;
    TextView mBonusAccNoticeView = null;
    private ConstraintLayout mBonusImgContainer = null;
    private ImageView mImageCloseBtn = null;
    private TextView mImageSaveBtn = null;
    private FrameLayout mBonusImgLayer = null;
    private ImageView mBonusImgView = null;
    private CircleImageView mBonusAvatarView = null;
    private TextView mBonusNickNameView = null;
    private LinearLayout mSaveBtnContainer = null;

    /**
     * Set once the progress animation reaches its hold frame; onAccGameSuccess uses it to know
     * whether the animation is paused and must be resumed.
     */
    private boolean mProcessReach99 = false;
    /**
     * Set by either result callback; if it is already set when the hold frame comes, the progress
     * animation does not pause.
     */
    private boolean mGameAccDone = false;
    private boolean mLongPressing = false;
    /**
     * Keeps the save-button slide and the close-time stamp from restarting on each later progress
     * frame.
     */
    private boolean mCloseBtnAnimPlaying = false;
    /**
     * Decides what onCloseBonus receives: -1 once the whole animation has finished, otherwise a
     * time in ms.
     */
    private boolean mBonusAnimFinished = false;

    /**
     * Drives the bonus card's scale from 0 to 100 percent; the close animator drives the save
     * button's margin the same way.
     */
    private ValueAnimator mBonusImgAnimator = ValueAnimator.ofInt(0, 100);
    private ValueAnimator mCloseBtnAnimator = ValueAnimator.ofInt(0, 100);

    private Bitmap mBonusBitmap = null;
    /**
     * Wall-clock ms when the progress first passed the hold frame; 0 until then.
     */
    private long mCloseBtnShowTime = 0;
    /**
     * True while the bonus card pop-in runs, so further airdrop frames don't restart it.
     */
    private boolean mBonusPageShowing = false;

    private IAnimStateListener mAnimStateListener = null;

    /**
     * onNeedBonusBitmap has to call setBonusImage before returning for a custom image to appear,
     * because the card image is picked right after that call.
     */
    public interface IAnimStateListener {

        void onBonusAnimFinish();

        void onCloseBonus(long timeShow);

        void onSaveBonus(Bitmap bmp);

        void onLongPressCancelWhenBonus();

        void onNeedBonusBitmap();
    }

    public GameAccBonusView(@NonNull Context context) {
        super(context);
        init();
    }

    public GameAccBonusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameAccBonusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void continueProcess() {
        mBonusAccProcessAnimView.resumeAnimation();
    }

    /**
     * Inflates the layout into this FrameLayout, binds the views, fills in the current user's
     * avatar and nickname, wires save and close, and hooks the airdrop listener; every constructor
     * calls it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_acc_bonus, this, true);
        mAirDropAnimView = findViewById(R.id.airdrop_anim);
        mBonusAccProcessAnimView = findViewById(R.id.bonus_acc_process_anim);
        mBonusTipContainer = findViewById(R.id.bonus_tip_container);
        mBonusAccTipView = findViewById(R.id.bonus_acc_tip);
        mBonusAccProcessView = findViewById(R.id.bonus_acc_process);
        mBonusAccNoticeView = findViewById(R.id.bonus_acc_notice);
        mBonusImgContainer = findViewById(R.id.bonus_img_container);
        mImageCloseBtn = findViewById(R.id.img_close_btn);
        mImageSaveBtn = findViewById(R.id.img_save_btn);
        mBonusImgLayer = findViewById(R.id.bonus_img_layer);
        mBonusImgView = findViewById(R.id.bonus_img);
        mBonusAvatarView = findViewById(R.id.bonus_avatar);
        mBonusNickNameView = findViewById(R.id.bonus_nick_name);
        mSaveBtnContainer = findViewById(R.id.save_btn_container);

        // Without a contact for the current user, a default avatar and an empty nickname are
        // shown.
        AppContact contact = AppContactManager.getInstance().getAppContact(AccountMgr.getInstance().getMyselfUserId());
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // Hardware bitmaps are turned off because Android cannot draw them onto a software Canvas,
        // such as one used to render views into a Bitmap.
        options.disallowHardwareConfig();
        if (null != contact) {
            GlideUtil.with(getContext()).load(contact.f_avatar).apply(options).into(mBonusAvatarView);
            mBonusNickNameView.setText(contact.f_nickname);
        } else {
            mBonusAvatarView.setImageResource(R.drawable.default_avatar_icon);
            mBonusNickNameView.setText("");
        }
        // 点击保存分享
        mImageSaveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享信息
                if (null != mAnimStateListener) {
                    // Only the bonus image layer is rendered into the shared bitmap; nothing is
                    // built when no listener is set.
                    ArrayList<View> editorList = new ArrayList<>();
                    editorList.add(mBonusImgLayer);
                    Bitmap bmp = com.tencent.common.media.BitmapUtils.mergeViewsToBitmap(getContext(),
                            null,
                            editorList,
                            null,
                            false);
                    mAnimStateListener.onSaveBonus(bmp);
                }
            }
        });
        // 点击关闭动画界面
        mImageCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view hides itself before reporting, whatever the listener does.
                setVisibility(GONE);
                if (null != mAnimStateListener) {
                    if (!mBonusAnimFinished) {
                        // Tapping close 2500 ms after the close time was stamped, before the end,
                        // reports 2500; tapping before any stamp reports 0.
                        if (mCloseBtnShowTime > 0) {
                            mAnimStateListener.onCloseBonus(System.currentTimeMillis() - mCloseBtnShowTime);
                        } else {
                            mAnimStateListener.onCloseBonus(0);
                        }
                    } else {
                        mAnimStateListener.onCloseBonus(-1);
                    }
                }
            }
        });
        initAnim();
    }

    private void initAnim() {
        mBonusImgContainer.setVisibility(GONE);
        mBonusAnimFinished = false;
        // Airdrop frames are mapped onto 0..90; from 70 on, an animated fraction above about 0.77,
        // the bonus card pops in.
        mAirDropAnimView.addAnimatorUpdateListener(animation -> {
            int progressValue = (int) (Math.ceil((float)animation.getAnimatedValue() * 90));
            if (progressValue >= 70 && !mBonusPageShowing) {
                // 放出礼物盒子的时候显示宝箱动画
                playBonusShowAnim();
            }
        });
    }

    // 播放宝箱显示动画
    private void playBonusShowAnim() {
        if (null == mBonusImgAnimator || null == mBonusImgContainer) {
            return;
        }
        if (mBonusPageShowing) {
            return;
        }
        // 需要拿分享界面的图片，如果没有图片,设置为默认图片
        if (null != mAnimStateListener) {
            mAnimStateListener.onNeedBonusBitmap();
        }
        // 宝箱弹出数据上报
        Map message = DataReportManager.getExtParam(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                Integer.toString(GameAccHelper.getInstance().getGameToolId()));
        // A stored bitmap is used only while a listener exists; otherwise the default bonus
        // picture is shown.
        if (null != mBonusBitmap && mAnimStateListener != null) {
            mBonusImgView.setImageBitmap(mBonusBitmap);
        } else {
            mBonusImgView.setImageResource(R.drawable.cg_game_acc_bonus_default);
        }
        mBonusImgContainer.setVisibility(VISIBLE);
        // Clearing listeners first keeps repeated pop-ins from stacking update listeners, each of
        // which would report again.
        mBonusImgAnimator.removeAllUpdateListeners();
        mBonusImgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // The animated value 0..100 becomes a scale of 0.0..1.0, so the card grows from
                // nothing over the 500 ms duration.
                float scale = (float) progress * 1.0f / 100.0f;
                mBonusImgContainer.setScaleX(scale);
                mBonusImgContainer.setScaleY(scale);
                // At the final value the pop-in counts as done, and the report map prepared
                // earlier, carrying the game tool id, is sent.
                if (progress == 100) {
                    mBonusPageShowing = false;
                    // 宝箱弹出数据上报
                    DataReportManager.startReportModuleLogData(
                            114012,
                            500001,
                            5,
                            14,
                            27,
                            message);
                }
            }
        });
        mBonusImgAnimator.setDuration(500);
        mBonusImgAnimator.start();
        mBonusPageShowing = true;
    }

    // 播放关闭动画
    private void playCloseBtnAnim() {
        if (null == mCloseBtnAnimator || null == mImageCloseBtn) {
            return;
        }
        mCloseBtnAnimator.removeAllUpdateListeners();
        mCloseBtnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                float scale = (float) progress * 1.0f / 100.0f;
                // The right margin of the save-button container grows from 0 to 32 dp; halfway
                // through it is 16 dp converted to pixels.
                int margin = (int)(DeviceUtils.dp2px(getContext(), 32) * scale);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)mSaveBtnContainer.getLayoutParams();
                params.rightMargin = margin;
                mSaveBtnContainer.setLayoutParams(params);
            }
        });
        mCloseBtnAnimator.setDuration(500);
        mCloseBtnAnimPlaying = true;
        mCloseBtnAnimator.start();
    }

    private void playLongPressAnim() {
        // Progress frames are mapped onto 0..420, and the shown percentage is that value over 180
        // (hold frame + 4), so frame 90 shows 50% and the hold frame 178 shows 98%.
        int processMax = 420;
        int processNeedGetValue = 100;
        // 进度在 lockProcessValue + 2 处暂停，lockProcessValue + 4 处为100%
        int lockProcessValue = 176;
        // The card is hidden and shrunk to 1% so it stays out of sight until the airdrop triggers
        // the pop-in.
        mBonusImgContainer.setVisibility(GONE);
        mBonusImgContainer.setScaleX(0.01f);
        mBonusImgContainer.setScaleY(0.01f);
        mAirDropAnimView.playAnimation();
        // start() can run again, so old progress listeners are removed before this one is added.
        mBonusAccProcessAnimView.removeAllUpdateListeners();
        mBonusAccProcessAnimView.addAnimatorUpdateListener(animation -> {
            int progressValue = (int) (Math.ceil((float)animation.getAnimatedValue() * processMax));
            int process = (int) (Math.floor(((float)progressValue * 1.0f / (float)(lockProcessValue + 4))
                    * processNeedGetValue));
            if (progressValue <= lockProcessValue + 2) {
                mBonusAccProcessView.setText(process + "%");
                if (progressValue == lockProcessValue + 2) {
                    // 达到一个时间屏障之后不再增加，直到服务器返回结果的时候之后播放后续的动画
                    mProcessReach99 = true;
                    // The animation pauses at frame 178 only while no result has arrived;
                    // onAccGameSuccess resumes it through continueProcess.
                    if (!mGameAccDone) {
                        mBonusAccProcessAnimView.pauseAnimation();
                    }
                } else {
                    mBonusAccTipView.setText("加速器启动中");
                }
            } else {
                // 继续播放后续的内容
                mBonusAccProcessView.setText("100%");
                // Past the hold frame the text reads 100%; on the first such frame the close time
                // is stamped and the save button slides in.
                if (!mCloseBtnAnimPlaying) {
                    // 启动关闭按钮的动画
                    mCloseBtnShowTime = System.currentTimeMillis();
                    playCloseBtnAnim();
                }
                // Frames 179 and 180 show the success text.
                if (progressValue > lockProcessValue + 2
                        && progressValue <= lockProcessValue + 4) {
                    mBonusAccTipView.setText("加速成功");

                } else if (progressValue > lockProcessValue + 4
                        && progressValue <= processMax - 4) {
                    // 倒计时约3s
                    int countDown = (int) (Math.ceil((float)(processMax - 4 - progressValue) * 1.0f / 78));
                    // Countdown seconds are ceil((416 - frame) / 78): frame 181 shows 4s, 260
                    // shows 2s and 416 shows 0s, while frames 417 to 419 keep the last text.
                    mBonusAccTipView.setText(String.format("正在打开游戏(%ds)", countDown));
                } else if (progressValue >= processMax) {
                    // 播放完毕
                    if (null != mAnimStateListener) {
                        // At frame 420 the finished flag and the callback happen only if a
                        // listener is set; the tip hide is posted either way.
                        mBonusAnimFinished = true;
                        mAnimStateListener.onBonusAnimFinish();
                    }
                    MainLooper.getInstance().postDelayed(new BonusTipHideTask(this), 500);
                }
            }
        });
        mBonusAccProcessAnimView.playAnimation();
    }

    /**
     * If success arrives before the hold frame, the flag alone lets the animation run through
     * without pausing.
     */
    public void onAccGameSuccess() {
        mGameAccDone = true;
        if (mProcessReach99) {
            // 继续执行
            continueProcess();
        }
    }

    /**
     * Failure hides the whole overlay at once, whatever stage the animations are in.
     */
    public void onAccGameFail() {
        mGameAccDone = true;
        // 加速失败
        setVisibility(GONE);
    }

    public void setAnimStateListener(IAnimStateListener listener) {
        // A null listener is ignored, so the previous one stays registered.
        if (listener != null) {
            mAnimStateListener = listener;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view takes ownership of a bitmap handed to setBonusImage and recycles it on detach,
        // so callers must not use that bitmap afterwards.
        if (null != mBonusBitmap) {
            if (!mBonusBitmap.isRecycled()) {
                mBonusBitmap.recycle();
            }
            mBonusBitmap = null;
        }
    }

    public void setBonusImage(Bitmap bmp) {
        mBonusBitmap = bmp;
    }

    public void onLongPressCancel() {
        mLongPressing = false;
    }

    /**
     * Resets the result flags before playing, so a previous run's success or hold state cannot
     * skip or resume the new hold.
     */
    public void start() {
        mProcessReach99 = false;
        mGameAccDone = false;
        mLongPressing = true;
        playLongPressAnim();
    }

    /**
     * Cancels the airdrop, progress and card pop-in animations; flags and visibility are left as
     * they are.
     */
    public void stop() {
        if (null != mAirDropAnimView) {
            mAirDropAnimView.cancelAnimation();
        }
        if (null != mBonusAccProcessAnimView) {
            mBonusAccProcessAnimView.cancelAnimation();
        }
        if (null != mBonusImgAnimator) {
            mBonusImgAnimator.cancel();
        }
    }

}
