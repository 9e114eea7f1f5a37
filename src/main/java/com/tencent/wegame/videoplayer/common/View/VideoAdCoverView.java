/*
 * Black cover shown over the player, with a centred retry button and a back image in the top-left
 * corner, each forwarding clicks to a VideoAdCoverListener. The constructor builds the whole
 * layout at once. The back image gets a pressed and normal StateListDrawable, loaded through
 * VideoUtils at a size scaled by density and orientation. In landscape the back click handler also
 * shows or hides the back image by the builder's showBackButton flag when a builder is present.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.wegame.framework_videoplayer.R;
import com.tencent.wegame.videoplayer.common.VideoBuilder;
import com.tencent.wegame.videoplayer.common.VideoUtils;
import com.tencent.wegame.videoplayer.common.listener.VideoAdCoverListener;

public class VideoAdCoverView extends FrameLayout {
    private Context context;
    VideoAdCoverListener listener;
    Button retryButton;
    ImageView coverImage;
    VideoBuilder videoBuilder;


    public VideoAdCoverView(Context context) {
        super(context);
        this.context = context;
        // The layout is built here, so VideoUtils.density and pluginPath must already be set,
        // because the padding and image scale are computed from them.
        this.buildLayout();

    }

    private void buildLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.gravity = Gravity.CENTER;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);

        retryButton = new Button(context);
        retryButton.setTextColor(Color.WHITE);
        retryButton.setText(context.getString(R.string.video_retry));

        this.coverImage = new ImageView(context);
        // Converts 16 density-independent pixels to pixels, with top padding at 65 percent of
        // that; for example, density 2 gives 32 left and 20 top.
        int padding = (int) (16 * VideoUtils.density);
        coverImage.setPadding(padding, (int) (padding * 0.65), 0, 0);
        // Normal and pressed back images come from the Common asset folder.
        StateListDrawable backBtnDrawable = createStateDrawable("ic_back_bg_player.png", "ic_back_bg_player_s.png", VideoUtils.DIRECTORY.COMMON);
        coverImage.setImageDrawable(backBtnDrawable);
        LinearLayout.LayoutParams parentPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentPram.gravity = Gravity.TOP | Gravity.LEFT;
        coverImage.setScaleType(ImageView.ScaleType.CENTER);
        addView(coverImage, parentPram);
        coverImage.setOnClickListener(coverClickListener);


        layout.addView(retryButton, parms);

        retryButton.setOnClickListener(retryClickListener);

        // The black layout fills this frame and centres the retry button within it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layout.setVisibility(VISIBLE);
        this.addView(layout, layoutParams);
    }

    /**
     * Loads the images at 0.4 times density in portrait and 0.45 times density otherwise; for
     * example, density 3 gives 1.2 or 1.35. Pressed and focused states map to the pressed image,
     * and the plain enabled and empty states map to the normal image.
     */
    public StateListDrawable createStateDrawable(String normalDrawableName, String pressedDrawableName, VideoUtils.DIRECTORY directory) {

        StateListDrawable drawable = new StateListDrawable();
        float scale=1;
        if(VideoUtils.getScreenOrientation(context)==Configuration.ORIENTATION_PORTRAIT){
            scale=2*VideoUtils.density/5;

        }else{
            scale=9*VideoUtils.density/20;
        }
        Drawable normal = VideoUtils.loadDrawable(normalDrawableName, directory, context, scale);
        Drawable d = VideoUtils.loadDrawable(pressedDrawableName, directory, context, scale);

        // The pressed image is loaded a second time, so the pressed and focused entries hold
        // separate Drawable objects.
        Drawable sd = VideoUtils.loadDrawable(pressedDrawableName, directory, context,scale);
        // StateListDrawable picks the first entry whose states match. The specific pressed and
        // focused sets must therefore come before ENABLED_STATE_SET, which would otherwise match
        // them, and EMPTY_STATE_SET last catches every remaining state.
        drawable.addState(View.PRESSED_ENABLED_STATE_SET, sd);
        drawable.addState(View.ENABLED_FOCUSED_STATE_SET, d);
        drawable.addState(ENABLED_STATE_SET, normal);
        drawable.addState(FOCUSED_STATE_SET, d);
        drawable.addState(EMPTY_STATE_SET, normal);
        return drawable;
    }

    View.OnClickListener coverClickListener = new View.OnClickListener() {

        // Notifies the listener first. In portrait, or with no builder, the back image's
        // visibility is left alone.
        public void onClick(View view) {
            if (listener != null) {
                listener.onBackClick();
            }

            if (VideoUtils.getScreenOrientation(context) != Configuration.ORIENTATION_PORTRAIT) {
                if (videoBuilder != null) {
                    if (videoBuilder.showBackButton) {
                        coverImage.setVisibility(View.VISIBLE);
                    } else {
                        coverImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    View.OnClickListener retryClickListener = new View.OnClickListener() {

        public void onClick(View view) {
            if (listener != null) {
                listener.onRetryClick();
            }
        }
    };

    /**
     * Listener for back and retry clicks; both handlers skip the call while it is null.
     */
    public void setIVideoAdCoverListener(VideoAdCoverListener listener) {
        this.listener = listener;
    }

    public void setVideoBuilder(VideoBuilder videoBuilder) {

    }
}
