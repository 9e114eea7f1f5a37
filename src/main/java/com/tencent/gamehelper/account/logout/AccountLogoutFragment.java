/*
 * Shows the entry screen of the account logout flow and, when its title view is tapped, asks the
 * shared view model for the current user's logout information. The view model comes from the
 * hosting activity's ViewModelProvider, so later screens in the same activity get the same
 * instance. A result with status 30000 carries a LogoutFirstBean, which is passed to a new
 * LogoutFirstFragment that the activity attaches. Any other status shows the result's message as a
 * toast.
 */
package com.tencent.gamehelper.account.logout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.account.AccountLogoutActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.view.TGTToast;

public class AccountLogoutFragment extends BaseFragment {

    private AccountLogoutViewModel mViewModel;

    public static AccountLogoutFragment newInstance() {
        return new AccountLogoutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_logout_fragment, container,false);
    }

    @Override
    public void onStart() {
        // Runs on each start, so returning to this screen from a later one restores the title and
        // the current-fragment record. The cast assumes the host is AccountLogoutActivity.
        super.onStart();
        ((AccountLogoutActivity) getActivity()).setTitle(R.string.setting_account_logout);
        ((AccountLogoutActivity)getActivity()).setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = new ViewModelProvider(getActivity()).get(AccountLogoutViewModel.class);
        view.findViewById(R.id.title_account_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request and observes a fresh LiveData bound to this
                // fragment's lifecycle, so repeated taps send repeated requests.
                mViewModel.getLogoutAccountInfo(AccountMgr.getInstance().getMyselfUserId()).observe(AccountLogoutFragment.this, new Observer<DataResource<LogoutFirstBean>>() {
                    @Override
                    public void onChanged(@Nullable DataResource<LogoutFirstBean> logoutFirstBeanDataResource) {
                        if (logoutFirstBeanDataResource.status==30000){
                            LogoutFirstFragment firstFragment = LogoutFirstFragment.newInstance(logoutFirstBeanDataResource.data);
                            ((AccountLogoutActivity) getActivity()).attach(firstFragment);
                        }else {
                            TGTToast.showToast(logoutFirstBeanDataResource.message);
                        }
                    }
                });
            }
        });
    }
}
