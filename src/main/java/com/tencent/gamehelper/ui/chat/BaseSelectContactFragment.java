/*
 * A contact picker base fragment. Typing in the search box filters `contactList` into a search
 * list that temporarily replaces the main list. The main list is either one section list or a
 * tabbed pager with one section list per category, chosen by `isTabStyle`. Selection state lives
 * in the insertion-ordered `selectMap`, which every section adapter receives by reference.
 * `updateSelectList` rebuilds `selectList` from that map, refreshes the horizontal result strip
 * and each list's row, then forwards the change to the outside listener. `onViewCreated` runs
 * `initView` before `assemblyData`, so the views exist before a subclass loads data.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.ui.SegmentedControlView.SimpleSegmentAdapter;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.ui.chat.adapter.ContactSectionAdapter;
import com.tencent.gamehelper.ui.chat.adapter.ContactSelectResultAdapter;
import com.tencent.gamehelper.ui.chat.interfaces.IContactSelectListener;
import com.tencent.gamehelper.ui.chat.model.ContactCate;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.gamehelper.ui.chat.widget.ContactSectionListView;
import com.tencent.gamehelper.ui.chat.widget.FriendSegmentedControllerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseSelectContactFragment extends PGBaseFragment {
    protected CategoryAdapter categoryAdapter;
    protected FriendSegmentedControllerView categoryView;
    protected ContactSectionListView contactListView;
    protected ContactPagerAdapter contactPagerAdapter;
    protected ContactSectionAdapter contactSectionAdapter;
    protected ViewPager contactViewPager;
    protected ContactSectionAdapter searchAdapter;
    protected TextView searchEmptyView;
    protected EditText searchEt;
    protected RecyclerView searchRecyclerView;
    private IContactSelectListener selectListener;
    protected ContactSelectResultAdapter selectResultAdapter;
    protected RecyclerView selectResultRecyclerView;
    /**
     * Keyed by `userId` in selection order. Re-putting an existing id replaces the value without
     * moving its position. The same map instance is shared with every `ContactSectionAdapter`, so
     * they read selection directly.
     */
    protected Map<Long, ContactWrap> selectMap = new LinkedHashMap();
    /**
     * Mirror of `selectMap` values, rebuilt in place after each change. The same instance is
     * handed to `selectResultAdapter` and returned by `getSelectList`.
     */
    protected List<ContactWrap> selectList = new ArrayList();
    /**
     * Source list for searches. It is filled outside this class and emptied by `resetData`.
     */
    protected List<ContactWrap> contactList = new ArrayList();
    /**
     * True while the last selected item is marked for deletion by a first backspace. Typing text
     * or completing the delete clears it.
     */
    protected boolean lastNeedDel = false;
    /**
     * Kept so that views built later, such as pager pages, pick up the current value.
     */
    protected boolean hideSelect = false;
    // Backspace on an empty search box: the first press marks the last selected contact, the second removes it.
    protected View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Acts only on `ACTION_DOWN` with `KEYCODE_DEL`, so a single press is not handled
            // again on key up.
            if (event.getAction() == 0 && keyCode == 67) {
                if (BaseSelectContactFragment.this.searchEt.getText().length() <= 0) {
                    if (BaseSelectContactFragment.this.selectResultAdapter.getDataCount() > 0) {
                        BaseSelectContactFragment fragment = BaseSelectContactFragment.this;
                        if (fragment.lastNeedDel) {
                            fragment.lastNeedDel = false;
                            // Clears the flag first, then hands the last result item to the result
                            // adapter for removal and drops its highlight.
                            BaseSelectContactFragment.this.selectResultAdapter.onContactRemoved(BaseSelectContactFragment.this.selectResultAdapter.getLastData(), true);
                            BaseSelectContactFragment.this.selectResultAdapter.setLastNeedDel(false);
                        } else {
                            fragment.lastNeedDel = true;
                            // First press scrolls the result strip so the marked item is visible
                            // before it is deleted.
                            BaseSelectContactFragment.this.selectResultRecyclerView.smoothScrollToPosition(BaseSelectContactFragment.this.selectResultAdapter.getLastDataPosition());
                            BaseSelectContactFragment.this.selectResultAdapter.setLastNeedDel(true);
                        }
                    }
                }
            }
            // The event is never consumed, so the `EditText` still applies its own delete
            // handling.
            return false;
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable edt) {
            String tempStr = edt.toString();
            // Each edit reruns the search, then disarms a pending backspace delete if any text is
            // present.
            BaseSelectContactFragment.this.updateSearchList(tempStr);
            BaseSelectContactFragment.this.updateSelectDeleteStatus(tempStr);
        }
    };

    /**
     * Hook run after `initView` and again by `resetData`. A subclass fills the data here.
     */
    protected void assemblyData() {
    }

    /**
     * A null result is passed as is to every `ContactSectionAdapter`.
     */
    protected Set<Long> getExcludeUserIds() {
        return null;
    }

    protected String getLimitCountToast() {
        return "";
    }

    /**
     * The default of `Integer.MAX_VALUE` leaves selection effectively unlimited.
     */
    protected int getMaxSelectCount() {
        return Integer.MAX_VALUE;
    }

    protected boolean isShowAccountType() {
        return false;
    }

    /**
     * Must give the same answer throughout, because later methods branch on it and use only the
     * views created for that branch.
     */
    protected boolean isTabStyle() {
        return false;
    }

    // Nickname matches rank before role name matches, each ordered by match position.
    private List<ContactWrap> getMatchContactList(List<ContactWrap> data, String keyword) {
        int pos;
        String lowerKeyword = keyword.toLowerCase();
        ArrayList<ContactWrap> matchList = new ArrayList<>();
        for (ContactWrap contact : data) {
            // A nickname hit stores its index as the sort key. Example: keyword "ab" in nickname
            // "xAbc" gives index 1 after lower-casing both.
            if (!(TextUtils.isEmpty(contact.t.nickName) || (pos = contact.t.nickName.toLowerCase().indexOf(lowerKeyword)) < 0)) {
                contact.searchOrder = pos;
                matchList.add(contact);
                // Skips the role name check, so a contact is added at most once.
                continue;
            }
            if (!TextUtils.isEmpty(contact.t.roleName)) {
                int pos2 = contact.t.roleName.toLowerCase().indexOf(lowerKeyword);
                if (pos2 >= 0) {
                    // Adds 10000 to the index. Example: role name "ab" scores 10000, which sorts
                    // after the nickname hit scoring 1. The key is written onto the shared
                    // `ContactWrap` objects.
                    contact.searchOrder = 10000 + pos2;
                    matchList.add(contact);
                }
            }
        }
        // Ascending by key. `Collections.sort` is stable, so equal keys keep their order from
        // `data`.
        Collections.sort(matchList, (o1, o2) -> o1.searchOrder - o2.searchOrder);
        return matchList;
    }

    /**
     * Needs the layout from `onCreateView`. `onViewCreated` calls this method.
     */
    protected void initView() {
        this.searchEt = (EditText) findViewById(R.id.edit_text);
        this.searchEt.addTextChangedListener(this.textWatcher);
        this.searchEt.setOnKeyListener(this.onKeyListener);
        this.selectResultRecyclerView = (RecyclerView) findViewById(R.id.select_list);
        // Orientation 0 is horizontal, for the strip of chosen contacts.
        this.selectResultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        this.selectResultAdapter = new ContactSelectResultAdapter(getContext());
        // Changes made in the result strip go through the same `updateSelectList` path as list
        // picks.
        this.selectResultAdapter.setSelectListener(this::updateSelectList);
        this.selectResultRecyclerView.setAdapter(this.selectResultAdapter);
        this.searchRecyclerView = (RecyclerView) findViewById(R.id.search_list);
        this.searchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        // Built with the same limits, exclusions and shared `selectMap` as the main list adapter.
        this.searchAdapter = new ContactSectionAdapter(getContext(), getMaxSelectCount(), this.selectMap, getExcludeUserIds(), getLimitCountToast(), isShowAccountType());
        View emptyView = getLayoutInflater().inflate(R.layout.layout_search_member_empty, (ViewGroup) null);
        this.searchEmptyView = (TextView) emptyView.findViewById(R.id.search_empty_text);
        this.searchAdapter.setEmptyView(emptyView);
        this.searchAdapter.setSelectListener(new IContactSelectListener() {
            @Override
            public void onSelectChange(ContactWrap item, boolean isSelect, boolean scroll) {
                BaseSelectContactFragment.this.updateSelectList(item, isSelect, scroll);
                // After a pick from the search results, the search is cleared so the main list
                // shows again.
                BaseSelectContactFragment.this.resetSearch();
            }
        });
        this.searchRecyclerView.setAdapter(this.searchAdapter);
        initContactListView();
        // Reapplies any `hideSelect` value set before the views existed.
        setHideSelect(this.hideSelect);
    }

    /**
     * Exactly one branch runs. The tab branch creates `categoryView`, `contactViewPager` and both
     * pager adapters, while the other branch creates `contactListView` and
     * `contactSectionAdapter`.
     */
    private void initContactListView() {
        if (isTabStyle()) {
            this.categoryView = (FriendSegmentedControllerView) findViewById(R.id.category_container);
            this.contactViewPager = (ViewPager) findViewById(R.id.view_pager);
            this.categoryView.setVisibility(View.VISIBLE);
            this.contactViewPager.setVisibility(View.VISIBLE);
            this.categoryView.setDefaultPos(0);
            this.categoryView.setBackgroundShape(ContextCompat.getColor(getContext(), R.color.Black_Bg), 2);
            this.categoryView.setHighlightShape(ContextCompat.getColor(getContext(), R.color.Black_A4), 2);
            this.categoryView.setNormalTextStyleId(R.style.T14R);
            this.categoryView.setHighlightTextStyleId(R.style.T14B);
            this.categoryView.setNormalTextColor(ContextCompat.getColor(getContext(), R.color.Black_A65));
            this.categoryView.setHighlightTextColor(ContextCompat.getColor(getContext(), R.color.Black_A85));
            // Tapping a segment moves the pager. The page listener below does the reverse, so the
            // two views stay in step.
            this.categoryView.setOnSwitchListener((oldPos, newPos) -> this.contactViewPager.setCurrentItem(newPos));
            this.categoryAdapter = new CategoryAdapter();
            this.categoryView.setAdapter(this.categoryAdapter);
            // Keeps up to three pages on each side of the current one attached.
            this.contactViewPager.setOffscreenPageLimit(3);
            this.contactPagerAdapter = new ContactPagerAdapter();
            this.contactViewPager.setAdapter(this.contactPagerAdapter);
            this.contactViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    BaseSelectContactFragment.this.categoryView.switchSegment(position);
                }
            });
            return;
        }
        this.contactListView = (ContactSectionListView) findViewById(R.id.contact_list);
        this.contactListView.setVisibility(View.VISIBLE);
        this.contactSectionAdapter = new ContactSectionAdapter(getContext(), getMaxSelectCount(), this.selectMap, getExcludeUserIds(), getLimitCountToast(), isShowAccountType());
        this.contactSectionAdapter.setSelectListener(this::updateSelectList);
        this.contactListView.setAdapter(this.contactSectionAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_select_contact, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        assemblyData();
    }

    /**
     * Acts only when there is text, so an empty box triggers no extra refresh.
     */
    private void resetSearch() {
        if (this.searchEt.getText().length() > 0) {
            this.searchEt.setText("");
            updateSearchList("");
        }
    }

    /**
     * A non-empty keyword shows the filtered search list and hides the main views. An empty
     * keyword hides the search list and shows the main views again.
     */
    private void updateSearchList(String keyword) {
        boolean isSearch = keyword.length() > 0;
        if (isSearch) {
            List<ContactWrap> matchList = getMatchContactList(this.contactList, keyword);
            // The message is only rebuilt when nothing matched. It is shown through the empty view
            // set on `searchAdapter`.
            if (matchList.isEmpty()) {
                SpannableStringBuilder builder = new SpannableStringBuilder("没有找到\"");
                int spanIdx = builder.length();
                builder.append(keyword);
                // Only the keyword is coloured. Example: the prefix "没有找到\"" is 5 chars long, so
                // keyword "ab" spans indices 5 to 7. Flag 33 is `SPAN_EXCLUSIVE_EXCLUSIVE`.
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.CgBrand_600)), spanIdx, builder.length(), 33);
                builder.append("\"相关成员");
                this.searchEmptyView.setText(builder);
            }
            this.searchAdapter.setKeyWord(keyword);
            this.searchAdapter.setNewData(matchList);
            this.searchRecyclerView.setVisibility(View.VISIBLE);
        } else {
            this.searchRecyclerView.setVisibility(View.GONE);
        }
        if (isTabStyle()) {
            // Values 8 and 0 are `GONE` and `VISIBLE`. The tab header and pager are hidden while
            // searching.
            this.categoryView.setVisibility(isSearch ? 8 : 0);
            this.contactViewPager.setVisibility(isSearch ? 8 : 0);
            return;
        }
        this.contactListView.setVisibility(isSearch ? 8 : 0);
    }

    private void updateSelectDeleteStatus(String keyword) {
        if (keyword.length() > 0 && this.lastNeedDel) {
            this.lastNeedDel = false;
            this.selectResultAdapter.setLastNeedDel(false);
        }
    }

    /**
     * Returns the live list, not a copy. It is cleared and refilled on every selection change.
     */
    public List<ContactWrap> getSelectList() {
        return this.selectList;
    }

    /**
     * Needs `initView` to have run first, because `selectResultAdapter` is used directly here.
     */
    public void resetData() {
        this.selectMap.clear();
        this.selectList.clear();
        this.contactList.clear();
        this.selectResultAdapter.setNewData(this.selectList);
        IContactSelectListener iContactSelectListener = this.selectListener;
        if (iContactSelectListener != null) {
            // The listener receives a null item here, so implementations must accept one.
            iContactSelectListener.onSelectChange(null, false, false);
        }
        assemblyData();
    }

    /**
     * The null checks allow calling this before `initView`. In tab style, pages only pick up the
     * value when `ContactPagerAdapter.setData` builds them.
     */
    public void setHideSelect(boolean hideSelect2) {
        this.hideSelect = hideSelect2;
        RecyclerView recyclerView = this.selectResultRecyclerView;
        if (recyclerView != null) {
            recyclerView.setVisibility(hideSelect2 ? 8 : 0);
        }
        ContactSectionAdapter contactSectionAdapter = this.searchAdapter;
        if (contactSectionAdapter != null) {
            contactSectionAdapter.setHideSelect(hideSelect2);
        }
        ContactSectionListView contactSectionListView = this.contactListView;
        if (contactSectionListView != null) {
            contactSectionListView.setHideSelect(hideSelect2);
        }
    }

    /**
     * Replaces the whole selection. Duplicate user ids collapse: for `[A(1), B(2), A'(1)]` the
     * order is ids 1, 2, with `A'` stored for id 1. No listener is notified and list rows are not
     * refreshed here.
     */
    protected void setSelectData(List<ContactWrap> data) {
        this.selectMap.clear();
        for (ContactWrap contact : data) {
            this.selectMap.put(Long.valueOf(contact.t.userId), contact);
        }
        this.selectList.clear();
        this.selectList.addAll(this.selectMap.values());
        this.selectResultAdapter.setNewData(this.selectList);
    }

    public void setSelectListener(IContactSelectListener l) {
        this.selectListener = l;
    }

    /**
     * Central path for every selection change, whether from the search list, the main lists or the
     * result strip.
     */
    protected void updateSelectList(ContactWrap item, boolean isSelect, boolean scroll) {
        if (isSelect) {
            this.selectMap.put(Long.valueOf(item.t.userId), item);
        } else {
            this.selectMap.remove(Long.valueOf(item.t.userId));
        }
        this.selectList.clear();
        this.selectList.addAll(this.selectMap.values());
        this.selectResultAdapter.setNewData(this.selectList);
        // New ids are appended at the end of the `LinkedHashMap`, so the strip scrolls to the last
        // position. The size check avoids scrolling to -1.
        if (scroll && this.selectMap.size() > 0) {
            this.selectResultRecyclerView.smoothScrollToPosition(this.selectMap.size() - 1);
        }
        this.searchAdapter.updateItemSelectStatus(item.t.userId);
        // Refreshes the row in whichever main view `initContactListView` created.
        if (isTabStyle()) {
            this.contactPagerAdapter.updateItemSelectStatus(item.t.userId);
        } else {
            this.contactListView.updateItemSelectStatus(item.t.userId);
        }
        // Runs last, so the outside listener sees `selectList` already updated.
        IContactSelectListener iContactSelectListener = this.selectListener;
        if (iContactSelectListener != null) {
            iContactSelectListener.onSelectChange(item, isSelect, scroll);
        }
    }

    /**
     * Supplies category titles to the segment control. It reports 0 segments until `setData` is
     * called.
     */
    class CategoryAdapter extends SimpleSegmentAdapter {
        private List<ContactCate> categoryList;

        @Override
        public int getCount() {
            List<ContactCate> list = this.categoryList;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public CharSequence getTitle(int i) {
            return this.categoryList.get(i).getTitle();
        }

        /**
         * Unlike `getTitle`, this returns null for an index outside 0 to count-1.
         */
        public String getItem(int i) {
            if (i >= 0) {
                if (i >= getCount()) {
                    return null;
                }
                return this.categoryList.get(i).getTitle();
            }
            return null;
        }

        public void setData(List<ContactCate> list) {
            this.categoryList = list;
        }
    }

    /**
     * Each page is a prebuilt view stored in `viewList`. That view is returned as the page key, so
     * `isViewFromObject` compares by identity.
     */
    class ContactPagerAdapter extends PagerAdapter {
        private List<ContactCate> categoryList;
        private List<ContactSectionListView> viewList = new ArrayList();

        @Override
        public int getCount() {
            List<ContactCate> list = this.categoryList;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(this.viewList.get(position));
            return this.viewList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(this.viewList.get(position));
        }

        /**
         * Builds all pages at once, one per category. `setData` must run before the pager asks for
         * pages, since `instantiateItem` indexes `viewList`.
         */
        public void setData(List<ContactCate> list) {
            this.categoryList = list;
            this.viewList.clear();
            for (ContactCate cate : this.categoryList) {
                ContactSectionListView contactList = new ContactSectionListView(BaseSelectContactFragment.this.getContext());
                // The account type is shown only on pages whose category type is 2, and only when
                // `isShowAccountType` is true.
                boolean isContactTab = BaseSelectContactFragment.this.isShowAccountType() && cate.getType() == 2;
                BaseSelectContactFragment fragment = BaseSelectContactFragment.this;
                // Each page gets its own adapter, but all of them share `selectMap`, so a pick on
                // one page is visible on every page.
                contactList.setAdapter(new ContactSectionAdapter(fragment.getContext(), BaseSelectContactFragment.this.getMaxSelectCount(), BaseSelectContactFragment.this.selectMap, fragment.getExcludeUserIds(), BaseSelectContactFragment.this.getLimitCountToast(), isContactTab));
                contactList.setSelectListener(BaseSelectContactFragment.this::updateSelectList);
                contactList.setHideSelect(BaseSelectContactFragment.this.hideSelect);
                contactList.updateData(cate.getContacts());
                this.viewList.add(contactList);
            }
        }

        /**
         * Refreshes the row for `userId` on every page, not just the current one.
         */
        public void updateItemSelectStatus(long userId) {
            for (ContactSectionListView view : this.viewList) {
                view.updateItemSelectStatus(userId);
            }
        }
    }
}
