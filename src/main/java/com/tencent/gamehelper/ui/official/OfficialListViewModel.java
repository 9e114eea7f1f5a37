/*
 * Requests official list content through OfficialGetBntScene and SceneCenter and posts parsed
 * results to LiveData that the UI observes. loadOfficialData asks for the full page and builds a
 * mixed list of section objects, one per non-empty JSON section, in a fixed order behind an
 * EmptyData placeholder. loadAnnouncementData asks for one page of announcements and reports
 * whether more pages follow. Each method returns the same LiveData instance on every call, so one
 * observer receives the result of every request. The nested static classes turn JSON sections into
 * public fields, with org.json opt* defaults for missing keys.
 */
package com.tencent.gamehelper.ui.official;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.OfficialGetBntScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialListViewModel extends AndroidViewModel {
    private static final String TAG = "OfficialListViewModel";

    private final MutableLiveData<DataResource<List>> mOfficialData;

    private final MutableLiveData<DataResource<List<InformationBean>>> mAnnouncementData;

    private Channel mChannel;

    /**
     * Read once, when the view model is constructed.
     */
    private int gameId = AccountMgr.getInstance().getCurrentGameId();

    public OfficialListViewModel(@NonNull Application application) {
        super(application);
        mOfficialData = new MutableLiveData<>();
        mAnnouncementData = new MutableLiveData<>();
    }

    public Channel getChannel() {
        return mChannel;
    }

    /**
     * Pages are numbered from 1. Page 1 posts a plain success, so the list is replaced, and later
     * pages post moreSucceed, so items are appended.
     */
    public MutableLiveData<DataResource<List<InformationBean>>> loadAnnouncementData(int pageIndex) {
        BaseNetScene scene = new OfficialGetBntScene(pageIndex,0);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errorCode, String errorMsg, JSONObject responseData, Object reqData) {
                boolean hasError = true;
                // hasError stays true unless the response has data.officialData.list with at least
                // one entry. A missing section or an empty list is reported as an error, not as an
                // empty success.
                if (errType == 0 && errorCode == 0 && responseData != null && responseData.optJSONObject("data") != null) {
                    List<InformationBean> list = new ArrayList<>();
                    JSONObject officialData = responseData.optJSONObject("data").optJSONObject("officialData");
                    if (officialData != null) {
                        // 资讯容器
                        JSONArray lists = officialData.optJSONArray("list");
                        if (lists != null && lists.length() > 0) {
                            hasError = false;
                            for (int i = 0; i < lists.length(); ++i) {
                                JSONObject item = lists.optJSONObject(i);
                                // Entries that are not JSON objects are skipped. If every entry is
                                // skipped, an empty list is still posted as success.
                                if (item != null) {
                                    InformationBean informationBean = new InformationBean(item);
                                    list.add(informationBean);
                                }
                            }

                            int totalPages = officialData.optInt("totalPages");
                            int currPage = officialData.optInt("currPage");
                            if (pageIndex == 1) {
                                // More pages exist while currPage < totalPages. For example, page
                                // 2 of 3 gives true and page 3 of 3 gives false. Missing fields
                                // default to 0, which gives false.
                                DataResource<List<InformationBean>> result = DataResource.success(list, currPage < totalPages);
                                mAnnouncementData.postValue(result);
                            } else {
                                DataResource<List<InformationBean>> result = DataResource.moreSucceed(list, currPage < totalPages);
                                mAnnouncementData.postValue(result);
                            }
                        }
                    }
                }

                // A failed page posts an error. The list ends a failed later page's load-more and
                // keeps its current data.
                if (hasError) {
                    // Concatenating with "" turns a null errorMsg into the text "null" rather than
                    // null.
                    DataResource<List<InformationBean>> error = DataResource.error("" + errorMsg, null);
                    mAnnouncementData.postValue(error);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return mAnnouncementData;
    }

    public MutableLiveData<DataResource<List>> loadOfficialData() {
        // Always asks for page 1.
        BaseNetScene scene = new OfficialGetBntScene(1, 1);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errorCode, String errorMsg, JSONObject responseData, Object reqData) {
                if (errType == 0 && errorCode == 0 && responseData != null && responseData.optJSONObject("data") != null) {
                    // The list holds objects of different section types, and their order here
                    // decides their order in the adapter: announcements, shortcut buttons, hot
                    // news, version update, official columns.
                    List<Object> list = new ArrayList<>();

                    JSONObject data = responseData.optJSONObject("data");

                    // 手游资讯
                    JSONObject officialData = data.optJSONObject("officialData");
                    if (officialData != null) {
                        JSONArray lists = officialData.optJSONArray("list");
                        if (lists != null && lists.length() > 0) {
                            // The section is added when the array is non-empty, even if none of
                            // its entries parse as objects.
                            list.add(new AnnouncementData(lists));
                        }
                    }

                    // 快捷入口
                    JSONArray events = data.optJSONArray("funcBnt");
                    if (events != null && events.length() > 0) {
                        list.add(new FunctionBtnData(events));
                    }

                    // 热点资讯
                    JSONObject brokenNews = data.optJSONObject("fashionBnt");
                    if (brokenNews != null) {
                        BrokenNewsData newsData = new BrokenNewsData(brokenNews);
                        // Hot news is added only if at least one button was parsed. Version update
                        // and official columns below are added whenever their object is present,
                        // even if it is empty.
                        if (!newsData.mDataList.isEmpty()) {
                            list.add(newsData);
                        }
                    }

                    // 版本更新
                    JSONObject versionUpdate = data.optJSONObject("versionData");
                    if (versionUpdate != null) {
                        list.add(new VersionUpdateData(versionUpdate));
                    }

                    // 官方栏目
                    JSONObject officialColumn = data.optJSONObject("officialColumn");
                    if (officialColumn != null) {
                        list.add(new OfficialColumnData(officialColumn));
                    }

                    // No section was found, so the empty list goes out with the "nothing" status
                    // instead of success.
                    if (list.size() <= 0) {
                        DataResource<List> nothing = DataResource.nothing(list);
                        mOfficialData.postValue(nothing);
                    } else {
                        // 塞入空数据
                        list.add(0, new EmptyData());

                        DataResource<List> result = DataResource.success(list);
                        mOfficialData.postValue(result);
                    }
                } else {
                    // A transport or server error, or a response without a data object, posts an
                    // error with no list.
                    DataResource<List> error = DataResource.error("" + errorMsg, null);
                    mOfficialData.postValue(error);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return mOfficialData;
    }


    public void setChannel(Channel mChannel) {
        this.mChannel = mChannel;
    }


    /**
     * Carries no data. It only marks the leading slot of the official list.
     */
    public static class EmptyData{

    }

    /**
     * 手游资讯数据
     */
    public static class AnnouncementData {

        @NonNull
        public final List<InformationBean> mDataList = new ArrayList<>();

        /**
         * Non-object entries in the array are skipped.
         */
        public AnnouncementData(JSONArray lists) {
            for (int i = 0; i < lists.length(); ++i) {
                JSONObject item = lists.optJSONObject(i);
                if (item != null) {
                    InformationBean informationBean = new InformationBean(item);
                    mDataList.add(informationBean);
                }
            }
        }
    }

    /**
     * 快捷入口
     */
    public static class FunctionBtnData {
        @NonNull
        public final List<HomePageFunction> mDataList = new ArrayList<>();

        public FunctionBtnData(JSONArray data) {
            for (int i = 0; i < data.length(); ++i) {
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    mDataList.add(new HomePageFunction(item));
                }
            }
        }
    }

    /**
     * 热点资讯数据
     */
    public static class BrokenNewsData {

        /**
         * Becomes an empty string when the "url" key is missing.
         */
        public String url;

        @NonNull
        public final List<HomePageFunction> mDataList = new ArrayList<>();

        public BrokenNewsData(JSONObject data) {
            url = data.optString("url");

            JSONArray bnt = data.optJSONArray("bnt");
            if (bnt != null) {
                for (int i = 0; i < bnt.length(); ++i) {
                    JSONObject item = bnt.optJSONObject(i);
                    if (item != null) {
                        HomePageFunction homePageFunction = new HomePageFunction(item);
                        // Keeps at most the first three object entries. Later entries are still
                        // constructed but are discarded.
                        if (mDataList.size() < 3) {
                            mDataList.add(homePageFunction);
                        }
                    }
                }
            }
        }
    }

    /**
     * 版本更新数据
     */
    public static class VersionUpdateData {

        public String title;

        public String allUrl;

        public String name;

        public long updateTime;

        public String poster;

        public String posterUrl;

        public final List<Mod> modList = new ArrayList<>();

        public VersionUpdateData(JSONObject data) {
            title = data.optString("title");
            // The section's own "url" goes to allUrl. The poster's "url" inside versionInfo goes
            // to posterUrl.
            allUrl = data.optString("url");

            JSONObject versionInfo = data.optJSONObject("versionInfo");
            // Without versionInfo, name, poster and posterUrl stay null and updateTime stays 0.
            if (versionInfo != null) {
                name = versionInfo.optString("name");
                updateTime = versionInfo.optLong("updateTime");
                poster = versionInfo.optString("poster");
                posterUrl = versionInfo.optString("url");
            }

            JSONArray versionModLists = data.optJSONArray("modList");

            if (versionModLists != null) {
                for (int i = 0; i < versionModLists.length(); ++i) {
                    JSONObject mod = versionModLists.optJSONObject(i);
                    if (mod != null) {
                        modList.add(new Mod(mod));
                    }
                }
            }
        }

        public static class Mod {
            public String name;

            public String cover;

            public String url;

            public Mod(JSONObject mod) {
                name = mod.optString("name");
                cover = mod.optString("cover");
                url = mod.optString("url");
            }
        }
    }

    /**
     * 官方栏目数据
     */
    public static class OfficialColumnData {
        public final List<ColumnInfo> mColumnInfoList = new ArrayList<>();

        /**
         * Makes one ColumnInfo per key of the object. Each one gets a running index, starting at
         * 0, in the order keys() returns the keys.
         */
        public OfficialColumnData(JSONObject officialColumn) {
            mColumnInfoList.clear();
            int index = 0;
            Iterator<String> it = officialColumn.keys();
            while (it.hasNext()){
                String key = it.next();
                // optJSONObject returns null for a key whose value is not an object, and that null
                // is passed on unchanged.
                ColumnInfo item = ColumnInfo.parseColumnInfoInOfficial(officialColumn.optJSONObject(key), key, index);
                mColumnInfoList.add(item);
                ++index;
            }
        }
    }
}
