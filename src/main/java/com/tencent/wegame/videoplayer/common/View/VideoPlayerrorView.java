/*
 * Shows an error overlay for the video player: a back icon pinned top-left and, centred over it, a
 * column with a white message text above an orange retry text. Taps on the icon and on the retry
 * text go to the VideoPlayerErrorListener set through setIVideoPlayerrorListener, and are ignored
 * while none is set. setVideoBuilder uses the current orientation and the builder's flags to
 * decide whether the back icon shows. The back handler applies the portrait flag again after
 * reporting the tap.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wegame.framework_videoplayer.R;
import com.tencent.wegame.videoplayer.common.VideoUtils;
import com.tencent.wegame.videoplayer.common.VideoUtils.DIRECTORY;
import com.tencent.wegame.videoplayer.common.VideoBuilder;
import com.tencent.wegame.videoplayer.common.listener.VideoPlayerErrorListener;

public class VideoPlayerrorView extends FrameLayout {

    ImageView errorIcon;
    TextView messageView;
    /**
     * Null until setIVideoPlayerrorListener is called; both click handlers check it before
     * calling.
     */
    VideoPlayerErrorListener errorListener;
    /**
     * Most recent non-null builder passed to setVideoBuilder; the back handler reads it and skips
     * its visibility step while it is null.
     */
    VideoBuilder videoBuilder;
    private Context context;

    public VideoPlayerrorView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Runs once from the constructor. errorIcon is added to this FrameLayout first and the
     * full-size centred container after it, so the container is drawn above the icon. Text sizes
     * are fixed here from the orientation at construction time.
     */
    private void initView() {
        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.gravity = Gravity.CENTER;
        container.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        errorIcon = new ImageView(context);
        // Example: with density 2 the icon gets 32 px left padding and (int)(32 * 0.65) = 20 px
        // top padding, while right and bottom stay 0.
        int palding = (int) (16 * VideoUtils.density);
        errorIcon.setPadding(palding, (int) (palding * 0.65), 0, 0);
        // The icon shows the pressed image while pressed or focused; see createStateDrawable for
        // the order of the states.
        errorIcon.setImageDrawable(createStateDrawable("ic_back_bg_player.png", "ic_back_bg_player_s.png", VideoUtils.DIRECTORY.COMMON));
        LinearLayout.LayoutParams backIconlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backIconlayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        errorIcon.setScaleType(ImageView.ScaleType.CENTER);
        addView(errorIcon, backIconlayoutParams);
        errorIcon.setOnClickListener(backClickListener);

        container.addView(messageView, containerLayoutParams);
        TextView retryView = new TextView(context);
        retryView.setTextColor(Color.argb(255, 255, 112, 0));
        retryView.setText(context.getString(R.string.video_retry_click));
        // Orientation value 1 gets 13 dp for both texts; any other value gets 14 dp for the
        // message and 15 dp for retry.
        if (VideoUtils.getScreenOrientation(context) == 1) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            retryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            retryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
        retryView.setOnClickListener(retryClickListener);
        containerLayoutParams.topMargin = (int) (5 * VideoUtils.density);
        container.addView(retryView, containerLayoutParams);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        container.setVisibility(VISIBLE);
        addView(container, layoutParams);
    }

    /**
     * Loads both images from the given directory with the ratio computed below. Example: density 3
     * gives 2 * 3 / 5 = 1.2 for orientation 1 and 9 * 3 / 20 = 1.35 otherwise. The pressed image
     * is loaded twice, so the pressed and focused entries get separate drawable instances.
     */
    public StateListDrawable createStateDrawable(String normalFileName, String pressFileName, DIRECTORY directory) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        float wight;
        float height;
        if (VideoUtils.getScreenOrientation(context) == 1) {
            wight = 2 * VideoUtils.density;
            height = 5;
        } else {
            wight = 9 * VideoUtils.density;
            height = 20;
        }
        wight = wight / height;
        Drawable normalDrawable = VideoUtils.loadDrawable(normalFileName, directory, context, wight);
        Drawable pressDrawable = VideoUtils.loadDrawable(pressFileName, directory, context, wight);
        Drawable selecteddDrawable = VideoUtils.loadDrawable(pressFileName, directory, context, wight);
        // StateListDrawable uses the first state set that matches, so the pressed and focused sets
        // must come before the plain enabled set; with enabled first, an enabled view would never
        // show the pressed image. The empty set at the end matches every remaining state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, selecteddDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    public void setIVideoPlayerrorListener(VideoPlayerErrorListener videoPlayerErrorListener) {
        this.errorListener = videoPlayerErrorListener;
    }

    /**
     * A null builder is ignored and the earlier one is kept. Otherwise the builder is stored for
     * the back handler, and the icon is shown or set GONE by showBackInPortrait when the
     * orientation is 1, or by showBackInLandscape for any other value.
     */
    public void setVideoBuilder(VideoBuilder videoBuilder) {
        if (videoBuilder == null)
            return;
        this.videoBuilder = videoBuilder;
        if (VideoUtils.getScreenOrientation(context) == 1) {
            if (videoBuilder.showBackInPortrait) {
                errorIcon.setVisibility(VISIBLE);
            } else {
                errorIcon.setVisibility(GONE);
            }
        } else {
            if (videoBuilder.showBackInLandscape) {
                errorIcon.setVisibility(VISIBLE);
            } else {
                errorIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * Notifies the listener first. Then, when the orientation is not 1 and a builder is set, it
     * sets the icon's visibility from showBackInPortrait rather than showBackInLandscape.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (errorListener != null) {
                errorListener.onBackClick();
            }
            if (VideoUtils.getScreenOrientation(context) != 1) {
                if (videoBuilder != null) {
                    if (videoBuilder.showBackInPortrait) {
                        errorIcon.setVisibility(View.VISIBLE);
                    } else {
                        errorIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    };
    /**
     * Only forwards the tap to onRetry; the overlay itself does not change when retry is tapped.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (errorListener != null) {
                errorListener.onRetry();
            }
        }
    };
}
