/*
 * Local-video block with no content view. Layout id 0 skips inflation, so the view holds only the
 * move/delete bar with video labels. It serializes to null, and update ignores its argument,
 * leaving getData returning null.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.ui.moment.publish.FormData;

import org.json.JSONObject;

public class LocalVideoForm extends BaseForm {
    public LocalVideoForm(@NonNull Context context) {
        super(context);
    }

    public LocalVideoForm(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalVideoForm(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public JSONObject getFormData() {
        return null;
    }

    @Override
    public int getFormType() {
        return FormData.Form.LOCAL_VIDEO.value;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void update(Object o) {

    }
}
