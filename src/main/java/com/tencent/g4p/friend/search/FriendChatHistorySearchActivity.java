/*
 * Hosts a search page that searches as the user types: each edit trims the input and passes it to
 * a SearchViewModel, whose LiveData result switches an ExceptionLayout between loading, nothing
 * found and results, and fills the list adapter. The search type and an optional starting keyword
 * arrive as Intent extras. The type picks the input hint and the report page id, and for type 0 it
 * also picks a tip view that shows while the input is blank. Setup runs in a fixed order: views,
 * then the ViewModel, then the Intent data, because filling the input from the Intent fires the
 * text watcher, which needs the ViewModel. The keyboard is hidden on Enter, on a touch in the list
 * and on pause.
 */
package com.tencent.g4p.friend.search;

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

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.friend.search.util.SearchHelper;
import com.tencent.g4p.friend.search.util.SearchReporter;
import com.tencent.g4p.friend.search.viewmodel.SearchViewModel;
import com.tencent.g4p.friend.search.widget.SearchResultAdapter2;
import com.tencent.g4p.friend.search.widget.SearchTipView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

public class FriendChatHistorySearchActivity extends BaseActivity {

    /**
     * Opens the page with search type 0 and an empty keyword, so initData focuses the input and
     * shows the keyboard instead of searching.
     */
    public static void launch(Context context) {
        launch(context, 0, "");
    }

    /**
     * These extra keys must match the ones read back in initData; a non-empty keyword makes the
     * page search for it at once.
     */
    public static void launch(Context context, int searchType, String keyword) {
        Intent intent = new Intent(context, FriendChatHistorySearchActivity.class);
        intent.putExtra("search_type", searchType);
        intent.putExtra("search_keyword", keyword);
        context.startActivity(intent);
    }

    private EditText searchInput;
    private ImageView clearIcon;
    private ExceptionLayout<View> exceptionLayout;
    private SearchViewModel viewModel;
    private SearchResultAdapter2 adapter;
    private String keyword = "";
    private int searchType;

    /**
     * Searching is driven by every edit, not by Enter: after each change the trimmed text becomes
     * keyword, and blank text (empty or only spaces) brings back the custom empty-state view
     * instead of searching.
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
            // Visibility follows the raw length, so input of only spaces still shows the clear
            // icon even though no search runs.
            if (s.length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
            keyword = s.toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                exceptionLayout.showCustomView();
            } else {
                viewModel.search(keyword);
            }
        }
    };

    /**
     * On Enter key down the untrimmed text is stored as keyword, and the retry operation of
     * exceptionLayout reuses that value. It starts no search itself, because the watcher has
     * already searched for the text.
     */
    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                keyword = searchInput.getText().toString();
                if (keyword.isEmpty()) {
                    // Returning false for empty input leaves the Enter event unconsumed, so other
                    // handling still gets it.
                    return false;
                }
                KeyboardUtil.hideKeybord(searchInput);
                return true;
            }
            return false;
        }
    };

    /**
     * Hides the keyboard as soon as a finger goes down on the list; returning false means it never
     * intercepts, so scrolling and item clicks go on as normal.
     */
    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                KeyboardUtil.hideKeybord(searchInput);
            }
            return false;
        }
    };

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // The page animation direction is set before the base class setup runs.
        changePageAnimDirection(PageAnimType.Bottom_In_Only);
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_chat_history_search);
        // initView comes first because initData uses searchInput, adapter and exceptionLayout.
        // initViewModel must come before initData because setText there fires textWatcher, which
        // calls viewModel.search.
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
        SearchReporter.reportExposure(getPageId());
    }

    private void initView() {
        hideInternalActionBar();
        // Pushes the search content down by the status bar height while the internal action bar is
        // hidden.
        findViewById(R.id.search_content).setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        searchInput = findViewById(R.id.search_input);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnKeyListener(keyListener);
        clearIcon = findViewById(R.id.ic_clear);
        clearIcon.setOnClickListener(__ -> handleClearInput());
        findViewById(R.id.cancel_btn).setOnClickListener(__ -> finish());

        exceptionLayout = findViewById(R.id.exception_layout);
        // Retry re-runs the search with the current keyword; the lambda reads viewModel only when
        // clicked, so it works even though it is set before initViewModel.
        exceptionLayout.setOperation(() -> viewModel.search(keyword));
        exceptionLayout.setNothingTip(R.string.search_friend_chat_history_empty);
        // Starts in the custom empty state; for type 0, initData replaces that view with a
        // SearchTipView.
        exceptionLayout.showCustomView();

        RecyclerView content = findViewById(R.id.content);
        content.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchResultAdapter2(this);
        CustomLoadMoreView loadMoreImp = new CustomLoadMoreView();
        loadMoreImp.setLoadEndText(getString(R.string.no_more_data_tip));
        adapter.setLoadMoreView(loadMoreImp);
        // There is no paging here: the load-more callback does nothing, and each success calls
        // loadMoreEnd, so the end text shows after the single batch.
        adapter.setOnLoadMoreListener(() -> {
        }, content);
        content.setAdapter(adapter);
        content.addOnItemTouchListener(touchListener);
    }

    /**
     * Any searchType outside 0 to 4 maps to page id 0; for example, type 2 reports 106049.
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

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        // The activity is the lifecycle owner, so result updates are delivered only while it is
        // started.
        viewModel.result.observe(this, this::updateSearchResult);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives type 0, the same value that launch(Context) sends.
        searchType = intent.getIntExtra("search_type", 0);
        viewModel.setSearchType(searchType);
        searchInput.setHint(SearchHelper.getSearchHintRes(searchType));
        if (adapter != null) {
            adapter.setPageId(getPageId());
        }
        if (searchType == 0) {
            exceptionLayout.showCustomView(new SearchTipView(this));
        }
        String keyword = intent.getStringExtra("search_keyword");
        // With a preset keyword, the keyboard is kept hidden and the cursor goes to the end.
        // setText also runs textWatcher, which replaces this.keyword with the trimmed text and
        // starts a search, before the call below searches with the untrimmed extra.
        if (!TextUtils.isEmpty(keyword)) {
            setSoftInputState(false);
            this.keyword = keyword;
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
            searchInput.clearFocus();
            viewModel.search(keyword);
        } else {
            setSoftInputState(true);
            // Without a keyword, the input takes focus and the keyboard is requested visible.
            searchInput.requestFocus();
        }
    }

    private void handleClearInput() {
        searchInput.setText("");
    }

    private void setSoftInputState(boolean open) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        int softInputState = open ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        // ADJUST_NOTHING keeps the layout from resizing or panning when the keyboard appears; only
        // the visible or hidden state depends on open.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | softInputState);
    }

    private void updateSearchResult(DataResource<List<Object>> result) {
        // Any status other than these three is ignored and leaves the current view in place.
        switch (result.status) {
            // success
            case 30000:
                exceptionLayout.showResult();
                adapter.setData(result.data);
                adapter.loadMoreEnd();
                break;
            // nothing found
            case 50000:
                exceptionLayout.showNothing();
                break;
            // loading
            case 10000:
                exceptionLayout.showLoading();
                break;
            default:
                break;
        }
    }
}
