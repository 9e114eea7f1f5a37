/*
 * Collects an ID number and real name for the second step of account deletion, enables the commit
 * button only while both pass the IdentityUtils checks, and submits them together with the reason
 * ids and remark carried in its arguments. newInstance stores those two strings in the Bundle,
 * onCreate reads them back, and onViewCreated wires the inputs, the shared TextWatcher and both
 * buttons. A commit goes through the activity-scoped AccountLogoutViewModel. A result with status
 * 30000 attaches LogoutSuccessFragment with the returned data, and any other status shows the
 * result's message as a toast. The other button leaves this path and attaches
 * CardSelectionFragment with the same reason ids and remark.
 */
package com.tencent.gamehelper.account.logout;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.gamehelper.utils2.IdentityUtils;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.account.AccountLogoutActivity;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.TGTToast;

public class LogoutSecondFragment extends BaseFragment {

    /**
     * Bundle keys for the reason ids and remark; OtherUserLogoutFragment reuses both keys for its
     * own arguments.
     */
    public static final String KEY_REASONIDS = "reasonids";

    public static final String KEY_REMARK = "remark";
    /**
     * Start empty, but onCreate overwrites both with getString, which yields null when a key is
     * missing from the arguments.
     */
    private String mReasonIds = "";
    private String mRemark = "";


    private EditText mInputIdentity;
    private EditText mInputName;
    private TextView mCheckIdentityTip;
    private TextView mCommitBtn;
    private TextView mOtherBtn;

    private AccountLogoutViewModel mViewModel;


    /**
     * Observes the LiveData that logoutUserAccount returns, bound to this fragment's lifecycle.
     * The callback reads status without a null check, so it expects a non-null DataResource.
     */
    private void commitLogout(String identity, String name) {

        mViewModel.logoutUserAccount(mReasonIds, mRemark, identity, name).observe(this, new Observer<DataResource<String>>() {
            @Override
            public void onChanged(@Nullable DataResource<String> stringDataSource) {
                if (stringDataSource.status == 30000) {
                    // The returned data string becomes the success page's message, which that page
                    // splits on [-] markers for highlighting.
                    LogoutSuccessFragment fragment = LogoutSuccessFragment.newInstance(stringDataSource.data);
                    ((AccountLogoutActivity) (getActivity())).attach(fragment);
                } else {
                    TGTToast.showToast(ContextHolder.getApplicationContext(), stringDataSource.message, Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Keeps both values in the arguments Bundle so they are restored when the system recreates the
     * fragment.
     */
    public static LogoutSecondFragment newInstance(String reasonIds, String remark) {
        LogoutSecondFragment logoutSecondFragment = new LogoutSecondFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_REASONIDS, reasonIds);
        arguments.putString(KEY_REMARK, remark);
        logoutSecondFragment.setArguments(arguments);
        return logoutSecondFragment;
    }

    /**
     * Sets both the enabled flag and the matching text colour and background; getContext() is
     * dereferenced directly, so the fragment must be attached.
     */
    private void setVerifyBtnEnable(boolean enable) {
        mCommitBtn.setEnabled(enable);
        if (enable) {
            mCommitBtn.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
            mCommitBtn.setBackground(getContext().getResources().getDrawable(R.drawable.radius2_g_brand_bg));
        } else {
            mCommitBtn.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
            mCommitBtn.setBackground(getContext().getResources().getDrawable(R.drawable.radius2_black_a4_bg));
        }
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mReasonIds = arguments.getString(KEY_REASONIDS);
            mRemark = arguments.getString(KEY_REMARK);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logout_second, container, false);
    }

    /**
     * Casts the host to AccountLogoutActivity, so hosting this fragment in any other activity
     * throws ClassCastException; running on every start resets the title and current fragment when
     * the user returns to this page.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((AccountLogoutActivity)(getActivity())).setTitle(R.string.title_account_logout);
        ((AccountLogoutActivity)getActivity()).setCurrentFragment(this);
    }



    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (IdentityUtils.isIdentityValid(mInputIdentity.getText().toString()) && IdentityUtils.isNameValid(mInputName.getText().toString())) {
                setVerifyBtnEnable(true);
            } else {
                setVerifyBtnEnable(false);
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so this ViewModel instance is shared with any other fragment of
        // the same activity that requests it the same way.
        mViewModel = new ViewModelProvider(getActivity()).get(AccountLogoutViewModel.class);
        mInputIdentity = findViewById(R.id.input_identity);
        mInputName = findViewById(R.id.input_real_name);
        mCheckIdentityTip = findViewById(R.id.check_identity_tip);

        SpannableStringBuilder style = new SpannableStringBuilder(mContext.getString(R.string.check_identity_tip));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_3E3C38));
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        // Bolds and colours characters 3 to 5 of the tip (end index 6 is exclusive); the string
        // resource must be at least six characters long or setSpan throws.
        style.setSpan(bold, 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan, 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCheckIdentityTip.setText(style);


        mCommitBtn = findViewById(R.id.commit);
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed here while the watcher validates the untrimmed text, so what is checked
                // and what is sent can differ by surrounding spaces.
                String identity = mInputIdentity.getText().toString().trim();
                String name = mInputName.getText().toString().trim();

                commitLogout(identity, name);
            }
        });

        mOtherBtn = findViewById(R.id.btn_other);
        mOtherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AccountLogoutActivity)(getActivity())).attach(CardSelectionFragment.newInstance(mReasonIds, mRemark));
            }
        });

        // One watcher serves both fields and re-checks both on any edit, so the button reflects
        // the pair, not just the field that changed.
        mInputIdentity.addTextChangedListener(textWatcher);
        mInputName.addTextChangedListener(textWatcher);

        // Watchers fire only on edits, so the button is disabled explicitly for the initially
        // empty fields.
        setVerifyBtnEnable(false);
    }
}
