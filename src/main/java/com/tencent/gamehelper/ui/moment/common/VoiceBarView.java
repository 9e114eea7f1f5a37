/*
 * A bar for one voice clip: it shows the rounded duration, a wave icon, and in editor mode a close
 * button. Tapping the bar starts or stops the clip through the shared VoiceHelper player and asks
 * video playback to pause. Whether the bar looks like it is playing follows VoiceHelper's
 * start/over callbacks, filtered by this bar's file id. The listener is registered only while the
 * view is attached or until release(). setVoiceData() sets the width from the duration, but only
 * if the view already has layout params, so call it after the bar has been added to a parent.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gvoice.VoiceHelper;

/**
 * 语音条View，支持双态（编辑态/展示态）。
 * 编辑态：右侧有关闭按钮
 * 展示态：无关闭按钮
 */
public class VoiceBarView extends FrameLayout {

    public static final int MODE_EDITOR = 0;   // 编辑态
    public static final int MODE_DISPLAY = 1;  // 展示态

    /**
     * Durations are clamped to 2..60 s and mapped linearly onto a width of 90..150 dp by
     * setDynamicWidth().
     */
    private static final float DISPLAY_MIN_SECONDS = 2f;
    private static final float DISPLAY_MAX_SECONDS = 60f;
    private static final float DISPLAY_MIN_WIDTH_DP = 90f;
    private static final float DISPLAY_MAX_WIDTH_DP = 150f;

    private ImageView mWaveImg;
    private LottieAnimationView mWaveLottie;
    private TextView mDurationText;
    private ImageView mCloseBtn;

    private int mMode = MODE_EDITOR;
    private float mDurationSeconds;
    private String mFileId;
    /**
     * Playing state as last shown in the UI; stopPlayIfNeeded() reads it to decide whether to stop
     * the player.
     */
    private boolean mIsPlaying;
    private OnVoiceBarCloseListener mCloseListener;

    public interface OnVoiceBarCloseListener {
        void onVoiceBarClose();
    }

    public VoiceBarView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 设置圆角背景
        setBackground(context.getDrawable(R.drawable.radius4_black_a4_bg));

        // The layout is inflated without attaching it, and its children are then moved into this
        // FrameLayout. Always taking index 0 keeps the children in their original order.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_voice_bar, this, false);
        // 将inflate的内容移到当前FrameLayout（避免rootView嵌套）
        if (rootView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) rootView;
            while (vg.getChildCount() > 0) {
                View child = vg.getChildAt(0);
                vg.removeViewAt(0);
                addView(child);
            }
        }

        mWaveImg = findViewById(R.id.voice_bar_wave_img);
        mWaveLottie = findViewById(R.id.voice_bar_wave_lottie);
        mDurationText = findViewById(R.id.voice_bar_duration);
        mCloseBtn = findViewById(R.id.voice_bar_close);

        // Fast repeated taps are dropped so one gesture cannot start and stop playback at once.
        setOnClickListener(v -> {
            if (ThrottledClickListener.Companion.isFastClick()) return;
            playOrStop();
        });

        mCloseBtn.setOnClickListener(v -> {
            if (ThrottledClickListener.Companion.isFastClick()) return;
            // Closing stops this clip first, so it does not keep playing after the host removes
            // the bar.
            stopPlayIfNeeded();
            if (mCloseListener != null) {
                mCloseListener.onVoiceBarClose();
            }
        });
    }

    /**
     * 设置数据并更新UI
     */
    public void setVoiceData(float durationSeconds, String fileId) {
        mDurationSeconds = durationSeconds;
        mFileId = fileId;

        // The label is rounded and never below 1: 0.4 s shows 1" and 2.6 s shows 3".
        int duration = Math.max(1, Math.round(durationSeconds));
        mDurationText.setText(duration + "\"");

        // The player is asked directly, so a recycled or re-bound bar shows the right state for a
        // clip that is already playing.
        boolean playing = !TextUtils.isEmpty(fileId) && VoiceHelper.getInstance().isPlaying(fileId);
        updatePlayStatus(playing);
        setDynamicWidth(durationSeconds);
    }

    /**
     * 设置展示模式/编辑模式
     */
    public void setMode(int mode) {
        mMode = mode;
        if (mode == MODE_DISPLAY) {
            mCloseBtn.setVisibility(GONE);
            setBackground(getContext().getDrawable(R.drawable.radius4_black_a2_bg));
        } else {
            mCloseBtn.setVisibility(VISIBLE);
            setBackground(getContext().getDrawable(R.drawable.radius4_black_a4_bg));
        }
    }

    public int getMode() {
        return mMode;
    }

    public String getFileId() {
        return mFileId;
    }

    public float getDurationSeconds() {
        return mDurationSeconds;
    }

    public void setOnVoiceBarCloseListener(OnVoiceBarCloseListener listener) {
        mCloseListener = listener;
    }

    private void playOrStop() {
        if (TextUtils.isEmpty(mFileId)) return;

        // Stopping updates the UI at once. Starting shows the playing state only when onPlayStart
        // reports this file id.
        if (VoiceHelper.getInstance().isPlaying(mFileId)) {
            VoiceHelper.getInstance().stopPlay();
            updatePlayStatus(false);
            return;
        }

        VoiceHelper.getInstance().startPlay(mFileId);
        // Posted after starting the voice so any video playing at the same time is asked to pause.
        EventCenter.getInstance().postEvent(EventId.ON_PAUSE_VIDEO_PLAY, new Object());
    }

    private void stopPlayIfNeeded() {
        if (mIsPlaying && !TextUtils.isEmpty(mFileId)) {
            // stopPlay() takes no file id and stops the shared player as a whole.
            VoiceHelper.getInstance().stopPlay();
            updatePlayStatus(false);
        }
    }

    /**
     * Exactly one of the Lottie animation and the still wave image is visible. The animation is
     * paused, not reset, when playback ends.
     */
    private void updatePlayStatus(boolean playing) {
        mIsPlaying = playing;
        if (playing) {
            mWaveLottie.setVisibility(VISIBLE);
            mWaveLottie.playAnimation();
            mWaveImg.setVisibility(GONE);
        } else {
            mWaveLottie.setVisibility(GONE);
            mWaveLottie.pauseAnimation();
            mWaveImg.setVisibility(VISIBLE);
        }
    }

    /**
     * 根据时长动态计算宽度
     * 时长从2s到60s映射到90dp到150dp
     */
    private void setDynamicWidth(float durationSeconds) {
        // Example: 31 s gives progress (31-2)/58 = 0.5, so the width is 90 + 60*0.5 = 120 dp.
        // Anything under 2 s gives 90 dp and anything over 60 s gives 150 dp.
        float clamped = Math.max(DISPLAY_MIN_SECONDS, Math.min(durationSeconds, DISPLAY_MAX_SECONDS));
        float progress = (clamped - DISPLAY_MIN_SECONDS) / (DISPLAY_MAX_SECONDS - DISPLAY_MIN_SECONDS);
        float widthDp = DISPLAY_MIN_WIDTH_DP + (DISPLAY_MAX_WIDTH_DP - DISPLAY_MIN_WIDTH_DP) * progress;
        int widthPx = DeviceUtils.dp2px(getContext(), widthDp);

        ViewGroup.LayoutParams lp = getLayoutParams();
        // With no layout params yet, the width change is skipped, not deferred.
        if (lp != null) {
            lp.width = widthPx;
            setLayoutParams(lp);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listening starts only while attached, so detached bars never get player callbacks.
        VoiceHelper.getInstance().addPlayListener(mPlayListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VoiceHelper.getInstance().removePlayListener(mPlayListener);
    }

    /**
     * 停止播放并移除播放监听
     */
    public void release() {
        // Unlike detaching, release() also stops this clip if the bar is showing it as playing.
        stopPlayIfNeeded();
        VoiceHelper.getInstance().removePlayListener(mPlayListener);
    }

    private final VoiceHelper.PlayListener mPlayListener = new VoiceHelper.PlayListener() {
        @Override
        public void onPlayStart(String fileId) {
            // Every attached bar gets every player event; comparing file ids limits the change to
            // the bar for that clip.
            if (TextUtils.equals(fileId, mFileId)) {
                updatePlayStatus(true);
            }
        }

        @Override
        public void onPlayOver(String fileId) {
            if (TextUtils.equals(fileId, mFileId)) {
                updatePlayStatus(false);
            }
        }
    };
}
