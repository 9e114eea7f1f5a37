/*
 * Plain data holders for search results, grouped as nested classes so that search screens can keep
 * items of mixed kinds in one list. Most fields are public and are filled in by callers.
 * BigCardTopicBean is the exception: it reads itself from a JSONObject and can turn itself into a
 * TopicItem. Several holders carry an isExpose flag. The search result adapter reads that flag and
 * sets it, so that each object sends only one exposure report.
 */
package com.tencent.gamehelper.ui.search;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.moment.model.TopicItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchItemData {
    
    /**
     * A section heading row in a result list; the adapter matches it by class, and type and
     * tabType tell which section and tab it heads.
     */
    public static class TitleData {
       
        public TitleData(String title, TitleType type, String tabType) {
            this.title = title;
            this.type = type;
            this.tabType = tabType;
        }

        /**
         * Without this constructor totalNum stays "", which is its field default.
         */
        public TitleData(String title, TitleType type, String tabType, String totalNum) {
            this(title, type, tabType);
            this.totalNum = totalNum;
        }

        public String tabType;
        public String title;
        public String totalNum = "";
        public TitleType type;

        public enum TitleType {
            COMPLEX_USER,
            LIVE,
            COMPLEX_TOPIC,
            COMPLEX_MOMENT,
            COMPLEX_INFO,
            COMPLEX_GROUP,
            COMPLEX_SPECIAL_TOPIC,
            COMPLEX_COLUMN,
            RECOMMEND,
            COMMUNITY_TOPIC,
            COMMUNITY_MOMENT,
            USER,
            INFO,
            GROUP_CHAT,
            SPECIAL_TOPIC,
            COLUMN,
            INFO_TITLE,
            COMPLEX_OASIS
        }
    }

    public static class BigCardTopicBean {

        public long id;
        public String name;
        public String icon;
        public String desc;
        public long time;
        public int columnType;
        public int momentNumText;
        public String viewNumText;
        public String columnId;
        public String bigcardId = "";
        public String searchKeyword = "";
        public boolean isExpose = false;

        /**
         * org.json's optString gives "" and optInt gives 0 for a missing key, so a sparse object
         * still builds. For example, JSON without "momentNum" leaves momentNumText at 0. time is
         * read as an int and widened into the long field. The bigcardId and searchKeyword defaults
         * are always replaced by the arguments, which may be null.
         */
        public BigCardTopicBean(JSONObject o, String searchKeyword, String bigcardId){
            id = DataUtil.accurateOptLong(o,"id");
            name = o.optString("name");
            icon = o.optString("icon");
            desc = o.optString("desc");
            time = o.optInt("time");
            columnType = o.optInt("columnType");
            momentNumText = o.optInt("momentNum");
            viewNumText = o.optString("viewNum");
            columnId = o.optString("columnId");
            this.searchKeyword = searchKeyword;
            this.bigcardId = bigcardId;
        }

        /**
         * Copies only the display fields into a new TopicItem. bigcardId, searchKeyword and
         * isExpose are not carried over, so the copy keeps its own exposure state.
         */
        public TopicItem transferTopicItem(){
            TopicItem topicItem = new TopicItem();
            topicItem.id = id;
            topicItem.name = name;
            topicItem.icon = icon;
            topicItem.desc = desc;
            topicItem.time = time;
            topicItem.momentNumText = momentNumText;
            topicItem.viewNumText = viewNumText;
            topicItem.columnId = columnId;
            topicItem.columnType = columnType;
            return topicItem;
        }
    }

    /**
     * Holds any objects in one list; the adapter gives the whole bean a single unfold row type.
     */
    public static class UnfoldItemBean {
        public List<Object> list = new ArrayList<>();
    }

    public static class SearchGroupChatBeanWrapper {
        public ArrayList<SearchGroupChatBean> list = new ArrayList<>();
        public String currPage = "1"; //目前页
        public int totalNums = 0;   //总数量
        public int totalPages = 0;
    }

    /**
     * Most fields start at "" or 0 so that unset values are not null. creator, ownerInfo and
     * searchKeyword stay null until a caller assigns them.
     */
    public static class SearchGroupChatBean {
        public String sessionId = "";
        public int sessionType = 0;
        public int sessionSubType = 0;
        public SearchGroupChatCreatorBean creator;
        public SearchGroupOwnerInfo ownerInfo;

        //'群id',
        public String groupId = "";
        //'群名',
        public String groupName = "";
        //'群公告',
        public String groupBulletin = "";
        //'入群须知',
        public String groupDesc = "";
        //'群头像url',
        public String groupPhotoUrl = "";

        public int recoFlag = 0;
        public int reviewFlag = 0;
        //'群成员上限',
        public int groupSizeLimit = 0;

        //'群成员数',
        public int groupMemberCnt = 0;

        public String searchKeyword;

        //'群头像缩略图',
        public String thumbGroupPhotoUrl = "";
        //'禁用标志',
        public int forbiddenFlag = 0;

        public boolean bindStatus = false;
        public String expiredAt = "";
        public boolean isMember = false;
        public String gameMode = ""; //战绩标识
        public String theme = "";//群主题
        public String certifiedSchool = "";//学校认证
        public boolean isSameSchool = false;//是否属于同一学校
        public boolean isExpose = false;//是否曝光
    }
    public static class SearchGroupOwnerInfo {
        public String ownerAvatar = "";
        public int gender = 1;

        public String userId = "";

        //用户昵称
        public String nickName = "";
    }

    public static class SearchGroupChatCreatorBean {
        public int chatterType = 1;
        public String userId = "";
        public String appRoleId = "";
        public int officialAccountId = 0;
    }

    /**
     * status starts at -1 so an unset bean can be told apart from any status that is 0 or above.
     */
    public static class SearchGroupChangedBean {
        public int status = -1;
        public String sessionId = "";
    }

    /**
     * 搜索结果资讯字段
     */
    public static class SearchInfoAlbumBean {
        /**
         * info and searchKeyWork start null; the adapter sets isExpose to true after its first
         * exposure report.
         */
        public InformationBean info;
        public boolean isExpose = false;//是否曝光
        public String searchKeyWork;

    }

    /**
     * 搜索结果视频专辑字段
     */
    public static class SearchInfoColumnBean {

        public ColumnInfo info;
        public boolean isExpose = false;//是否曝光
        public String searchKeyWork;
    }


    /**
     * 搜索用户好友字段
     */
    public static class SearchTabAppContact{
        public AppContact appContact;
        public boolean isExpose = false;//是否曝光
    }

    /**
     * Fields are package-private and are read only by same-package code. The adapter reads
     * "modType" and "modId" from data when reporting, so data must be set before the item is
     * exposed.
     */
    public static class OasisInfoBean {
        JSONObject data;
        boolean isExpose = false;//是否曝光
    }
}
