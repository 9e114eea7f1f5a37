package com.tencent.wegame.videoplayer.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Options of a player instance chosen by the app: which buttons show in which orientation,
 * zooming, and how cover images are loaded.
 */
public class VideoBuilder {

    public boolean showBackInPortrait = true;
    public boolean showBackInLandscape = true;
    public boolean showBackButton = true;
    public boolean showAttention = false;
    public boolean showExtraAction = false;
    public boolean zoomEnabled = false;
    /** Extra height (dp) the controller reserves below the video in portrait. */
    public int extraHeightDp = 0;

    /** Loads the image at url into view (nothing for an empty url). */
    public void loadImage(ImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(view.getContext()).load(url).into(view);
    }

    /** Prepares resources before a view uses the builder; loads Glide's request manager. */
    public void prepare(Context context) {
        if (context != null) {
            Glide.with(context.getApplicationContext());
        }
    }

    /** extraHeightDp in pixels. */
    public int getExtraHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return Math.round(extraHeightDp * context.getResources().getDisplayMetrics().density);
    }
}
