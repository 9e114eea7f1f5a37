/*
 * Placeholder fragment whose layout can show an empty-state message. The factory methods set
 * whether the empty page shows and what text it uses, and onCreateView reads these fields when
 * building the view.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.widget.ExceptionLayout;

public class EmptyFragment extends PGBaseFragment {

    private boolean isShowEmptyPage;
    private String text;

    /**
     * Defaults to not showing the empty page, leaving the layout's view as inflated.
     */
    public static EmptyFragment instance() {
        return instance(false);
    }

    /**
     * These setters only take effect if called before onCreateView, since the fields are read only
     * there.
     */
    public void setShowEmptyPage(boolean isShowEmptyPage) {
        this.isShowEmptyPage = isShowEmptyPage;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static EmptyFragment instance(boolean isShowEmptyPage) {
        EmptyFragment emptyFragment = new EmptyFragment();
        emptyFragment.setShowEmptyPage(isShowEmptyPage);
        return emptyFragment;
    }

    /**
     * Passing text here always turns the empty page on.
     */
    public static EmptyFragment instance(String text) {
        EmptyFragment emptyFragment = new EmptyFragment();
        emptyFragment.setShowEmptyPage(true);
        emptyFragment.setText(text);
        return emptyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_empty, container, false);
        ExceptionLayout exceptionLayout = rootView.findViewById(R.id.empty_view);
        if(isShowEmptyPage){
            // Null or empty text keeps the layout's default tip; showNothing runs either way once
            // the page is enabled.
            if(!TextUtils.isEmpty(text)) {
                exceptionLayout.setNothingTip(text);
            }
            exceptionLayout.showNothing();
        }
        // updateView runs after the empty state is applied; it is empty here, so only an override
        // changes the view.
        updateView();
        return rootView;
    }

    @Override
    public void updateView() {

    }

}
