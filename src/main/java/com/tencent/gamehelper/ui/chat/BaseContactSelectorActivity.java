/*
 * Builds a contact picker with a search box, a vertical contact list, a horizontal strip of chosen
 * contacts, and confirm and cancel buttons in a custom action bar. Subclasses load contacts
 * through assemblyData and supply the group id, the preselected users and the confirm action.
 * Selection toggles from the list adapter go into mSelectedMap, keyed by user id.
 * updateSelectedList copies that map into mSelectedList for the strip, which is then resized.
 * Every search-text change reruns initData, so the list is rebuilt while the selections persist.
 * Backspace in an empty search box marks the last chosen contact on the first press and removes it
 * on the second.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.ui.adapter.InvokeContactAdapter;
import com.tencent.gamehelper.ui.adapter.InvokeGroupAdapter;
import com.tencent.gamehelper.view.LoadingFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseContactSelectorActivity extends BaseActivity implements View.OnClickListener {

    protected EditText mEtSearch;
    protected TextView mTvCancel;
    protected TextView mTvSure;
    protected ListView mLvContacts;
    protected HorizontalListView mHlvFriends;
    protected View mDataView;
    protected ViewPager mFriendViewPager;
    protected TextView titleTextView;
    private int mMaxHorizontalListViewWidth;

    /**
     * Passed to InvokeGroupAdapter in initView; this class never reads it itself.
     */
    protected Map<Long, Object> mSelections = new HashMap<>();
    protected List<Object> mContactList = new ArrayList<>();//全部列表
    protected InvokeGroupAdapter mLvAdapter;

    //选中的数据信息
    protected LinkedHashMap<Long, Object> mSelectedMap = new LinkedHashMap<>();//选中集合的数据Map
    /**
     * Rebuilt from mSelectedMap's values on every change, so it follows the map's insertion order
     * and holds each user id at most once. It is the backing list of the strip adapter.
     */
    protected List<Object> mSelectedList = new ArrayList<>();//选中集合的数据List
    protected InvokeContactAdapter mHlvAdapter;

    protected Role mCurRole;

    protected List<Long> mShowRoleIds = new ArrayList<>();

    protected long mUserId;

    /**
     * Paging state. This class only increments mPage and reads isLoading and hasMore, so
     * assemblyData in a subclass has to keep them current.
     */
    protected boolean isLoading;
    protected int mPage;
    protected boolean hasMore;

    protected View mFooterView;

    /*是否需要删除上一个*/
    protected boolean lastNeedDel = false;
    /**
     * Handles a two-step delete. The first backspace only sets lastNeedDel, which highlights the
     * last chip. The second removes that contact through the list adapter and clears the flag.
     */
    protected View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 67 is KeyEvent.KEYCODE_DEL. The branch only runs when the search box is empty
                // and at least one contact is chosen, so ordinary text deletion is never affected.
                if (keyCode == 67 && mEtSearch.getText().length() <= 0 && mSelectedList.size() > 0) {
                    if (lastNeedDel) {
                        Object obj = mSelectedList.get(mSelectedList.size() - 1);
                        if (mLvAdapter != null) {
                            mLvAdapter.onContactRemoved(obj, true);
                            updateContactsList();
                            lastNeedDel = false;
                            mHlvAdapter.setLastNeedDel(lastNeedDel);
                            mHlvAdapter.notifyDataSetChanged();
                        }
                    } else {
                        lastNeedDel = true;
                        // Chip count times the strip's own width always lies past the last chip,
                        // so the strip scrolls fully to its end. For example, 3 chips and a 600px
                        // strip give 1800.
                        int x = mSelectedList.size() * mHlvFriends.getWidth();
                        mHlvFriends.scrollTo(x);
                        mHlvAdapter.setLastNeedDel(lastNeedDel);
                        mHlvAdapter.updateSingleItemData(mSelectedList.size() - 1, mHlvFriends);
                    }
                }
            }
            // Returning false lets the EditText handle the key normally as well.
            return false;
        }
    };

    //输入框监听
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reloads the list for the new text. Typing any character also cancels a pending
            // backspace mark on the last chip.
            searchData();
            if (s.length() > 0) {
                if (lastNeedDel) {
                    lastNeedDel = false;
                    mHlvAdapter.setLastNeedDel(lastNeedDel);
                    mHlvAdapter.updateSingleItemData(mSelectedList.size() - 1, mHlvFriends);
                }
            }
        }
    };

    protected InvokeGroupAdapter.OnContactSelectChangeListener mOnContactSelectChangeListener = new InvokeGroupAdapter.OnContactSelectChangeListener() {
        @Override
        public void onContactSelectChange(Object friend, boolean select, boolean needLoop) {
            // Only Contact and AppContact carry a user id. Any other object, or an id of 0 or
            // below, leaves the selection unchanged, but the search box is still cleared.
            long userId = 0;
            if (friend instanceof Contact) {
                userId = ((Contact) friend).f_userId;
            } else if (friend instanceof AppContact) {
                userId = ((AppContact) friend).f_userId;
            }
            if (userId > 0) {
                if (select) {
                    // Because mSelectedMap is a LinkedHashMap, re-selecting an existing id
                    // replaces its value without moving its chip.
                    mSelectedMap.put(userId, friend);
                } else {
                    mSelectedMap.remove(userId);
                }
                updateSelectedList(needLoop);
                resizeHorizontalListView();
            }
            //如果输入框中有数据，清空输入框
            int inputLength = mEtSearch.getText().length();
            // Clearing the text after a pick brings back the full unfiltered list.
            if (inputLength > 0) {
                mEtSearch.setText("");
                searchData();
            }
        }
    };
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll stop triggers the check, not only reaching the bottom. The next page
            // loads whenever hasMore is true and isLoading is false.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                    hasMore && !isLoading) {
                mPage++;
                mFooterView.setVisibility(View.VISIBLE);
                assemblyData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }
    };

    //获取分组id
    protected abstract long getGroupId();

    protected abstract String getCustomTitle();

    //组装列表数据
    protected abstract void assemblyData();

    protected abstract List<Long> configSelectedUser();

    protected abstract String getEmptyTips();

    /**
     * Defaults to false. Only when it is true are the footer and the scroll listener installed,
     * and the listener needs mFooterView to exist.
     */
    protected boolean enableLoadingMore() {
        return false;
    }

    //确认操作
    protected abstract void actionConfirm();

    //取消操作
    protected void actionCancel() {
        BaseContactSelectorActivity.this.finish();
    }

    /**
     * Integer.MAX_VALUE is passed to the adapter as the member limit, so by default any number of
     * contacts can be chosen.
     */
    protected int getMemberLimited() {
        return Integer.MAX_VALUE;
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);

        ActionBar actionBar = getSupportActionBar();
        // The cancel and confirm buttons and the title live in this inflated bar, not in the
        // content layout.
        View customView = inflater.inflate(R.layout.invoke_group_action_bar_single, null);

        mEtSearch = (EditText) findViewById(R.id.edit_text);
        mLvContacts = (ListView) findViewById(R.id.lv_friends);
        mHlvFriends = (HorizontalListView) findViewById(R.id.hlv_friends);

        mTvCancel = customView.findViewById(R.id.action_back);
        mTvSure = customView.findViewById(R.id.action_confirm);
        mDataView = findViewById(R.id.ll_data_view);

        mFriendViewPager = findViewById(R.id.friend_view_pager);
        mFriendViewPager.setOffscreenPageLimit(3);

        mTvSure.setVisibility(View.VISIBLE);
        mTvSure.setOnClickListener(this);
        // Confirm stays disabled until updateSelectedList sees at least one selection.
        mTvSure.setEnabled(false);
        mTvCancel.setVisibility(View.VISIBLE);
        mTvCancel.setOnClickListener(this);

        mEtSearch.addTextChangedListener(mTextWatcher);

        //通讯录列表
        mLvAdapter = new InvokeGroupAdapter(BaseContactSelectorActivity.this, mContactList, getGroupId(), getMemberLimited(), mSelections);
        // Users returned by configSelectedUser are handed to the adapter as already invited.
        mLvAdapter.setInvitedFriend(configSelectedUser());
        mLvAdapter.setOnContactSelectedChangeListener(mOnContactSelectChangeListener);
        mLvContacts.setAdapter(mLvAdapter);
        // A ListView only shows its empty view if that view is in the hierarchy, which is why it
        // is added to the list's parent.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_search_member_empty, null);
        mLvContacts.setEmptyView(emptyView);
        ((ViewGroup) mLvContacts.getParent()).addView(emptyView);

        // The footer starts hidden. The scroll listener shows it just before requesting the next
        // page.
        if (enableLoadingMore()) {
            mFooterView = new LoadingFooterView(getApplicationContext());
            mFooterView.setVisibility(View.GONE);
            mLvContacts.addFooterView(mFooterView);
            mLvContacts.setOnScrollListener(mOnScrollListener);
        }
        //已选择列表
        mHlvFriends.setDividerWidth(DensityUtil.dip2px(getApplicationContext(), 8));
        // Shares mSelectedList, so updateSelectedList changes the strip contents in place before
        // calling notifyDataSetChanged.
        mHlvAdapter = new InvokeContactAdapter(this.getApplicationContext(), mSelectedList);
        mHlvFriends.setAdapter(mHlvAdapter);
        mHlvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = view.getTag(R.id.contact);
                if (mLvAdapter != null) {
                    mLvAdapter.onContactRemoved(obj, false);
                }
            }
        });
        // Caps the strip width at the first value from getDevicePixels() minus 115dp. For example,
        // 1080 minus 345px (115dp at density 3) gives 735px.
        mMaxHorizontalListViewWidth = TGTServer.getInstance().getDevicePixels()[0] - DensityUtil.dip2px(getApplicationContext(), 115);
        resizeHorizontalListView();

        titleTextView = (TextView) customView.findViewById(R.id.title_text);
        titleTextView.setText(R.string.chat_select_user);
        mEtSearch.setOnKeyListener(mOnKeyListener);

        // Without an action bar the custom view is never attached, so the confirm and cancel
        // buttons do not appear.
        if (actionBar != null) {
            actionBar.setCustomView(customView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
            actionBar.setDisplayShowCustomEnabled(true);
        }

    }

    protected void initData() {
        // resetData empties mContactList before assemblyData refills it, so repeated searches do
        // not append duplicates.
        resetData();
        assemblyData();
    }

    protected void resetData() {
        mContactList.clear();
        mShowRoleIds.clear();
        // The role and user id are re-read on every reload. mSelectedMap and mSelectedList are not
        // touched, so choices survive searches.
        mCurRole = AccountMgr.getInstance().getCurrentRole();
        mUserId = AccountMgr.getInstance().getMyselfUserId();
    }

    protected String getSearchText() {
        return mEtSearch.getText().toString();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.action_back) {
            actionCancel();
        } else if (id == R.id.action_confirm) {
            actionConfirm();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLvAdapter = null;
        mHlvAdapter = null;
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, which finds views by id. initView must run
        // before initData so the adapters exist when data arrives.
        changePageAnimDirection(PageAnimType.Bottom_In_Out);
        super.onPgCreate(savedInstanceState);
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_invoke_group_chat);
        initView();
        initData();
    }

    //搜索内容
    protected void searchData() {
        // A search performs a full reload, and assemblyData reads the current text through
        // getSearchText.
        initData();
    }

    //更新通讯录列表
    protected void updateContactsList() {
        if (mLvAdapter != null) {
            mLvAdapter.notifyDataSetChanged();
        }
    }

    //更新选择列表
    protected void updateSelectedList(boolean needLoop) {
        // Rebuilt in full from the map rather than patched, which keeps the strip order identical
        // to the selection order.
        mSelectedList.clear();
        mSelectedList.addAll(mSelectedMap.values());
        mHlvAdapter.notifyDataSetChanged();
        // The label carries the count: 3 selected gives "发起(3)", while 0 gives plain "发起" with the
        // button disabled and greyed.
        String actionText = "发起";
        if (mSelectedList.size() > 0) {
            actionText += "(" + mSelectedList.size() + ")";
            mTvSure.setEnabled(true);
            mTvSure.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            mTvSure.setTextColor(getResources().getColor(R.color.Black_A85));
        } else {
            mTvSure.setEnabled(false);
            mTvSure.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            mTvSure.setTextColor(getResources().getColor(R.color.Black_A25));
        }
        mTvSure.setText(actionText);
        // needLoop scrolls the strip to its end so the newest chip is visible.
        if (needLoop) {
            if (mSelectedList.size() > 0) {
                int x = mSelectedList.size() * mHlvFriends.getWidth();
                mHlvFriends.scrollTo(x);
            }
        }
        updateContactsList();
    }

    //计算HorizontalListView的宽度
    protected void resizeHorizontalListView() {
        // Each chip is built through the adapter and measured with unspecified specs (measure(0,
        // 0)) to get its natural width.
        int width = 0;
        int itemCount = mHlvAdapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            View view = mHlvAdapter.getView(i, null, mHlvFriends);
            view.measure(0, 0);
            width += view.getMeasuredWidth();
        }
        // Adds padding plus one divider between each pair of chips. For example, 3 chips of 120px
        // with 24px dividers and no padding give 360 + 48 = 408px. With no chips, the divider term
        // subtracts one divider width.
        width += mHlvFriends.getPaddingLeft() + mHlvFriends.getPaddingRight() + mHlvFriends.getDividerWidth() * (itemCount - 1);
        // Past the cap the strip stops growing and scrolls instead.
        if (width > mMaxHorizontalListViewWidth) {
            width = mMaxHorizontalListViewWidth;
        }
        ViewGroup.LayoutParams layoutParams = mHlvFriends.getLayoutParams();
        layoutParams.width = width;
        mHlvFriends.setLayoutParams(layoutParams);
    }

}
