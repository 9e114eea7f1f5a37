/*
 * Shows the account summary and the list of logout reasons, then passes the user's choices to the
 * second screen. The bean arrives in the arguments bundle and is read in onCreate. onViewCreated
 * needs it, so the fragment must be built with newInstance. The list uses LogoutReasonAdapter with
 * a header that holds the summary views. The next button copies the adapter's free-text reason and
 * the joined fixed reasons into the activity-scoped view model, then shows LogoutSecondFragment,
 * which submits them.
 */
package com.tencent.gamehelper.account.logout;

import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.account.AccountLogoutActivity;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Package com.tencent.gamehelper.account.logout
 */
public class LogoutFirstFragment extends BaseFragment {

    private LogoutFirstBean bean;
    private TextView titleView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView accountTypeView;
    private TextView accountIdView;
    private TextView logoutTipView;
    private TextView nextButton;
    private RecyclerView recyclerView;
    private LogoutReasonAdapter adapter;
    private AccountLogoutViewModel viewModel;

    public static LogoutFirstFragment newInstance(LogoutFirstBean bean) {
        LogoutFirstFragment fragment = new LogoutFirstFragment();
        Bundle args = new Bundle();
        // Because the bean is Parcelable, it is rebuilt from the arguments if the fragment is
        // recreated.
        args.putParcelable("KEY_PARAM", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.bean = args.getParcelable("KEY_PARAM");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.Layout2.fragment_logout_first, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same activity-scoped instance that LogoutSecondFragment reads when it submits.
        viewModel = ViewModelProviders.of(getActivity()).get(AccountLogoutViewModel.class);
        recyclerView = view.findViewById(AppResources.ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new LogoutReasonAdapter();
        recyclerView.setAdapter(adapter);
        // Inflated with no parent because the adapter attaches it as the list header.
        View headerView = LayoutInflater.from(mContext).inflate(AppResources.Layout2.header_logout_first, null);
        adapter.addHeaderView(headerView);
        // The summary views are looked up in the header, not in the fragment layout, since that is
        // where they were inflated.
        avatarView = headerView.findViewById(AppResources.ViewIds.user_img);
        nameView = headerView.findViewById(AppResources.ViewIds.user_name);
        accountTypeView = headerView.findViewById(AppResources.ViewIds.account_type);
        accountIdView = headerView.findViewById(AppResources.ViewIds.account_id);
        logoutTipView = headerView.findViewById(AppResources.ViewIds.account_logout_tip);
        titleView = headerView.findViewById(AppResources.ViewIds.title_account_logout);
        nextButton = view.findViewById(AppResources.ViewIds.next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at click time, so they reflect the checkboxes and text as they
                // stand when the user moves on.
                viewModel.otherReason = adapter.getOtherReason();
                viewModel.reasons = getSelectedReasons();
                ((AccountLogoutActivity)getActivity()).showFragment(LogoutSecondFragment.newInstance());
            }
        });
        // addData runs after the header is added, so rows bind with the header already in place.
        List<LogoutFirstBean.Reason> reasons = bean.reasons;
        adapter.addData(reasons);
        bindBean(bean);
    }

    private void bindBean(LogoutFirstBean bean) {
        titleView.setText(bean.title);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        requestOptions.error(AppResources.DrawableRes2.sns_default).placeholder(AppResources.DrawableRes2.sns_default);
        // The displayed ID comes from AccountMgr's signed-in user id, not from the bean.
        long userId = AccountMgr.getInstance().getMyselfUserId();
        // Circle-cropped, with sns_default shown while loading and when the load fails.
        Glide.with(this).load(bean.avatar).apply(requestOptions).into(avatarView);
        if (!TextUtils.isEmpty(bean.nickname)) {
            nameView.setText(bean.nickname);
        }
        accountIdView.setText("营地ID-" + userId);
        // accTypeDesc fills the placeholder in the account_login_type string.
        accountTypeView.setText(mContext.getString(AppResources.StringIds.account_login_type, bean.accTypeDesc));
        if (!TextUtils.isEmpty(bean.text)) {
            // segments separated by "[-]"; every odd segment is highlighted
            String[] textArr = bean.text.split("\\[-\\]");
            // Text made only of separators, such as "[-]", splits to an empty array because split
            // drops trailing empty strings, and then the tip is left unset.
            if (textArr.length > 0) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                for (int i = 0; i < textArr.length; i++) {
                    String text = textArr[i];
                    // start is taken before appending, so the span covers exactly this segment.
                    int start = spannableStringBuilder.length();
                    spannableStringBuilder.append(text);
                    if (i % 2 != 0) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(AppResources.Color2.c2_pg));
                        spannableStringBuilder.setSpan(colorSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                logoutTipView.setText(spannableStringBuilder);
            }
        }
    }

    @Override
    public void onStart() {
        // Each start reapplies the title and registers this fragment with the
        // AccountLogoutActivity host.
        super.onStart();
        ((AccountLogoutActivity)getActivity()).setTitle(AppResources.StringIds.title_account_logout);
        ((AccountLogoutActivity)getActivity()).setCurrentFragment(this);
    }

    /**
     * Joins the descriptions of the checked fixed reasons with "|" in the order they were checked;
     * returns null when none are checked.
     */
    public String getSelectedReasons() {
        String selectedReasonStr = null;
        ArrayList<LogoutFirstBean.Reason> selectedReasons = adapter.getSelectedReasons();
        if (selectedReasons.size() <= 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<LogoutFirstBean.Reason> iterator = selectedReasons.iterator();
        while (iterator.hasNext()){
            LogoutFirstBean.Reason reason = iterator.next();
            stringBuilder.append(reason.desc);
            stringBuilder.append("|");
        }
        selectedReasonStr = stringBuilder.toString();
        // Drops the trailing separator: for A and B the builder holds "A|B|" and the result is
        // "A|B".
        selectedReasonStr = selectedReasonStr.substring(0, selectedReasonStr.length() - 1);
        return selectedReasonStr;
    }
}
