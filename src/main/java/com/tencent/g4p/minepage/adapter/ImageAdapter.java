/*
 * Shows a list of images as ViewPager pages, inflating one page per item; tapping a page closes
 * the activity. Each page starts a load through the universal image loader that is not tied to any
 * view. When the load completes, the disk-cached file is sniffed: GIF content goes into the
 * animated gif view, anything else into the photo view via setImage. While a load runs, the
 * optional primaryImageView shows an animated loading drawable, which is replaced by a download
 * icon once the load ends or fails. setImages together with POSITION_NONE makes the pager rebuild
 * every page.
 */
package com.tencent.g4p.minepage.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.view.RotateGifImageView;
import com.tencent.gamehelper.utils.FileTypeUtils;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class ImageAdapter extends PagerAdapter {


    /**
     * The adapter keeps its own list, and setImages copies the caller's entries into it, so later
     * changes to the caller's list do not reach the pager until setImages is called again.
     */
    private List<ImgUri> images = new ArrayList<>();
    private Activity activity;
    /**
     * Optional; while it is null, setLoadingVisible does nothing and no loading indicator is
     * shown.
     */
    private ImageView primaryImageView;

    public ImageAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setImages(List<ImgUri> images) {
        this.images.clear();
        this.images.addAll(images);
        // Because getItemPosition returns POSITION_NONE, this makes the pager destroy and
        // re-instantiate every page, not just changed ones.
        notifyDataSetChanged();
    }

    public void setPrimaryImageView(ImageView primaryImageView) {
        this.primaryImageView = primaryImageView;
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImgUri data = images.get(position);
        final View view = LayoutInflater.from(activity).inflate(ResourceIds.layout.photo_view, null);
        // Gives each page a tag unique to its position, for example "tag_pre_fix3" for position 3.
        view.setTag("tag_pre_fix" + position);

        PhotoView photoView = (PhotoView) view.findViewById(ResourceIds.id.photoview_widget);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        photoView.reset();
        final RotateGifImageView gifView = (RotateGifImageView) view.findViewById(ResourceIds.id.gif_view);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(ResourceIds.id.progress_Bar);
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // The image field is preferred; the avatar is used only when image is null or empty.
        String url = !TextUtils.isEmpty(data.image) ? data.image : data.avatar;
        ImageSize targetSize = new ImageSize(0, 0);
        // With a non-view target the loader places the bitmap in no view; the callbacks below use
        // the load only as a signal that the file has reached the disk cache.
        ImageNonViewAware imageAware = new ImageNonViewAware(targetSize, ViewScaleType.CROP);
        final PhotoView finalPhotoView = photoView;
        ImageLoader.getInstance().displayImage(url, imageAware, MyImageLoader.noMemoryOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                // The page's views are not touched once the activity is finishing.
                if (activity.isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                setLoadingVisible(true);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.e("onLoadingFailed", "s = " + s + "failReason = " + failReason);
                if (activity.isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                setLoadingVisible(false);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (activity.isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                setLoadingVisible(false);
                // Looks up the cached file for the loaded URL s. If the file is missing, the
                // stream constructor throws and the catch below falls back to the static photo
                // view.
                File imgFile = ImageLoader.getInstance().getDiscCache().get(s);
                try {
                    String contentType = FileTypeUtils.detect(new FileInputStream(imgFile));
                    // Only content detected as "gif" goes to the animated view; every other type,
                    // or a detection failure, goes to the photo view.
                    if ("gif".equals(contentType)) {
                        finalPhotoView.setVisibility(View.INVISIBLE);
                        gifView.setVisibility(View.VISIBLE);
                        gifView.enable();
                        gifView.setImageDrawable(new GifDrawable(imgFile));
                    } else {
                        finalPhotoView.setVisibility(View.VISIBLE);
                        gifView.setVisibility(View.INVISIBLE);
                        finalPhotoView.setImage(data);
                    }
                } catch (Throwable e) {
                    Log.e("onLoadingComplete", "Throwable e = " + e);
                    finalPhotoView.setVisibility(View.VISIBLE);
                    gifView.setVisibility(View.INVISIBLE);
                    finalPhotoView.setImage(data);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so notifyDataSetChanged rebuilds all of them.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // The object is the page view returned by instantiateItem; isViewFromObject matches the
        // two by identity.
        view.removeView((View) object);
    }

    /**
     * Several pages may load at once, and each call replaces the drawable, so the indicator shows
     * whichever callback ran last. The loading drawable is 14dp square, and its level is animated
     * across Android's full 0 to 10000 range.
     */
    private void setLoadingVisible(boolean loading) {
        if (primaryImageView == null) return;
        if (loading) {
            Drawable drawable = activity.getResources().getDrawable(ResourceIds.drawable.mine_image_loading);
            drawable.setBounds(0, 0, DensityUtil.dipToPx(activity, 14.0F), DensityUtil.dipToPx(activity, 14.0F));
            primaryImageView.setImageDrawable(drawable);
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(drawable, "level", 0, 10000);
            objectAnimator.start();
        } else {
            primaryImageView.setImageDrawable(activity.getResources().getDrawable(ResourceIds.drawable.cg_icon_download_dark));
        }
    }
}
