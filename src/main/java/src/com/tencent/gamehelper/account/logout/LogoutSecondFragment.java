/*
 * Collects an identity value and a real name and submits the logout request through the
 * activity-scoped view model, together with the reasons the previous screen stored there. One
 * shared text watcher enables the commit button only while both inputs hold text. Each commit
 * click sends a new request and observes its own LiveData. A result whose status equals 30000
 * opens LogoutSuccessFragment with the returned message; any other result shows the message as a
 * short toast.
 */
package com.tencent.gamehelper.account.logout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.account.AccountLogoutActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.view.TGTToast;

/**
 * @Package com.tencent.gamehelper.account.logout
 */
public class LogoutSecondFragment extends BaseFragment{
    private EditText identityInput;
    private EditText realNameInput;
    private TextView commitButton;
    private TextView tipView;
    private AccountLogoutViewModel viewModel;

    public static LogoutSecondFragment newInstance() {
        return new LogoutSecondFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resolves to the same instance that LogoutFirstFragment filled, because both use the
        // activity as scope.
        viewModel = ViewModelProviders.of(getActivity()).get(AccountLogoutViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.Layout2.fragment_logout_second, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        identityInput = (EditText) findViewById(AppResources.ViewIds.input_identity);
        realNameInput = (EditText) findViewById(AppResources.ViewIds.input_real_name);
        tipView = (TextView) findViewById(AppResources.ViewIds.check_identity_tip);
        SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getString(AppResources.StringIds.check_identity_tip));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(AppResources.Color2.color_3E3C38));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // Bold and color cover the characters at indexes 3, 4 and 5 of the tip string; the end
        // index 6 is exclusive.
        ssb.setSpan(styleSpan, 3,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colorSpan,3,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(ssb);
        commitButton = (TextView) findViewById(AppResources.ViewIds.commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed here, while the watcher checks untrimmed text, so input of only
                // spaces enables the button and is sent as an empty string.
                String identity = identityInput.getText().toString().trim();
                String realName = realNameInput.getText().toString().trim();
                long userId = AccountMgr.getInstance().getMyselfUserId();
                submit(identity, realName, userId);
            }
        });
        identityInput.addTextChangedListener(textWatcher);
        realNameInput.addTextChangedListener(textWatcher);
    }

    private void submit(String identity, String realName, long userId) {
        // Observed with this fragment as owner; the callback runs on the main thread after the
        // view model posts the reply.
        viewModel.submitLogout(userId, identity, realName).observe(this, new Observer<DataResource<String>>() {
            @Override
            public void onChanged(@Nullable DataResource<String> resource) {
                handleResult(resource);
            }

            public void handleResult(@Nullable DataResource<String> resource) {
                // resource.data is the data.message field of the response, passed on for the
                // success screen to display.
                if(resource.status == 30000)
                    ((AccountLogoutActivity)getActivity()).showFragment(LogoutSuccessFragment.newInstance(resource.data));
                else
                    TGTToast.showToast(MainApplication.getInstance(), resource.message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * One watcher serves both inputs and rechecks both fields on every change, whichever input
     * fired.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(identityInput.getText()) || TextUtils.isEmpty(realNameInput.getText())) {
                commitButton.setEnabled(false);
            } else {
                commitButton.setEnabled(true);
            }
        }
    };

    @Override
    public void onStart() {
        // Each start reapplies the title and registers this fragment with the
        // AccountLogoutActivity host.
        super.onStart();
        ((AccountLogoutActivity)getActivity()).setTitle(AppResources.StringIds.title_account_logout);
        ((AccountLogoutActivity)getActivity()).setCurrentFragment(this);
    }
}
