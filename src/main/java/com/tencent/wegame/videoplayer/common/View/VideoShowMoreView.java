/*
 * Builds a centred 300 by 200 dp panel with a media-volume row and a screen-brightness row, each a
 * seek bar on a 0 to 1000 scale placed between down and up icons, plus divider lines and an
 * attention text whose visibility setVideoBuilder controls. The constructor reads the music stream
 * volumes and the brightness mode before initView, which uses them for the starting progress.
 * Volume is written when a drag ends, while brightness is written during the drag and again on
 * release. Interactions call ShowMoreListener.delayHide(5000), and becoming visible reloads both
 * bars.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.wegame.framework_videoplayer.R;
import com.tencent.wegame.videoplayer.common.VideoUtils;
import com.tencent.wegame.videoplayer.common.VideoUtils.DIRECTORY;
import com.tencent.wegame.videoplayer.common.VideoBuilder;
import com.tencent.wegame.videoplayer.common.config.UIconfig.RESPANSESTATE;
import com.tencent.wegame.videoplayer.common.listener.ShowMoreListener;

public class VideoShowMoreView extends LinearLayout {
    private LinearLayout container;
    private AudioManager audioManager;
    private Context context;
    /**
     * initView replaces a maxVolume of 0 with 255, so later divisions by it cannot be by zero.
     * currentVolume keeps only the reading taken in the constructor.
     */
    private int maxVolume, currentVolume;
    private SeekBar volumeSeekBar;
    private ImageView volumeUpIcon, volumeDownIcon;
    private SeekBar brightnessSeekBar;
    private ImageView brightnessUpIcon, brightnessDownIcon;
    private TextView attentionView, verticalLine, horizontalLine;
    /**
     * Null until setVideoShowMoreViewListener is called; every handler checks it before calling.
     */
    private ShowMoreListener showMoreListener;
    /**
     * Stays 0 when the setting cannot be read. It is never changed after the code switches the
     * system to manual mode, so that switch is repeated on every brightness write.
     */
    private int brightnessMode;// 是否为自动亮度，0为手动，1为自动

    public VideoShowMoreView(Context context) {
        super(context);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // A missing brightness-mode setting is only logged, which leaves brightnessMode at 0, and
        // then the steps that switch to manual mode are skipped.
        try {
            int mode = Settings.System.getInt(this.context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            brightnessMode = mode;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        initView();
    }

    /**
     * Returns the raw system brightness setting, or 0 if reading it throws. Callers scale it by
     * 1000 / 255, treating 255 as the top of the range.
     */
    private int getScreenBrightness() {
        int nowBrightnessValue = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * Builds a bar with max 1000 and the given starting progress, with the stock progress layers
     * replaced by images from VideoUtils. The listener is attached last, so the setProgress call
     * here does not notify it.
     */
    private SeekBar createSeekBar(SeekBar.OnSeekBarChangeListener listener, int progress) {
        SeekBar seekBar = new SeekBar(context);
        seekBar.setPadding((int) (10 * VideoUtils.density), 0, (int) (10 * VideoUtils.density), 0);
        seekBar.setMinimumHeight((int) (3 * VideoUtils.density));
        seekBar.setIndeterminate(false);
        Resources res = context.getResources();
        seekBar.setProgressDrawable(res.getDrawable(R.drawable.video_progress_horiz_default));
        // The cast requires video_progress_horiz_default to be a layer list. Each layer is matched
        // by its id and its replacement goes into the new array at the same index.
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable drawables[] = new Drawable[layerDrawable.getNumberOfLayers()];
        for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
            int id = layerDrawable.getId(i);
            if (id == android.R.id.background) {
                drawables[i] = VideoUtils.loadDrawable("setting_bright_seekbar_background_1.9.png",
                        DIRECTORY.COMMON, context, (3 * VideoUtils.density) / 2);
            } else if (id == android.R.id.secondaryProgress) {
                drawables[i] = VideoUtils.loadDrawable("setting_bright_seekbar_background_1.9.png",
                        DIRECTORY.COMMON, context, (3 * VideoUtils.density) / 2);
            } else if (id == android.R.id.progress) {
                Drawable temp = layerDrawable.getDrawable(i);
                Drawable d = VideoUtils.loadDrawable("setting_bright_seekbar_progress.9.png",
                        DIRECTORY.COMMON, context, (3 * VideoUtils.density) / 2);
                // The progress image is wrapped in a left-anchored horizontal ClipDrawable so only
                // the part up to the level is drawn. The level is copied from the old layer so the
                // fill starts where the stock drawable had it.
                ClipDrawable cp = new ClipDrawable(d, Gravity.LEFT,
                        ClipDrawable.HORIZONTAL);
                cp.setLevel(temp.getLevel());
                drawables[i] = cp;
            }
        }
        LayerDrawable progressLayerDrawable = new LayerDrawable(drawables);
        seekBar.setProgressDrawable(progressLayerDrawable);
        seekBar.setFocusable(true);
        Drawable btnDrawable = VideoUtils.loadDrawable("control_seekbar_btn.png",
                DIRECTORY.CONTROLLERBASE, context, (1 * VideoUtils.density) / 2);
        seekBar.setThumb(btnDrawable);

        // The listeners convert this 0 to 1000 range with integer math, which truncates. Example:
        // 501 * 255 / 1000 = 127.
        seekBar.setMax(1000);
        seekBar.setProgress(progress);
        // Skipped when loadDrawable returned no image; otherwise the offset is half the thumb's
        // width.
        if (btnDrawable != null) {
            seekBar.setThumbOffset(btnDrawable.getIntrinsicWidth() / 2);
        }
        // Sets ProgressBar's mOnlyIndeterminate field to false through VideoUtils.setFieldValue,
        // in line with setIndeterminate(false) above.
        VideoUtils.setFieldValue(seekBar, "mOnlyIndeterminate", new Boolean(false));
        seekBar.setOnSeekBarChangeListener(listener);
        return seekBar;

    }

    /**
     * Fills container from top to bottom with the volume row, the brightness row and
     * horizontalLine, then adds container to this view at 300 by 200 dp. Each row is 54 dp tall
     * with a 5 dp margin on each side.
     */
    private void initView() {
        container = new LinearLayout(context);
        container.setGravity(Gravity.RIGHT);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setOnClickListener(containerClickListener);

        LinearLayout volumeCountnerLayer = new LinearLayout(context);
        volumeCountnerLayer.setGravity(Gravity.CENTER);
        volumeCountnerLayer.setOrientation(LinearLayout.HORIZONTAL);

        volumeDownIcon = new ImageView(context);
        VideoUtils.setViewBackground(volumeDownIcon, VideoUtils.loadDrawable("control_icon_voice_down.png",
                DIRECTORY.CONTROLLERBASE, context, (1 * VideoUtils.density) / 2));

        volumeUpIcon = new ImageView(context);
        VideoUtils.setViewBackground(volumeUpIcon, VideoUtils.loadDrawable("control_icon_voice_up.png",
                DIRECTORY.CONTROLLERBASE, context, (1 * VideoUtils.density) / 2));

        // The division by maxVolume below would throw on 0, so 255 is used instead. Example: a max
        // of 15 and a current value of 6 give a starting progress of 6 * 1000 / 15 = 400.
        if (maxVolume == 0) {
            maxVolume = 255;
        }
        // If building the bar runs out of memory, initView returns at once and this view gets no
        // children.
        try {
            volumeSeekBar = createSeekBar(volumeChangeListener, currentVolume * 1000 / maxVolume);
        } catch (OutOfMemoryError e) {
            return;
        }

        LinearLayout.LayoutParams volumeDownIconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        volumeDownIconLayoutParams.leftMargin = (int) (5 * VideoUtils.density);
        volumeDownIconLayoutParams.rightMargin = (int) (5 * VideoUtils.density);
        volumeCountnerLayer.addView(volumeDownIcon, volumeDownIconLayoutParams);

        // A weight of 0.5 lets the seek bar take the width left over between the two fixed-size
        // icons.
        LinearLayout.LayoutParams volumeSeekLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5F);

        volumeCountnerLayer.addView(volumeSeekBar, volumeSeekLayoutParams);
        LinearLayout.LayoutParams volumeUpIconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        volumeUpIconLayoutParams.leftMargin = (int) (5 * VideoUtils.density);
        volumeUpIconLayoutParams.rightMargin = (int) (5 * VideoUtils.density);
        volumeCountnerLayer.addView(volumeUpIcon, volumeUpIconLayoutParams);

        LinearLayout.LayoutParams countnerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (54 * VideoUtils.density));
        countnerLayoutParams.leftMargin = (int) (5 * VideoUtils.density);
        countnerLayoutParams.rightMargin = (int) (5 * VideoUtils.density);
        container.addView(volumeCountnerLayer, countnerLayoutParams);

        TextView volumeBrightHDLine = new TextView(context);

        LinearLayout.LayoutParams volumeBrightLineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (2 * VideoUtils.density));
        Drawable hDrawable = VideoUtils.loadDrawable("control_line_heng.png",
                DIRECTORY.CONTROLLERBASE, context, (2 * VideoUtils.density) / 2);
        VideoUtils.setViewBackground(volumeBrightHDLine, hDrawable);
        volumeBrightLineLayoutParams.leftMargin = (int) (15 * VideoUtils.density);
        volumeBrightLineLayoutParams.rightMargin = (int) (15 * VideoUtils.density);

        LinearLayout brightessCountnerLayer = new LinearLayout(context);
        brightessCountnerLayer.setGravity(Gravity.CENTER);
        brightessCountnerLayer.setOrientation(LinearLayout.HORIZONTAL);

        brightnessDownIcon = new ImageView(context);
        VideoUtils.setViewBackground(brightnessDownIcon, VideoUtils.loadDrawable("control_icon_light_down.png",
                DIRECTORY.CONTROLLERBASE, context, (1 * VideoUtils.density) / 2));

        brightnessUpIcon = new ImageView(context);
        VideoUtils.setViewBackground(brightnessUpIcon,VideoUtils.loadDrawable("control_icon_light_up.png",
                DIRECTORY.CONTROLLERBASE, context, (1 * VideoUtils.density) / 2));

        try {
            // The brightness setting is treated as 0 to 255: a reading of 128 starts the bar at
            // 128 * 1000 / 255 = 501. An out-of-memory error here is swallowed and leaves
            // brightnessSeekBar null.
            brightnessSeekBar = createSeekBar(brightnessChangeListener, getScreenBrightness() * 1000 / 255);
        } catch (OutOfMemoryError e) {
        }

        LinearLayout.LayoutParams brightessDownIconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        brightessDownIconLayoutParams.leftMargin = (int) (5 * VideoUtils.density);
        brightessDownIconLayoutParams.rightMargin = (int) (5 * VideoUtils.density);
        brightessCountnerLayer.addView(brightnessDownIcon, brightessDownIconLayoutParams);

        LinearLayout.LayoutParams brightessSeekLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5F);
        brightessCountnerLayer.addView(brightnessSeekBar, brightessSeekLayoutParams);
        LinearLayout.LayoutParams brightessUpIconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        brightessUpIconLayoutParams.leftMargin = (int) (5 * VideoUtils.density);
        brightessUpIconLayoutParams.rightMargin = (int) (5 * VideoUtils.density);
        brightessCountnerLayer.addView(brightnessUpIcon, brightessUpIconLayoutParams);

        LinearLayout.LayoutParams brightessCountnerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (54 * VideoUtils.density));
        brightessCountnerLayoutParams.leftMargin = (int) (5 * VideoUtils.density);
        brightessCountnerLayoutParams.rightMargin = (int) (5 * VideoUtils.density);
        container.addView(brightessCountnerLayer, brightessCountnerLayoutParams);

        TextView brightBottomDivider = new TextView(context);
        LinearLayout.LayoutParams brightBottomDividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (2 * VideoUtils.density));
        hDrawable = VideoUtils.loadDrawable("control_line_heng.png",
                DIRECTORY.CONTROLLERBASE, context, (2 * VideoUtils.density) / 2);
        VideoUtils.setViewBackground(brightBottomDivider, hDrawable);
        brightBottomDividerLayoutParams.leftMargin = (int) (15 * VideoUtils.density);
        brightBottomDividerLayoutParams.rightMargin = (int) (15 * VideoUtils.density);

        LinearLayout bruttonLayout = new LinearLayout(context);
        bruttonLayout.setVisibility(View.INVISIBLE);
        bruttonLayout.setGravity(Gravity.CENTER);
        bruttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams attentionViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4F);
        attentionViewLayoutParams.gravity = Gravity.CENTER;
        attentionView = new TextView(context);
        Drawable watchDrawable = VideoUtils.loadDrawable("control_icon_faverate.png",
                DIRECTORY.CONTROLLERBASE, context, (1 * VideoUtils.density) / 2);
        attentionView.setCompoundDrawablesWithIntrinsicBounds(null, watchDrawable, null, null);
        attentionView.setText(context.getString(R.string.video_watch));
        attentionView.setTextColor(Color.WHITE);
        attentionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        attentionView.setGravity(Gravity.CENTER);
        // Reports ATTATION_CLICK through onResponse, then calls delayHide(5000). With no listener
        // set the tap does nothing, and setVideoBuilder removes this handler when showAttention is
        // false.
        attentionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMoreListener != null) {
                    showMoreListener.onResponse(RESPANSESTATE.ATTATION_CLICK);
                    showMoreListener.delayHide(5000);
                }
            }
        });

        bruttonLayout.addView(attentionView, attentionViewLayoutParams);


        verticalLine = new TextView(context);
        LinearLayout.LayoutParams verticalLineLayoutParams = new LinearLayout.LayoutParams((int) (2 * VideoUtils.density), LinearLayout.LayoutParams.MATCH_PARENT);
        Drawable vertical = VideoUtils.loadDrawable("control_line_shu.png",
                DIRECTORY.CONTROLLERBASE, context, VideoUtils.density);
        VideoUtils.setViewBackground(verticalLine, vertical);
        verticalLineLayoutParams.topMargin = (int) (5 * VideoUtils.density);
        verticalLineLayoutParams.bottomMargin = (int) (5 * VideoUtils.density);
        bruttonLayout.addView(verticalLine, verticalLineLayoutParams);

        horizontalLine = new TextView(context);
        LinearLayout.LayoutParams horizontalvLineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (2 * VideoUtils.density));
        hDrawable = VideoUtils.loadDrawable("control_line_heng.png",
                DIRECTORY.CONTROLLERBASE, context, VideoUtils.density);
        VideoUtils.setViewBackground(horizontalLine, hDrawable);
        horizontalvLineLayoutParams.leftMargin = (int) (15 * VideoUtils.density);
        horizontalvLineLayoutParams.rightMargin = (int) (15 * VideoUtils.density);
        // setVideoBuilder may make this line INVISIBLE, which keeps its 2 dp slot in the column.
        container.addView(horizontalLine, horizontalvLineLayoutParams);

        // Because this class extends LinearLayout, LayoutParams here is LinearLayout.LayoutParams.
        // container gets a fixed 300 by 200 dp and is centred by setGravity.
        LayoutParams backgroundLayoutParams = new LayoutParams((int) (300 * VideoUtils.density), (int) (200 * VideoUtils.density));
        setGravity(Gravity.CENTER);
        container.setGravity(Gravity.CENTER);
        addView(container, backgroundLayoutParams);
    }

    /**
     * Only the release writes the volume; moving the thumb changes nothing until then. Example:
     * with max 15, progress 400 sets 400 * 15 / 1000 = 6. Truncation means 999 sets 14, and only
     * 1000 reaches 15. Flag 0 asks AudioManager for no volume UI and no sound.
     */
    SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    bar.getProgress() * maxVolume / 1000, 0);
            // Loads the volume-down image again and sets it as the icon background after each
            // drag.
            Drawable volumeDownDrawable =VideoUtils.loadDrawable("control_icon_voice_down.png",
                    DIRECTORY.CONTROLLERBASE, context, (1 * VideoUtils.density) / 2);
            VideoUtils.setViewBackground(volumeDownIcon,volumeDownDrawable);
            if (showMoreListener != null) {
                showMoreListener.delayHide(5000);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress,
                                      boolean fromUser) {
        }
    };
    /**
     * Both callbacks turn progress into a brightness value with progress * 255 / 1000, and they
     * raise the result to at least 1.
     */
    SeekBar.OnSeekBarChangeListener brightnessChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // When brightnessMode was read as 1 (automatic), the system is switched to manual
            // first. setScreenBrightness then does the same switch again.
            if (brightnessMode == 1 && brightnessMode == 1) {
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            // Any progress that maps below 1, such as 1 to 3 since 3 * 255 / 1000 = 0, is raised
            // to 1.
            if (bar.getProgress() * 255 / 1000 < 1) {
                setScreenBrightness(1);
            } else {
                // Example: progress 501 gives 127755 / 1000 = 127, so a bar started from a reading
                // of 128 writes back 127 when it is released.
                setScreenBrightness(bar.getProgress() * 255 / 1000);
            }
            if (showMoreListener != null) {
                showMoreListener.delayHide(5000);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        // Brightness is applied live on every user change. Programmatic setProgress, as in
        // onVisibilityChanged, does not write brightness.
        @Override
        public void onProgressChanged(SeekBar bar, int progress,
                                      boolean fromUser) {
            if (!fromUser) {
                return;
            }
            if (bar.getProgress() * 255 / 1000 < 1) {
                setScreenBrightness(1);
            } else {
                setScreenBrightness(bar.getProgress() * 255 / 1000);
            }

        }
    };

    /**
     * context must be an Activity, because the cast is needed to reach the window. The value is
     * applied twice: as the window's screenBrightness, a 0 to 1 fraction, and as the system
     * SCREEN_BRIGHTNESS integer. Example: 127 gives 127 / 255 ≈ 0.498 for the window and 127 for
     * the setting.
     */
    private void setScreenBrightness(float value) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 调整手机屏幕的亮度
        if (brightnessMode == 1) {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        params.screenBrightness = value / 255;
        window.setAttributes(params);
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, (int) value);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Re-reads both system values each time the panel becomes visible, since they may have
        // changed elsewhere. Updating the brightness bar does not write the value back.
        if (visibility == View.VISIBLE) {
            // This local shadows the field, so the currentVolume field keeps its constructor-time
            // value. maxVolume is already non-zero here because initView replaced a 0 before its
            // first return point.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeekBar.setProgress(currentVolume * 1000 / maxVolume);
            brightnessSeekBar.setProgress(getScreenBrightness() * 1000 / 255);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * A null builder changes nothing, and the flags can only hide views. attentionView becomes
     * GONE and loses its click handler when showAttention is false. verticalLine becomes GONE when
     * either flag is false, and horizontalLine becomes INVISIBLE only when both are false.
     * Example: showExtraAction true with showAttention false hides the attention text and the
     * vertical line but keeps horizontalLine. Nothing here makes a hidden view visible again.
     */
    public void setVideoBuilder(VideoBuilder videoBuilder) {
        if (videoBuilder != null) {
            if (!videoBuilder.showAttention) {
                if (attentionView != null) {
                    attentionView.setVisibility(GONE);
                    attentionView.setOnClickListener(null);
                }
            }
        }
        if (videoBuilder != null) {
            if (!videoBuilder.showExtraAction || !videoBuilder.showAttention) {
                if (verticalLine != null) {
                    verticalLine.setVisibility(GONE);
                }
            }
        }
        if (videoBuilder != null) {
            if (!videoBuilder.showExtraAction && !videoBuilder.showAttention) {
                if (horizontalLine != null) {
                    horizontalLine.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off every callback from these controls.
     */
    public void setVideoShowMoreViewListener(ShowMoreListener showMoreListener) {
        this.showMoreListener = showMoreListener;
    }

    /**
     * Attached to container in initView, so taps on the panel background restart the hide delay.
     */
    View.OnClickListener containerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (showMoreListener != null) {
                showMoreListener.delayHide(5000);
            }
        }
    };
}
