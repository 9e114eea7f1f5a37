/*
 * Shows the first logout step: a header with the user's avatar, nickname, account type, ID and
 * highlighted tip text, followed by the list of reasons from a LogoutFirstBean. The bean arrives
 * as a Parcelable argument, is read in onCreate, and is bound in onViewCreated once the adapter
 * and header views exist. LogoutFirstAdapter reports each change through its listener, which
 * enables the next button only when a listed reason is checked or free text is present. The next
 * button joins the checked descriptions and passes them with the free text to
 * LogoutSecondFragment, which the activity attaches.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.account.AccountLogoutActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;

public class LogoutFirstFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private LogoutFirstAdapter mLogoutFirstAdapter;
    private TextView nextBtn;
    private LogoutFirstBean logoutFirstBean;
    private AccountLogoutViewModel mViewModel;
    private ImageView userImg;
    private TextView userName;
    private TextView accountType;
    private TextView accountId;
    private TextView logoutTip;
    private TextView logoutTitle;

    private static final String KEY_PARAM = "KEY_PARAM";

    /**
     * Must run after onViewCreated has found the header views, since it writes into them. It ends
     * by disabling the next button because nothing is selected yet.
     */
    private void initHeaderViewData(LogoutFirstBean firstBean) {
        logoutTitle.setText(firstBean.title);
        // The avatar is cropped to a circle, and sns_default is shown while it loads and if
        // loading fails.
        BaseRequestOptions myOptions = RequestOptions.bitmapTransform(new CircleCrop());
        ((RequestOptions) myOptions.error(R.drawable.sns_default)).placeholder(R.drawable.sns_default);
        // The ID line shows the locally held user id, not a field of the bean.
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        GlideUtil.with(getContext())
                .load(firstBean.avatar)
                .apply(myOptions)
                .into(userImg);
        if (!TextUtils.isEmpty(firstBean.nickname)){
            userName.setText(firstBean.nickname);
        }
        accountId.setText("营地ID-"+myselfUserId);
        accountType.setText(mContext.getString(R.string.account_login_type,firstBean.accTypeDesc));
        if (!TextUtils.isEmpty(firstBean.text)){
            // split takes a regular expression, so the brackets are escaped to match the literal
            // [-] marker.
            String[] split = firstBean.text.split("\\[-\\]");
            if (split.length>0){
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                for (int i = 0; i < split.length; i++) {
                    String s = split[i];
                    // startIndex is the builder's length before appending, so the span covers
                    // exactly this segment; for "x[-]yy" the segment yy spans 1 to 3 and is
                    // coloured.
                    int startIndex = spannableStringBuilder.length();
                    spannableStringBuilder.append(s);
                    if (i%2!=0){
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.CgBrand_600)),
                                startIndex,startIndex+s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                logoutTip.setText(spannableStringBuilder);
            }
        }
        setCommitBtnEnable(false);

    }

    public static LogoutFirstFragment newInstance(LogoutFirstBean logoutFirstBean) {
        LogoutFirstFragment logoutFirstFragment = new LogoutFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PARAM,logoutFirstBean);
        logoutFirstFragment.setArguments(bundle);
        return logoutFirstFragment;
    }

    /**
     * Joins the descriptions of checked reasons with "|" and drops the trailing separator, so
     * reasons A and B give "A|B". Returns null when none is checked; the free-text reason is not
     * included here.
     */
    public String getSelectReason(){
         ArrayList<LogoutFirstBean.Reason> selectedList = mLogoutFirstAdapter.getSelectedList();
         if (selectedList.size()<=0){
             return null;
         }
         StringBuilder stringBuilder = new StringBuilder();
         for (LogoutFirstBean.Reason reason:selectedList){
             stringBuilder.append(reason.desc);
             stringBuilder.append("|");
         }
         String s = stringBuilder.toString();
         return s.substring(0,s.length()-1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean is restored from the arguments after re-creation as well, and onViewCreated
        // depends on it.
        Bundle arguments = getArguments();
        if (arguments!=null){
            logoutFirstBean = arguments.getParcelable(KEY_PARAM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logout_first,container,false);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AccountLogoutActivity)getActivity()).setTitle(R.string.title_account_logout);
        ((AccountLogoutActivity)getActivity()).setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = new ViewModelProvider(getActivity()).get(AccountLogoutViewModel.class);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mLogoutFirstAdapter = new LogoutFirstAdapter();
        mRecyclerView.setAdapter(mLogoutFirstAdapter);

        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_logout_first, null);
        mLogoutFirstAdapter.addHeaderView(headerView);
        userImg = headerView.findViewById(R.id.user_img);
        userName = headerView.findViewById(R.id.user_name);
        accountType = headerView.findViewById(R.id.account_type);
        accountId = headerView.findViewById(R.id.account_id);
        logoutTip = headerView.findViewById(R.id.account_logout_tip);
        logoutTitle = headerView.findViewById(R.id.title_account_logout);


        nextBtn = view.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either value may be null: with no checked reasons selectReason is null, and with
                // the hinted row unchecked other is null.
                String other = mLogoutFirstAdapter.getOtherReason();
                String selectReason = getSelectReason();
                LogoutSecondFragment logoutSecondFragment = LogoutSecondFragment.newInstance(selectReason,other);
                ((AccountLogoutActivity) getActivity()).attach(logoutSecondFragment);
            }
        });
        mLogoutFirstAdapter.addData(logoutFirstBean.reasons);
        initHeaderViewData(logoutFirstBean);
        // Set after initHeaderViewData has disabled the button, so the button stays off until the
        // first selection change.
        mLogoutFirstAdapter.setIListener(new LogoutFirstAdapter.IListener() {
            @Override
            public void onSelectChanged() {
                // The adapter trims the text, so whitespace-only input counts as empty and does
                // not enable the button.
                if ((mLogoutFirstAdapter.getSelectedList().size()<=0)&&
                        (TextUtils.isEmpty(mLogoutFirstAdapter.getOtherReason()))){
                    setCommitBtnEnable(false);
                }else {
                    setCommitBtnEnable(true);
                }
            }
        });
    }

    /**
     * Keeps the enabled state, text colour and background in step, so the button looks disabled
     * whenever it cannot be clicked.
     */
    protected void setCommitBtnEnable(boolean enable){
        nextBtn.setEnabled(enable);
        if (enable) {
            nextBtn.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
            nextBtn.setBackground(getContext().getResources().getDrawable(R.drawable.radius2_g_brand_bg));
        } else {
            nextBtn.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
            nextBtn.setBackground(getContext().getResources().getDrawable(R.drawable.radius2_black_a4_bg));
        }
    }

}
