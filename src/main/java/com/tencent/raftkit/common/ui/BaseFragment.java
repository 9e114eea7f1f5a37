/*
 * Fragment meant to live in a BaseActivity: popSelf, finish and showFragment forward to the host's
 * fragment stack, and do nothing when there is no host. The default onBackPressed returns false,
 * so the host pops it on back.
 */
package com.tencent.raftkit.common.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 请使用 {@link BaseActivity} 作为 Activity 基类
 */
public class BaseFragment extends Fragment {

  public void popSelf() {
    BaseActivity activity = (BaseActivity) getActivity();
    if (activity != null) {
      activity.popFragment(this);
    }
  }

  public void finish() {
    popSelf();
  }

  public void showFragment(Class<? extends BaseFragment> fragmentClazz, Bundle bundle,
                           int containerId) {
    BaseActivity activity = (BaseActivity) getActivity();
    if (activity != null) {
      activity.showFragment(fragmentClazz, bundle, containerId);
    }
  }

  protected boolean onBackPressed() {
    return false;
  }

}
