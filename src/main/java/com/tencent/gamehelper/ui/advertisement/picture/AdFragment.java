/*
 * Shows one ad page in the carousel. After its view is created it parses the JSON string stored
 * under "data" in its arguments and tags the hot area with that object, so taps reach the host. It
 * then asks the host to load the ad image with a Glide listener; when the image is ready, its
 * intrinsic size picks a 1:1 or 3:4 crop and the first-image listener hears the size once. The
 * host, button id and listener are set through the setters before the view exists. Each resume
 * records the current time under a config key built from the button id.
 */
package com.tencent.gamehelper.ui.advertisement.picture;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.ui.advertisement.IAdSubViewHost;
import com.tencent.gamehelper.ui.advertisement.MainAdView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告栏里的一个广告页
 */
public class AdFragment extends Fragment {

    /**
     * Stays null until setHost is called; while null, no image is requested and taps are ignored.
     */
    private IAdSubViewHost mHost;
    /**
     * Stays 0 unless setButtonId is called, so every such page writes its show time to the same
     * key.
     */
    private int mButtonId = 0;
    @Nullable
    private MainAdView.OnFirstAdImageReadyListener mFirstAdImageReadyListener;

    /**
     * Reads back the JSONObject that displayView stored as the hot area's tag; a view with any
     * other tag is ignored.
     */
    private final View.OnClickListener mOnClickListener = view -> {
        if (mHost == null) {
            return;
        }

        Object tag = view.getTag();
        if (!(tag instanceof JSONObject)) {
            return;
        }
        JSONObject data = (JSONObject) tag;
        mHost.handleSubViewClick(data);
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.information_ad, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 记录广告显示时间
        AdController adController = AdController.INSTANCE;
        // The key combines the show-time config name with the button id, so ads with different ids
        // keep separate last-shown times.
        ConfigManager.getInstance().putLongConfig(adController.getKey(adController.getCONFIG_AD_SHOW_TIME(), mButtonId), System.currentTimeMillis());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        displayView();
    }

    /**
     * Works on a copy of the root's current constraints: it sets the ratio on the image view and
     * the bottom margin on the given view, then applies the copy back. Equal sides count as
     * landscape, so a 100x100 image gets 1:1 and a 32dp margin, while 90x120 gets 3:4 and 48dp. A
     * size of zero or less, such as a drawable with no intrinsic size, leaves the layout
     * unchanged.
     */
    private void applyAspectRatio(ConstraintLayout rootLayout, View view, int width, int height) {
        if (rootLayout == null || view == null || width <= 0 || height <= 0) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        if (height <= width) {
            // 横图: 1:1裁切
            constraintSet.setDimensionRatio(R.id.image, "1:1");
            constraintSet.setMargin(view.getId(), ConstraintSet.BOTTOM, DeviceUtils.dp2px(getContext(), 32));
        } else {
            // 竖图: 3:4裁切
            constraintSet.setDimensionRatio(R.id.image, "3:4");
            constraintSet.setMargin(view.getId(), ConstraintSet.BOTTOM, DeviceUtils.dp2px(getContext(), 48));
        }
        view.setLayoutParams(layoutParams);
        constraintSet.applyTo(rootLayout);
    }

    private void displayView() {
        Bundle arguments = getArguments();
        View view = getView();
        if (arguments == null || view == null) {
            return;
        }

        try {
            // Malformed JSON ends in the empty catch below, which leaves the page with no click
            // handler and no image request.
            JSONObject data = new JSONObject(arguments.getString("data"));

            ConstraintLayout rootLayout = view.findViewById(R.id.ad_view_root);
            ImageView imageView = view.findViewById(R.id.image);
            View hotArea = view.findViewById(R.id.hot_area);
            hotArea.setTag(data);
            hotArea.setOnClickListener(mOnClickListener);

            RequestListener<Drawable> loadListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide continue with its normal failure handling on the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    // The margin goes on the hot area, while the ratio always targets R.id.image.
                    applyAspectRatio(rootLayout, hotArea, width, height);
                    if (mFirstAdImageReadyListener != null) {
                        mFirstAdImageReadyListener.onFirstAdImageReady(width, height);
                        // Cleared after the first call, so later image loads in this fragment do
                        // not report the size again.
                        mFirstAdImageReadyListener = null;
                    }
                    // Returning false lets Glide still put the drawable into the image view.
                    return false;
                }
            };

            if (mHost != null) {
                mHost.loadAdImage(getView(), data, imageView, loadListener);
            }
        } catch (JSONException ignored) {
        }
    }

    public void setHost(IAdSubViewHost host) {
        mHost = host;
    }

    public void setButtonId(int buttonId) {
        mButtonId = buttonId;
    }

    public void setFirstAdImageReadyListener(@Nullable MainAdView.OnFirstAdImageReadyListener firstAdImageReadyListener) {
        mFirstAdImageReadyListener = firstAdImageReadyListener;
    }
}
