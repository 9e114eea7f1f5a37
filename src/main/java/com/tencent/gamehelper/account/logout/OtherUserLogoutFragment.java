/*
 * Collects a document number and a name for account deletion, labelled for the document type
 * passed in its arguments, and submits them with that type, the reason ids and the remark.
 * newInstance stores the type under KEY_TYPE and reuses LogoutSecondFragment's keys for the two
 * strings, and onCreate reads them back. onViewCreated wires the inputs and the commit button,
 * adjusts the name label and tip by type, starts the button disabled, and creates the ViewModel
 * last. Unlike LogoutSecondFragment, the button needs only two non-empty fields, with no format
 * check. Status 30000 opens LogoutSuccessFragment with the returned data; any other status shows
 * the message as a toast.
 */
package com.tencent.gamehelper.account.logout;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.account.AccountLogoutActivity;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.TGTToast;

public class OtherUserLogoutFragment extends BaseFragment {

    public static final String KEY_TYPE = "type";

    //港澳台通行证
    public static final int ICT_MAINLAND_TRAVEL_PERMIT = 2;

    //内地护照
    public static final int ICT_CHINA_PASSPORT = 1;

    //居民身份证
    public static final int ICT_CHINA_ID = 0;

    /**
     * The only type that switches the name label in onViewCreated.
     */
    public static final int ICT_FOREIGNER_PERMANENT_RESIDENT = 3;

    /**
     * The default equals what getInt returns for a missing key (0), so absent arguments and an
     * absent type both mean ICT_CHINA_ID.
     */
    private int mUserType = ICT_CHINA_ID;

    /**
     * Overwritten in onCreate by getString, which gives null for missing keys.
     */
    private String mReasonIds = "";
    private String mRemark = "";


    private TextView mCommitBtn;
    private TextView mTitleTip;
    private TextView mNameTitle;
    private EditText mIdentityInput;
    private EditText mNameInput;
    private TextView mTipText;

    private AccountLogoutViewModel mViewModel;


    public static OtherUserLogoutFragment newInstance(int userType, String reasonIds, String remark) {
        OtherUserLogoutFragment fragment = new OtherUserLogoutFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, userType);
        bundle.putString(LogoutSecondFragment.KEY_REASONIDS, reasonIds);
        bundle.putString(LogoutSecondFragment.KEY_REMARK, remark);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Unlike LogoutSecondFragment, this also passes mUserType and observes with the view lifecycle
     * owner, so the observer goes away when the view is destroyed. It relies on onViewCreated
     * having set mViewModel.
     */
    private void commitLogout(String identity, String name) {
        mViewModel.logoutUserAccount(mReasonIds, mRemark, mUserType, identity, name).observe(getViewLifecycleOwner(), new Observer<DataResource<String>>() {
            @Override
            public void onChanged(@Nullable DataResource<String> stringDataSource) {
                if (stringDataSource.status == 30000) {
                    LogoutSuccessFragment fragment = LogoutSuccessFragment.newInstance(stringDataSource.data);
                    ((AccountLogoutActivity) (getActivity())).attach(fragment);
                } else {
                    TGTToast.showToast(ContextHolder.getApplicationContext(), stringDataSource.message, Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Toggles the enabled state with the matching colour and background; it dereferences
     * getContext(), so the fragment must be attached.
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
            mUserType = arguments.getInt(KEY_TYPE);
            mReasonIds = arguments.getString(LogoutSecondFragment.KEY_REASONIDS);
            mRemark = arguments.getString(LogoutSecondFragment.KEY_REMARK);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logout_other, container, false);
    }

    /**
     * The host must be an AccountLogoutActivity; the same title as LogoutSecondFragment is set on
     * every start.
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
            // Checks only that both fields are non-empty, on untrimmed text, so spaces alone
            // enable the button while the click handler trims them away before sending.
            if (!TextUtils.isEmpty(mIdentityInput.getText().toString()) && !TextUtils.isEmpty(mNameInput.getText().toString())) {
                setVerifyBtnEnable(true);
            } else {
                setVerifyBtnEnable(false);
            }
        }
    };


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleTip = findViewById(R.id.check_identity_tip);
        mNameTitle = findViewById(R.id.title_name);
        mIdentityInput = findViewById(R.id.input_identity);
        mNameInput = findViewById(R.id.input_real_name);
        mTipText = findViewById(R.id.real_name_tip);

        mCommitBtn = findViewById(R.id.commit);
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String identity = mIdentityInput.getText().toString().trim();
                String name = mNameInput.getText().toString().trim();

                commitLogout(identity, name);
            }
        });

        SpannableStringBuilder style = new SpannableStringBuilder(mContext.getString(R.string.check_identity_tip));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_3E3C38));
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        // Uses the same span range as LogoutSecondFragment, characters 3 to 5 with end 6
        // exclusive, so the resource needs six or more characters.
        style.setSpan(bold, 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan, 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleTip.setText(style);


        // Cleared first so that every type except the travel permit ends with an empty tip; for
        // example, type 0 or 1 shows no tip beside the real-name label.
        mTipText.setText("");
        if (mUserType == ICT_FOREIGNER_PERMANENT_RESIDENT) {
            mNameTitle.setText("英文姓名");
        } else {
            mNameTitle.setText(getString(R.string.title_real_name));
            if (mUserType == ICT_MAINLAND_TRAVEL_PERMIT) {
                mTipText.setText("港澳证件首字母请使用大写");
            }
        }

        // The shared watcher re-checks both fields whenever either one changes.
        mIdentityInput.addTextChangedListener(textWatcher);
        mNameInput.addTextChangedListener(textWatcher);
        // Watchers run only on edits, so the initial empty state is disabled explicitly.
        setVerifyBtnEnable(false);

        // Scoped to this fragment rather than the activity, so it is a separate instance from the
        // one LogoutSecondFragment gets. It is created last, but clicks reaching commitLogout can
        // only happen after onViewCreated returns.
        mViewModel = new ViewModelProvider(this).get(AccountLogoutViewModel.class);
    }
}
