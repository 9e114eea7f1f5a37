/*
 * Fragment base that inflates the layout from getLayoutId, runs initViews every time a view is
 * created, and defers lazyInit to the first onResume after each view creation. The hasLoaded flag
 * keeps lazyInit to one call per view lifetime, and onDestroyView clears it. isVisibleToUser is
 * true only between onResume and onPause.
 */
package com.tencent.gamehelper.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BaseFragment;

// 懒加载fragment
public abstract class LazyFragment extends BaseFragment {

    // 判断是否已经调用过 View初始化方法lazyInit()
    protected boolean hasLoaded = false;
    protected boolean isVisibleToUser = false;
    private View view;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // dispatchLazyLoad runs before isVisibleToUser is set, so a subclass that reads
        // isVisibleToUser inside lazyInit on the first resume still sees false.
        dispatchLazyLoad();
        isVisibleToUser = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag means a fragment whose view is rebuilt runs lazyInit again on its next
        // resume, against the newly inflated view.
        hasLoaded = false;
        view = null;
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view, Bundle savedInstanceState);

    // 懒加载初始化方法
    public abstract void lazyInit(View view, Bundle savedInstanceState);

    /**
     * 首次onResume时执行一次懒加载，onDestroyView后重置
     */
    private void dispatchLazyLoad() {
        if (!hasLoaded) {
            // lazyInit always receives a null Bundle, even when the fragment was restored from
            // saved state.
            lazyInit(view, null);
            hasLoaded = true;
        }
    }
}
