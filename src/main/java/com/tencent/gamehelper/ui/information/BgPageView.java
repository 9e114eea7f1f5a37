/*
 * Switches a page between its content and a tips container that shows a loading, error or
 * empty-state view, so only one of the two is visible at a time. The content can be one view or a
 * list of views, and showContentVisibility applies visibility to whichever one was supplied. Each
 * show method stores its state in mState and returns at once if that state is already current, so
 * repeated calls don't inflate the tip again. Every tip view replaces the container's previous
 * children before it is added.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.List;

import org.json.JSONObject;

public class BgPageView {

    /** 显示加载中 **/
    public static final int STATE_SHOW_LOADING = 0;
    /** 内容**/
    public static final int STATE_SHOW_CONTENT = 1;
    /** 加载错误 **/
    public static final int STATE_SHOW_EXCEPTION = 2;
    /** 无内容 **/
    public static final int STATE_SHOW_NO_CONTENT = 3;
    /** 无内容，居中 **/
    public static final int STATE_SHOW_NO_CONTENT_CENTER = 4;

    /** 上下文 **/
    private Context mContext;
    /** 内容布局 **/
    private View mContentLayout;
    /**
     * Used instead of mContentLayout when several views make up the content. Only the list
     * constructor sets it, so one of the two fields is normally null.
     */
    private List<View> mContentLayouts;
    /** 提示布局 **/
    private LinearLayout mTipsLayout;
    /** 显示的状态 **/
    private int mState;

    public BgPageView(Context context, LinearLayout tipsView, View contentView){
        mContext = context;
        mTipsLayout = tipsView;
        mContentLayout = contentView;
        // -1 matches none of the STATE_ constants, so the first show call of any kind always runs
        // instead of being skipped as a repeat.
        mState = -1;
    }

    public BgPageView(Context context, LinearLayout tipsView, List<View> contentViews){
        mContext = context;
        mTipsLayout = tipsView;
        mContentLayouts = contentViews;
        mState = -1;
    }

    /**
     * Checks both content fields for null because only one of them is set, depending on which
     * constructor built this object.
     */
    private void showContentVisibility(int visibility) {
        if (mContentLayout != null) {
            mContentLayout.setVisibility(visibility);
        }

        if (mContentLayouts != null) {
            for (View view : mContentLayouts) {
                view.setVisibility(visibility);
            }
        }

    }

    public int getState() {
        return mState;
    }

    public boolean isShowContent() {
        return (mState == STATE_SHOW_CONTENT);
    }

    /**
     * Reads the tip text from "t" and turns an optional "button" object into a HomePageFunction.
     * It passes "" as picUrl, so no image is loaded. A null object does nothing and leaves the
     * state unchanged.
     */
    public void showCommonNoContentTip(JSONObject object, boolean showCenter) {
        if (object != null) {
            JSONObject buttonObj = object.optJSONObject("button");
            showNoContentTip(object.optString("t"), "", buttonObj == null ? null : new HomePageFunction(buttonObj), showCenter);
        }
    }

    public void showContent() {
        // The early return keeps a second call from hiding the tips again or re-showing views that
        // are already visible.
        if (mState == STATE_SHOW_CONTENT)
            return;
        mState = STATE_SHOW_CONTENT;
        // Clears the old tip view as well as hiding the container, so stale loading or error views
        // don't stay attached.
        mTipsLayout.removeAllViews();
        mTipsLayout.setVisibility(View.GONE);
        showContentVisibility(View.VISIBLE);
    }

    /**
     * Views are inflated with a null parent, and each one is then added with explicit MATCH_PARENT
     * LinearLayout params, which is why the lint warning is suppressed.
     */
    @SuppressLint("InflateParams")
    public void showLoadException(View.OnClickListener retryListener) {
        if (mState == STATE_SHOW_EXCEPTION)
            return;
        mState = STATE_SHOW_EXCEPTION;
        showContentVisibility(View.GONE);
        mTipsLayout.setVisibility(View.VISIBLE);
        View exceptView = LayoutInflater.from(mContext).inflate(R.layout.component_view_neterror, null);
        exceptView.setVisibility(View.VISIBLE);
        Button retryBtn = exceptView.findViewById(R.id.neterror_retry_button);
        retryBtn.setVisibility(View.VISIBLE);
        retryBtn.setOnClickListener(retryListener);
        // Clears the container before adding, so the error view is its only child.
        mTipsLayout.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mTipsLayout.addView(exceptView, layoutParams);
        mTipsLayout.setBackgroundColor(Color.WHITE);
    }

    @SuppressLint("InflateParams")
    public void showLoading() {
        if (mState == STATE_SHOW_LOADING)
            return;

        mState = STATE_SHOW_LOADING;
        mTipsLayout.setVisibility(View.VISIBLE);
        showContentVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingView = inflater.inflate(R.layout.loading, null);

        mTipsLayout.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mTipsLayout.addView(loadingView, layoutParams);

        mTipsLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * Shows an empty tip with blank text, placed normally rather than centered.
     */
    @SuppressLint("InflateParams")
    public void showNoContentTip() {
        showNoContentTip("", false);
    }

    @SuppressLint("InflateParams")
    public void showNoContentTip(String content) {
        showNoContentTip(content, false);
    }

    @SuppressLint("InflateParams")
    public void showNoContentTip(String content, boolean showCenter) {
        showNoContentTip(content, null, null, showCenter);
    }

    /**
     * Centered and non-centered empty tips are separate states. Switching from one to the other
     * rebuilds the view even while an empty tip is already showing. The action button is set up
     * only when button is non-null.
     */
    @SuppressLint("InflateParams")
    public void showNoContentTip(String content, String picUrl, final HomePageFunction button, final boolean showCenter) {
        if (showCenter) {
            if (mState == STATE_SHOW_NO_CONTENT_CENTER)
                return;
            mState = STATE_SHOW_NO_CONTENT_CENTER;
        } else {
            if (mState == STATE_SHOW_NO_CONTENT)
                return;
            mState = STATE_SHOW_NO_CONTENT;
        }

        mTipsLayout.setVisibility(View.VISIBLE);
        showContentVisibility(View.GONE);
        View noContentView = LayoutInflater.from(mContext).inflate(R.layout.component_view_nothing, null);
        noContentView.setVisibility(View.VISIBLE);
        if (null != button) {
            Button retryBtn = (Button) noContentView.findViewById(R.id.retry_button);
            retryBtn.setVisibility(View.VISIBLE);
            retryBtn.setText("" + button.name);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler uses the app-wide context from GameTools, not mContext.
                    ButtonHandler.handleButtonClick(GameTools.getInstance().getContext(), button);
                }
            });
        }

        if (!TextUtils.isEmpty(picUrl)) {
            final ImageView img = noContentView.findViewById(R.id.iv_empty_img);
            // Clears the layout's default background first, so the image area stays blank until
            // Glide delivers the bitmap asynchronously.
            img.setBackground(null);
            GlideUtil.with(mContext).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    img.setBackground(new BitmapDrawable(mContext.getResources(), resource));
                }
            });
        }

        TextView tv = noContentView.findViewById(R.id.tv_empty_tip);
        tv.setText(content);
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        // Centering works only when the text sits in a RelativeLayout. addRule(BELOW, 0) removes
        // the rule that placed it under another view, and CENTER_IN_PARENT then centers it.
        if (showCenter && lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lpg = (RelativeLayout.LayoutParams) lp;
            lpg.addRule(RelativeLayout.BELOW, 0);
            lpg.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        // Setting the params again makes the text view re-layout with the changed rules.
        tv.setLayoutParams(lp);
        mTipsLayout.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mTipsLayout.addView(noContentView, layoutParams);

    }

}
