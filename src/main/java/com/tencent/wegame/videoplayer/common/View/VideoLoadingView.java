/*
 * Shows a looping 30-frame spinner beside a buffering label and a download-speed label, all
 * centred in the view. The speed is the change in the device's total received bytes from
 * TrafficStats since a stored baseline. formatSpeed reads the counter, formats the difference and
 * moves the baseline forward, while recordRxBytes only moves the baseline. A Handler runs these on
 * request: message 1 refreshes the speed text and message 2 resets the baseline. The spinner
 * starts when the view is attached to a window.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wegame.framework_videoplayer.R;
import com.tencent.wegame.videoplayer.common.VideoUtils;

public class VideoLoadingView extends FrameLayout {
    private AnimationDrawable animationDrawable;
    private TextView speedView;

    /**
     * Created without a Looper argument, the handler is bound to the thread that constructs the
     * view, so speedView is updated on that thread. As an inner class it keeps a reference to this
     * view.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    speedView.setText(formatSpeed());
                    break;
                case 2:
                    recordRxBytes();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Baseline that formatSpeed subtracts from. The constructor overwrites this 0 with the current
     * total before any speed is shown.
     */
    private long lastRxBytes = 0;

    private Context context;
    /**
     * Embeds the creation time in milliseconds, so views created in different milliseconds get
     * different tags.
     */
    private String tag = "VideoLoadingView_" + System.currentTimeMillis();

    public VideoLoadingView(Context context) {
        super(context);
        // Runs before context is stored, since it needs only TrafficStats. Setting the baseline
        // first keeps the first speed shown in initView near zero instead of showing the whole
        // counter.
        recordRxBytes();
        this.context = context;
        initView();
    }

    /**
     * Adds a frame only when both the animation and the drawable are non-null, so a null from
     * loadDrawable just drops that frame from the cycle.
     */
    private void addFrame(AnimationDrawable animationDrawable1, Drawable drawable, int duration) {
        if (animationDrawable1 == null || drawable == null) {
            return;
        }
        animationDrawable1.addFrame(drawable, duration);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting here lets the frames begin once the view is in a window. AnimationDrawable
        // loops by default, so the spinner repeats until it is stopped.
        animationDrawable.start();
    }

    private void initView() {
        animationDrawable = new AnimationDrawable();
        // Duration of each frame in milliseconds: 30 frames at 50 ms give a 1.5 second cycle.
        int size = 50;
        // Scale passed to loadDrawable for every frame, for example 2.25 at a density of 3.
        float pic_size = VideoUtils.density * 3 / 4;
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading00.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading01.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading02.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading03.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading04.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading05.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading06.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading07.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading08.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading09.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading10.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading11.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading12.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading13.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading14.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading15.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading16.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading17.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading18.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading19.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading20.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading21.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading22.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading23.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading24.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading25.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading26.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading27.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading28.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);
        addFrame(animationDrawable, VideoUtils.loadDrawable("loading29.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context, pic_size), size);


        LinearLayout layout = new LinearLayout(context);
        LinearLayout loadingLayout = new LinearLayout(context);
        loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
        loadingLayout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageDrawable(animationDrawable);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: with density 3 the spinner gets 6 on its left and 12 before the
        // label.
        imageParams.rightMargin = (int) (VideoUtils.density * 4);
        imageParams.leftMargin = (int) (VideoUtils.density * 2);
        loadingLayout.addView(image, imageParams);


        TextView loading = new TextView(context);
        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER;
        loading.setEllipsize(TextUtils.TruncateAt.END);
        loading.setShadowLayer(1f, 2f, 2f, 0xFF000000);
        // Without a unit, setTextSize takes scaled pixels.
        loading.setTextSize(14);
        loading.setText(context.getString(R.string.video_buffering));
        loading.setTextColor(0xffffffff);

        speedView = new TextView(context);
        LinearLayout.LayoutParams speedViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        speedViewParams.gravity = Gravity.CENTER;
        speedView.setEllipsize(TextUtils.TruncateAt.END);
        speedView.setShadowLayer(1f, 2f, 2f, 0xFF000000);
        speedView.setTextSize(14);
        // This first call also moves the baseline, so the next refresh measures from here.
        speedView.setText(formatSpeed());
        speedView.setTextColor(0xffffffff);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingLayout.addView(loading, textParams);
        loadingLayout.addView(speedView, textParams);
        layout.addView(loadingLayout);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mainParams.gravity = Gravity.CENTER;
        addView(layout, mainParams);
    }

    /**
     * 记录下载内容量
     */
    private void recordRxBytes() {
        // Moves the baseline to the current total without touching the label, so the next
        // formatSpeed counts only bytes received after this call.
        lastRxBytes = TrafficStats.getTotalRxBytes();
    }

    /**
     * 格式化网络速度
     */
    private String formatSpeed() {
        String net;
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        // Bytes received since the baseline. TrafficStats returns -1 when the counter is
        // unsupported, so two such readings give a difference of 0.
        long temp = totalRxBytes - lastRxBytes;
        // Differences from 0 up to just under 100 MB are scaled. A negative or larger difference
        // falls through to the raw byte count.
        if (temp >= 0 && temp < 100 * 1024 * 1024) {
            // Above 1 MB the value is first cut to whole KB. The text is then whole MB plus one
            // digit, (KB * 10 / 1024) % 10, added only when (KB * 10) % 1024 is non-zero, and with
            // no per-second suffix. For example, 2,200,000 bytes becomes 2148 KB, giving 2 and
            // then .0, so 2.0MB.
            if (temp > 1024 * 1024) {
                temp = temp / 1024;
                net = temp / 1024 + "";
                net += ((temp * 10) % 1024) > 0 ? "." + temp * 10 / 1024 % 10 + "MB" : "MB";
            } else if (temp > 1024) {
                // Integer division: 5,000 bytes shows as 4KB/s.
                net = temp / 1024 + "KB/s";
            } else {
                net = temp + "Bytes/s";
            }
        } else {
            net = temp + "Bytes/s";
        }
        // The baseline always advances, so each call reports only what arrived since the previous
        // call or since recordRxBytes.
        lastRxBytes = totalRxBytes;
        return net;
    }


    /**
     * Returns a new rotation of one full turn about the view's centre, lasting 1000 ms and slowing
     * toward the end. Each call builds a fresh instance.
     */
    public RotateAnimation getRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setDuration(1000);
        return rotateAnimation;
    }

}
