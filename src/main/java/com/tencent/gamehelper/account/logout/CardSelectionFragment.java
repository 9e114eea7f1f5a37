/*
 * Offers three option views during logout, each leading to OtherUserLogoutFragment with its own
 * type number (1, 2 or 3). newInstance stores reasonIds and remark in the arguments Bundle, and
 * onCreate reads them back into fields. Each click handler forwards those two values together with
 * its type, and the activity attaches the new fragment. Keeping the values as arguments lets them
 * survive when the system re-creates the fragment.
 */
package com.tencent.gamehelper.account.logout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.account.AccountLogoutActivity;

public class CardSelectionFragment extends BaseFragment {

    private View mChinaPassportType;
    private View mHKType;
    private View mOtherType;
    /**
     * The empty-string defaults remain only when there are no arguments. With arguments,
     * getString's result replaces them, and that result is null if the key is absent or was stored
     * as null.
     */
    private String mReasonIds="";
    private String mRemark="";

    public static CardSelectionFragment newInstance(String reasonIds,String remark) {
        CardSelectionFragment cardSelectionFragment = new CardSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reasonids",reasonIds);
        bundle.putString("remark",remark);
        cardSelectionFragment.setArguments(bundle);
        return cardSelectionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments!=null){
            mReasonIds = arguments.getString("reasonids");
            mRemark = arguments.getString("remark");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logout_selection,container,false);
    }

    @Override
    public void onStart() {
        // Re-run on each start so the title and current-fragment record follow back navigation to
        // this screen.
        super.onStart();
        ((AccountLogoutActivity)getActivity()).setTitle(R.string.title_account_logout);
        ((AccountLogoutActivity)getActivity()).setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mChinaPassportType = findViewById(R.id.type_chinapassport);
        mChinaPassportType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Type 1 for this option; the reason ids and remark given to this fragment are
                // forwarded unchanged.
                OtherUserLogoutFragment otherUserLogoutFragment = OtherUserLogoutFragment.newInstance(1,mReasonIds,mRemark);
                ((AccountLogoutActivity)getActivity()).attach(otherUserLogoutFragment);
            }
        });

        mHKType = findViewById(R.id.type_hk);
        mHKType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OtherUserLogoutFragment otherUserLogoutFragment = OtherUserLogoutFragment.newInstance(2,mReasonIds,mRemark);
                ((AccountLogoutActivity)getActivity()).attach(otherUserLogoutFragment);
            }
        });

        mOtherType = findViewById(R.id.type_other);
        mOtherType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OtherUserLogoutFragment otherUserLogoutFragment = OtherUserLogoutFragment.newInstance(3,mReasonIds,mRemark);
                ((AccountLogoutActivity)getActivity()).attach(otherUserLogoutFragment);
            }
        });
    }
}
