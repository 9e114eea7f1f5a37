/*
 * A dialog fragment that collects its title, content, button text, colors and backgrounds, click
 * listeners, checkbox options and an optional countdown in fields through setters, then applies
 * them all in onCreateView after inflating getLayoutId(). Most setters only store a field, so they
 * must be called before the view is created; later calls take effect only if the view is built
 * again. A few setters (checkbox state and listeners, bottom checkbox text, left text size,
 * updateContent) also act on views that already exist. A countdown runnable on the main looper
 * keeps the right button disabled until its counter reaches zero. A custom content view is added
 * to customLayout in onCreateView and removed again in onCancel and onDismiss.
 */
package com.tencent.gamehelper.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.core.R;
import com.tencent.tlog.b;

/**
 * 默认样式的Dialog，使用DialogFragment实现，便于屏幕适配、样式修改、按钮默认文字、按钮背景、按钮点击等使用
 */
public class CustomDialogFragment extends DialogFragment {
    /**
     * 样式设置参数
     */
    public static final String RIGHT_BTN_TEXT_COLOR = "RIGHT_BTN_TEXT_COLOR";
    public static final String LEF_BTN_TEXT_COLOR = "LEFT_BTN_TEXT_COLOR";
    public static final String LEFT_BTN_BG = "LEFT_BTN_BG";
    public static final String RIGHT_BTN_BG = "RIGHT_BTN_BG";
    public static final String LEFT_BTN_TEXT = "LEFT_BTN_TEXT";
    public static final String RIGHT_BTN_TEXT = "RIGHT_BTN_TEXT";

    private TextView mLeftBtn;//左侧按钮
    private TextView mRightBtn;//右侧按钮
    private View mContentView;//自定义View
    /**
     * Root of the inflated layout; null until onCreateView runs, which is why updateContent guards
     * its use.
     */
    private View mView;
    private ViewGroup contentLayout;
    private ViewGroup customLayout;
    /**
     * -1 means no change; any other value is passed as the bottom padding of contentLayout, not
     * the top padding.
     */
    private int contentLayoutTopPading = -1;

    /**
     * 内容
     */
    private CharSequence mContent;
    private View.OnClickListener mLeftBtnOnClickListener;//左侧按钮监听
    private View.OnClickListener mRightOnClickListener;//右侧按钮监听
    private OnOperateListener mOnOperateListener;//某种操作监听
    private View.OnClickListener mLinkOnClickListener;//跳转链接点击事件（需要设置tip文案）
    private CharSequence mLeftButtonText = "取消";//左侧按钮文字
    private CharSequence mRightButtonText = "确认";//右侧文字
    private String mLinkBtnText = "";//跳转链接文案
    /**
     * These four hold resource ids, not color or drawable values; onCreateView and the countdown
     * resolve them through getResources().
     */
    private int mLeftButtonBgId = R.drawable.default_dialog_left_btn_selector;//左侧按钮样式
    private int mRightButtonBgId = R.drawable.default_dialog_right_btn_selector;//右侧按钮背景样式
    private int mLeftButtonTextColorId = R.color.Black;//左侧文字颜色
    private int mRightButtonTextColorId = R.color.CgLink_600;// 右侧文字颜色
    private TextView mLinkTipView = null;

    // 描述
    private CharSequence mContentTip;
    // 复选框
    private CheckBox mCbNotice;
    private TextView mCbNoticeTextView;
    private CheckBox mCbNoticeBottom;
    private TextView mCbNoticeBottomTextView;
    private CharSequence mCbNoticeText = "不再提示";
    private String mCbNoticeBottomText = "不再提示";
    // 复选框区域
    private View mCbNoticeGroup;
    private View mCbNoticeBottomGroup;
    // 标题显示
    private int mTitleVisibility = View.VISIBLE;
    // 描述显示
    private int mContentTipVisibility = View.GONE;
    private int mFunctionTipVisibility = View.VISIBLE;
    // 复选框区域显示
    private int mNoticeGroupVisibility = View.GONE;
    private int mNoticeBottomGroupVisibility = View.GONE;
    private boolean mCbNoticeBottomChecked = false;
    private boolean mCbChecked = false;
    private CompoundButton.OnCheckedChangeListener mCheckBoxChangeListener = null;
    private CompoundButton.OnCheckedChangeListener mCheckBoxBottomChangeListener = null;
    private String mCheckBoxText = "";
    // 是否只显示单个按钮
    private boolean mSingle = false;
    // 不需要任何标准按钮
    private boolean mNoBtn = false;
    // 倒计时
    private boolean mCountdown = false;
    /**
     * Seconds left, decremented in place by every tick, so after one full countdown it stays at 0
     * and a later onCreateView skips the countdown unless setCountDownTime is called again.
     */
    private int mCountdownTime = 60;
    /**
     * A color resource id, resolved with getColorStateList on each tick.
     */
    private int mCountdownColor = R.color.info_item_text;
    // 是否可点击部分文字
    private boolean mNeedClickableText = false;
    // 复选框尺寸
    private int mNoticeCheckboxSize = -1;
    private int mNoticeTextMarginLeftSize = -1;
    private CharSequence mTitle;
    /**
     * Bound to the main looper so every tick touches the right button on the UI thread.
     */
    private Handler mCountdownHandler = new Handler(Looper.getMainLooper());
    private Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Both calls name the same runnable object; they clear any pending copy so only one
            // tick is queued, even though onCreateView posts an extra one after calling run()
            // directly.
            mCountdownHandler.removeCallbacks(this);
            mCountdownHandler.removeCallbacks(mCountdownRunnable);
            // Returning without reposting ends the chain once the fragment is dismissed or detached.
            if (!isAdded()) {
                return;
            }
            // Example with mCountdownTime = 3: ticks show "3秒后确认", "2秒后确认", "1秒后确认" one second
            // apart, and the fourth tick restores the normal text, color and click state. The
            // restore sets mRightOnClickListener as it is, without the dismiss fallback that
            // onCreateView uses when that listener is null.
            if (mCountdownTime <= 0) {
                mRightBtn.setText(mRightButtonText);
                mRightBtn.setTextColor(requireContext().getResources().getColorStateList(mRightButtonTextColorId));
                mRightBtn.setClickable(true);
                mRightBtn.setOnClickListener(mRightOnClickListener);
                return;
            }
            // The number is shown before the decrement, so a start value of 60 first shows "60秒后"
            // followed by the right button text.
            mRightBtn.setText(mCountdownTime + "秒后" + String.valueOf(mRightButtonText));
            mCountdownTime--;
            mRightBtn.setTextColor(requireContext().getResources().getColorStateList(mCountdownColor));
            mRightBtn.setClickable(false);
            mRightBtn.setOnClickListener(null);
            // Reposting keeps the chain going once per second until the counter reaches 0 or the
            // fragment is no longer added.
            mCountdownHandler.postDelayed(this, 1000L);
        }
    };
    // Content内容位置
    private int mContentGravity = Gravity.CENTER;
    /**
     * Created in onAttach, which runs before onCreateView, so it is set by the time either button
     * falls back to it.
     */
    private View.OnClickListener mDefaultOnClickListener;

    /**
     * 通过DialogFragment生成，用于其它地方调用使用
     */
    public static CustomDialogFragment newInstance(Bundle bundle) {
        // Only the Bundle passed as arguments survives recreation of the fragment; every value set
        // through the setters lives in plain fields and returns to its default.
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setArguments(bundle);
        return customDialogFragment;
    }

    /**
     * 触发左侧监听事件
     */
    public void clickCancel() {
        // Passes mLeftBtn, which is null before onCreateView; when no left listener was set this
        // does nothing, and the default dismiss listener is not called.
        if (mLeftBtnOnClickListener != null) {
            mLeftBtnOnClickListener.onClick(mLeftBtn);
        }
    }

    @Override
    public void dismiss() {
        // 忽略dismiss时抛出的异常
        try {
            // Any exception from the superclass dismiss is discarded, so callers never see a
            // failure from this call.
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 样式布局文件，子类可重写，达到个性化目的
     */
    public int getLayoutId() {
        // An overriding layout must contain every id that onCreateView looks up, because each
        // lookup result is used without a null check.
        return R.layout.default_dialog_layout;
    }

    // 获取底部复选框选中状态
    public boolean isNoticeCheckboxBottomChecked() {
        // Before the view exists this returns false, not the value stored by
        // setNoticeCheckboxBottomChecked.
        if (mCbNoticeBottom == null) return false;
        return mCbNoticeBottom.isChecked();
    }

    // 获取复选框选中状态
    public boolean isNoticeCheckboxChecked() {
        if (mCbNotice == null) return false;
        return mCbNotice.isChecked();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Dismissing is the behavior of either button when no listener of its own was set.
        mDefaultOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // The custom view is detached so that the next onCreateView can add it again; addView
        // fails on a view that still has a parent.
        if (mOnOperateListener != null) {
            mOnOperateListener.onCancel();
        }
        if (mContentView != null) {
          customLayout.removeView(mContentView);
          customLayout.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assumes the fragment is shown as a dialog, since getDialog() is null otherwise, and the
        // feature request has to happen before the dialog's content is set, which the
        // DialogFragment does after this method returns.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); //去除dialog中默认的Title
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 透明背景
        this.getDialog().getWindow().setDimAmount(0.8f);// 暗淡处理
        mView = inflater.inflate(getLayoutId(), container, false);//获取DialogLayout
        // Only the title area's visibility comes from a setter; its text is set from mTitle just
        // below.
        mView.findViewById(R.id.title_layout).setVisibility(mTitleVisibility);
        contentLayout = (ViewGroup) mView.findViewById(R.id.content_layout);
        customLayout = (ViewGroup) mView.findViewById(R.id.custom_layout);

        // 设置描述
        mView.findViewById(R.id.content_tip).setVisibility(mContentTipVisibility);
        // 设置标题和提示
        ((TextView) mView.findViewById(R.id.dialog_title)).setText(this.mTitle);
        ((TextView) mView.findViewById(R.id.function_tip)).setText(this.mContent);
        // LinkMovementMethod lets clickable spans inside mContent receive taps, and the
        // transparent highlight stops the pressed span from showing a colored background.
        if (mNeedClickableText) {
            ((TextView) mView.findViewById(R.id.function_tip)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) mView.findViewById(R.id.function_tip)).setHighlightColor(getResources().getColor(R.color.Transparent));
        }
        mView.findViewById(R.id.function_tip).setVisibility(mFunctionTipVisibility);
        ((TextView) mView.findViewById(R.id.function_tip)).setGravity(mContentGravity);
        // The link line appears only for non-empty text; the listener attached may still be null
        // if setLinkTipOnClickListener was never called.
        if (!TextUtils.isEmpty(mLinkBtnText)) {
            mView.findViewById(R.id.link_tip).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.link_tip)).setText(mLinkBtnText);
            mView.findViewById(R.id.link_tip).setOnClickListener(mLinkOnClickListener);
        } else {
            mView.findViewById(R.id.link_tip).setVisibility(View.GONE);
        }
        // 设置描述
        if (!TextUtils.isEmpty(mContentTip)) {
            // This branch replaces the visibility set earlier from mContentTipVisibility, so the
            // tip shows exactly when mContentTip is non-empty.
            mView.findViewById(R.id.content_tip).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.content_tip)).setText(mContentTip);
        } else {
            mView.findViewById(R.id.content_tip).setVisibility(View.GONE);
        }
        if(mContentView != null) //自定义View不为空
        {
          // Padding changes only when setContentView(View, int) gave a value other than -1.
          if(contentLayoutTopPading != -1) {
            contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), contentLayoutTopPading);
          }
            customLayout.setVisibility(View.VISIBLE);
            // The view must have no parent here; onCancel and onDismiss remove it so that showing
            // the same instance again works.
            customLayout.addView(mContentView);
        }
        mLeftBtn = (TextView) mView.findViewById(R.id.left_btn);//左侧按钮
        mLeftBtn.setBackgroundResource(mLeftButtonBgId);//左侧按钮样式
        mLeftBtn.setText(mLeftButtonText);//左侧按钮文案
        mLeftBtn.setTextColor(getResources().getColorStateList(mLeftButtonTextColorId));//左侧按钮字体颜色
        // Without a left listener the button just dismisses the dialog.
        if (mLeftBtnOnClickListener != null) {//监听不为空，设置监听
            mLeftBtn.setOnClickListener(mLeftBtnOnClickListener);
        } else { //默认事件
            mLeftBtn.setOnClickListener(mDefaultOnClickListener);
        }

        mRightBtn = (TextView) mView.findViewById(R.id.right_btn);//右侧按钮
        mRightBtn.setBackgroundResource(mRightButtonBgId);//右侧按钮样式
        mRightBtn.setText(mRightButtonText);//右侧按钮文本
        // Resolves the color through the activity, while the countdown resolves it through
        // requireContext(); both read the same resources.
        mRightBtn.setTextColor(getActivity().getResources().getColorStateList(mRightButtonTextColorId));//右侧按钮字体颜色
        if (mRightOnClickListener != null) {//监听不为空，设置监听
            mRightBtn.setOnClickListener(mRightOnClickListener);
        } else { //默认事件
            mRightBtn.setOnClickListener(mDefaultOnClickListener);
        }
        // 倒计时
        if(mCountdown && mCountdownTime > 0) {
            // 设置倒计时
            mCountdownRunnable.run();
            // run() above already shows the first value and posts itself; this second post is
            // collapsed by the removeCallbacks calls at the start of the next tick, so the display
            // still advances once per second.
            mCountdownHandler.postDelayed(mCountdownRunnable, 1000);
        }
        // 特殊情况一，只显示单个按钮
        if(mSingle) {
            // In single mode the left button stays and gets the single-button background,
            // replacing the one from mLeftButtonBgId; a countdown still runs on the hidden right
            // button.
            mRightBtn.setVisibility(View.GONE);
            mView.findViewById(R.id.divider).setVisibility(View.GONE);
            mLeftBtn.setBackgroundResource(R.drawable.default_dialog_single_btn_shape);// 设置背景
        }
        // 特殊情况二，不需要任何按钮
        if(mNoBtn) {
            // Checked after mSingle, so when both flags are set this hides the whole button row
            // and all dividers.
            mView.findViewById(R.id.bottom_buttons).setVisibility(View.GONE);
            mView.findViewById(R.id.divider).setVisibility(View.GONE);
            mView.findViewById(R.id.bottom_divider).setVisibility(View.GONE);
            mRightBtn.setVisibility(View.GONE);
            mLeftBtn.setVisibility(View.GONE);
        }
        // 设置底部复选框
        mCbNoticeBottomGroup = mView.findViewById(R.id.notice_layout_bottom);
        mCbNoticeBottom = (CheckBox) mView.findViewById(R.id.cb_notice_bottom);
        mCbNoticeBottomTextView = (TextView) mView.findViewById(R.id.cb_text_bottom);
        // The stored checked state is applied before the listener is attached, so setting it here
        // never fires the listener.
        mCbNoticeBottom.setChecked(mCbNoticeBottomChecked);
        mCbNoticeBottomTextView.setText(mCbNoticeBottomText);
        // A listener is stored only if it was set before the view existed; a later call to
        // setCheckBoxBottomChangeListener attaches it to the checkbox directly.
        if(mCheckBoxBottomChangeListener != null) {
            mCbNoticeBottom.setOnCheckedChangeListener(mCheckBoxBottomChangeListener);
        }
        mCbNoticeBottomGroup.setVisibility(mNoticeBottomGroupVisibility);
        // 设置复选框
        mCbNoticeGroup = mView.findViewById(R.id.notice_layout);
        mCbNotice = (CheckBox) mView.findViewById(R.id.cb_notice);
        // As with the bottom checkbox, the state is set before the listener is attached, so no
        // change callback fires during setup.
        mCbNotice.setChecked(mCbChecked);
        if(mCheckBoxChangeListener != null) {
            mCbNotice.setOnCheckedChangeListener(mCheckBoxChangeListener);
        }
        // The size is in dp and applies only when positive; the default -1 keeps the layout's own
        // size. Width and height get the same value, so the box stays square.
        if(mNoticeCheckboxSize > 0) {
            mCbNotice.setWidth(DeviceUtils.dp2px(getContext(), mNoticeCheckboxSize));
            mCbNotice.setHeight(DeviceUtils.dp2px(getContext(), mNoticeCheckboxSize));
        }
        mCbNoticeTextView = (TextView) mView.findViewById(R.id.cb_text);
        mCbNoticeTextView.setText(mCbNoticeText);
        if(mNoticeTextMarginLeftSize > 0) {
            // The cast requires the text view's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCbNoticeTextView.getLayoutParams();
            params.leftMargin = DeviceUtils.dp2px(getContext(), mNoticeTextMarginLeftSize);
            mCbNoticeTextView.setLayoutParams(params);
        }
        mCbNoticeGroup.setVisibility(mNoticeGroupVisibility);
        return mView;
    }


    /**
     * 某种动作监听器
     */
    public interface OnOperateListener {
        /**
         * 取消操作
         */
        void onCancel();

        /**
         * Dialog消失
         */
        void onDismiss();
    }

    // 点击事件
    public interface IClickEventListener {
        /**
         * 确认操作
         */
        void onPositiveClick();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancelling a dialog also dismisses it, so after a cancel the listener gets onCancel
        // followed by onDismiss, and the custom view removal runs twice.
        super.onDismiss(dialog);
        if (mOnOperateListener != null) {
            mOnOperateListener.onDismiss();
        }
        if (mContentView != null) {
          customLayout.removeView(mContentView);
          customLayout.setVisibility(View.GONE);
        }
        
    }

    /**
     * @param text 底部复选框文案
     */
    public void setBottomCheckboxText(String text) {
        // Works only once the view exists and does not update mCbNoticeBottomText, so a view built
        // again shows the stored text.
        if(mCbNoticeBottomTextView == null) return;
        mCbNoticeBottomTextView.setText(text);
    }

    /**
     * @param text 复选框文案
     */
    public void setCBNoticeText(String text) {
        // Writes the same field as setNoticeText; the text is applied only in onCreateView.
        mCbNoticeText = text;
    }

    public void setCheckBoxBottomChangeListener(CompoundButton.OnCheckedChangeListener l) {
        // With a view the listener goes straight onto the checkbox and the stored field keeps its
        // earlier value; without one it is stored for onCreateView.
        if(mCbNoticeBottom != null) {
            mCbNoticeBottom.setOnCheckedChangeListener(l);
        } else {
            mCheckBoxBottomChangeListener = l;
        }
    }

    public void setCheckBoxListener(CompoundButton.OnCheckedChangeListener l) {
        if(mCbNotice != null) {
            mCbNotice.setOnCheckedChangeListener(l);
        } else {
            mCheckBoxChangeListener = l;
        }
    }

    /**
     * 设置内容
     *
     * @param mContent
     */
    public void setContent(CharSequence mContent) {
        // Read only in onCreateView; to change text that is already on screen use updateContent.
        this.mContent = mContent;
    }

    /**
     * 设置内容位置，默认是居中 Gravity.CENTER
     *
     * @param gravity
     */
    public void setContentGravity(int gravity) {
        // Any Gravity constant is applied to the content text view.
        mContentGravity = gravity;
    }

    // 设置描述
    public void setContentTip(CharSequence text) {
        mContentTip = text;
    }

    // 设置描述
    public void setContentTipVisibility(int visibility) {
        mContentTipVisibility = visibility;
    }

    /**
     * 设置自定义View
     *
     * @param contentView View
     */
    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    // 设置是否开启倒计时
    public void setCountDown(boolean enable) {
        // The countdown starts only when this is true and mCountdownTime is above 0 at the time
        // the view is created.
        mCountdown = enable;
    }

    // 设置倒计时时间
    public void setCountDownTime(int time) {
        mCountdownTime = time;
    }

    // 设置倒计时状态文字颜色
    public void setCountdownColor(int color) {
        // Expects a color resource id, not a color value, because ticks resolve it with
        // getColorStateList.
        mCountdownColor = color;
    }

    // 设置提示
    public void setFunctionTipVisibility(int visibility) {
        mFunctionTipVisibility = visibility;
    }

    // 设置左侧监听器
    public void setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
        this.mLeftBtnOnClickListener = onClickListener;
    }

    public void setLeftButtonBgId(int leftButtonBgId) {
        this.mLeftButtonBgId = leftButtonBgId;
    }

    public void setLeftButtonText(CharSequence leftButtonText) {
      this.mLeftButtonText = leftButtonText;
    }

    public void setLeftButtonTextColorId(int leftButtonTextColorId) {
        this.mLeftButtonTextColorId = leftButtonTextColorId;
    }

    // 设置左侧文字大小
    public void setLeftButtonTextSize(int sp) {
      // Applied only to an existing button and not stored, so it must be called after onCreateView
      // and is lost if the view is built again.
      if(mLeftBtn != null) {
        mLeftBtn.setTextSize(sp);
      }
    }

    // 设置LINK文案
    public void setLinkTip(String text) {
        mLinkBtnText = text;
    }

    // 设置跳转点击事件
    public void setLinkTipOnClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored, so a listener once set cannot be cleared through this
        // method.
        if(onClickListener == null) return;
        mLinkOnClickListener = onClickListener;
    }

    public void setNeedClickableText(boolean enable) {
        mNeedClickableText = enable;
    }

    // 不需要任何按钮
    public void setNoBtn(boolean visibility) {
        // Despite the parameter name this is a flag: true hides the whole button row.
        mNoBtn = visibility;
    }

    // 底部复选框区域显示状态
    public void setNoticeBottomGroupVisibility(int visibility) {
        mNoticeBottomGroupVisibility = visibility;
    }

    // 底部复选框选中状态
    public void setNoticeCheckboxBottomChecked(boolean checked) {
        // The value is stored for onCreateView and, if the checkbox already exists, applied at
        // once; an attached listener will then fire.
        mCbNoticeBottomChecked = checked;
        if(mCbNoticeBottom == null) return;
        mCbNoticeBottom.setChecked(checked);
    }

    // 复选框选中状态
    public void setNoticeCheckboxChecked(boolean checked) {
        mCbChecked = checked;
        if(mCbNotice == null) return;
        mCbNotice.setChecked(checked);
    }

    // 复选框尺寸
    public void setNoticeCheckboxSize(int size) {
        // Size in dp; values of 0 or below leave the layout size.
        mNoticeCheckboxSize = size;
    }

    // 复选框区域显示状态
    public void setNoticeGroupVisibility(int visibility) {
        mNoticeGroupVisibility = visibility;
    }

    // 复选框文案
    public void setNoticeText(CharSequence text) {
        mCbNoticeText = text;
    }

    // 复选框文案左边距
    public void setNoticeTextMarginLef(int size) {
        // Left margin in dp; values of 0 or below leave the layout margin.
        mNoticeTextMarginLeftSize = size;
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.mOnOperateListener = onOperateListener;
    }

    public void setRightButtonBgId(int rightButtonBgId) {
        this.mRightButtonBgId = rightButtonBgId;
    }

    public void setRightButtonText(CharSequence rightButtonText) {
        this.mRightButtonText = rightButtonText;
    }

    public void setRightButtonTextColorId(int rightButtonTextColorId) {
        this.mRightButtonTextColorId = rightButtonTextColorId;
    }

    // 右侧按钮事件
    public void setRightOnClickListener(View.OnClickListener onClickListener) {
        this.mRightOnClickListener = onClickListener;
    }

    // 确认按钮（右侧按钮）事件
    public void setConfirmListener(View.OnClickListener onClickListener) {
        // Same as setRightOnClickListener, so this listener is also the one restored when a
        // countdown ends.
        setRightOnClickListener(onClickListener);
    }

    // 确认按钮（右侧按钮）背景
    public void setConfirmButtonBackground(int bgId) {
        // Same as setRightButtonBgId.
        setRightButtonBgId(bgId);
    }

    // 设置是否只显示单个按钮
    public void setSingleBtn(boolean visibility) {
        // Despite the parameter name this is a flag: true keeps only the left button.
        mSingle = visibility;
    }

    // 设置标题
    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

    // 设置标题显示状态
    public void setTitleVisibility(int visibility) {
        this.mTitleVisibility = visibility;
    }

    /**
     * 显示Dialog
     *
     * @param manager fragment管理者
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
      // A null manager makes the method return without showing.
      if(manager == null) {
        b.a("CustomDialogFragment", "show failed, manager = null, tag =" + tag);
        return ;
      }
      try {
        // An IllegalStateException from showing is swallowed, so the dialog may not appear and the
        // caller gets no signal.
        super.show(manager, tag);
      }catch (IllegalStateException e){}
    }

    /**
     * 更新内容
     *
     * @param content
     */
    public void updateContent(CharSequence content) {
        // The field is stored first so a view built later uses the new text; before onCreateView
        // mView is null and the swallowed exception leaves only that stored value.
        mContent = content;
        try {
            ((TextView) (mView.findViewById(R.id.function_tip))).setText(mContent);
        } catch (Exception e) {
        }
    }

    /**
     * 设置自定义View
     *
     * @param contentView View
     */
    public void setContentView(View contentView, int topPading) {
        // topPading ends up as the bottom padding of contentLayout in onCreateView; passing -1
        // leaves the padding as it is.
        mContentView = contentView;
        contentLayoutTopPading = topPading;
    }
}
