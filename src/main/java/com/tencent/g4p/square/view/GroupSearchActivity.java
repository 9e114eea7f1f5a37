/*
 * Group search page: text typed into the field drives a SearchViewModel, whose LiveData result
 * switches an ExceptionLayout between idle, loading, empty and result states and fills a
 * SearchResultAdapter2. Each text change that leaves non-blank text starts a search, so Enter only
 * hides the keyboard. searchType from the intent selects the page id used by the adapter and by
 * the exposure report in onResume.
 */
package com.tencent.g4p.square.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.friend.search.util.SearchHelper;
import com.tencent.g4p.friend.search.util.SearchReporter;
import com.tencent.g4p.friend.search.viewmodel.SearchViewModel;
import com.tencent.g4p.friend.search.widget.SearchResultAdapter2;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

public class GroupSearchActivity extends BaseActivity {
    public static final String KEY_SEARCH_TYPE = "search_type";
    public static final String KEY_SEARCH_KEYWORD = "search_keyword";
    /**
     * Passes type 0 and an empty keyword, so initData focuses the field and requests the keyboard
     * instead of searching.
     */
    public static void launch(Context context) {
        launch(context, 0, "");
    }

    /**
     * A non-empty keyword makes the page search as soon as it opens.
     */
    public static void launch(Context context, int searchType, String keyword) {
        Intent intent = new Intent(context, GroupSearchActivity.class);
        intent.putExtra(KEY_SEARCH_TYPE, searchType);
        intent.putExtra(KEY_SEARCH_KEYWORD, keyword);
        context.startActivity(intent);
    }

    private SearchViewModel viewModel;

    private EditText searchInput;
    private ImageView searchInputClear;
    private ExceptionLayout<View> exceptionLayout;
    private SearchResultAdapter2 resultAdapter;
    private int searchType;
    private String curKeyword = "";

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        this.changePageAnimDirection(PageAnimType.Bottom_In_Only);
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_group_search);

        // Order matters: initData sets the input text, which fires searchInputWatcher and calls
        // viewModel.search, so the views and the view model must exist first.
        initView();

        initViewModel();

        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.hideKeybord(searchInput);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 上报搜索列表曝光
        SearchReporter.reportExposure(getPageId());
    }

    /**
     * Maps searchType 0 to 4 to fixed page ids; any other type yields 0. It reads searchType,
     * which initData sets.
     */
    private int getPageId() {
        switch (searchType) {
            case 0:
                return 106040;
            case 1:
                return 106041;
            case 2:
                return 106049;
            case 3:
                return 106050;
            case 4:
                return 106052;
            default:
                return 0;
        }
    }

    private void initView() {
        hideInternalActionBar();
        // Pads the content down by the status bar height, since the internal action bar is hidden.
        findViewById(R.id.search_content).setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        searchInput = findViewById(R.id.search_input);
        searchInput.addTextChangedListener(searchInputWatcher);
        searchInput.setOnKeyListener(keyListener);

        searchInputClear = findViewById(R.id.ic_clear);
        searchInputClear.setOnClickListener(v -> handleClearInput());

        TextView cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(v -> finish());

        exceptionLayout = findViewById(R.id.exception_layout);
        // The layout's operation button reruns the search with curKeyword.
        exceptionLayout.setOperation(this::onExceptionLayoutOpClick);
        exceptionLayout.setNothingTip(R.string.search_friend_chat_history_empty);
        // Starts in the idle custom view; afterTextChanged returns to it whenever the trimmed
        // input is empty.
        exceptionLayout.showCustomView();

        RecyclerView contentView = findViewById(R.id.content);
        contentView.setLayoutManager(new LinearLayoutManager(this));

        resultAdapter = new SearchResultAdapter2(this);
        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        loadMoreView.setLoadEndText(getString(R.string.no_more_data_tip));
        resultAdapter.setLoadMoreView(loadMoreView);
        // The load-more callback does nothing: each result replaces the list and
        // updateSearchResult calls loadMoreEnd, so the footer only shows the no-more-data text.
        resultAdapter.setOnLoadMoreListener(() -> {
        }, contentView);
        contentView.setAdapter(resultAdapter);
        // Lets touches on the list dismiss the keyboard.
        contentView.addOnItemTouchListener(recyclerViewTouchListener);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        // Bound to this activity's lifecycle, so updateSearchResult runs only while the page is at
        // least started.
        viewModel.result.observe(this, this::updateSearchResult);
    }

    private void initData() {
        Intent intent = getIntent();

        searchType = intent.getIntExtra(KEY_SEARCH_TYPE, 0);
        viewModel.setSearchType(searchType);
        // The hint uses a fixed argument and does not follow searchType.
        searchInput.setHint(SearchHelper.getSearchHintRes(2));
        if (resultAdapter != null) {
            resultAdapter.setPageId(getPageId());
        }

        // Only type 0 swaps the idle view for a GroupSearchView; other types keep the layout's
        // default one.
        if (searchType == 0) {
            GroupSearchView searchView = new GroupSearchView(this);
            exceptionLayout.showCustomView(searchView);
        }

        String keyword = intent.getStringExtra(KEY_SEARCH_KEYWORD);
        if (!TextUtils.isEmpty(keyword)) { // 有直接展示的关键字
            // A preset keyword keeps the keyboard hidden and the field unfocused.
            setSoftInputState(false);
            curKeyword = keyword;
            // setText fires searchInputWatcher, which already searches with the trimmed text, so
            // the call below searches again with the raw keyword.
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
            searchInput.clearFocus();
            viewModel.search(keyword);
        } else {
            setSoftInputState(true);
            searchInput.requestFocus();
        }
    }

    /**
     * Combines either state with SOFT_INPUT_ADJUST_NOTHING so the keyboard does not resize or pan
     * the window; with no window it does nothing.
     */
    private void setSoftInputState(boolean isShow) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        int statusFlag = isShow ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        window.setSoftInputMode(statusFlag | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * Status 30000 shows the list, replaces the adapter data and marks loading ended; 10000 shows
     * loading; 50000 shows the empty tip set in initView; other statuses leave the screen
     * unchanged.
     */
    private void updateSearchResult(DataResource<List<Object>> resource) {
        switch (resource.status) {
            case 30000: {
                exceptionLayout.showResult(); // 切换到展示result模式
                resultAdapter.setData(resource.data);
                resultAdapter.loadMoreEnd();
            }
            break;
            case 10000: {
                exceptionLayout.showLoading();
            }
            break;
            case 50000: {
                exceptionLayout.showNothing();
            }
            break;
        }
    }

    private final TextWatcher searchInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon follows the raw length, so whitespace still shows it. Example: "  ab
            // " shows it, sets curKeyword to "ab" and searches; "   " shows it, but the trimmed
            // keyword is empty, so the idle view returns and no search runs.
            if (s.length() > 0) {
                searchInputClear.setVisibility(View.VISIBLE);
            } else {
                searchInputClear.setVisibility(View.GONE);
            }
            curKeyword = s.toString().trim();
            if (TextUtils.isEmpty(curKeyword)) {
                exceptionLayout.showCustomView();
            } else {
                viewModel.search(curKeyword);
            }
        }
    };

    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // With text present, Enter hides the keyboard and consumes the key without searching,
            // since typing already searched. curKeyword is stored untrimmed here, unlike in the
            // watcher.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                curKeyword = searchInput.getText().toString();
                // Empty input returns false, leaving the key to default handling.
                if (curKeyword.isEmpty()) {
                    return false;
                }
                KeyboardUtil.hideKeybord(searchInput);
                return true;
            }
            return false;
        }
    };

    private final RecyclerView.OnItemTouchListener recyclerViewTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {
            // Hides the keyboard at the start of each touch and returns false, so scrolling and
            // item taps still proceed.
            int action = e.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                KeyboardUtil.hideKeybord(searchInput);
            }
            return false;
        }
    };

    private void handleClearInput() {
        // Goes through searchInputWatcher, which hides the clear icon and restores the idle view.
        searchInput.setText("");
    }

    private void onExceptionLayoutOpClick() {
        // Reuses the keyword last stored by the watcher or the Enter handler.
        viewModel.search(curKeyword);
    }
}
