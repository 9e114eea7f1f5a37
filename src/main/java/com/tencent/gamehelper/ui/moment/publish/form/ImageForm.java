/*
 * Image block of a post. update sizes the image view to the item's pixel dimensions and loads its
 * icon with Glide. getFormData emits the uploaded resource URL and size as JSON. The move/delete
 * bar stays enabled with image labels.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.publish.FormData;
import com.tencent.gamehelper.ui.moment.publish.PublishWrapper;
import com.tencent.gamehelper.utils.GlideUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageForm extends BaseForm<FormData> {
    private ImageView mImageView;

    public ImageForm(@NonNull Context context) {
        super(context);
    }

    public ImageForm(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageForm(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public JSONObject getFormData() {
        // Without a resourceUrl the block serializes to null.
        if (mData == null || TextUtils.isEmpty(mData.resourceUrl)) {
            return null;
        }
        JSONObject formData = new JSONObject();
        try {
            formData.put("type", getFormType());
            formData.put("p", mData.resourceUrl);
            // Size goes out as "widthxheight", e.g. 640 and 480 give "640x480". If a put throws,
            // the partly filled object is still returned.
            formData.put("s", mData.width + "x" + mData.height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return formData;
    }

    @Override
    public int getFormType() {
        return FormData.Form.IMAGE.value;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_form;
    }

    @Override
    public void initView(PublishWrapper publishWrapper) {
        super.initView(publishWrapper);
        mImageView = findViewById(R.id.image);
    }

    @Override
    public void update(FormData data) {
        super.update(data);
        // Display uses icon while serialization uses resourceUrl, so an item can be shown but not
        // sent, or the reverse. initView must run first because mImageView is assigned there.
        if (data != null && !TextUtils.isEmpty(data.icon)) {
            // Sizes are applied as raw pixel values and only when both are non-zero; otherwise the
            // layout's own size is kept.
            if (data.width != 0 && data.height != 0) {
                ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(data.width, data.height);
                } else {
                    layoutParams.width = data.width;
                    layoutParams.height = data.height;
                }
                mImageView.setLayoutParams(layoutParams);
            }
            GlideUtil.with(getContext()).load(data.icon).into(mImageView);
        }
    }
}
