/*
 * A single honor tile that inflates its layout once at construction and exposes setters for its
 * image, title, result text, text style and count badge. Images go into one of two ImageViews, a
 * small one and a big one, and loadHonorImage makes one visible and hides the other. The setters
 * for honorResult and honorTip return early when that child is null, and setHonorTimes hides the
 * count badge when it gets empty input.
 */
package com.tencent.g4p.minepage.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.ui.StrokeTextView;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class UserGameHonorItemView extends FrameLayout {
    private ImageView honorImage = null;
    private ImageView honorBigImage = null;
    private StrokeTextView honorTimes = null;
    private TextView honorTip = null;
    private TextView honorResult = null;

    public UserGameHonorItemView(Context context) {
        this(context, null);
    }

    public UserGameHonorItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGameHonorItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Returns false only when the context is an Activity that is finishing or destroyed. Any other
     * context, such as an application context, counts as active.
     */
    private boolean isHostActive() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    protected void initViews() {
        // Passing true attaches the inflated layout to this FrameLayout, so the findViewById calls
        // below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.mine_middle_gamecard_honor_item, this, true);
        honorImage = findViewById(R.id.honor_image);
        honorBigImage = findViewById(R.id.honor_big_image);
        honorTimes = findViewById(R.id.honor_times);
        honorTip = findViewById(R.id.honor_tip);
        honorResult = findViewById(R.id.honor_result);
    }

    //加载称号图片链接
    public void loadHonorImage(String imageUrl, boolean bigImage) {
        // Skips the load while the host Activity is going away, which leaves both image views with
        // their previous visibility.
        if (!isHostActive()) {
            return;
        }
        // disallowHardwareConfig keeps Glide from decoding into hardware bitmaps, whose pixels
        // cannot be read back in software.
        RequestOptions requestOptions = new RequestOptions().disallowHardwareConfig();
        // After this branch exactly one of the two image views is visible, and bigImage chooses
        // which one receives the image.
        if (bigImage) {
            honorImage.setVisibility(View.GONE);
            honorBigImage.setVisibility(View.VISIBLE);
            GlideUtil.with(getContext()).load(imageUrl).apply(requestOptions).into(honorBigImage);
        } else {
            honorImage.setVisibility(View.VISIBLE);
            honorBigImage.setVisibility(View.GONE);
            GlideUtil.with(getContext()).load(imageUrl).apply(requestOptions).into(honorImage);
        }
    }

    //设置称号名字
    public void setHonor(String honor) {
        if (honorResult == null) {
            return;
        }
        // Null and empty both clear the text to an empty string rather than passing null to
        // setText.
        if (TextUtils.isEmpty(honor)) {
            honorResult.setText("");
        } else {
            honorResult.setText(honor);
        }
    }

    //设置称号图片链接
    public void setHonorImageUrl(String imgUrl) {
        // Always uses the small image slot. The big slot is reached only by calling loadHonorImage
        // with true.
        loadHonorImage(imgUrl, false);
    }

    //设置称号名字样式
    public void setHonorResultTextStyle(int resStyle) {
        if (honorResult == null) {
            return;
        }
        // The color is set after the text appearance, so any color defined in resStyle is replaced
        // by Black_A85. A caller that wants another color calls setHonorTextColor after this.
        honorResult.setTextAppearance(getContext(), resStyle);
        honorResult.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
    }

    //设置颜色
    public void setHonorTextColor(int textColor) {
        if (honorResult == null) {
            return;
        }
        honorResult.setTextColor(textColor);
    }

    //设置称号次数
    public void setHonorTimes(String times) {
        // Null or empty hides the badge with GONE, so it takes no layout space. Any text, for
        // example "x3", shows it.
        if (TextUtils.isEmpty(times)) {
            honorTimes.setVisibility(GONE);
        } else {
            honorTimes.setVisibility(VISIBLE);
            honorTimes.setContent(times);
        }
    }

    //设置称号标题
    public void setHonorTip(String tip) {
        if (honorTip == null) {
            return;
        }
        if (TextUtils.isEmpty(tip)) {
            honorTip.setText("");
        } else {
            honorTip.setText(tip);
        }
    }
}
