/*
 * Implements a contact search screen with two lists. As the user types, app friends, friends and
 * followed contacts that match the text are merged, deduplicated by role id and sorted by online
 * state into associateList, which feeds the suggestion list. Pressing Enter hides the suggestions
 * and starts a paged remote search. Remote hits whose role belongs to a known contact
 * (existingRoleIds, gathered once in initData) are appended to associateList, and the rest go to
 * resultList. SearchResultAdapter renders both shared lists as headed sections with a footer,
 * scrolling onto that footer requests the next page, and a generation counter drops replies from
 * an older search.
 */
package com.tencent.g4p.friend;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.CommonEmptyView;
import com.tencent.g4p.friend.model.OnlineState;
import com.tencent.g4p.friend.netscene.SearchFriendScene;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComContactListNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the cancel button, the clear icon and the search input, and
 * onClick dispatches on the view id.
 */
public class SearchFriendActivityV2 extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the loading, network-error, nothing and result states of the remote search; its
     * refresh operation reruns searchRemote with the saved keyword and the current page.
     */
    private ExceptionLayout exceptionLayout;
    private ImageView clearIcon;
    private RecyclerView associateRecyclerView;
    private RecyclerView resultRecyclerView;
    private CommonEmptyView emptyView;
    private TextView cancelBtn;
    SearchResultAdapter resultAdapter;
    private Role mainRole;
    private long userId;
    private EditText searchInput;
    /**
     * Text of the last submitted search; retry and load-more reuse it, so they query the same term
     * even if the field was edited since.
     */
    private String keyword = "";

    /**
     * Index of the last visible result row, recorded while scrolling and compared with the item
     * count when scrolling stops to detect that the footer was reached.
     */
    private int lastVisiblePosition = 0;
    private LinearLayoutManager resultLayoutManager;
    /**
     * Set while a next-page request is in flight so further scroll events do not start a second
     * one; cleared when any reply for the current generation arrives.
     */
    private boolean loadingMore = false;
    /**
     * Page number last reported by the server; 0 means no page has loaded yet, and each request
     * asks for currentPage + 1.
     */
    private int currentPage = 0;
    /**
     * Incremented for every Enter search; each request captures the value and its callback returns
     * early when it no longer matches, so a late reply for an earlier keyword cannot append to the
     * new results.
     */
    private int searchGeneration = 0;
    /**
     * Shared by reference with both adapters: it backs the suggestion list and the contacts
     * section of the result list, so clearing, sorting or appending here changes both after a
     * notify.
     */
    protected List<Object> associateList = new ArrayList<>();
    /**
     * Passed to SearchResultAdapter as its results list; the Enter handler clears it directly and
     * appendResults adds to it.
     */
    protected List<Object> resultList = new ArrayList<>();
    private AssociateAdapter associateAdapter;
    private LinearLayoutManager associateLayoutManager;
    /**
     * Role ids of every known contact (main role id for app friends, role id for friends and
     * followed contacts), used to route remote hits into the contacts section instead of the
     * other-users section.
     */
    private HashSet<Long> existingRoleIds = new HashSet<>();

    /**
     * Reads the online status and offline time from either contact type; any other object gets
     * status 0 and offline time -1, which sorts it ahead of other status-0 entries in
     * sortContactList.
     */
    private OnlineState getOnlineState(Object obj) {
        if (obj instanceof Contact) {
            Contact contact = (Contact) obj;
            return new OnlineState(contact.f_onlineStatus, contact.f_offlineTime);
        } else if (obj instanceof AppContact) {
            AppContact contact = (AppContact) obj;
            return new OnlineState(contact.f_onlineStatus, contact.f_offlineTime);
        } else {
            Log.w("SearchFriendActivityV2", "getOnlineStateFromObject has dirty data");
            return new OnlineState(0, -1L);
        }
    }

    /**
     * Brings the suggestion list forward and hides the results; called when the field gains focus
     * or is tapped.
     */
    private void showAssociateView(){
        if(associateRecyclerView.getVisibility() == View.GONE){
            associateRecyclerView.setVisibility(View.VISIBLE);
        }
        if(resultRecyclerView.getVisibility() == View.VISIBLE){
            resultRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks between the result list and the empty view by whether either shared list has entries;
     * with none, the empty view gets the not-registered message and a blank refresh button text.
     */
    private void updateResultView() {
        if (resultAdapter.hasData()) {
            resultRecyclerView.setVisibility(View.VISIBLE);
            emptyView.showResult();

        } else {
            emptyView.showNothing();
            resultRecyclerView.setVisibility(View.GONE);
            emptyView.setRefreshBtnText("");
            emptyView.setEmptyText("该用户不存在或未注册营地");
        }
    }

    /**
     * Sorts associateList in place: higher status first, and for two status-0 entries the smaller
     * offline time first. Equal non-zero statuses compare equal, and Collections.sort is stable,
     * so those keep their merge order. Example: statuses 1, 0 (time 50), 0 (time 20) come out as
     * 1, then time 20, then time 50.
     */
    private void sortContactList() {
        Collections.sort(associateList, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                OnlineState os1 = getOnlineState(o1);
                OnlineState os2 = getOnlineState(o2);
                int v = 0;
                if (os1.status > os2.status) {
                    v = -1;
                } else if (os1.status < os2.status) {
                    v = 1;
                } else {
                    if (os1.status != 0) {
                        v = 0;
                    } else if (os1.status == 0) {
                        if (os1.offlineTime < os2.offlineTime) {
                            v = -1;
                        } else if (os1.offlineTime > os2.offlineTime) {
                            v = 1;
                        }
                    } else {
                        Log.w("SearchFriendActivityV2", "sortContactList has gone to incorrect branch");
                    }
                }
                return v;
            }
        });
    }

    /**
     * Returns early when no user id is stored, which leaves mainRole null and userId 0. Otherwise
     * it loads the current role, parses the id and fills existingRoleIds; Long.parseLong throws if
     * the stored id is not numeric.
     */
    private void initData() {
        if (Util.getUserId().isEmpty()) {
            return;
        }
        mainRole = AccountMgr.getInstance().getCurrentRole();
        userId = Long.parseLong(Util.getUserId());
        collectExistingRoleIds();
    }

    private void initView() {
        hideInternalActionBar();

        exceptionLayout = findViewById(R.id.exception_layout);
        // Retry repeats the remote search for the saved keyword, and the page comes from
        // currentPage, so a failed load-more asks for the same page again.
        exceptionLayout.setOperation(new ExceptionLayout.IOperation() {

            @Override
            public void refresh() {
                searchRemote(keyword);
            }
        });

        searchInput = findViewById(R.id.search_input);
        searchInput.setOnClickListener(this);
        // Each edit reruns the local search so the suggestions track the text; emptying the field
        // clears the suggestions and hides the clear icon.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    searchLocal(s.toString());
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    associateList.clear();
                    associateAdapter.notifyDataSetChanged();
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down Enter with non-empty text starts a search, so the key-up of the
                // same press and other keys fall through.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String text = searchInput.getText().toString();
                    if (!text.isEmpty()) {
                        keyword = text;
                        currentPage = 0;
                        // Bumping the generation before the new request makes any reply still in
                        // flight for the old keyword return without touching the lists.
                        searchGeneration++;
                        loadingMore = false;
                        // Empties the adapter's results section; associateList keeps the local
                        // suggestions, which become the contacts section of the new result view.
                        resultList.clear();
                        associateRecyclerView.setVisibility(View.GONE);
                        resultRecyclerView.setVisibility(View.VISIBLE);
                        KeyboardUtil.hideKeybord(searchInput);
                        searchInput.clearFocus();
                        exceptionLayout.showLoading();
                        searchRemote(keyword);
                        DataReportManager.reportModuleLogData(106024, 200379, 2, 6, 33, null);
                        // Consumes the Enter press; any other key, or Enter with empty text,
                        // returns false and is handled normally.
                        return true;
                    }
                }
                return false;
            }
        });

        cancelBtn = findViewById(R.id.cancel_btn);
        clearIcon = findViewById(R.id.ic_clear);
        associateRecyclerView = findViewById(R.id.associate_friend_recyclerview);
        associateLayoutManager = new LinearLayoutManager(this);
        associateRecyclerView.setLayoutManager(associateLayoutManager);
        associateAdapter = new AssociateAdapter(this, associateList);
        associateRecyclerView.setAdapter(associateAdapter);
        emptyView = findViewById(R.id.empty_view);
        // Retry on the empty view reruns initData, which reloads the role and adds to
        // existingRoleIds; it does not repeat the search.
        emptyView.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                initData();
            }
        });
        resultRecyclerView = findViewById(R.id.result_recycler_view);
        resultLayoutManager = new LinearLayoutManager(this);
        resultRecyclerView.setLayoutManager(resultLayoutManager);
        // The adapter holds the two lists themselves, so whatever this activity puts in them is
        // what it renders after a notify.
        resultAdapter = new SearchResultAdapter(this, associateList, resultList);
        resultRecyclerView.setAdapter(resultAdapter);
        // For load-more, onScrolled records the last visible row. When the scroll state changes
        // while more pages exist and no request is pending, landing on the final row (the footer)
        // sets loadingMore, shows the loading text and requests the next page. Example: 2 contacts
        // and 10 results give 15 rows, so last visible index 14 triggers it.
        resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (resultAdapter.hasResultItems()) {
                    lastVisiblePosition = resultLayoutManager.findLastVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (resultAdapter.hasResultItems()) {
                    if (resultAdapter.hasMore && !loadingMore) {
                        if (lastVisiblePosition + 1 == resultAdapter.getItemCount()) {
                            loadingMore = true;
                            resultAdapter.setLoadingText("正在加载中...");
                            resultAdapter.setLoadingVisible(true);
                            searchRemote(keyword);
                        }
                    }
                }
            }
        });
        cancelBtn.setOnClickListener(this);
        clearIcon.setOnClickListener(this);

        // Regaining focus, for example after cancel cleared it, brings the suggestion list back.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    showAssociateView();
                }
            }
        });
    }

    /**
     * Collects role ids from all three contact sources with no text filter; a role found in
     * several sources is stored once by the set.
     */
    private void collectExistingRoleIds() {
        List<AppContact> appList = AppContactManager.getInstance().getAppFriendsWithMainRoleByUserId(userId, "");
        List<Contact> stdList = ContactManager.getInstance().getFriendsByRole(mainRole);
        List<Contact> followList = SnsFriendShipManager.getInstance().getSnsFriend(mainRole);
        AppContact appContact;
        Contact contact;
        for (int i = 0; i < appList.size(); i++) {
            appContact = appList.get(i);
            if (!existingRoleIds.contains(appContact.f_mainRoleId)) {
                existingRoleIds.add(appContact.f_mainRoleId);
            }
        }
        for (int i = 0; i < stdList.size(); i++) {
            contact = stdList.get(i);
            if (!existingRoleIds.contains(contact.f_roleId)) {
                existingRoleIds.add(contact.f_roleId);
            }
        }

        for (int i = 0; i < followList.size(); i++) {
            contact = followList.get(i);
            if (!existingRoleIds.contains(contact.f_roleId)) {
                existingRoleIds.add(contact.f_roleId);
            }
        }
    }

    /**
     * Rebuilds associateList for text s from app friends, then friends, then followed contacts,
     * keeping the first entry seen for each role id, so an app friend wins over a friend or follow
     * with the same role. The list is then sorted and only the suggestion adapter is notified.
     */
    private void searchLocal(String s) {
        associateList.clear();
        List<AppContact> appList = AppContactManager.getInstance().getAppFriendsWithMainRoleByUserId(userId, s);
        List<Contact> stdList = ContactManager.getInstance().getFriendsByRole(mainRole, s);
        // Role ids already added during this call; it is rebuilt on every keystroke.
        List<Long> filterList = new ArrayList<>();

        AppContact appContact;
        Contact contact;
        for (int i = 0; i < appList.size(); i++) {
            appContact = appList.get(i);
            if (!filterList.contains(appContact.f_mainRoleId)) {
                associateList.add(appContact);
                filterList.add(appContact.f_mainRoleId);
            }
        }

        for (int i = 0; i < stdList.size(); i++) {
            contact = stdList.get(i);
            if (!filterList.contains(contact.f_roleId)) {
                associateList.add(contact);
                filterList.add(contact.f_roleId);
            }
        }

        List<Contact> followList = SnsFriendShipManager.getInstance().getSnsFriend(mainRole, s);
        if (followList != null && followList.size() > 0) {
            for (int i = 0; i < followList.size(); i++) {
                contact = followList.get(i);
                if (!filterList.contains(contact.f_roleId)) {
                    associateList.add(contact);
                    filterList.add(contact.f_roleId);
                }
            }
        }
        sortContactList();
        associateAdapter.notifyDataSetChanged();
    }

    private void searchRemote(String input) {
        // Asks for the page after currentPage with a fixed page size of 10.
        final BaseNetScene baseNetScene = new SearchFriendScene(input, currentPage + 1, 10);
        final int generation = searchGeneration;
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int iMessageType, int iErrCode, String strMessage, JSONObject jsonRsp, Object object) {
                if (generation != searchGeneration) return;
                // A failed request clears loadingMore so that scrolling can try again; the state
                // shown is network error when disconnected and the nothing state otherwise.
                if (iMessageType != 0 || iErrCode != 0) {
                    loadingMore = false;
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!NetworkUtil.isConnected(SearchFriendActivityV2.this)) {
                                exceptionLayout.showNetError();
                            } else {
                                exceptionLayout.showNothing();
                            }
                        }
                    });
                    return;
                }
                loadingMore = false;
                JSONObject data = jsonRsp.optJSONObject("data");
                // A successful reply with no data or no list still leaves the loading state and
                // redraws; currentPage and hasMore stay as they were.
                if (data == null || data.optJSONArray("list") == null) {
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            exceptionLayout.showResult();
                            resultAdapter.notifyDataSetChanged();
                            updateResultView();
                        }
                    });
                    return;
                }

                JSONArray roleList = data.optJSONArray("list");
                if (roleList == null) return;
                // optInt yields 0 for a missing field, so a reply without totalPages makes
                // currPage < totalPages false and ends paging.
                final int currPage = data.optInt("currPage");
                final int totalPages = data.optInt("totalPages");
                final List<Object> newResultList = new ArrayList<>();
                HashSet<Long> uniqueResultSet = new HashSet<>();
                for (int i = 0; i < roleList.length(); i++) {
                    JSONObject jsonObject = roleList.optJSONObject(i);
                    if (jsonObject != null) {
                        AppContact appContact = AppContact.initFromJson(jsonObject);
                        if (appContact != null) {
                            // Skips roles already in associateList, whether they came from the
                            // local search or from an earlier page routed there.
                            if(containsRole(appContact.f_mainRoleId)){
                                continue;
                            }
                            // Entries with no main role id cannot be matched or deduplicated, so
                            // each one goes to the results.
                            if (appContact.f_mainRoleId == 0) {
                                newResultList.add(appContact);
                                continue;
                            }
                            // Known contacts join the contacts section; other roles are added once
                            // per reply, tracked by uniqueResultSet, which is recreated for every
                            // page.
                            if (existingRoleIds.contains(appContact.f_mainRoleId)) {
                                associateList.add(appContact);
                            } else if (!uniqueResultSet.contains(appContact.f_mainRoleId)) {
                                newResultList.add(appContact);
                                uniqueResultSet.add(appContact.f_mainRoleId);
                            }
                        }
                    }
                }
                // The server's page number drives the next request. Example: currPage 1 of
                // totalPages 3 makes hasMore true and the next load asks for page 2; on page 3
                // hasMore turns false and the footer stops triggering loads.
                currentPage = currPage;
                MainLooper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exceptionLayout.showResult();
                        resultAdapter.appendResults(newResultList, currPage < totalPages);
                        updateResultView();
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    /**
     * Linear scan of associateList that compares role id for Contact and main role id for
     * AppContact; an id of 0 never matches, so entries without a role are never treated as
     * duplicates.
     */
    public boolean containsRole(long roleId){
        if(roleId == 0){
            return false;
        }
        Object object;
        for (int i = 0; i < associateList.size(); i++) {
            object = associateList.get(i);
            if (object instanceof Contact) {
                Contact contact = (Contact) object;
                if (contact.f_roleId == roleId) {
                    return true;
                }
            } else if (object instanceof AppContact) {
                AppContact appContact = (AppContact) object;
                if (appContact.f_mainRoleId == roleId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cancel first closes the suggestion list and returns to the result or empty state, and only
     * finishes the activity when the suggestions are already hidden. Clear sets empty text, which
     * fires the text watcher that empties the suggestions.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn) {
            if(associateRecyclerView.getVisibility() == View.VISIBLE){
                associateRecyclerView.setVisibility(View.GONE);
                updateResultView();
                KeyboardUtil.hideKeybord(searchInput);
                searchInput.clearFocus();
            } else {
                finish();
            }
        } else if (id == R.id.ic_clear) {
            searchInput.setText("");
        } else if(id == R.id.search_input){
            showAssociateView();
        }
    }

    /**
     * Lays out both lists as one flat sequence of headers, data rows, a not-found tip and a
     * footer. getItemCount, getItemViewType and getItem must agree on those positions, so changing
     * one of them needs the others changed to match.
     */
    private class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private TipsViewHolder tipsHolder;
        private List<Object> contacts = new ArrayList<>();
        private List<Object> results = new ArrayList<>();
        private Context context;
        /**
         * View type codes; tipsType is the not-found row and moreType the load-more footer.
         */
        private int categoryType = 0;
        private int contactType = 1;
        private int tipsType = 2;
        private int moreType = 3;
        /**
         * Whether the server reported further pages; it starts true and every appendResults call
         * replaces it.
         */
        public boolean hasMore = true;

        public SearchResultAdapter(Context ctx, List<Object> list1, List<Object> list2) {
            contacts = list1;
            results = list2;
            context = ctx;
        }

        /**
         * True only for rows in the contacts section, meaning the contact type at index
         * contacts.size() or below. With no contacts the bound is 1, and row 0 is a header, so the
         * result is always false.
         */
        private boolean isContactItem(int positon) {
            return getItemViewType(positon) == contactType && positon < (contacts.size() + 1);
        }

        /**
         * Maps a row index to its object and returns null for headers, tips and the footer. With
         * contacts, rows 1..c are contacts and rows c+2..c+r+1 are results at index minus (c+2);
         * without contacts, rows 3..r+2 are results at index minus 3. Example c=2, r=3: row 4
         * gives results[0].
         */
        public Object getItem(int position) {
            if (contacts.size() > 0) {
                if (position > 0 && position <= contacts.size()) {
                    return contacts.get(position - 1);
                } else if (position > contacts.size() + 1 && position <= contacts.size() + results.size() + 1) {
                    if (results.size() > 0) {
                        return results.get(position - contacts.size() - 2);
                    }
                }
            } else if (results.size() > 0) {
                if (position > 2 && position <= results.size() + 2) {
                    return results.get(position - 3);
                }
            }
            return null;
        }

        public boolean hasData() {
            return contacts.size() > 0 || results.size() > 0;
        }

        /**
         * Contacts only gives a header plus c rows. Results only gives a header, the not-found
         * tip, a header, r rows and the footer, r + 4 in all. Both give c + r + 3. Neither gives
         * 3, but updateResultView hides the list in that case.
         */
        @Override
        public int getItemCount() {
            if (contacts.size() == 0 && results.size() > 0) {
                return results.size() + 4;
            } else if (contacts.size() > 0 && results.size() == 0) {
                return contacts.size() + 1;
            }
            return contacts.size() + results.size() + 3;
        }

        /**
         * The checks run in order. Row 0 is always a header. With no contacts, rows 1 and 2 are
         * the not-found tip and the second header; with contacts, row c+1 is the second header.
         * The last row is the footer whenever results exist, and every other row is a data row.
         * Example c=0, r=2: header, tip, header, row, row, footer.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return categoryType;
            }

            if (position == 1 && contacts.size() == 0) {
                return tipsType;
            }

            if (position == 2 && contacts.size() == 0) {
                return categoryType;
            }

            if (contacts.size() > 0 && position == (contacts.size() + 1)) {
                return categoryType;
            }

            if (results.size() > 0 && position == (getItemCount() - 1)) {
                return moreType;
            }
            return contactType;
        }

        public boolean hasResultItems() {
            return results.size() > 0;
        }

        /**
         * Both setters work on the footer holder cached in onCreateViewHolder and do nothing until
         * a footer has been created.
         */
        public void setLoadingText(String text) {
            if (tipsHolder != null) {
                tipsHolder.tipsText.setText(text);
            }
        }

        public void setLoadingVisible(boolean visible) {
            if (tipsHolder != null) {
                tipsHolder.tipsText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Appends to the shared results list, replaces hasMore and redraws every row; a null list
         * adds nothing but still updates hasMore.
         */
        public void appendResults(List<Object> appendList, boolean hasMore) {
            if (appendList != null) {
                results.addAll(appendList);
            }
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Null for rows that are not data rows; the data-row branch returns on null before
            // binding.
            Object object = getItem(position);

            if (holder instanceof SearchResultViewHolder) {
                if (object == null) {
                    return;
                }
                SearchResultViewHolder dataHolder = (SearchResultViewHolder) holder;

                CommonHeaderItem item = null;
                if (object instanceof Contact) {
                    item = CommonHeaderItem.createItem((Contact) object);

                } else if (object instanceof AppContact) {
                    item = CommonHeaderItem.createItem((AppContact) object);
                }
                if (item != null) {
                    CommonHeaderItem clickItem = item;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ComAvatarViewGroup.clickAvatar(SearchFriendActivityV2.this, clickItem, false);
                            // The report's extra parameter is 1 for contacts-section rows and 2
                            // for result rows, judged from the holder's position at click time.
                            DataReportManager.reportModuleLogData(106024, 200380, 2, 6, 33,
                                    DataReportManager.getExtParam(isContactItem(holder.getAdapterPosition()) ? "1" : "2"));
                        }
                    });
                    dataHolder.avatarView.setVisibility(View.VISIBLE);
                    dataHolder.avatarView.updateView(SearchFriendActivityV2.this, item);
                    dataHolder.avatarView.setCheckLogout(false);
                    dataHolder.nickNameView.setVisibility(View.VISIBLE);
                    dataHolder.nickNameView.setLevelViewVisibility(false);
                    dataHolder.nickNameView.updateView(SearchFriendActivityV2.this, item);
                    // Highlights the live field text in the nickname and role name with the brand
                    // color, so the highlight follows later edits rather than the submitted
                    // keyword.
                    dataHolder.nickNameView.setNickNameKeyColor(context.getResources().getColor(R.color.CgBrand_600), searchInput.getText().toString());
                    dataHolder.roleDescView.setVisibility(View.VISIBLE);
                    dataHolder.roleDescView.updateView(SearchFriendActivityV2.this, item);
                    dataHolder.roleDescView.setRoleNameKeyColor(context.getResources().getColor(R.color.CgBrand_600), searchInput.getText().toString());

                    // Online state appears only for contacts-section rows; the follow button
                    // appears only when the item has a user id, with unfollow disabled.
                    if(isContactItem(position)){
                        dataHolder.onlineView.setVisibility(View.VISIBLE);
                        dataHolder.onlineView.updateView(SearchFriendActivityV2.this,item);
                    } else {
                        dataHolder.onlineView.setVisibility(View.GONE);
                    }

                    if(item.userId != 0){
                        dataHolder.followView.setVisibility(View.VISIBLE);
                        dataHolder.followView.setDisableUnFollow(true);
                        dataHolder.followView.update(item.userId);
                    } else {
                        dataHolder.followView.setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof CategoryViewHolder) {
                CategoryViewHolder dataHolder = (CategoryViewHolder) holder;
                // Row 0 gets the contacts label and every other header row gets the other-users
                // label.
                if (position == 0) {
                    dataHolder.categoryText.setText("联系人");
                } else {
                    dataHolder.categoryText.setText("其他用户");
                }

            } else if (holder instanceof NotFoundViewHolder) {
                NotFoundViewHolder dataHolder = (NotFoundViewHolder) holder;
                dataHolder.tipsText.setText("未找到该联系人");
            } else if (holder instanceof TipsViewHolder) {
                TipsViewHolder dataHolder = (TipsViewHolder) holder;
                // The footer says there is no more data or offers to load more, depending on
                // hasMore, and its text is left unchanged when there are no results.
                if (!hasMore) {
                    if (hasResultItems()) {
                        dataHolder.tipsText.setText("没有更多的数据了...");
                    }
                } else {
                    if (hasResultItems()) {
                        dataHolder.tipsText.setText("上拉加载更多");
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == categoryType) {
                return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.friend_search_friend_category_item, parent, false));
            } else if (viewType == tipsType) {
                return new NotFoundViewHolder(LayoutInflater.from(context).inflate(R.layout.friend_search_friend_tips_item, parent, false));
            } else if (viewType == contactType) {
                return new SearchResultViewHolder(LayoutInflater.from(context).inflate(R.layout.search_friend_item, parent, false));
            } else if (viewType == moreType) {
                // Keeps the footer holder so the loading setters can change its text without a
                // rebind; only the most recently created footer is kept.
                tipsHolder = new TipsViewHolder(LayoutInflater.from(context).inflate(R.layout.friend_search_friend_tips_item, parent, false));
                return tipsHolder;
            }
            // An unknown type falls back to a data-row holder.
            Log.w("SearchFriendActivityV2", "SearchResultAdapter::onCreateViewHolder has gone to incorrect branch");
            return new SearchResultViewHolder(LayoutInflater.from(context).inflate(R.layout.search_friend_item, parent, false));
        }
    }

    /**
     * Renders associateList one row per entry with no headers; rows always show the online state
     * with the offline time and never the follow button.
     */
    private class AssociateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> contacts;
        private Context context;

        public AssociateAdapter(Context ctx, List<Object> list) {
            contacts = list;
            context = ctx;
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if(contacts == null) return;
            Object object = contacts.get(position);
            if(object == null) return;

            if(holder instanceof SearchResultViewHolder){
                SearchResultViewHolder dataHolder = (SearchResultViewHolder)holder;
                CommonHeaderItem item = null;
                if (object instanceof Contact) {
                    item = CommonHeaderItem.createItem((Contact)object);

                } else if (object instanceof AppContact) {
                    item = CommonHeaderItem.createItem((AppContact) object);
                }

                if (item != null) {
                    CommonHeaderItem clickItem = item;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ComAvatarViewGroup.clickAvatar(SearchFriendActivityV2.this, clickItem, false);
                            DataReportManager.reportModuleLogData(106024, 200378, 2, 6, 33, null);
                        }
                    });
                    dataHolder.avatarView.setVisibility(View.VISIBLE);
                    dataHolder.avatarView.updateView(SearchFriendActivityV2.this, item);
                    dataHolder.avatarView.setCheckLogout(false);
                    dataHolder.nickNameView.setVisibility(View.VISIBLE);
                    dataHolder.nickNameView.setLevelViewVisibility(false);
                    dataHolder.nickNameView.updateView(SearchFriendActivityV2.this, item);
                    dataHolder.nickNameView.setNickNameKeyColor(context.getResources().getColor(R.color.CgBrand_600), searchInput.getText().toString());
                    dataHolder.roleDescView.setVisibility(View.VISIBLE);
                    dataHolder.roleDescView.updateView(SearchFriendActivityV2.this, item);
                    dataHolder.roleDescView.setRoleNameKeyColor(context.getResources().getColor(R.color.CgBrand_600), searchInput.getText().toString());
                    dataHolder.onlineView.updateView(SearchFriendActivityV2.this,item);
                    dataHolder.onlineView.showOfflineTimeView(item.offlineTime);
                    dataHolder.followView.setVisibility(View.GONE);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SearchResultViewHolder(LayoutInflater.from(context).inflate(R.layout.search_friend_item, parent, false));
        }
    }

    /**
     * Row holder used by both adapters; it sets a 48dp square avatar with no border and caps the
     * role name width at 150dp, converted with the application context.
     */
    class SearchResultViewHolder extends RecyclerView.ViewHolder {

        ComAvatarViewGroup avatarView;
        ComContactListNickNameGroup nickNameView;
        ComRoleDescGroup roleDescView;
        ComOnlineView onlineView;
        ComFollowView followView;

        public SearchResultViewHolder(View view) {
            super(view);
            avatarView = (ComAvatarViewGroup) ViewHolder.findAndPutViewById(view, R.id.common_avatar_view);
            avatarView.setAvatarCircleImageBorderWidth(0);
            avatarView.setHeaderViewSize(DeviceUtils.dp2px(SearchFriendActivityV2.this, 48.0F), DeviceUtils.dp2px(SearchFriendActivityV2.this, 48.0F));
            nickNameView = (ComContactListNickNameGroup) ViewHolder.findAndPutViewById(view, R.id.common_nickname_view);
            onlineView = (ComOnlineView) ViewHolder.findAndPutViewById(view,R.id.online_layout);
            roleDescView = (ComRoleDescGroup) ViewHolder.findAndPutViewById(view,R.id.common_role_desc);
            roleDescView.setRoleNameMaxWidth(DensityUtil.dip2px(GameTools.getInstance().getContext(), 150f));
            followView = (ComFollowView) ViewHolder.findAndPutViewById(view,R.id.subscript_button);
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView categoryText;

        public CategoryViewHolder(View view) {
            super(view);
            categoryText = view.findViewById(R.id.category_text);
        }
    }

    class NotFoundViewHolder extends RecyclerView.ViewHolder {

        TextView tipsText;

        public NotFoundViewHolder(View view) {
            super(view);
            tipsText = view.findViewById(R.id.tipsText);
        }
    }

    /**
     * Footer holder that uses the same layout as NotFoundViewHolder; the result adapter caches it
     * for loading-text updates.
     */
    class TipsViewHolder extends RecyclerView.ViewHolder {

        TextView tipsText;

        public TipsViewHolder(View view) {
            super(view);
            tipsText = view.findViewById(R.id.tipsText);
        }
    }

    /**
     * Resets the report state that onResume starts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataReportManager.resetReport();
    }

    /**
     * Sets the bottom-in page animation before the base setup, then builds views and listeners
     * before loading the role data and known role ids.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(PageAnimType.Bottom_In_Only);
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        initView();
        initData();
    }

    /**
     * Each resume sends one module report and starts another through DataReportManager.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DataReportManager.reportModuleLogData(106024, 500090, 5, 6, 27, null);
        DataReportManager.startReportModuleLogData(106024, 100031, 1, 6, 27, null);
    }
}
