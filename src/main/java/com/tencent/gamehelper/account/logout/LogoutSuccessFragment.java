/*
 * Shows the outcome of an account deletion request. newInstance stores the message in the
 * arguments, and onCreate reads it back. onViewCreated renders the message with every second
 * segment between [-] markers tinted in the brand colour. The finish button hands the activity to
 * LogoutHelper.INSTANCE.logout.
 */
package com.tencent.gamehelper.account.logout;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.account.AccountLogoutActivity;
import com.tencent.gamehelper.ui.login.LogoutHelper;

/**
 * 注销成功页面
 */
public class LogoutSuccessFragment extends BaseFragment {

    public static final String KEY_MESSAGE = "message";

    private String message;

    private TextView logoutSuccessTip;


    public LogoutSuccessFragment() {
    }

    public static LogoutSuccessFragment newInstance(String message) {
        LogoutSuccessFragment logoutSuccessFragment = new LogoutSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, message);
        logoutSuccessFragment.setArguments(bundle);

        return logoutSuccessFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when the key is absent; onViewCreated then leaves the tip text as the
            // layout defines it.
            message = bundle.getString(KEY_MESSAGE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logout_success, container, false);
    }

    /**
     * The host must be an AccountLogoutActivity for these casts; this page sets its own result
     * title instead of the input pages' title.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((AccountLogoutActivity)(getActivity())).setTitle(R.string.result_account_logout);
        ((AccountLogoutActivity)getActivity()).setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped once the fragment is detached, because getActivity() then returns null.
                if (getActivity() != null) {
                    LogoutHelper.INSTANCE.logout(getActivity());
                }
            }
        });

        logoutSuccessTip = view.findViewById(R.id.logout_success_tip);
        if (!TextUtils.isEmpty(message)) {
            // segments separated by "[-]"; every odd segment is highlighted
            String[] msgs = message.split("\\[-\\]");
            // split drops trailing empty strings, so a message made only of [-] markers yields an
            // empty array and the tip keeps its layout text.
            if (msgs.length > 0) {
                int curLength = 0;
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (int i = 0; i < msgs.length; i++) {
                    String msg = msgs[i];
                    // The start offset is taken before appending, so the span covers exactly this
                    // segment; for "A[-]BC[-]D", segment BC at index 1 starts at offset 1 and its
                    // span runs from 1 to 3.
                    curLength = ssb.length();
                    ssb.append(msg);
                    if (i % 2 != 0) {
                        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.CgBrand_600)), curLength, curLength+msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                logoutSuccessTip.setText(ssb);
            }
        }
    }
}
