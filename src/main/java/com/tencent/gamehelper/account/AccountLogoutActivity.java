/*
 * Hosts the account-deletion flow as a stack of fragments in one container. It starts with
 * AccountLogoutFragment. Each later step is pushed through attach, with slide animations and a
 * back-stack entry named by the fragment's canonical class name. Back handling depends on the
 * fragment last passed to setCurrentFragment: on LogoutSuccessFragment it logs the user out
 * instead of going back.
 */
package com.tencent.gamehelper.account;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.account.logout.AccountLogoutFragment;
import com.tencent.gamehelper.account.logout.LogoutSuccessFragment;
import com.tencent.gamehelper.ui.login.LogoutHelper;

/**
 * 注销
 */
public class AccountLogoutActivity extends BaseActivity {

    private AccountLogoutFragment accountLogoutFragment;
    /**
     * Only set through setCurrentFragment; it decides how onBackPressed behaves.
     */
    private BaseFragment currentFragment;

    public void setCurrentFragment(BaseFragment baseFragment) {
        currentFragment = baseFragment;
    }

    @Override
    public void onBackPressed() {
        if (currentFragment instanceof LogoutSuccessFragment) {
            LogoutHelper.INSTANCE.logout(this);
        } else {
            // With one entry left, popping would leave the container empty, so the activity
            // finishes instead.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    public final void attach(BaseFragment newFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().setReorderingAllowed(true);
        fragmentTransaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
        fragmentTransaction.replace(R.id.container, newFragment, newFragment.getClass().getCanonicalName());
        fragmentTransaction.addToBackStack(newFragment.getClass().getCanonicalName());
        // Committing while allowing state loss means a transaction made after state is saved is
        // not rejected, but it may not survive recreation.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.account_logout_activity);
        setTitle(R.string.setting_account_logout);
        // On recreation the fragment manager restores the stack itself; attaching again here would
        // add a duplicate first fragment.
        if (savedInstanceState == null) {
            if (accountLogoutFragment == null) {
                accountLogoutFragment = AccountLogoutFragment.newInstance();
            }
            attach(accountLogoutFragment);
        }
    }
}
