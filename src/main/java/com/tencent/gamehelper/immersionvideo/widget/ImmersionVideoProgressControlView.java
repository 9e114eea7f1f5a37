/*
 * Builds the progress area of an immersive video. A thin progress bar shows playback, and under it
 * a draggable seek bar is kept near-transparent until the user drags it. setTotalDuration must
 * come before setCurrentTime, which maps milliseconds onto a 0 to 100 scale for both bars. A drag
 * shows the time labels, updates the current time while moving and reports the final percentage to
 * the listener on release. mSeekBarShowFlag counts overlapping drags, so the seek bar cross-fades
 * back to the progress bar 2 seconds after the last release rather than after every release.
 */
package com.tencent.gamehelper.immersionvideo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

import java.util.Locale;

public class ImmersionVideoProgressControlView
  extends FrameLayout
  implements IImmersionVideoAnimtor {

  /**
   * The callbacks fire from the seek bar's touch handling, and from animShow/animHide only when
   * the time container actually changes visibility.
   */
  public interface IImmersionVideoProgressEventListener {
    // 开始拖动
    void onStartTrackingTouch(SeekBar seekBar);
    // 当前播放进度改变（0-100）
    void onProgressChanged(int progress);
    // 进度条显示状态改变
    void onSeekBarVisibleChanged(boolean visible);
  }

  private LinearLayout mTimeContainer = null;
  // 当前播放时间
  private TextView mCurrentTimeView = null;
  // 进度滑动条
  private SeekBar mVideoSeekBar = null;
  // 总时长
  private TextView mTotalDurationView = null;

  /**
   * The read-only bar shown during playback; it cross-fades with mVideoSeekBar through opposite
   * alpha values.
   */
  private SeekBar mVideoProgressBar = null;

  private boolean isSeekBarAnimPlaying = false;
  /**
   * Replaced by a fresh animator on each fade; the old one's listeners are removed first so stale
   * callbacks cannot change alpha.
   */
  private ValueAnimator mSeekBarAnimator = ValueAnimator.ofInt(0, 100);
  // 进度条显示计数
  private int mSeekBarShowFlag = 0;
  // 当前播放时间(毫秒)
  private long mCurrentTimeMS = 0;
  // 视频总时长(毫秒)
  private long mTotalDurationMS = 0;
  // 用户操作进度条被点击标志
  private boolean mSeekBarTouched = false;

  private IImmersionVideoProgressEventListener mProgressEventListener = null;

  public ImmersionVideoProgressControlView(@NonNull Context context) {
    super(context);
    init();
  }

  public ImmersionVideoProgressControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ImmersionVideoProgressControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_immersion_video_progress_control, this, true);
    mTimeContainer = (LinearLayout) findViewById(R.id.time_container);
    mCurrentTimeView = (TextView) findViewById(R.id.current_time);
    mVideoSeekBar = (SeekBar) findViewById(R.id.video_seek_bar);
    mTotalDurationView = (TextView) findViewById(R.id.total_duration);
    mVideoProgressBar = findViewById(R.id.video_showing_progress_bar);

    // Alpha 0.01 rather than INVISIBLE keeps the seek bar visible and able to receive touches, so
    // a drag can begin while it looks hidden.
    invisibleSeekBar();
    mTimeContainer.setVisibility(View.INVISIBLE);
    mVideoProgressBar.setVisibility(View.VISIBLE);

    mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes that setCurrentTime makes from code arrive while mSeekBarTouched is
        // false and leave the label alone.
        if (mSeekBarTouched) {
          // Long arithmetic: 180000 ms at progress 50 gives 90000 ms, shown as "01:30". An hour
          // or more adds an hours field.
          long currentMS = mTotalDurationMS * progress / 100;
          String time = formatDuration(currentMS);
          mCurrentTimeMS = currentMS;
          mCurrentTimeView.setText(time);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        mSeekBarTouched = true;
        animShow();

        // Only the first of overlapping drags starts the fade-in; later drags raise the count so
        // that a pending hide from an earlier release is skipped.
        if (mSeekBarShowFlag == 0) {
          animShowSeekBar();
        }
        ++mSeekBarShowFlag;
        if (mProgressEventListener != null) {
          mProgressEventListener.onStartTrackingTouch(seekBar);
        }
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        mSeekBarTouched = false;
        if (mProgressEventListener != null) {
          int progress = seekBar.getProgress();
          // The progress bar is synced and the listener told only when a listener is set; without
          // one, the released position goes nowhere.
          mVideoProgressBar.setProgress(progress);
          mProgressEventListener.onProgressChanged(progress);
        }
        animHide();

        // Two seconds after release, the fade-out runs only if this is the last outstanding drag
        // (count 1). Otherwise the count drops by one and a later run fades it. For example, with
        // two overlapping drags the count is 2, so the first run skips the fade and leaves 1.
        MainLooper.getInstance().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (mSeekBarShowFlag == 1) {
              animHideSeekBar();
            }
            if (mSeekBarShowFlag > 0) {
              --mSeekBarShowFlag;
            }
          }
        }, 2000);
      }
    });
  }

  /**
   * Splits milliseconds into whole hours, minutes and seconds, dropping any fraction of a second:
   * 3725000 ms is 3725 s, giving h=1, m=2, s=5 and "1:02:05". Under an hour the hours field is
   * left out. Locale.US keeps ASCII digits.
   */
  private static String formatDuration(long ms) {
    long totalSec = ms / 1000;
    long h = totalSec / 3600;
    long m = (totalSec % 3600) / 60;
    long s = totalSec % 60;
    if (h > 0) {
      return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
    }
    return String.format(Locale.US, "%02d:%02d", m, s);
  }

  private void invisibleSeekBar() {
    if (mVideoSeekBar != null) {
      mVideoSeekBar.setAlpha(0.01f);
    }
  }

  @Override
  public void animHide() {
    // The listener is told only when the container goes from visible to hidden, so repeated calls
    // do not report twice.
    if (mProgressEventListener != null && mTimeContainer.getVisibility() == View.VISIBLE) {
      mProgressEventListener.onSeekBarVisibleChanged(false);
    }
    mTimeContainer.setVisibility(View.INVISIBLE);
    mTimeContainer.setAlpha(0);
  }

  public void animHideSeekBar() {
    if (mVideoSeekBar == null) {
      return;
    }
    // A fade already running is left to finish, so a hide cannot cut short a fade-in that is under
    // way.
    if (isSeekBarAnimPlaying) {
      return;
    }

    mSeekBarAnimator.removeAllUpdateListeners();
    mSeekBarAnimator = ValueAnimator.ofInt(0, 100);
    mSeekBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // Values run from 0 to 100: the seek bar goes from opaque to clear while the progress bar
        // goes from clear to opaque. Reaching 0 resets the drag count.
        isSeekBarAnimPlaying = !(value == 100);
        int v = 100 - value;
        mVideoSeekBar.setAlpha(v * 1.0f / 100);
        mVideoProgressBar.setAlpha((100 - v) * 1.0f / 100);
        if (v == 0) {
          mSeekBarShowFlag = 0;
        }
      }
    });
    mSeekBarAnimator.start();
  }

  @Override
  public void animShow() {
    if (mProgressEventListener != null && mTimeContainer.getVisibility() != View.VISIBLE) {
      mProgressEventListener.onSeekBarVisibleChanged(true);
    }
    mTimeContainer.setVisibility(View.VISIBLE);
    mTimeContainer.setAlpha(1);
  }

  public void animShowSeekBar() {
    if (mVideoSeekBar == null) {
      return;
    }
    // A running fade is cancelled so that a new drag can bring the seek bar back at once.
    if (isSeekBarAnimPlaying) {
      mSeekBarAnimator.cancel();
    }

    mSeekBarAnimator.removeAllUpdateListeners();
    mSeekBarAnimator = ValueAnimator.ofInt(0, 100);
    mSeekBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        isSeekBarAnimPlaying = !(value == 100);
        mVideoSeekBar.setAlpha(value * 1.0f / 100);
        mVideoProgressBar.setAlpha((100 - value) * 1.0f / 100);
      }
    });
    mSeekBarAnimator.start();
  }

  public boolean isProgressBarSeeking() {
    return mSeekBarTouched;
  }

  public void resetProgress() {
    if (mVideoSeekBar != null) {
      mVideoSeekBar.setProgress(0);
    }
    if (mVideoProgressBar != null) {
      mVideoProgressBar.setProgress(0);
    }
  }

  public void setCurrentTime(long ms) {
    if (mCurrentTimeView == null) {
      return;
    }
    // With no duration set, the call returns early and does not record the time.
    if (mTotalDurationMS <= 0) {
      return;
    }

    mCurrentTimeMS = ms;
    // For example, 45000 ms of a 180000 ms video gives 45000*100/180000 = 25. The seek bar is only
    // moved when the user is not holding it, so playback does not pull the thumb away mid-drag.
    int progress = (int)(ms * 100 / mTotalDurationMS);
    if (mVideoProgressBar != null) {
      mVideoProgressBar.setProgress(progress);
    }
    if (!mSeekBarTouched) {
      mVideoSeekBar.setProgress(progress);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Passes the enabled state on to both bars so that a disabled view also stops seek-bar
    // dragging.
    super.setEnabled(enabled);
    if (mVideoSeekBar != null) {
      mVideoSeekBar.setEnabled(enabled);
    }
    if (mVideoProgressBar != null) {
      mVideoProgressBar.setEnabled(enabled);
    }
  }

  public void setTotalDuration(long durationMS) {
    if (mTotalDurationView == null) {
      return;
    }
    // Durations of an hour or more add an hours field.
    String total = formatDuration(durationMS);
    // Later progress math and drag labels use this value.
    mTotalDurationMS = durationMS;
    mTotalDurationView.setText(total);
  }

  public void setVideoProgressEventListener(IImmersionVideoProgressEventListener listener) {
    mProgressEventListener = listener;
  }

  public void showPauseState() {
    // While paused, the seek bar is fully shown and the progress bar is dropped to
    // near-transparent.
    mVideoSeekBar.setAlpha(1.0f);
    mVideoSeekBar.setVisibility(View.VISIBLE);
    mVideoProgressBar.setAlpha(0.01f);
  }

  public void showPlayingState() {
    invisibleSeekBar();
    mVideoProgressBar.setAlpha(1.0f);
    mVideoProgressBar.setVisibility(View.VISIBLE);
  }

  public void showStopState() {
    // Same bar balance as playing, but the seek bar is forced to VISIBLE so it can still be
    // grabbed.
    mVideoSeekBar.setAlpha(0.01f);
    mVideoSeekBar.setVisibility(View.VISIBLE);
    mVideoProgressBar.setAlpha(1.0f);
  }
}
