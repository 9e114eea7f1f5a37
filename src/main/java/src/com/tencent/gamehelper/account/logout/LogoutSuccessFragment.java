/*
 * Shows the final result of the logout flow and ends it when the finish button is pressed. The
 * message given to newInstance is stored in the arguments bundle and read back in onCreate. It is
 * rendered with the same "[-]" highlighting as the reasons screen. The finish button calls logout
 * on the host activity.
 */
package com.tencent.gamehelper.account.logout;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.account.AccountLogoutActivity;

/**
 * @Package com.tencent.gamehelper.account.logout
 */
public class LogoutSuccessFragment extends BaseFragment {

    /**
     * Null when absent from the arguments, in which case the tip text is left unset.
     */
    private String message;
    private TextView tipView;

    public static LogoutSuccessFragment newInstance(String message) {
        LogoutSuccessFragment fragment = new LogoutSuccessFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.message = args.getString("message");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.Layout2.fragment_logout_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be an AccountLogoutActivity; logout runs only when the user presses
        // finish, not when this screen appears.
        view.findViewById(AppResources.ViewIds.finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AccountLogoutActivity)getActivity()).logout();
            }
        });
        tipView = view.findViewById(AppResources.ViewIds.logout_success_tip);
        if (!TextUtils.isEmpty(message)) {
            // segments separated by "[-]"; every odd segment is highlighted
            String[] textArr = message.split("\\[-\\]");
            // Guards against the empty array that a message made only of separators produces.
            if (textArr.length > 0) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                for (int i = 0; i < textArr.length; i++) {
                    String text = textArr[i];
                    // Taken before appending, so start and start plus the segment length bound
                    // exactly this segment.
                    int start = spannableStringBuilder.length();
                    spannableStringBuilder.append(text);
                    if (i % 2 != 0) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(AppResources.Color2.c2_pg));
                        spannableStringBuilder.setSpan(colorSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tipView.setText(spannableStringBuilder);
            }
        }
    }

    @Override
    public void onStart() {
        // Each start reapplies the result title and registers this fragment with the
        // AccountLogoutActivity host.
        super.onStart();
        ((AccountLogoutActivity)getActivity()).setTitle(AppResources.StringIds.result_account_logout);
        ((AccountLogoutActivity)getActivity()).setCurrentFragment(this);
    }
}
