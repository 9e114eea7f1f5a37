/*
 * Shell activity whose content fragment class and title come from static fields, which must be set
 * before PGActivity.startActivity launches it.
 */
package com.tencent.common.component;

import com.tencent.gamehelper.PGBaseFragment;

public class PGShellActivity extends PGActivity {

    public static String fragmentTitle;
    public static Class<? extends PGBaseFragment> fragmentClass;

    PGBaseFragment fragment;

    @Override
    public PGBaseFragment getContentFragment() {
        return fragment;
    }

    @Override
    public PGBaseFragment getFragment() {
        try {
            // A failure, including an unset fragmentClass, is only printed, and fragment keeps its
            // old value.
            fragment = fragmentClass.newInstance();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return fragment;
    }

    @Override
    public String getFragmentTitle() {
        return fragmentTitle;
    }
}
