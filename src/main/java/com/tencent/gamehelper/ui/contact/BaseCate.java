/*
 * Holds one contact category's data and list state for a sectioned contact list, and filters that
 * data by a search key. Subclasses supply raw lists through the four no-argument raw-data methods
 * and supply getSearchText. getTargetData picks which of those lists to read from
 * configLoadDataType, runs each through the shared case-insensitive filter, and concatenates the
 * non-null results. The config* methods are defaults that a subclass overrides to change pinning,
 * paging, searchability and header text. The section arrays and the pinned-header counter are
 * written by subclasses and read back per section and position; BaseContactPresenter.setCateInfo
 * sets the role, user id and pager store.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseCate<T extends DBItem> {
    public static final int HAS_FOLLOW = 0;
    public static final int RECOMMEND_FOLLOW = 1;

    public static final int FEMALE_AND_MALE = 0;
    public static final int ONLY_MALE = 1;
    public static final int ONLY_FEMALE = 2;

    public static final int LOAD_ROLE_DATA_TYPE = 0;
    public static final int LOAD_USER_DATA_TYPE = 1;
    public static final int LOAD_MULT_DATA_TYPE = 2;
    public static final int LOAD_OFFICIAL_DATA_TYPE = 3;
    public static final int LOAD_CIRCLE_DATA_TYPE = 4;

    protected ContactCategory mCategory;
    protected Role mRole;
    /**
     * -1 marks no user; BaseContactPresenter reads app-user and circle data only when this is 0 or
     * more.
     */
    protected long mUserId = -1;
    protected int mGameId = -1;
    protected boolean mSearch;
    protected PagerStore mPagerStore;

    protected List<T> mContactList = new ArrayList<>();

    /**
     * Counter of pinned headers; clearPinnedHeaderNum resets it and addPinnedHeaderNum increments
     * it.
     */
    protected int mPinnedHeaderNum = 0;
    // 各section数据数量 -- 取代adapter中的数据源
    protected SparseIntArray mCountInSectionArray = new SparseIntArray();
    // 各section分组内容
    protected SparseArray<List<Object>> mSectionForItemArray = new SparseArray<>();
    // 各section头部展示内容
    protected SparseArray<Object> mSectionArray = new SparseArray<>();

    public abstract List<ContactCategory> initCategory(JSONObject obj);

    public abstract void initParam();

    public abstract List<Object> getRoleTargetRawData();
    public abstract List<Object> getCircleRawData();
    public abstract List<Object> getGameOfficialRawData();

    public abstract List<Object> getAppUserTargetRawData();

    /**
     * Text matched against the search key for one raw item; when this returns null, the item never
     * matches a non-empty key.
     */
    public abstract String getSearchText(Object data);

    /**
     * 更新分页信息时调用
     * @param friendId 下次拉取数据起始点
     * @param callback 分页网络回调
     */
    public void updatePageData(int friendId, INetSceneCallback callback) {

    }

    public abstract void addContact(T contact);
    public abstract String getContactInfo(String contactId);

    /**
     * Selects which raw-data source getTargetData reads: one of the LOAD_*_DATA_TYPE constants,
     * with roles as the default.
     */
    protected int configLoadDataType() {
        return LOAD_ROLE_DATA_TYPE;
    }

    /**
     * 判断是否需要置顶,展示
     * @return false
     */
    protected boolean configShouldPinned() {
        return false;
    }

    /**
     * 如果需要展示置顶头部
     * @return ""
     */
    protected String configHeaderText() {
        return "";
    }

    /**
     * 展示clb旗帜
     * @return 0
     */
    protected int configFlagResource() {
        return 0;
    }

    /**
     * 是否需要多页加载数据
     * @return false
     */
    protected boolean configPagerLoad() {
        return false;
    }

    /**
     * 更新页面之外项目总数量
     */
    protected void updateSTGData() {

    }

    /**
     * 更新数量
     * @return false
     */
    protected boolean configUpdateSTGData() {
        return false;
    }

    /**
     * A section that was never filled reads as 0, because SparseIntArray returns 0 for missing
     * keys.
     */
    protected int configCountInSection(int section) {
        return mCountInSectionArray.get(section);
    }
    protected int configPinnedHeaderNum() {
        return mPinnedHeaderNum;
    }

    /**
     * 是否允许搜索
     * @return true
     */
    protected boolean configSearchable() {
        return true;
    }

    protected void clearPinnedHeaderNum() {
        mPinnedHeaderNum = 0;
    }
    /**
     * Returns the count after incrementing, so the first call after a clear returns 1.
     */
    protected int addPinnedHeaderNum() {
        mPinnedHeaderNum++;
        return mPinnedHeaderNum;
    }

    /**
     * 是否是黑名单列表
     * @return false
     */
    public boolean isBackList() {
        return false;
    }

    public ContactCategory getCategory() {
        return mCategory;
    }

    public void setCategory(ContactCategory category) {
        mCategory = category;
    }

    public int getGameId() {
        return mGameId;
    }

    public void setGameId(int gameId) {
        mGameId = gameId;
    }

    public Role getRole() {
        return mRole;
    }

    public void setRole(Role role) {
        mRole = role;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long mUserId) {
        this.mUserId = mUserId;
    }

    public void setSearch(boolean mSearch) {
        this.mSearch = mSearch;
    }

    public PagerStore getPagerStore() {
        return mPagerStore;
    }

    public void setPagerStore(PagerStore pagerStore) {
        mPagerStore = pagerStore;
    }

    protected void updateItemCountInSection(int section, int count) {
        mCountInSectionArray.put(section, count);
    }

    protected void updateItemView(int section, List<Object> objects) {
        mSectionForItemArray.put(section, objects);
    }

    /**
     * Returns null when the section has no list; pos must lie inside the list or List.get throws.
     */
    protected Object getItemView(int section, int pos) {
        List<Object> list = mSectionForItemArray.get(section);
        Object result = null;
        if (list != null) {
            result = list.get(pos);
        }
        return result;
    }

    protected void updateSectionView(int section, Object object) {
        mSectionArray.put(section, object);
    }

    /**
     * Returns null for a section that was never set.
     */
    protected Object getSectionView(int section) {
        return mSectionArray.get(section);
    }

    /**
     * Uses the search-empty string while mSearch is set, and the plain empty-list string
     * otherwise.
     */
    protected String configTargetEmptyText() {
        return GameTools.getInstance().getContext().getString(
                mSearch ? R.string.normal_search_contact_empty_text : R.string.normal_contact_empty_text);
    }

    /**
     * Keeps the items whose search text contains the key, ignoring case: key "Ab" becomes "ab" and
     * keeps an item whose text is "xABy". searchKey must be non-null, because toLowerCase is
     * called on it.
     */
    private List<Object> setupTargetData(String searchKey, List<Object> targetList) {
        String key = searchKey.toLowerCase();
        List<Object> result = new ArrayList<>();
        if (!TextUtils.isEmpty(key)) {
            for (int i = 0; i < targetList.size(); i++) {
                Object data = targetList.get(i);
                String nick = getSearchText(data);
                if (nick != null && nick.toLowerCase().contains(key)) {
                    result.add(data);
                }
            }
        } else {
            // An empty key returns targetList itself rather than a new list, so callers get the
            // subclass's own list instance.
            result = targetList;
        }
        return result;
    }

    /**
     * Always returns a new list. The multi type puts roles before app users, a source that returns
     * null adds nothing, and an unknown type gives an empty list.
     */
    public List<Object> getTargetData(String searchKey) {
        List<Object> viewObjects = new ArrayList<>();
        int loadDataType = configLoadDataType();
        switch (loadDataType) {
            case LOAD_ROLE_DATA_TYPE:
                addAllIfPresent(viewObjects, getRoleTargetRawData(searchKey));
                break;

            case LOAD_USER_DATA_TYPE:
                addAllIfPresent(viewObjects, getAppUserTargetRawData(searchKey));
                break;

            case LOAD_MULT_DATA_TYPE:
                addAllIfPresent(viewObjects, getRoleTargetRawData(searchKey));
                addAllIfPresent(viewObjects, getAppUserTargetRawData(searchKey));
                break;

            case LOAD_OFFICIAL_DATA_TYPE:
                addAllIfPresent(viewObjects, getGameOfficialRawData(searchKey));
                break;

            case LOAD_CIRCLE_DATA_TYPE:
                addAllIfPresent(viewObjects, getCircleTargetRawData(searchKey));
                break;

            default:
                break;
        }
        return viewObjects;
    }

    private static void addAllIfPresent(List<Object> dest, List<Object> src) {
        if (src != null) {
            dest.addAll(src);
        }
    }

    /**
     * Returns null when the subclass has no role data and the filtered list otherwise; the three
     * overloads below follow the same pattern.
     */
    public List<Object> getRoleTargetRawData(String searchKey) {
        List<Object> targetList = getRoleTargetRawData();
        if (targetList != null) {
            return setupTargetData(searchKey, targetList);
        }
        return null;
    }

    public List<Object> getCircleTargetRawData(String searchKey) {
        List<Object> targetList = getCircleRawData();
        if (targetList != null) {
            return setupTargetData(searchKey, targetList);
        }
        return null;
    }

    public List<Object> getGameOfficialRawData(String searchKey) {
        List<Object> targetList = getGameOfficialRawData();
        if (targetList != null) {
            return setupTargetData(searchKey, targetList);
        }
        return null;
    }

    public List<Object> getAppUserTargetRawData(String searchKey) {
        List<Object> targetList = getAppUserTargetRawData();
        if (targetList != null) {
            return setupTargetData(searchKey, targetList);
        }
        return null;
    }
}
