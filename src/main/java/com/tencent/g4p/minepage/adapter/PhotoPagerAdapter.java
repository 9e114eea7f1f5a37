/*
 * Pages full screen through a list of ImgUri entries, inflating one photo_view per page. Each page
 * loads the image URL, or the avatar URL when the image is empty. Local paths are read directly,
 * while remote ones are first downloaded to a file by Glide. showImageView then reads the file's
 * format and shows GIFs in the GIF view and other images in PhotoView. Remote loads drive the
 * page's progress bar and the shared loading icon set through setLoadingView.
 */
package com.tencent.g4p.minepage.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.gamehelper.view.RotateGifImageView;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;
import com.tencent.tlog.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * The adapter's own copy of the entries, replaced as a whole by setUris.
     */
    private List<ImgUri> uris = new ArrayList<>();
    private Activity activity;
    /**
     * Optional icon shared by all pages; showLoading does nothing while it is null.
     */
    private ImageView loadingView;

    public PhotoPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any failure while opening or reading the file's format falls back to PhotoView with the
     * ImgUri.
     */
    private void showImageView(File file, PhotoView photoView, RotateGifImageView gifView, ImgUri uri) {
        try {
            String imageType = ImageUtil.getImageFormat(new FileInputStream(file));
            if ("gif".equals(imageType)) {
                photoView.setVisibility(View.INVISIBLE);
                gifView.setVisibility(View.VISIBLE);
                gifView.enable();
                GlideUtil.with(activity).load(file.getAbsolutePath()).into(gifView);
            } else {
                photoView.setVisibility(View.VISIBLE);
                gifView.setVisibility(View.INVISIBLE);
                photoView.setImageUri(uri);
            }
        } catch (Throwable e) {
            TLog.d("onLoadingComplete", "Throwable e = " + e);

            photoView.setVisibility(View.VISIBLE);
            gifView.setVisibility(View.INVISIBLE);
            photoView.setImageUri(uri);
        }
    }

    public void setLoadingView(ImageView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    /**
     * Copies the given list, then notifies; because getItemPosition returns POSITION_NONE, every
     * existing page is destroyed and rebuilt.
     */
    public void setUris(List<ImgUri> imgUris) {
        uris.clear();
        uris.addAll(imgUris);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return uris.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImgUri uri = uris.get(position);
        View view = LayoutInflater.from(activity).inflate(R.layout.photo_view, null);
        // Tags the page with a string ending in its position.
        view.setTag("tag_pre_fix" + position);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview_widget);
        photoView.disable();
        final RotateGifImageView gifView = (RotateGifImageView) view.findViewById(R.id.gif_view);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_Bar);
        // Tapping a GIF finishes the activity.
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        final String url = (!TextUtils.isEmpty(uri.image)) ? uri.image : uri.avatar;
        if (FileUtil.isLocalPath(url)) {
            String path = url.replace("file://", "");
            File image = new File(path);
            showImageView(image, photoView, gifView, uri);
        } else {
            GlideUtil.with(activity).asFile().load(url).into(new SimpleTarget<File>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    // Glide callbacks can arrive after the activity starts finishing; they then
                    // leave the views alone.
                    if (activity.isFinishing()) return;
                    progressBar.setVisibility(View.VISIBLE);
                    showLoading(true);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // Failure is logged, and the progress bar and loading icon are reset.
                    TLog.d("onLoadingFailed", "s = " + url);
                    if (activity.isFinishing()) return;
                    progressBar.setVisibility(View.INVISIBLE);
                    showLoading(false);
                }

                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    if (activity.isFinishing()) return;
                    progressBar.setVisibility(View.INVISIBLE);
                    showLoading(false);
                    showImageView(resource, photoView, gifView, uri);
                }
            });
        }

        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Showing sets a 14dp loading drawable and animates its level once across the full 0 to 10000
     * range; hiding swaps back to the download icon.
     */
    private void showLoading(boolean show) {
        if (loadingView == null) return;
        if (show) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.mine_image_loading);
            drawable.setBounds(0, 0, DeviceUtils.dp2px(activity, 14), DeviceUtils.dp2px(activity, 14));
            loadingView.setImageDrawable(drawable);
            ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level", 0, 10000);
            animator.start();
        } else {
            loadingView.setImageDrawable(activity.getResources().getDrawable(R.drawable.cg_icon_download_dark));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's object is its root view, as returned by instantiateItem.
        return view == o;
    }
}
