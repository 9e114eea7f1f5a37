/*
 * A placeholder fragment that hosts one child fragment in its R.id.root container and reports its
 * first showing. Call setExtraBundle before setContentFragment so the extras reach the child.
 * setContentFragment attaches only the first fragment it receives, and only while attached to an
 * activity, then posts an optional action to the GameTools handler. The first-show listener fires
 * once: on the first onResume that has a listener, or in onAttach if the fragment is already
 * resumed there.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.global.GameTools;

/**
 * 这个类为傀儡容器Fragment，仅作为中转使用
 */
public class ShellFragment extends BaseFragment {
    //是否已经展示过
    private boolean hasShown = false;
    //child Fragment
    private BaseFragment mContentFragment;
    //传递给ContentFragment的额外参数
    private Bundle mExtraBundle;
    public int position;

    private onFirstShowListener mOnFirstShowListener;

    public String dataHash;

    @Nullable
    public BaseFragment getContentFragment() {
        return mContentFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i("mHideHeaderView","onAttach" );

        // Covers attaching while already resumed; hasShown keeps the listener to one call across
        // this path and onResume.
        if (isResumed() && !hasShown && this.mOnFirstShowListener != null && getActivity() != null) {
            this.mOnFirstShowListener.onFirstShow();
            hasShown = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shell, container, false);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If no listener was set at an earlier resume, the next resume after setting one still
        // fires it; once fired, hasShown is never reset.
        if (!hasShown && this.mOnFirstShowListener != null) {
            this.mOnFirstShowListener.onFirstShow();
            hasShown = true;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 设置傀儡Fragment
     */
    public void setContentFragment(final BaseFragment fragment, Runnable action) {
        // Does nothing for a null fragment, once a child is already set, or while detached from an
        // activity; in those cases the action is not posted either.
        if (null != fragment && null == mContentFragment && getActivity() != null) {
            if (null != mExtraBundle) {
                Bundle bundlel = fragment.getArguments();
                if (bundlel != null) {
                    // The extras are merged into any existing arguments, overwriting keys with the
                    // same name.
                    bundlel.putAll(mExtraBundle);
                } else {
                    bundlel = new Bundle();
                    bundlel.putAll(mExtraBundle);
                }
                fragment.setArguments(bundlel);
            }

            // Set before the transaction, so it stays set even if the transaction throws, and
            // later calls are still ignored.
            mContentFragment = fragment;
            try {
                FragmentManager manager = getChildFragmentManager();
                if (manager != null) {
                    //事务提交
                    FragmentTransaction transaction = manager.beginTransaction().setReorderingAllowed(true);

                    // commitAllowingStateLoss permits committing after state is saved, at the cost
                    // of the change being lost if that state is restored. Exceptions from the
                    // transaction are caught and dropped.
                    transaction.replace(R.id.root, mContentFragment).commitAllowingStateLoss();
                }

            } catch (Exception ex) {

            }

            final Runnable runAction = action;
            if ( null != runAction ) {
                // The action runs later on that handler, not inside this call.
                GameTools.getInstance().getHandler().post(runAction);
            }

        }
    }

    /**
     * 设置额外的Bundle，将参数原样传递给mContentFragment
     */
    public void setExtraBundle(final Bundle bundle) {
        mExtraBundle = bundle;
    }

    /**
     * 设置显示监听
     */
    public void setOnFirstShowListener(onFirstShowListener listener) {
        mOnFirstShowListener = listener;
    }

    /**
     * 显示监听器
     */
    public  interface onFirstShowListener {
        void onFirstShow();
    }
}
