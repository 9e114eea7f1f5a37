package com.tencent.common.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.AppResources;

import java.util.List;

/**
 * Base of the app's bottom sheets: a dialog pinned to the bottom of the screen, full width. With
 * showDialog(true) its root view (getRootViewId(), else the whole content) slides up
 * (slideToUp); dissmissDialog(true) slides it down (slideToDown) and then closes the window
 * (superDismiss, which skips any dismiss() override). The close listener hears each close.
 * <p>
 * A subclass supplies its content with getLayoutRes() (or getLayoutView() for a ready view, with
 * getLayoutRes() 0), finds its views in initView() and handles clicks in onClick (the dialog is
 * the click listener it hands to its views). init() runs from the constructor, so initView()
 * runs before the subclass's own field initializers. Used as is, the dialog shows the rows given
 * to updateView above a cancel button, with the layouts of com.tencent.base.dialog.BottomDialog.
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    /** Told once the dialog has closed; isFromCloseBtn is true when dissmissDialog closed it. */
    public interface OnCloseListener {
        void onClose(boolean isFromCloseBtn);
    }

    /** A row of the default list: text in a color resource, with its click listener. */
    public static class Item {
        public int id;
        public CharSequence text;
        /** A color resource id; 0 keeps the layout's color. */
        public int textColor;
        public View.OnClickListener onClickListener;
    }

    private static final long ANIM_DURATION = 200L;

    protected Context mContext;
    /** The same context as mContext, under the name some subclasses use. */
    protected Context context;
    protected View mContentView;
    private LinearLayout mTopContainer;
    private OnCloseListener mCloseListener;
    private boolean mClosingFromButton;

    public BottomDialog(Context context) {
        this(context, 0);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId != 0 ? themeResId : AppResources.Style.loading_dialog);
        mContext = context;
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    /** Layout of the dialog's content; 0 when getLayoutView() gives it. */
    public int getLayoutRes() {
        return AppResources.Layout2.bottom_dialog_layout;
    }

    /** A ready content view, used instead of getLayoutRes() when not null. */
    public View getLayoutView() {
        return null;
    }

    /**
     * Sets the content (when there is one yet), sizes the window to the screen width at the
     * bottom, then calls initView().
     */
    protected void init() {
        View content = getLayoutView();
        if (content == null) {
            int layoutRes = getLayoutRes();
            if (layoutRes == 0) {
                return;
            }
            content = LayoutInflater.from(mContext).inflate(layoutRes, null);
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mContentView = content;
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeightParam()));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getHeightParam());
            window.setGravity(Gravity.BOTTOM);
        }
        initView();
    }

    /** Finds the content's views; the default binds the row list and its cancel button. */
    public void initView() {
        mTopContainer = findViewById(AppResources.ViewIds.bottom_dialog_top_container);
        View cancel = findViewById(AppResources.ViewIds.bottom_dialog_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
    }

    /** Clicks of the views given this dialog as listener; the default closes on cancel. */
    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == AppResources.ViewIds.bottom_dialog_cancel) {
            dissmissDialog(true);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Replaces the rows of the default list; null items are skipped, and a null or empty list
     * keeps the rows shown.
     */
    public void updateView(List<Item> items) {
        if (mTopContainer == null || items == null || items.isEmpty()) {
            return;
        }
        mTopContainer.removeAllViews();
        for (Item item : items) {
            if (item == null) {
                continue;
            }
            View row = LayoutInflater.from(mContext).inflate(AppResources.Layout2.bottom_dialog_item, mTopContainer, false);
            TextView title = row.findViewById(AppResources.ViewIds.item_title);
            if (title == null && row instanceof TextView) {
                title = (TextView) row;
            }
            if (title != null) {
                title.setText(item.text);
                if (item.textColor != 0) {
                    title.setTextColor(ContextCompat.getColor(mContext, item.textColor));
                }
                title.setOnClickListener(item.onClickListener);
            }
            row.setId(item.id);
            mTopContainer.addView(row);
        }
    }

    public void setCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    /** Id of the view that slides in and out; 0 slides the whole content. */
    protected int getRootViewId() {
        return 0;
    }

    /** Window height: WRAP_CONTENT (a content of match_parent height still fills the screen). */
    protected int getHeightParam() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private View getAnimatedView() {
        int rootViewId = getRootViewId();
        View root = rootViewId != 0 ? findViewById(rootViewId) : null;
        return root != null ? root : mContentView;
    }

    /** Shows the dialog sliding up from the bottom. */
    public void showDialog() {
        showDialog(true);
    }

    /** Shows the dialog, sliding it up when isAnim; nothing happens for a finishing Activity. */
    public void showDialog(boolean isAnim) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        show();
        if (isAnim) {
            slideToUp(getAnimatedView());
        }
    }

    /** Closes the dialog, sliding it down first when isAnim; the close listener hears true. */
    public void dissmissDialog(boolean isAnim) {
        if (!isShowing()) {
            return;
        }
        mClosingFromButton = true;
        if (isAnim) {
            slideToDown(getAnimatedView());
        } else {
            dismiss();
        }
    }

    /** Slides rootView in from below its own height. */
    protected void slideToUp(View rootView) {
        if (rootView == null) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(ANIM_DURATION);
        rootView.startAnimation(animation);
    }

    /** Slides rootView down out of sight, then closes the dialog (superDismiss). */
    protected void slideToDown(View rootView) {
        if (rootView == null || rootView.getHeight() == 0) {
            superDismiss();
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(ANIM_DURATION);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                superDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        superDismiss();
    }

    /** Closes the window itself, whatever a subclass's dismiss() does, and tells the listener. */
    public void superDismiss() {
        boolean fromButton = mClosingFromButton;
        mClosingFromButton = false;
        boolean wasShowing = isShowing();
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already gone (its Activity finished).
            return;
        }
        View animated = getAnimatedView();
        if (animated != null) {
            animated.clearAnimation();
        }
        if (wasShowing && mCloseListener != null) {
            mCloseListener.onClose(fromButton);
        }
    }
}
