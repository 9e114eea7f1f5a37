/*
 * Rich-text block of a post, backed by a MomentInputComponent. Tapping or focusing the editor
 * hands it to the wrapper's action trigger, and every edit triggers contentChange. getFormData
 * converts the text and emoji links through EmojiUtil and adds the comma-joined ids of mentioned
 * users. getData copies the raw editor text into the FormData. initView must run before either,
 * since it assigns the editor.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.moment.MomentInputComponent;
import com.tencent.gamehelper.ui.moment.publish.FormData;
import com.tencent.gamehelper.ui.moment.publish.PublishWrapper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InputForm extends BaseForm<FormData> {
    /** 编辑框 */
    private MomentInputComponent mInputComponent;

    public InputForm(@NonNull Context context) {
        super(context);
    }

    public InputForm(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputForm(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.input_form_edit) {
                requestInputFocus();
            }
        }
    };

    /**
     * 点击文本框或文本框获得焦点时触发
     */
    private void requestInputFocus() {
        // Does nothing without a wrapper and action trigger, not even focusing the editor.
        if (mWrapper != null && mWrapper.actionTrigger != null) {
            mWrapper.actionTrigger.requestInput(mInputComponent);
            mInputComponent.requestFocus();
        }
    }

    @Override
    public JSONObject getFormData() {
        // The plain editor text and the link list feed EmojiUtil. The block is dropped only when
        // the converted text is empty and there are no links.
        String content = mInputComponent.getText().toString();
        List<Link> list = mInputComponent.getRealLink();
        String text = EmojiUtil.getAfterTranText(content, list);
        String links = EmojiUtil.getEmojiLinkStr(list);
        if (TextUtils.isEmpty(text) && list.size() == 0) {
            return null;
        }
        JSONObject formData = new JSONObject();
        try {
            formData.put("type", getFormType());
            formData.put("text", text);
            formData.put("links", links);
            List atUserList = mInputComponent.calculateAtUserListIds();
            if (atUserList != null && atUserList.size() > 0) {
                // Joins ids with commas, e.g. [12, 34, 56] becomes "12,34,56"; with a null or
                // empty list the key is omitted.
                StringBuilder ids = new StringBuilder("" + atUserList.get(0));
                for (int i = 1; i < atUserList.size(); i++) {
                    ids.append(",").append(atUserList.get(i));
                }
                formData.put("atUserList", ids.toString());
            }
        } catch (JSONException e) {
            // On a JSON error the partly filled object is still returned.
            e.printStackTrace();
        }
        return formData;
    }

    @Override
    public int getFormType() {
        return FormData.Form.RICH_TEXT.value;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.input_form;
    }

    @Override
    public void initView(PublishWrapper publishWrapper) {
        super.initView(publishWrapper);
        mInputComponent = findViewById(R.id.input_form_edit);
        mInputComponent.setOnClickListener(mOnClickListener);
        mInputComponent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                contentChange();
            }
        });
        // Focus is requested before the focus listener is attached, so this first focus does not
        // call requestInputFocus.
        mInputComponent.requestFocus();
        // 获得焦点时发起图文编辑的逻辑
        mInputComponent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    requestInputFocus();
                }
            }
        });
    }

    @Override
    public FormData getData() {
        // Creates a RICH_TEXT item on demand, so this never returns null. The text is refreshed
        // from the editor on every call and is not the EmojiUtil-converted form.
        if (mData == null) {
            mData = new FormData();
            mData.type = FormData.Form.RICH_TEXT;
        }
        mData.text = mInputComponent.getText().toString();
        return mData;
    }

    @Override
    public void update(FormData data) {
        // Stores the data only; nothing is written into the editor.
        super.update(data);
    }
}
