/*
 * Feedback form fragment that adds a WeChat/QQ contact field and a mobile field to the base
 * feedback screen and sends them as multipart form data. onCreateView shows both contact rows,
 * filters and watches the contact edit, and starts with the commit button disabled; the watcher
 * enables it while the contact text is non-empty. Submitting posts to /game/addfeedback through
 * sendFeedBack, which refuses an empty contact before handing over to the base class.
 * getSpecifyParams turns the fields into the request body.
 */
package com.tencent.gamehelper.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.CrashHandler;
import com.tencent.gamehelper.R;

import java.util.Map;

/**
 * 反馈的Fragment
 */

public class FeedBackFragment extends FeedBackBaseFragment {

    private EditText mWechatQQContactEdit;//微信号或者QQ号
    private EditText mMobileEdit;//手机号

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wechat_qq_contact_container:
                    break;
                case R.id.mobile_contact_container:
                    break;
            }
        }
    };

    @Override
    public void initSpecifyViews(View headerView) {

    }

    /**
     * Only the contact edit is watched, so the commit button depends on that field alone; the
     * feedback text and the mobile number do not affect it.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String contact = editable.toString();
            setCommitBtnEnable(!TextUtils.isEmpty(contact));
        }
    };

    /**
     * Rejects a whole inserted chunk, not just the offending characters: if any character lies
     * strictly between 0x4E00 and 0x9FA5, within the CJK unified ideographs block, nothing from it
     * is inserted, so pasting "ab中" inserts nothing.
     */
    protected InputFilter mWechatFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Deletions arrive as an empty source, and returning an empty string lets them go
            // through.
            if (TextUtils.isEmpty(source)) {
                return "";
            }
            for (int i = 0; i < source.length(); i++) {
                char sour = source.charAt(i);
                if (sour > 0x4E00 && sour < 0x9FA5) {
                    return "";//屏蔽掉中文
                }
            }
            return source;
        }
    };

    /**
     * Adds the form fields to the caller's map, then serialises every entry of that map, including
     * any the caller put there, as a multipart part.
     */
    @Override
    public byte[] getSpecifyParams(Map<String, Object> params) {
        String content = mEtFeedbackContent.getText().toString();
        String mobile = mMobileEdit.getText().toString();
        // phoneNum is sent only when filled in, whereas reportUin is always added, even as an
        // empty string.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("phoneNum", mMobileEdit.getText().toString());
        }
        params.put("reportUin", mWechatQQContactEdit.getText().toString());
        params.put("gameId", mGameId);
        params.put("content", content);
        params.put("crashlog", CrashHandler.getRecentCrashLog());

        StringBuilder sb = new StringBuilder();
        for (Map.Entry entry : params.entrySet()) {
            String key = (String) entry.getKey();
            String value = entry.getValue().toString();
            // Each entry becomes one part; for key content and value hi it is --BOUNDARY, CRLF,
            // Content-Disposition: form-data;name="content", CRLF, an empty line, hi, CRLF.
            sb.append("--").append(BOUNDARY).append("\r\n");
            sb.append("Content-Disposition: form-data;").append("name=\"").append(key).append("\"").append("\r\n");
            sb.append("\r\n").append(value).append("\r\n");
        }
        // getBytes without a charset encodes with the platform default charset.
        return sb.toString().getBytes();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        View topTitle = contentView.findViewById(R.id.title_container);
        topTitle.setVisibility(View.VISIBLE);
        // View.findViewById returns the view itself when its id matches, so these two calls make
        // the title bar focusable, including in touch mode.
        topTitle.findViewById(R.id.title_container).setFocusable(true);
        topTitle.findViewById(R.id.title_container).setFocusableInTouchMode(true);


        View wechatQQ = contentView.findViewById(R.id.wechat_qq_contact_container);
        wechatQQ.setVisibility(View.VISIBLE);
        wechatQQ.setOnClickListener(mListener);

        View mobile = contentView.findViewById(R.id.mobile_contact_container);
        mobile.setVisibility(View.VISIBLE);
        mobile.setOnClickListener(mListener);

        mWechatQQContactEdit = contentView.findViewById(R.id.wechat_qq_contact);
        // setFilters replaces every filter already on the edit, including one created from a
        // maxLength attribute in the layout.
        mWechatQQContactEdit.setFilters(new InputFilter[]{mWechatFilter});
        mWechatQQContactEdit.addTextChangedListener(mTextWatcher);//这里检测是否为空

        mMobileEdit = contentView.findViewById(R.id.mobile_contact);

        // Clearing focus on all three edits keeps the page from opening with one of the fields
        // focused.
        mEtFeedbackContent.clearFocus();
        mWechatQQContactEdit.clearFocus();
        mMobileEdit.clearFocus();

        setCommitBtnEnable(false);//进入界面默认false
        return contentView;
    }

    @Override
    public void clickFeedbackBtnSubmit() {
        // The relative path goes to this class's sendFeedBack override, which checks the contact
        // field first.
        sendFeedBack("/game/addfeedback");
    }

    /**
     * 提交信息要判断联系Q/wx
     *
     * @param url
     */
    @Override
    protected void sendFeedBack(String url) {
        // With an empty contact the user gets a toast and the call stops here, so nothing reaches
        // the base class.
        if (TextUtils.isEmpty(mWechatQQContactEdit.getText().toString())) {
            this.showToast("账号未填写无法发放奖励哦");
            return;
        }

        super.sendFeedBack(url);//继续提交自己service的内容
    }
}
