/*
 * Shows the first screen of the account-logout flow. When its title view is clicked, it asks the
 * shared view model to load logout info for the signed-in user. Each click gets fresh LiveData,
 * observed with this fragment as owner, so results are delivered on the main thread while the
 * fragment is active. A result whose status equals 30000 opens LogoutFirstFragment with the loaded
 * bean; any other result shows its message as a toast.
 */
package com.tencent.gamehelper.account.logout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.account.AccountLogoutActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.view.TGTToast;

public class AccountLogoutFragment extends BaseFragment {
    /**
     * Scoped to the activity, so it is the same instance that the later logout screens read and
     * write.
     */
    private AccountLogoutViewModel viewModel;

    public static AccountLogoutFragment newInstance() {
        return new AccountLogoutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.Layout2.account_logout_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(AppResources.ViewIds.title_account_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewModel is assigned in onActivityCreated, which has run by the time the user
                // can click.
                viewModel.loadLogoutFirst(AccountMgr.getInstance().getMyselfUserId()).observe(AccountLogoutFragment.this, new Observer<DataResource<LogoutFirstBean>>() {
                    @Override
                    public void onChanged(@Nullable DataResource<LogoutFirstBean> resource) {
                        handleResult(resource);
                    }

                    public void handleResult(@Nullable DataResource<LogoutFirstBean> resource) {
                        if(resource.status == 30000) {
                            LogoutFirstFragment logoutFirstFragment = LogoutFirstFragment.newInstance(resource.data);
                            ((AccountLogoutActivity)getActivity()).showFragment(logoutFirstFragment);
                            return;
                        }
                        TGTToast.showToast(resource.message);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(AccountLogoutViewModel.class);
    }

    @Override
    public void onStart() {
        // Each start reapplies the title and registers this fragment with the host, which must be
        // an AccountLogoutActivity for the casts to succeed.
        super.onStart();
        ((AccountLogoutActivity)getActivity()).setTitle(AppResources.StringIds.setting_account_logout);
        ((AccountLogoutActivity)getActivity()).setCurrentFragment(this);
    }
}
