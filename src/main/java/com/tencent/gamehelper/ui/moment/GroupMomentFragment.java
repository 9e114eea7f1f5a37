/*
 * Hosts one child fragment per tag and switches between them inside fragment_container. Tag
 * settings arrive as parallel lists in the arguments. showFragment creates a tag's ShellFragment
 * through LobbyFragment on first use, then hides the current child and shows the chosen one. Tag
 * switches arrive as ChangeMomentTag events on the main thread, from registration in onCreateView
 * until onDestroy, and onRefresh is passed on to the visible child's content fragment.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.eventbus.ChangeMomentTag;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.moment2.LobbyFragment;
import com.tencent.gamehelper.utils.TimeCountUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMomentFragment extends PGBaseFragment implements  FragmentRefreshListener {
    private ArrayList<Integer> mTypeArr;
    private ArrayList<String> mIdArr;
    private ArrayList<Integer> mEnableLabelsArr;
    /**
     * Per-tag flags read by position; when this array or mEnableLabelsArr is missing or too short,
     * createFragment uses false or 0.
     */
    private boolean[] mFromIdsArr;
    private Fragment curFragment;
    /**
     * Created children keyed by tag position and kept for the fragment's lifetime, so switching
     * back reuses the same instance.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();

    private void initData() {
        Bundle bundle = getArguments();
        if(bundle == null) {
            return;
        }
        mTypeArr = bundle.getIntegerArrayList("tagTypeArr");
        mIdArr = bundle.getStringArrayList("tagIdArr");
        mEnableLabelsArr = bundle.getIntegerArrayList("tagEnableLabelsArr");
        mFromIdsArr = bundle.getBooleanArray("tagEnableFromIdsArr");
    }

    @Override
    public void updateView() {
    }

    private void initView(View rootView){
        showFragment(0);
        // The guard keeps a recreated view from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnChangeMomentTag(ChangeMomentTag tag) {
        showFragment(tag.index);
    }

    public void createFragment(int position) {
        // A position past the type list stores nothing, so showFragment finds no fragment and
        // returns without a transaction.
        if (mTypeArr.size() <= position) {
            return;
        }
        int enableLabels = 0;
        if(mEnableLabelsArr != null && mEnableLabelsArr.size() > position) {
            enableLabels = mEnableLabelsArr.get(position);
        }
        boolean enableFromIds = false;
        if(mFromIdsArr != null && mFromIdsArr.length > position) {
            enableFromIds = mFromIdsArr[position];
        }
        // For example, with three tags, position 1 uses mTypeArr[1], mIdArr[1] and, if present,
        // the labels and from-ids values at index 1.
        ShellFragment shellFragment = LobbyFragment.createFragment(mTypeArr.get(position), mIdArr.get(position), enableLabels, enableFromIds);
        BaseFragment contentFragment = shellFragment.getContentFragment();
        // Pull-to-refresh is turned off on each child's content fragment when it is a
        // BaseContentFragment.
        if(contentFragment instanceof BaseContentFragment) {
            ((BaseContentFragment)contentFragment).setRefreshEnable(false);
        }
        fragments.put(position, shellFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TimeCountUtil.markPoint("start Group fragment onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_moment_group, null);
        initData();
        initView(rootView);
        TimeCountUtil.markPoint("end Group fragment onCreateView");
        return rootView;
    }

    public void showFragment(int position) {
        // A position whose creation succeeded is never created again; a failed one is retried on
        // every call.
        if (!fragments.containsKey(position)) {
            createFragment(position);
        }
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        // Reordering is allowed so the hide, add and show in one transaction can be optimised
        // together.
        FragmentTransaction transaction = manager.beginTransaction().setReorderingAllowed(true);
        // 这里隐藏当前显示的fragment, 绑定新的fragment
        if (curFragment != null && curFragment.isAdded()) {
            transaction.hide(curFragment);
            // 已被隐藏，使最大生命周期状态降级为STARTED:，从而使用户不可见但仍处于活动状态
            transaction.setMaxLifecycle(curFragment, Lifecycle.State.STARTED);
        }
        // 显示新的碎片
        this.curFragment = fragment;
        // A child never added before is attached to fragment_container; one added earlier is only
        // shown again and keeps its view and state.
        if (!curFragment.isAdded()) {
            transaction.add(R.id.fragment_container, curFragment);
            // 由于其作为用户可见的activity处于活动状态，这里应使其最大生命周期状态为RESUMED:
            transaction.setMaxLifecycle(curFragment, Lifecycle.State.RESUMED);
        } else {
            transaction.show(curFragment);
            transaction.setMaxLifecycle(curFragment, Lifecycle.State.RESUMED);
        }
        try {
            // commitNow throws IllegalStateException, for example after state was saved. The
            // fallback commits the same transaction, tolerating state loss, running
            // asynchronously.
            transaction.commitNow();
        } catch (IllegalStateException e) {
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so tag events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        if(curFragment == null) {
            return;
        }

        // curFragment is cast to ShellFragment, the only type createFragment stores; the refresh
        // is passed on only when its content fragment implements FragmentRefreshListener.
        BaseContentFragment baseFragment = (BaseContentFragment) ((ShellFragment)curFragment).getContentFragment();
        if (baseFragment instanceof FragmentRefreshListener) {
            ((FragmentRefreshListener)baseFragment).onRefresh();
        }
    }
}
