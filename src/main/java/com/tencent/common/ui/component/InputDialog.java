/*
 * Bottom input sheet configured per call. showInputDialog takes an InputConfig and a result
 * listener, fills title, hint, text and tip, installs a new TextWatcher that recounts characters
 * and toggles the save button, and an InputFilter that rejects insertions containing forbidden
 * characters. A save tap hands the text to the listener without closing the dialog, while the
 * close tap dismisses it. dismiss is delayed 100 ms on the main looper, and onCreate sets the
 * window up to show the soft keyboard and resize for it.
 */
package com.tencent.common.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.ui.personhomepage.net.UserNameLimitHelper;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 通用输入弹窗
 */

public class InputDialog extends BottomDialog{

    /**
     * Settings read by showInputDialog and kept by reference in its watcher and filter, so later
     * changes to a config still affect edits. With the default maxLength of 0 any non-empty text
     * counts as over the limit and keeps save disabled.
     */
    public static class InputConfig {
        /**
         * 标题
         */
        public String title;

        /**
         * 输入框的hint
         */
        public String hint;

        /**
         * 输入框的初始文本
         */
        public String text;

        /**
         * 最大输入长度
         */
        public int maxLength = 0;

        /**
         * 输入框的最大行数
         */
        public int maxLines = 1;

        /**
         * 是否对敏感词汇展示提示
         */
        public boolean checkNameLimit = false;

        /**
         * 屏蔽字符
         */
        public List<Character> forbiddenChars = new ArrayList<>();

        /**
         * 文本为空时是否允许提交，false：禁用掉提交按钮
         */
        public boolean allowEmpty = false;

        /**
         * 计算字数时是否移除掉首尾空格
         */
        public boolean trimText = true;

        /**
         * 是否允许仅含空格或空行的文本，false：此时禁用掉提交按钮
         */
        public boolean allowBlank = true;

        /**
         * 仅空格的提示
         */
        public boolean onlySpaceToast = false;

        /**
         * 底部的提示tip
         */
        public String tip;
    }

    public interface InputResultListener {

        void onInputResult(String content);
    }

    private InputResultListener mInputResultListener = null;
    /**
     * Copied from config.onlySpaceToast on each show and checked when save is tapped.
     */
    private boolean mOnlySpaceShowToast = false;
    private boolean needShowMaxNumWhenStart = false;

    private TextView mTitleText;
    private ImageView mCloseBtn;
    private TextView mSaveBtn;
    private EditText mInputEdit;
    private TextView mInputCount;
    private TextView mBottomTipText;
    private TextWatcher mTextWatcher;

    public InputDialog(Context context) {
        this(context, R.style.input_dialog);
    }

    public InputDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Enabled state, background and text color always change together.
     */
    private void setSaveBtnEnable(boolean canUse){
        if(canUse){
            mSaveBtn.setEnabled(true);
            mSaveBtn.setBackgroundResource(R.drawable.mine_bottom_orange_bg);
            mSaveBtn.setTextColor(mContext.getResources().getColor(R.color.Black_A65));
        }else{
            mSaveBtn.setEnabled(false);
            mSaveBtn.setBackgroundResource(R.drawable.mine_bottom_gray_bg);
            mSaveBtn.setTextColor(mContext.getResources().getColor(R.color.Black_A25));
        }
    }

    @Override
    public void showDialog() {
        // Shows first, then slides the root up; slideToUp falls back to getLayoutView when the
        // root id lookup returns null.
        show();
        slideToUp(findViewById(getRootViewId()));
    }

    @Override
    public void showDialog(boolean isAnim) {
        show();
        if(isAnim){
            slideToUp(findViewById(getRootViewId()));
        }
    }

    /**
     * The slide-down lasts 200 ms while the overridden dismiss waits 100 ms before closing; the
     * keyboard is hidden right away.
     */
    public void dimissInputDialog(boolean isAnim) {
        if(isAnim){
            slideToDown(findViewById(getRootViewId()));
        }
        dismiss();
        Util.showKeyboard(mInputEdit, false);
    }

    /**
     * 延迟100ms后再关闭弹窗
     */
    @Override
    public void dismiss() {
        // Every dismiss call keeps the dialog up for 100 ms and then superDismiss performs the
        // real close; two calls schedule two closes.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                superDismiss();
            }
        },100);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.private_setting_inputdialog;
    }

    @Override
    public void initView() {
        mCloseBtn = getWindow().findViewById(R.id.close);
        mCloseBtn.setOnClickListener(this);
        mSaveBtn = getWindow().findViewById(R.id.save);
        mSaveBtn.setOnClickListener(this);
        mTitleText = getWindow().findViewById(R.id.title);
        mInputEdit = getWindow().findViewById(R.id.input);
        mInputCount = getWindow().findViewById(R.id.textCount);
        mBottomTipText = getWindow().findViewById(R.id.tipText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            dissmissDialog(false);
        } else if (id == R.id.save) {
            // The raw text is delivered even when trimText is set, since trimming only affects
            // counting, and the dialog stays open after save.
            String text = mInputEdit.getText().toString();
            if (mOnlySpaceShowToast) {
                // With onlySpaceToast, whitespace-only text such as two spaces shows a toast and
                // is not delivered, while empty text passes this check.
                if (!text.isEmpty() && text.trim().isEmpty()) {
                    TGTToast.showToast("请输入文字内容");
                    return;
                }
            }
            if (mInputResultListener != null) {
                mInputResultListener.onInputResult(text);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if(window != null){
            // Clearing these flags lets the window take focus and use the input method; the soft
            // input mode resizes the window around the keyboard and asks for it on show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * 设置输入框初始化时是否展示剩余字符数量
     */
    public void setNeedShowMaxNumWhenStart(boolean needShowMaxNumWhenStart) {
        this.needShowMaxNumWhenStart = needShowMaxNumWhenStart;
    }

    public void showInputDialog(final InputConfig config, InputResultListener listener) {
        // A null config or listener returns without showing; config.text must be non-null because
        // setSelection reads its length.
        if (config == null || listener == null) {
            return;
        }
        mOnlySpaceShowToast = config.onlySpaceToast;
        mInputResultListener = listener;
        // The old watcher is removed so repeated calls on one dialog do not stack watchers tied to
        // earlier configs; setText below runs before the new watcher is added, so it does not
        // update the counter or button.
        if (mTextWatcher != null) {
            mInputEdit.removeTextChangedListener(mTextWatcher);
        }

        mTitleText.setText(config.title);
        mInputEdit.setHint(config.hint);
        mInputEdit.setText(config.text);
        mInputEdit.setSelection(config.text.length());
        mInputEdit.setMaxLines(config.maxLines);

        // Save starts disabled even when the initial text would be valid and is only re-evaluated
        // after the first edit.
        setSaveBtnEnable(false);
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example with maxLength 10 and trimText on: text " abc " gives len 3, the counter
                // shows 7 and save is enabled; 12 characters show -2 in red and disable save.
                String text;
                if (config.trimText) {
                    text = mInputEdit.getText().toString().trim();
                } else {
                    text = mInputEdit.getText().toString();
                }
                int len = text.length();
                mInputCount.setText(String.valueOf(config.maxLength - len));
                boolean canUse = true;
                if (len <= config.maxLength) {
                    // Save is disabled for empty text unless allowEmpty, and for whitespace-only
                    // text when allowBlank is false; only a valid enabled length resets the
                    // counter color.
                    if ((len == 0 && !config.allowEmpty) || (!config.allowBlank && text.trim().isEmpty())) {
                        canUse = false;
                    } else {
                        mInputCount.setTextColor(mContext.getResources().getColor(R.color.Black_A25));
                    }
                } else {
                    canUse = false;
                    if (len > config.maxLength) {
                        mInputCount.setTextColor(mContext.getResources().getColor(R.color.CgRed_600));
                    }
                }
                // The name-limit lookup runs on every change, but only with checkNameLimit does a
                // match toast and disable save, so the toast repeats on each edit while a match
                // remains.
                if (!UserNameLimitHelper.getInstance().getMatchLimit(text).isEmpty()) {
                    if(config.checkNameLimit){
                        TGTToast.showToast("您输入的名字不可用，请换一个试试");
                        canUse = false;
                    }
                }
                setSaveBtnEnable(canUse);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mInputEdit.addTextChangedListener(mTextWatcher);

        // setFilters replaces any filters already on the field. An insertion with any forbidden
        // character is dropped whole, so pasting "a#b" with '#' forbidden inserts nothing, and
        // null accepts the input unchanged. maxLength is not enforced here; the watcher only
        // disables save.
        mInputEdit.setFilters(new InputFilter[] {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (Character forbiddenChar : config.forbiddenChars) {
                    for (int i = start;i < end;i++) {
                        if (source.charAt(i) == forbiddenChar) {
                            return "";
                        }
                    }
                }
                return null;
            }
        }});

        // When enabled before this call, the counter shows maxLength minus the initial text length
        // at once instead of waiting for the first edit.
        if(needShowMaxNumWhenStart){
            mInputCount.setText(String.valueOf(config.maxLength - config.text.length()));
        }

        mBottomTipText.setText(config.tip);
        mBottomTipText.setVisibility(!TextUtils.isEmpty(config.tip) ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mInputCount.getLayoutParams();
        // The counter's top margin grows 20 dp per extra line: maxLines 1 gives 8 dp and maxLines
        // 3 gives 48 dp.
        layoutParams.topMargin = DeviceUtils.dp2px(getContext(), 8 + (config.maxLines - 1) * 20);

        showDialog(false);
    }

    @Override
    protected void slideToDown(View rootView) {
        // Falls back to the layout view when the id lookup yields null, and does nothing if both
        // are null.
        if (rootView == null) {
            rootView = getLayoutView();
        }
        if (rootView == null) {
            return;
        }
        // Moves the root from its resting place down by its own full height over 200 ms, and
        // fill-after holds it there.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        rootView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void slideToUp(View rootView) {
        if (rootView == null) {
            rootView = getLayoutView();
        }
        if (rootView == null) {
            return;
        }
        // Starts one full height below and slides into place in 100 ms, keeping the final
        // position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        rootView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
