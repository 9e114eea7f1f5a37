/*
 * Builds the header view above a moment list from the item_moment_simple_header layout. The unread
 * area receives a MomentUnReadMsg view, and the recommend area receives whatever HeaderCreator
 * makes for the suggest string. An empty container is filled or cleared by setEmtpyView. Its
 * placeholder button leads to SubmitMomentActivity once a role is bound. The fragment must already
 * be attached, because its activity is taken at construction and used for every inflation.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.header.HeaderCreator;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;

public class MomentSimpleHeader {
    private View mParentView;
    private LinearLayout mEmptyView;
    private ViewGroup mUnReadArea;
    private ViewGroup mRecommendArea;
    private Activity mActivity = null;
    private Fragment mFragment = null;
    private ContextWrapper mWrapper = null;
    protected String mSuggest;

    public MomentSimpleHeader(Fragment fragment, ContextWrapper wrapper, String suggest) {
        mFragment = fragment;
        mWrapper = wrapper;
        mSuggest = suggest;
        mActivity = mFragment.getActivity();

        mParentView = LayoutInflater.from(mActivity).inflate(R.layout.item_moment_simple_header, null);
        mUnReadArea = (ViewGroup)mParentView.findViewById(R.id.unread_msg_area);
        mUnReadArea.addView(new MomentUnReadMsg(mFragment, mWrapper).getView());

        mRecommendArea = (ViewGroup)mParentView.findViewById(R.id.recommend_area);
        View headerView = new HeaderCreator(mActivity).create(mSuggest, wrapper);
        // HeaderCreator may return null, and then the recommend area is left empty.
        if (headerView != null) {
            mRecommendArea.addView(headerView);
        }
        mEmptyView = (LinearLayout) mParentView.findViewById(R.id.empty);
    }

    /**
     * Inflates a new placeholder on each call, whose button starts the submit flow.
     */
    private View getEmptyView() {
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.moment_list_empty, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.findViewById(R.id.empty_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSubmitActivity();
            }
        });
        return emptyView;
    }

    private void jumpSubmitActivity() {
        // Proceeds only when isBindRole returns true. The activity is started through the fragment
        // rather than the activity.
        if (!RoleBindAlertActivity.isBindRole(mActivity)) return;
        Intent submitMoment = new Intent(mActivity, SubmitMomentActivity.class);
        mFragment.startActivity(submitMoment);
    }

    public View getView() {
        return mParentView;
    }

    /**
     * Clearing first keeps repeated true calls from stacking placeholders, and false leaves the
     * container empty.
     */
    public void setEmtpyView(boolean isEmpty) {
        mEmptyView.removeAllViews();
        if (isEmpty) {
            mEmptyView.addView(getEmptyView());
        }
    }
}
