/*
 * Runs a paged user search and publishes each outcome as a DataResource on resultLiveData.
 * loadFirstPage resets the state, posts a loading value and calls loadData, which sends a
 * GetSearchResult scene for 20 results per page. Its callback goes to onSearchResult, which turns
 * failures, missing payloads and parsed contacts into first-page or "more" states, depending on
 * the page that was requested. A generation counter, raised on every new first-page search, makes
 * callbacks from older searches return without posting. currentPage follows the server's currPage,
 * so loadNextPage asks for the page after it; it depends on loadFirstPage having set keyword.
 */
package com.tencent.g4p.friend.search.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetSearchResult;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultViewModel2 extends AndroidViewModel {
    private int currentPage = 0;
    private String keyword;
    /**
     * Raised only by loadFirstPage. volatile makes the new value visible to whatever thread runs
     * the scene callback that compares against it.
     */
    private volatile int searchGeneration = 0;
    public MutableLiveData<DataResource<List<AppContact>>> resultLiveData;

    public SearchResultViewModel2(@NonNull Application application) {
        super(application);
        this.resultLiveData = new MutableLiveData<>();
    }

    private void loadData(String str, final int page) {
        // Captured when the request is sent, so the callback can tell whether a newer first-page
        // search has started since then.
        final int generation = this.searchGeneration;
        BaseNetScene scene = new GetSearchResult("user", str, page, 20);
        scene.setCallback((resultType, resultCode, message, response, tag) -> {
            // Example: a search for "a" captures generation 1, then a search for "ab" raises the
            // counter to 2; the late "a" response sees 1 != 2 and is dropped, so it cannot
            // overwrite the "ab" results.
            if (generation != this.searchGeneration) {
                return;
            }
            onSearchResult(page, resultType, resultCode, message, response, tag);
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void onSearchResult(int page, int resultType, int resultCode, String message, JSONObject response, Object tag) {
        JSONObject userData;
        // A request or server failure on page 1 posts error. On later pages it posts moreError, so
        // observers can tell a failed append apart from a failed first load.
        if (resultType != 0 || resultCode != 0) {
            if (page == 1) {
                this.resultLiveData.postValue(DataResource.error(message, null));
                return;
            } else {
                this.resultLiveData.postValue(DataResource.moreError(message, null));
                return;
            }
        }
        // A missing "data" or "user" object is treated as an empty result rather than an error:
        // nothing on page 1, and a final moreSucceed with no items on later pages.
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            userData = data.optJSONObject("user");
        } else {
            userData = null;
        }
        if (userData == null) {
            if (page == 1) {
                this.resultLiveData.postValue(DataResource.nothing(null));
                return;
            } else {
                this.resultLiveData.postValue(DataResource.moreSucceed(null, false));
                return;
            }
        }
        List<AppContact> contactList = parseAppContactList(userData);
        // Contacts that fail to parse or repeat a main role id are removed during parsing, so a
        // page of nothing but such entries also ends up here as an empty result.
        if (contactList.isEmpty()) {
            if (page == 1) {
                this.resultLiveData.postValue(DataResource.nothing(null));
                return;
            } else {
                this.resultLiveData.postValue(DataResource.moreSucceed(null, false));
                return;
            }
        }
        // currentPage is taken from the server rather than from the requested page. Example:
        // currPage 2 and totalPages 3 gives hasMore true, and currPage 3 of 3 gives false. If both
        // keys are absent, optInt yields 0 and 0 < 0 gives hasMore false.
        this.currentPage = userData.optInt("currPage");
        boolean hasMore = this.currentPage < userData.optInt("totalPages");
        if (page == 1) {
            this.resultLiveData.postValue(DataResource.success(contactList, hasMore));
        } else {
            this.resultLiveData.postValue(DataResource.moreSucceed(contactList, hasMore));
        }
    }

    /**
     * Reads the "list" array from the user object and returns an empty list when it is absent.
     * Entries for which initFromJson returns null are skipped, and the server's order is kept.
     */
    private List<AppContact> parseAppContactList(JSONObject jsonObject) {
        List<AppContact> contactList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        if (jsonArray == null) {
            return contactList;
        }
        // Keeps only the first contact for each main role id
        HashSet hashSet = new HashSet();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            AppContact contact = AppContact.initFromJson(jsonArray.optJSONObject(i));
            // Example: main role ids 5, 7, 5 produce two contacts, and the second entry with 5 is
            // dropped.
            if (contact != null && !hashSet.contains(contact.f_mainRoleId)) {
                contactList.add(contact);
                hashSet.add(contact.f_mainRoleId);
            }
        }
        return contactList;
    }

    /**
     * The generation is raised before anything else, so any response still in flight for a
     * previous keyword is ignored. currentPage is set to 1 for the new request, and the server
     * then overwrites it with currPage.
     */
    public void loadFirstPage(String str) {
        this.searchGeneration++;
        this.keyword = str;
        this.currentPage = 1;
        // Posted before the request, so observers see loading before any result for this keyword.
        this.resultLiveData.postValue(DataResource.loading(null));
        loadData(this.keyword, this.currentPage);
    }

    /**
     * Leaves the generation unchanged, so a next-page response is still accepted unless a new
     * first-page search starts in the meantime.
     */
    public void loadNextPage() {
        loadData(this.keyword, this.currentPage + 1);
    }
}
