/*
 * Lets the user type a keyword, submit it with the Enter key and browse paged group-chat results.
 * A submit stores the text in curKeyword and asks GroupSearchViewModel for the first page. The
 * view model's LiveData then drives updateSearchResult, which switches the ExceptionLayout between
 * its loading, empty, error and result states and feeds the list adapter. Reaching the end of the
 * list asks the view model for the next page, and those replies are appended. curKeyword is shared
 * by the retry action and by the adapter, which highlights it inside group names.
 */
package com.tencent.g4p.square.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.square.bean.SearchGroupItem;
import com.tencent.g4p.square.viewmodel.GroupSearchViewModel;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.HashMap;
import java.util.List;

public class GroupSearchActivity2 extends BaseActivity {
    private EditText searchInput;
    private GroupSearchViewModel viewModel;
    private SearchResultAdapter resultAdapter;
    /**
     * Last submitted keyword. It starts empty and only a non-empty Enter submit replaces it, so
     * clearing the input box leaves it unchanged for retry and highlighting.
     */
    private String curKeyword = "";

    private ImageView searchInputClear;
    private TextView cancelBtn;
    private RecyclerView resultRecyclerView;

    private ExceptionLayout exceptionLayout;
    private TextView resultNum = null;
    private View searchResult = null;

    private final TextWatcher searchInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Shows the clear icon only while the box holds text: typing one character makes it
            // visible, and deleting that character hides it again.
            if (editable.length() > 0) {
                searchInputClear.setVisibility(View.VISIBLE);
            } else {
                searchInputClear.setVisibility(View.GONE);
            }
        }
    };

    private final View.OnKeyListener keyListener = new View.OnKeyListener(){
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacting only to ACTION_DOWN acts once per key press; returning false for other keys
            // lets the EditText handle them as usual.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                // Assigned after the empty check, so an empty Enter keeps the keyword that the
                // retry action uses.
                String input = searchInput.getText().toString();
                if (input.isEmpty()) return false;
                curKeyword = input;
                KeyboardUtil.hideKeybord(searchInput);
                viewModel.loadFirstPage(curKeyword);
                DataReportManager.reportModuleLogData(106024, 200379, 2, 6, 33, null);
                // Returning true consumes the Enter press so the EditText does not also process
                // it.
                return true;
            }
            return false;
        }
    };

    /**
     * Clears the typed text and hides the result header, but keeps curKeyword and the adapter's
     * rows, and switches exceptionLayout back to its custom-view state.
     */
    private void handleClearInput() {
        searchInput.setText("");
        exceptionLayout.showCustomView();
        searchResult.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        hideInternalActionBar();

        // Pads the search bar by the status bar height so its content starts below the status bar
        // once the internal action bar is hidden.
        findViewById(R.id.search_content).setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        searchInput = findViewById(R.id.search_input);
        searchInput.addTextChangedListener(searchInputWatcher);
        searchInput.setOnKeyListener(keyListener);

        resultNum = findViewById(R.id.resultNum);
        searchResult = findViewById(R.id.search_result);

        searchInputClear = findViewById(R.id.ic_clear);
        searchInputClear.setOnClickListener(v -> handleClearInput());

        cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(v -> finish());

        exceptionLayout = findViewById(R.id.exception_layout);
        // Retry re-runs the first page for curKeyword. The lambda reads viewModel only when
        // invoked, so it works even though viewModel is assigned later, in initViewModel.
        exceptionLayout.setOperation(() -> viewModel.loadFirstPage(curKeyword));
        exceptionLayout.setNothingTip("暂无搜索结果");
        // Before any search, the layout shows a GroupSearchView as its initial content.
        exceptionLayout.showCustomView(new GroupSearchView(this));
        exceptionLayout.setNothingImgRes(R.drawable.cg_bg_group_emptycontent_light);

        resultRecyclerView = findViewById(R.id.content);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SearchResultAdapter(this);
        resultRecyclerView.setAdapter(resultAdapter);

        resultAdapter.setLoadMoreView(new GroupLoadMoreView());
        // Load-more fires as the RecyclerView scrolls to its end; each request continues from the
        // keyword and page stored in the view model.
        resultAdapter.setOnLoadMoreListener(() -> viewModel.loadNextPage(), resultRecyclerView);

        searchInput.requestFocus();
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(GroupSearchViewModel.class);
        // Registered after initView because updateSearchResult touches the views found there; with
        // this activity as owner, updates arrive only while it is started.
        viewModel.searchRetLiveData.observe(this, response -> updateSearchResult(response));
    }

    /**
     * Maps each DataResource status to a UI state, and statuses not listed are ignored. In the
     * loading, empty and error states the results header is hidden and exceptionLayout shows the
     * message instead.
     */
    private void updateSearchResult(DataResource<List<SearchGroupItem>> response) {
        switch (response.status) {
            // loading
            case 10000:
                exceptionLayout.showLoading();
                searchResult.setVisibility(View.GONE);
                break;

            // no data
            case 50000:
                exceptionLayout.showNothing();
                searchResult.setVisibility(View.GONE);
                break;

            // error
            case 40000:
                exceptionLayout.showNetError();
                searchResult.setVisibility(View.GONE);
                break;

            // first page succeeded
            case 30000:
                exceptionLayout.showResult();
                searchResult.setVisibility(View.VISIBLE);
                // Shows the size of the first page only, e.g. 20 for a full page, and later pages
                // add to it.
                resultNum.setText(response.data.size() + "");
                // Passes curKeyword along with the data so the adapter highlights the same keyword
                // the page was searched with.
                resultAdapter.setData(response.data, curKeyword);
                // loadMoreComplete keeps the load-more footer ready for another page, while
                // loadMoreEnd tells the adapter that no pages are left.
                if (response.isHasMore) {
                    resultAdapter.loadMoreComplete();
                } else {
                    resultAdapter.loadMoreEnd();
                }
                break;

            // next page succeeded
            case 20000:
                // Data is null when the view model reports an empty or missing next page; in that
                // case only the load-more state is updated.
                if (response.data != null) {
                    searchResult.setVisibility(View.VISIBLE);
                    // The sum is taken before addData: 20 shown rows plus 20 new rows gives 40.
                    resultNum.setText((resultAdapter.getData().size() + response.data.size()) + "");
                    resultAdapter.addData(response.data);
                }
                if (response.isHasMore) {
                    resultAdapter.loadMoreComplete();
                } else {
                    resultAdapter.loadMoreEnd();
                }
                break;

            // next page failed
            case 110000:
                // Marks the footer as failed so the same next page can be requested again; the
                // existing rows stay as they are.
                resultAdapter.loadMoreFail();
                break;
        }
    }

    /**
     * Binds SearchGroupItem rows with the search_item_group_chat2 layout, highlighting in each
     * group name the keyword given through setData.
     */
    static class SearchResultAdapter extends BaseQuickAdapter<SearchGroupItem, BaseViewHolder> {
        private String keyword;
        private final Context context;

        public SearchResultAdapter(Context context) {
            super(R.layout.search_item_group_chat2);
            this.context = context;
        }

        public void setData(final List<SearchGroupItem> data, final String keyword) {
            // The keyword is set before setNewData so rows bound during the refresh already use
            // it.
            this.keyword = keyword;
            setNewData(data);
        }

        /**
         * Colours each case-insensitive occurrence of keyword in text; match positions found in
         * the lower-cased copy are applied to the original text.
         */
        protected void updateKeyColor(final BaseViewHolder helper, final int viewId, final int color,
                                             final String keyword, final String text) {
            if (TextUtils.isEmpty(text)) {
                helper.setText(viewId, "");
                return;
            }

            // An empty keyword means the text is shown without highlighting.
            if (TextUtils.isEmpty(keyword)) {
                helper.setText(viewId, text);
                return;
            }

            String lowerKeyword = keyword.toLowerCase();
            String lowerText = text.toLowerCase();
            int index = lowerText.indexOf(lowerKeyword);

            if (index == -1) {
                helper.setText(viewId, text);
                return;
            }

            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            // Each search resumes at the end of the previous match, so matches never overlap:
            // keyword "ab" in "ABxab" gets spans 0-2 and 3-5.
            while (index != -1) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                int end = index + keyword.length();
                spannable.setSpan(colorSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = lowerText.indexOf(lowerKeyword, end);
            }
            helper.setText(viewId, spannable);
        }


        @Override
        protected void convert(BaseViewHolder holder, final SearchGroupItem item) {
            if (item == null) {
                return;
            }

            // Tapping the row logs a report with the group and session ids, then joins the group
            // chat; the add button below joins without that report.
            holder.itemView.setOnClickListener(v -> {
                HashMap<String, String> ext = new HashMap<>();
                ext.put("ext2", "12");
                ext.put("ext5", "" + item.groupId);
                ext.put("ext10", "" + item.sessionId);
                DataReportManager.reportModuleLogData(106057, 200054, 2, 6, 35, ext);

                SessionHelper.joinGroupChat(mContext, item.sessionId);
            });

            RoundedImageView groupIcon = holder.getView(R.id.group_icon);
            GlideUtil.with(mContext).load(item.groupPhotoUrl).into(groupIcon);

            int keyColor = mContext.getResources().getColor(R.color.search_btn_text_color);
            updateKeyColor(holder, R.id.group_title, keyColor, keyword, item.groupName);

            TextView groupOwner = holder.getView(R.id.group_owner);
            groupOwner.setText("群主: " + item.ownerInfo.nickName);

            TextView groupNumber = holder.getView(R.id.group_number);
            groupNumber.setText("成员: " + item.groupMemberCnt + "人");

            // setGone shows the college badge only when isSameSchool is true.
            holder.setGone(R.id.badge_college, item.isSameSchool);

            TextView gameMode = holder.getView(R.id.game_mode);
            gameMode.setText(item.gameMode);
            // Empty game-mode and theme tags are hidden rather than shown blank.
            if (item.gameMode.isEmpty()) {
                gameMode.setVisibility(View.GONE);
            } else {
                gameMode.setVisibility(View.VISIBLE);
            }

            TextView theme = holder.getView(R.id.theme);
            theme.setText(item.theme);
            if (item.theme.isEmpty()) {
                theme.setVisibility(View.GONE);
            } else {
                theme.setVisibility(View.VISIBLE);
            }

            TextView addBtn = holder.getView(R.id.add_button);
            // Members get a selected button labelled for viewing and non-members an unselected
            // join button; both open the same group chat.
            if (item.isMember) {
                addBtn.setSelected(true);
                addBtn.setText("查看");
            } else {
                addBtn.setSelected(false);
                addBtn.setText("加入");
            }
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionHelper.joinGroupChat(mContext, item.sessionId);
                }
            });
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(PageAnimType.Bottom_In_Only);
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_group_search2);

        initView();
        initViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
