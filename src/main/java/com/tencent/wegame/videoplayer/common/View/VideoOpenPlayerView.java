/*
 * Shows a pre-playback cover: a background colour from resources, an optional full-size cover
 * image, a back button at the top left and a centred play icon. Taps go to a
 * VideoOpenPlayerListener as onBack and onRetry. Children are built in the constructor.
 * setVideoBuilder then either loads the cover image through the builder or, when there is no cover
 * view, sets the back button's visibility from the builder's portrait or landscape flag.
 * setVideoImageUrl and setVideoBuilder may be called in either order.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.wegame.framework_videoplayer.R;
import com.tencent.wegame.videoplayer.common.VideoBuilder;
import com.tencent.wegame.videoplayer.common.VideoUtils;
import com.tencent.wegame.videoplayer.common.listener.VideoOpenPlayerListener;

public class VideoOpenPlayerView extends FrameLayout {
    VideoOpenPlayerListener listener;
    ImageView backButton;
    private Context context;
    VideoBuilder builder;
    private String imageUrl;
    ImageView coverView;
    public VideoOpenPlayerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initPlayIcon(){
        ImageView playIcon = new ImageView(context);
        // Loaded at a fixed scale of 1, unlike the orientation-dependent scale of the back button.
        playIcon.setImageDrawable(VideoUtils.loadDrawable("control_open_play_icon.png", VideoUtils.DIRECTORY.CONTROLLERBASE, context,1));
        playIcon.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        iconParam.gravity = Gravity.CENTER;
        // A tap on the play icon is reported as onRetry.
        playIcon.setOnClickListener(retryClickListener);
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParam.gravity = Gravity.CENTER;
        // Added last, so it is drawn above the cover and the back button.
        addView(playIcon, frameParam);
    }

    private void initView() {

        setBackgroundColor(getResources().getColor(R.color.video_player_open_view_bg));
        // The cover view is created only when imageUrl is non-empty at the moment initView runs.
        // It is added first, so it lies beneath every other child.
        if (!TextUtils.isEmpty(imageUrl)) {
            coverView = new ImageView(context);
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams coverParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addView(coverView, coverParam);
        }

        backButton = new ImageView(context);
        int pading = (int) (VideoUtils.density * 16);
        // With a density of 3 this gives a left padding of 48 and a top padding of 31.
        backButton.setPadding(pading, (int) (pading * 0.65), 0, 0);
        backButton.setImageDrawable(createStateDrawable("ic_back_bg_player.png",
                "ic_back_bg_player_s.png", VideoUtils.DIRECTORY.COMMON));
        LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        backButtonParams.gravity = Gravity.TOP | Gravity.LEFT;
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        addView(backButton, backButtonParams);
        backButton.setOnClickListener(backClickListener);
        initPlayIcon();

    }

    /**
     * Same state choice as the complete view's helper: the selected image when pressed or focused,
     * the normal image otherwise. The scale is density * 2/5 for orientation 1 and density * 9/20
     * otherwise.
     */
    public StateListDrawable createStateDrawable(String imageUrlNormal, String imageUrlSelect,
                                                 VideoUtils.DIRECTORY directory) {
        StateListDrawable drawable = new StateListDrawable();
        float size = 0f;
        if (VideoUtils.getScreenOrientation(context) == 1) {
            size = VideoUtils.density * 2 / 5;
        } else {
            size = VideoUtils.density * 9 / 20;
        }
        Drawable imageNormal = VideoUtils.loadDrawable(imageUrlNormal, directory, context, size);
        Drawable imageSelect = VideoUtils.loadDrawable(imageUrlSelect, directory, context, size);
        Drawable imagePressed = VideoUtils.loadDrawable(imageUrlSelect, directory, context, size);
        drawable.addState(View.PRESSED_ENABLED_STATE_SET, imagePressed);
        drawable.addState(View.ENABLED_FOCUSED_STATE_SET, imageSelect);
        drawable.addState(View.ENABLED_STATE_SET, imageNormal);
        drawable.addState(View.FOCUSED_STATE_SET, imageSelect);
        drawable.addState(View.EMPTY_STATE_SET, imageNormal);
        return drawable;
    }


    public void setIVideoOpenPlayerViewListener(VideoOpenPlayerListener listener) {
        this.listener = listener;
    }

    public void setVideoBuilder(VideoBuilder builder) {
        this.builder = builder;
        // A null builder is stored but otherwise ignored. When a cover view exists the stored URL
        // is loaded into it and the back button keeps its current visibility. Otherwise the
        // orientation flags decide the visibility.
        if (this.builder != null) {
            if (coverView != null) {
                this.builder.loadImage(coverView, imageUrl);
            } else {
                if (VideoUtils.getScreenOrientation(context) == 1) {
                    if (this.builder.showBackInPortrait) {
                        backButton.setVisibility(VISIBLE);
                    } else {
                        backButton.setVisibility(GONE);
                    }
                } else {
                    if (this.builder.showBackInLandscape) {
                        backButton.setVisibility(VISIBLE);
                    } else {
                        backButton.setVisibility(GONE);
                    }
                }
            }
        }
    }

    public void setVideoImageUrl(String imageUrl) {
        // The URL is always stored. The load here needs both a builder and a cover view; otherwise
        // a later setVideoBuilder loads the stored URL if a cover view exists.
        this.imageUrl = imageUrl;
        if (builder != null) {
            if (coverView != null) {
                builder.loadImage(coverView, imageUrl);
            }
        }

    }

    /**
     * Like the other click handlers, this field is initialized before the constructor body, so
     * initView can attach it.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onBack();
            }
        }
    };

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onRetry();
            }
        }
    };
}
