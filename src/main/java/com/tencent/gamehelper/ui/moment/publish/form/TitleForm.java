/*
 * Title field with a live character counter and an optional length cap from the wrapper config.
 * The watcher copies the text into mData and calls contentChange on each edit, so the title is
 * read through getData. getFormData returns null, and the move/delete bar is disabled.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.publish.FormData;
import com.tencent.gamehelper.ui.moment.publish.PublishWrapper;
import com.tencent.gamehelper.view.CEditText;

import org.json.JSONObject;

public class TitleForm extends BaseForm<FormData> {
    private CEditText mEditText;
    private TextView mTvInputNum;

    public TitleForm(@NonNull Context context) {
        super(context);
    }

    @Override
    public JSONObject getFormData() {
        return null;
    }

    @Override
    public int getFormType() {
        return FormData.Form.TITLE.value;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.title_form_layout;
    }

    @Override
    public void initView(PublishWrapper publishWrapper) {
        super.initView(publishWrapper);
        mEditText = findViewById(R.id.title_edit);
        mTvInputNum = findViewById(R.id.input_num);
        mEditText.addTextChangedListener(mTextWatcher);
        // Without a positive maxTitleLength no filter is set, and the input length is unbounded.
        if (mWrapper != null && mWrapper.config != null && mWrapper.config.maxTitleLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mWrapper.config.maxTitleLength)});
        }
        // Replaces whatever update stored before initView with a new FormData.
        mData = new FormData();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length against the configured maximum through text_input_num. It
            // reads mWrapper.config, so initView must have received a wrapper with a config.
            mTvInputNum.setText(mContext.getString(R.string.text_input_num, s.length(), mWrapper.config.maxTitleLength));
            if (mData != null) {
                mData.text = mEditText.getText().toString();
            }
            contentChange();
        }
    };

    @Override
    public void update(FormData data) {
        super.update(data);
    }

    @Override
    protected boolean isFormFunctionEnable() {
        return false;
    }
}
