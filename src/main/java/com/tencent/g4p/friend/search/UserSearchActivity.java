/*
 * A user search page that searches only when Enter is pressed: the entered text becomes keyword,
 * and SearchResultViewModel2 loads its first page, with later pages requested by the adapter's
 * load-more callback. Results arrive over LiveData as DataResource statuses and switch an
 * ExceptionLayout between loading, network error, nothing found and results. The nested adapter
 * binds each AppContact through common header views with the keyword highlighted. Module report
 * events are sent on resume, on Enter, on row clicks and on follow clicks, and reporting is reset
 * on pause.
 */
package com.tencent.g4p.friend.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.g4p.friend.search.viewmodel.SearchResultViewModel2;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSearchActivity extends BaseActivity {
    private EditText searchInput;
    private ImageView clearIcon;
    private ExceptionLayout exceptionLayout;
    private SearchResultViewModel2 viewModel;
    private SearchUserAdapter adapter;
    /**
     * The last submitted search text, untrimmed; both retry and result binding use it.
     */
    private String keyword = "";
    private TextView cancelButton;
    private RecyclerView recyclerView;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // The animation direction is chosen before the base setup runs.
        changePageAnimDirection(PageAnimType.Bottom_In_Only);
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_user_search);
        // Only the views and the ViewModel are set up here; nothing is searched until Enter, and
        // the listeners read viewModel only when they fire.
        initView();
        initViewModel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the reporting that onResume started.
        DataReportManager.resetReport();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends a one-off report and then starts a module report, both with page id
        // 106024.
        DataReportManager.reportModuleLogData(106024, 500001, 5, 6, 27, null);
        DataReportManager.startReportModuleLogData(106024, 100001, 1, 6, 27, null);
    }

    private void initView() {
        hideInternalActionBar();
        findViewById(R.id.search_content).setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        searchInput = findViewById(R.id.search_input);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnKeyListener(keyListener);
        clearIcon = findViewById(R.id.ic_clear);
        clearIcon.setOnClickListener(__ -> handleClearInput());
        cancelButton = findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(__ -> finish());

        exceptionLayout = findViewById(R.id.exception_layout);
        // Retry reloads the first page for the last submitted keyword.
        exceptionLayout.setOperation(() -> viewModel.loadFirstPage(keyword));
        exceptionLayout.setNothingTip(R.string.search_friend_chat_history_empty);

        recyclerView = findViewById(R.id.content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchUserAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Each load-more request goes straight to loadNextPage; its pages are handled below as
        // status 20000.
        adapter.setOnLoadMoreListener(() -> viewModel.loadNextPage(), recyclerView);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(SearchResultViewModel2.class);
        viewModel.resultLiveData.observe(this, this::updateSearchResult);
    }

    private void updateSearchResult(DataResource<List<AppContact>> ds) {
        // Any status not listed here is ignored.
        switch (ds.status) {
            // loading the next page failed
            case 110000:
                adapter.loadMoreFail();
                break;
            // loading
            case 10000:
                exceptionLayout.showLoading();
                break;
            // first page loaded
            case 30000:
                exceptionLayout.showResult();
                // The keyword is passed with the first page so the adapter can highlight matches;
                // pages added later by addData keep that same keyword.
                adapter.setData(ds.data, keyword);
                if (ds.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            // next page loaded
            case 20000:
                // A later page with null data still updates the load-more state.
                if (ds.data != null) {
                    adapter.addData(ds.data);
                }
                if (ds.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            // nothing found
            case 50000:
                exceptionLayout.showNothing();
                break;
            // network error
            case 40000:
                exceptionLayout.showNetError();
                break;
            default:
                break;
        }

    }

    private void handleClearInput() {
        searchInput.setText("");
        // Clearing returns the result area to the custom view, because the text watcher on this
        // page only toggles the clear icon.
        exceptionLayout.showCustomView();
    }

    /**
     * Typing never triggers a search on this page. As a field initializer this is built with the
     * instance, before onPgCreate, so initView can register it.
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
            if (s.length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
        }
    };

    /**
     * On Enter key down the text is submitted as-is, without trimming, so input of only spaces is
     * still searched. Empty input returns false, so the event is not consumed and nothing is
     * searched.
     */
    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                String text = searchInput.getText().toString();
                if (text.isEmpty()) {
                    return false;
                }
                keyword = text;
                KeyboardUtil.hideKeybord(searchInput);
                viewModel.loadFirstPage(keyword);
                // Reports the submission after the first-page request has been started.
                DataReportManager.reportModuleLogData(106024, 200379, 2, 6, 33, null);
                return true;
            }
            return false;
        }
    };

    /**
     * A static nested adapter that binds AppContact rows with search_friend_item; keyword is set
     * only by setData and is read during every bind for highlighting.
     */
    static class SearchUserAdapter extends BaseQuickAdapter<AppContact, BaseViewHolder> {
        private final Context context;
        private String keyword;

        public SearchUserAdapter(Context context) {
            super(R.layout.search_friend_item);
            this.context = context;
        }

        public void setData(List<AppContact> data, String keyword) {
            this.keyword = keyword;
            // keyword is assigned before setNewData so that rows bound by the refresh already see
            // the new keyword.
            setNewData(data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppContact user) {
            // A fresh CommonHeaderItem is built on every bind, and the click listener captures it
            // and this user, so a recycled view acts on the row it now shows.
            CommonHeaderItem headerItem = AppContact.createItem(user);
            helper.itemView.setOnClickListener(v -> {
                ComAvatarViewGroup.clickAvatar(context, headerItem, false);
                DataReportManager.reportModuleLogData(106024, 200116, 2, 6, 33, buildReportExtra(user));
            });

            ComAvatarViewGroup comAvatarViewGroup = helper.getView(R.id.common_avatar_view);
            comAvatarViewGroup.updateView(context, headerItem);
            comAvatarViewGroup.setCheckLogout(false);

            ComNickNameGroup nickNameGroup = helper.getView(R.id.common_nickname_view);
            nickNameGroup.setLevelViewVisibility(false);
            nickNameGroup.setUserNameColor(false);
            nickNameGroup.updateView(context, headerItem);
            // The nickname and the role name below both highlight the keyword in CgBrand_600.
            nickNameGroup.setNickNameKeyColor(mContext.getResources().getColor(R.color.CgBrand_600), keyword);

            ComRoleDescGroup roleDescGroup = helper.getView(R.id.common_role_desc);
            roleDescGroup.setCheckHide(false);
            roleDescGroup.updateView(context, headerItem);
            roleDescGroup.setRoleNameKeyColor(mContext.getResources().getColor(R.color.CgBrand_600), keyword);

            ComFollowView comFollowView = helper.getView(R.id.subscript_button);
            // Follow clicks are reported through this handler, tagged with this row's user id.
            comFollowView.setClickReportHandler((ifFollow, extra) -> {
                DataReportManager.reportModuleLogData(106024, 200070, 2, 6, 24, buildReportExtra(user));
            });
            // A user id of 0 hides the follow button, so no follow state is set up for that row.
            if (user.f_userId != 0) {
                comFollowView.setVisibility(View.VISIBLE);
                comFollowView.update(user.f_userId);
            } else {
                comFollowView.setVisibility(View.GONE);
            }
        }

        /**
         * Returns a new map on each call with only "ext6" set to the user id as text; for example,
         * f_userId 12345 gives {ext6=12345}.
         */
        private Map<String, String> buildReportExtra(AppContact selfInfo) {
            Map<String, String> extra = new HashMap<>();
            extra.put("ext6", String.valueOf(selfInfo.f_userId));
            return extra;
        }
    }
}
