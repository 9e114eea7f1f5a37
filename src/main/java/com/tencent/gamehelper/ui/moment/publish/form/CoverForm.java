/*
 * Cover picker for a post. Tapping anywhere on the form asks the wrapper's action trigger for a
 * cover, and the chosen image arrives through update, which loads it with Glide and shows a
 * foreground overlay. getFormData emits the icon under "cover", and the move/delete bar is
 * disabled. initView must precede update, which uses the views found there.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.moment.publish.FormData;
import com.tencent.gamehelper.ui.moment.publish.PublishWrapper;
import com.tencent.gamehelper.utils.GlideUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverForm extends BaseForm<FormData> implements View.OnClickListener{
    private ImageView mIvCover;
    private TextView mTvAddCover;
    private ViewGroup mContainer;
    private ImageView coverForground;

    public CoverForm(@NonNull Context context) {
        super(context);
    }

    @Override
    public JSONObject getFormData() {
        // Only null is rejected, so an empty icon string is still sent as "cover".
        if (mData == null || mData.icon == null) {
            return null;
        }
        JSONObject formData = new JSONObject();
        try {
            formData.put("cover", mData.icon);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return formData;
    }

    @Override
    public int getFormType() {
        return FormData.Form.COVER.value;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cover_form_layout;
    }

    @Override
    public void initView(PublishWrapper publishWrapper) {
        super.initView(publishWrapper);
        mContainer = findViewById(R.id.cover_frame);
        mIvCover = findViewById(R.id.cover);
        ViewGroup.LayoutParams layoutParams = mIvCover.getLayoutParams();
        // Sizes the image to a 2.35:1 frame across the screen width minus 32dp; e.g. a 1080px
        // width at density 3 gives (1080 − 96) / 2.35 ≈ 418px.
        layoutParams.height = (int) ((DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dp2px(getContext(), 32)) / 2.35f);
        mIvCover.setLayoutParams(layoutParams);
        coverForground = findViewById(R.id.coverForground);
        mTvAddCover = findViewById(R.id.add_cover);
        // The listener is on the whole form, so a tap on any part of it requests a cover.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mWrapper != null && mWrapper.actionTrigger != null) {
            mWrapper.actionTrigger.requestCover();
        }
    }

    @Override
    public void update(FormData data) {
        // Checks the previous data before super.update replaces it. When no cover was set yet, the
        // label switches to moment_cover_change in white with an icon. It is then re-added as the
        // container's last child, so it draws above the image.
        if (mData == null || TextUtils.isEmpty(mData.icon)) {
            mTvAddCover.setText(mContext.getString(R.string.moment_cover_change));
            mTvAddCover.setTextColor(mContext.getResources().getColor(R.color.White));
            mTvAddCover.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cg_icon_mutual_dark, 0, 0, 0);
            mContainer.removeView(mTvAddCover);
            mContainer.addView(mTvAddCover);
        }
        super.update(data);
        // The overlay is hidden first and shown only when the new data has an icon; contentChange
        // fires on every update, including a null one.
        coverForground.setVisibility(INVISIBLE);
        contentChange();
        if (data != null && !TextUtils.isEmpty(data.icon)) {
            coverForground.setVisibility(VISIBLE);
            GlideUtil.with(getContext()).load(data.icon).into(mIvCover);
        }
    }

    @Override
    protected boolean isFormFunctionEnable() {
        return false;
    }
}
