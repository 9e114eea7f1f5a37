/*
 * Holds one feed or information item and builds it from a server JSON object. The JSON constructor
 * reads flat keys, nested objects and arrays into public fields, and it fills nested items in
 * "list" by calling itself on each one. While parsing, it calls parseVideoSize, estimateVideoSize
 * and parseAnchorInfo, and getVideoSize later reads the map that those calls produced. The static
 * helpers turn an item into a header entry or into report parameter maps. Through DBItem the class
 * also serves as a database row whose table metadata all instances share.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.data.PlayUrlInfo;
import com.tencent.gamehelper.ui.information.DislikeBean;
import com.tencent.gamehelper.ui.information.InfoTagItem;
import com.tencent.gamehelper.ui.information.model.InfoImgBean;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.utils.IGetOnlineModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯主体对象
 */
public class InformationBean extends DBItem implements Serializable, IGetOnlineModel {
	/**
	 * Table metadata built by DBItem from this class and shared by every instance through
	 * getDBInfo; CREATE_TABLE is the SQL generated from that same metadata.
	 */
	public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(InformationBean.class);
	public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

	private static final long serialVersionUID = 7966531386723239037L;
	/**
	 * Transient, so Java serialization skips it, and Gson by default does too. The JSON
	 * constructor sets it only when "sChildTag" is a non-empty array; otherwise it stays null.
	 */
	public transient ArrayList<InfoTagItem> tagsList;
	@DBFieldAnnotation(defValue = "", primaryKey = 1)
	public long f_id;
	public int f_gameId;
	public long f_infoId;//资讯ID
	public int f_type;
	public String f_title;//标题
	public String f_releaseTime;//发布时间
	public String f_subTitle;//副标题
	public String f_redirectAddr;//跳转地址
	public boolean f_isRedirect;//是否跳转
	public String f_icon;//图标
	public String f_targetId;//评论ID
	public String f_ctext;//角标文案
	public String f_ccolor;//角标色值
	public String f_playUrl;//详情页播放地址
	/**
	 * The value -1 means the server sent no "sIsVideo". Only the value 1 makes the constructor
	 * build videoSizeMap and lets getInfoType return "video".
	 */
	public int f_isVideo = -1;//是否为视频类型
	public boolean f_isUrl;//是否带跳转链接
	/**
	 * When the server sends a non-empty value, the constructor rewraps it as a one-element JSON
	 * array string tagged with resolution "sd".
	 */
	public String f_videoUrl;//视频地址
	public boolean isShowTitleOnly = false;//只显示标题
	public boolean showLine;
	public boolean showBg;
	public int sort;
	public boolean modCatdHas = false;
	public boolean shopHas = false;
	public ArrayList<String> shopItemId = new ArrayList<>();
	public ArrayList<InfoTopicBean> sTopicInfo = new ArrayList<>(); // 话题
	public OasisMapItemBean oasisMapItemBean;//挂载个人绿洲
	public int f_commentNum;
	public int vipType = 0;
	public long freeTime;
	public String roleDesc;//角色
	public String certDesc;//认证信息
	public String avatar;
	public String commentList = "";//评论列表
	public String f_infoCreator;//创作者
	public String sUseravatar;//创作者头像
	public String f_playTimes;//播放次数
	public String f_videoTime;//视频时长
	public int f_isTop;//是否置顶
	public String f_vid;//腾讯vid
	public String f_roomName;//房间名
	public long f_roomId;//房间号
	public long f_groupId;//tgpa groupId
	public int f_likedCount;//点赞数
	public String f_sVid;//自己系统vid
	public String f_recommendedAlgId;//算法ID
	public String f_recommendedId;//推荐ID
	public String f_recoReasonId;//推荐理由
	public String f_recoType;//推荐类型
	public String f_recoChannelId;//推荐渠道
	public boolean endLine;
	public int f_urlType;//视频播放的链接类型
	public String f_taskId;//任务ID
	public String f_buttonInfo;//按钮文案
	public int f_isNew;//新作
	public int f_isOutCom = 0;
	public int f_iStatus = 0;
	public Object recommendFriendInfo;
	public String f_infoType;//资讯类型
	public int AuchorSex;//作者性别
	public int hideSex;//是否隐藏性别
	public String AuchorAvatarUrl;//作者头像
	public String AuchorNickName;//昵称
	public long liveUserId;//作者userId
	public long liveUserAppId ;//发布直播时的appid
	public String tagId;
	public String tagName;
	public String tagColor;
	public String sessionId;
	public String searchKeyword;
	public String searchType;
	public int f_views;//观看人数
	public String f_param;
	public FeedItem feedItem;
	public String option;
	public String feedsRecommendId;
	public String feedsAlgoType;
	public String categoryId = "";
	public RecomAuthorItem recomAuthorItem;
	public int f_isRcmd;
	public int imgW;
	public int imgH;
	public TopicItem topicItem;
	public List<InfoBundle> infoBundleList;
	public int isOpen = -1;
	public long fansNum = 0;	//专栏作家粉丝数
	public String infoDesc = "";
	public String f_vote; //投票
	public transient InfoPromotion infoPromotion;
	/**
	 * The float literal widens to a double that differs slightly from 1.778; the constructor uses
	 * the same literal as the default for "sVideoAspect".
	 */
	public double videoAspect = 1.778f;
	public int isVerticalVideo = 0;//是否为垂直视频
	public int f_isLiked;//1已赞 0未赞
	public int f_isCollected;//1已收藏 0未收藏
	public int shareTimes;//转发数
	public int collectNums = 0;//收藏数
	public long f_roleId; // 个人卡片的roleId
	public String detailUrl; // 详情页地址
	public long userId; 		// 作者userId
	public int certIdentity; 	// 作者身份
	public int certStyle;		//作者认证类型
	public ArrayList<InfoImgBean> imgList = new ArrayList<>();//默认为空
	public int cardType;
	public String typeTag; // 二次标签名称
	public String recoReason; // 推荐理由
	public String jump; // 原始跳转链接
	public JSONArray teams;
	public int infoPosition = 0;//feed流中的位置
	public int strategyStationId = 0;//攻略Id
	public int strategyTagId = 0;//标签Id
	/**
	 * Keyed by the resolution labels shd, mp4, hd, sd and msd. It stays null for non-video items
	 * or when parsing fails.
	 */
	public Map<String, Integer> videoSizeMap;
	public String livePlatName;
	public String livePlatName_ch;
	public String f_docid;
	public String f_pageType;

	public long rawReleaseTime;	// 发布时间戳
	public ColumnInfo columnInfo;
	public List<ColumnInfo> columnInfoList; // 栏目列表

	public int appOnline; //app在线状态
	public int online; //网页在线状态
	public int isPcOnline; //pc在线状态
	public long collectTime = 0;//收藏时间

	/**
	 * Child items, each parsed by the JSON constructor from the "list" array.
	 */
	public List<InformationBean> list;

	public long f_belongToColumnId;
	public long f_channelId;	// 频道Id
	public int f_reported;
	public int f_showed;
	public int f_channelType;
	public long f_updateTime;
	public int f_albumId;

	public int sex;//作者性别
	public String linkContestTitle = "";//链接赛程标题
	public String linkContestSourceId = "600";//赛程来源
	public String linkContestLeagueId = "";//赛程联赛类型
	public String linkContestScheduleId = "";//赛程id
	public int linkContestStatus = 0;//赛程状态
	public int linkContestBook = 0;//赛程预约状态
	public String contestLiveBkg = "";//直播开始图片
	public int contestHideTag = 1;//标签可进行隐藏
	public int contestToTop = 1;//标签可进行置顶
	public PlayUrlInfo linkPlayUrlInfo = null;//链接直播地址

	public int archiveTime = 0;

	public Comment hotComment;//热门评论
	public boolean isExposed = false;
	public ArrayList<DislikeBean> dislikeList;

	public boolean isEmpty = false;
	public String locationName = "";//地址名称

	public int rechargeCnt = 0;//充值总数量
	public int userRechargeCnt = 0;//个人累计充值数量
	public int maxRechargeCnt = 0;//最高充值华数量

	public int rankScore = 0;

	public List<String> sHighLightWords = new ArrayList<>();

	// 首页顶部关注列表
	public int canAdd = 1;
	public List<CommonHeaderItem> followList; // 顶部 最近访问

	public int specialConcern = 0; // 特别关注
	public int rank = -1;
	public int rankType = 0; // 排行类型
	public int rankExplicit = 0; // 是否显示排行
	public boolean hasMoreRankInfo; // 是否有更多排行 展示 查看全部
	public long likedTime = 0; // 点赞时间

	public HomePageFunction jumpCard = null;
	public DataVoucher sDataVoucher = null;

	public CommentLottery commentLottery;

	public VoteInfo voteInfo;
	public boolean isDel;

	public long bundleId;
	public String bundleName;

	public String recall;
	public String resultType;

	public int aigcDeclaration;	// AIGC声明

	/**
	 * The result is "video" only when f_isVideo is 1 and f_infoType is "video" or "info". It is
	 * "multi pic" for "multiPic". Every other case gives "article", including a null f_infoType
	 * and a video flag paired with another type.
	 */
	public String getInfoType() {

		if (f_isVideo == 1 && ("video".equals(f_infoType) || "info".equals(f_infoType))) {
			return "video";
		} else if ("multiPic".equals(f_infoType)) {
			return "multi pic";
		}
		return "article";
	}

	@Override
	public long getRowId() {
		return 0;
	}

	@Override
	public Object getOnlineModel() {
		return feedItem;
	}

	@Override
	public void setRowId(long id) {

	}

	@Override
	public String[] getWhereArgs() {
		// Returns four field names of this class as a fixed array, in a fixed order.
		return new String[]{"f_gameId", "f_infoId", "f_belongToColumnId", "f_channelId"};
	}

	@Override
	public DBInfo getDBInfo() {
		return InformationBean.dbInfo;
	}

	public InformationBean() {
	}

	/**
	 * Copies the author and identity fields into a new header item. setUserValid runs right after
	 * userId and roleId are assigned, because those two values are its inputs. The nickname comes
	 * from f_infoCreator, not from AuchorNickName.
	 */
	public static CommonHeaderItem createItem(InformationBean item) {
		CommonHeaderItem headerItem = new CommonHeaderItem();
		headerItem.roleId = item.f_roleId;
		headerItem.certDesc = item.certDesc;
		headerItem.userId = item.userId;
		CommonHeaderItem.setUserValid(headerItem.userId, headerItem.roleId, headerItem);
		headerItem.avatar = item.AuchorAvatarUrl;
		headerItem.sex = item.AuchorSex;
		headerItem.hideSex = item.hideSex;
		headerItem.gameId = item.f_gameId;
		headerItem.nickName = item.f_infoCreator;
		headerItem.online = item.online;
		headerItem.isPcOnline = item.isPcOnline;
		return headerItem;
	}

	/**
	 * Reads "isVol" from the JSON in f_param, and only the value 1 counts. Empty or malformed
	 * f_param gives false, because the parse error is caught.
	 */
	public boolean isPlaySound() {
		if (TextUtils.isEmpty(f_param)) {
			return false;
		}

		boolean flag = false;

		try {
			JSONObject paramJson = new JSONObject(f_param);
			if (paramJson.optInt("isVol") == 1) {
				flag = true;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * The time is parsed before the try block, so a non-numeric time, such as an empty string,
	 * throws out of this method; the constructor catches that and leaves videoSizeMap null. Inside
	 * the try, each resolution key that is present keeps its reported value unless that value is
	 * small, in which case an estimate replaces it. For example, {"hd":50} with time "30" stores
	 * hd = 848*480*30/8 = 1526400. Keys missing from valid JSON stay missing.
	 */
	public Map<String, Integer> parseVideoSize(String size, String time) {
		Map<String, Integer> map = new HashMap<>();
		int v = Integer.parseInt(time);
		try {
			JSONObject json = new JSONObject(size);
			if (json.has("shd")) {
				int realSize = json.optInt("shd", 0);
				map.put("shd", realSize < 100 ? estimateVideoSize("shd", v) : realSize);
			}
			if (json.has("mp4")) {
				int realSize = json.optInt("mp4", 0);
				map.put("mp4", realSize < 100 ? estimateVideoSize("mp4", v) : realSize);
			}
			if (json.has("hd")) {
				int realSize = json.optInt("hd", 0);
				map.put("hd", realSize < 100 ? estimateVideoSize("hd", v) : realSize);
			}
			if (json.has("sd")) {
				int realSize = json.optInt("sd", 0);
				map.put("sd", realSize < 100 ? estimateVideoSize("sd", v) : realSize);
			}
			if (json.has("msd")) {
				int msdSize = json.optInt("msd", 0);
				// For msd, a reported value of exactly 100 is also replaced by the estimate.
				map.put("msd", (msdSize <= 100) ? estimateVideoSize("msd", v) : msdSize);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			map.put("shd", estimateVideoSize("shd", v));
			map.put("mp4", estimateVideoSize("mp4", v));
			map.put("hd", estimateVideoSize("hd", v));
			map.put("sd", estimateVideoSize("sd", v));
			map.put("msd", estimateVideoSize("msd", v));
		}
		return map;
	}

	// 按清晰度和时长估算视频大小，估算值过小时使用固定默认值
	public int estimateVideoSize(String size, int time) {
		// A label outside the five known ones matches no branch and returns 0. For example, mp4
		// with time 0 computes 0, which is not above 100, so it returns 26*1024*1024 = 27262976.
		int realSize = 0;
		if (size.equals("shd")) {
			// Worked example: sd at time 10 gives 640 * 360 * 10 / 8 = 288000. The product is
			// computed in long before the divide and capped at Integer.MAX_VALUE. A
			// time of 0 or below gives a result of at most 100, which falls to the fixed default.
			realSize = (int) Math.min(1280L * 720 * time / 8, Integer.MAX_VALUE);
			realSize = realSize > 100 ? realSize : 46 * 1024 * 1024;
		} else if (size.equals("mp4")) {
			realSize = (int) Math.min(960L * 540 * time / 8, Integer.MAX_VALUE);
			realSize = realSize > 100 ? realSize : 26 * 1024 * 1024;
		} else if (size.equals("hd")) {
			realSize = (int) Math.min(848L * 480 * time / 8, Integer.MAX_VALUE);
			realSize = realSize > 100 ? realSize : 14 * 1024 * 1024;
		} else if (size.equals("sd")) {
			realSize = (int) Math.min(640L * 360 * time / 8, Integer.MAX_VALUE);
			realSize = realSize > 100 ? realSize : 6 * 1024 * 1024;
		} else if (size.equals("msd")) {
			realSize = (int) Math.min(480L * 270 * time / 8, Integer.MAX_VALUE);
			realSize = realSize > 100 ? realSize : 4 * 1024 * 1024;
		}
		return realSize;
	}

	/**
	 * An empty or null map returns 0. With no priority, the first label present is chosen in the
	 * order shd, mp4, hd, sd, msd. A priority that the map lacks, or a map holding none of the
	 * five labels, ends in a null lookup and returns 0.
	 */
	public int getVideoSize(String priority) {
		if (videoSizeMap == null || videoSizeMap.isEmpty()) {
			return 0;
		}
		String defaultResolution = priority;
		if (TextUtils.isEmpty(defaultResolution)) {
			if (videoSizeMap.containsKey("shd")) {
				defaultResolution = "shd";
			} else if (videoSizeMap.containsKey("mp4")) {
				defaultResolution = "mp4";
			} else if (videoSizeMap.containsKey("hd")) {
				defaultResolution = "hd";
			} else if (videoSizeMap.containsKey("sd")) {
				defaultResolution = "sd";
			} else if (videoSizeMap.containsKey("msd")) {
				defaultResolution = "msd";
			} else {
				defaultResolution = "shd";
			}
		}
		Integer size = videoSizeMap.get(defaultResolution);
		return size == null ? 0 : size;
	}

	/**
	 * f_param must hold a JSON object. Any failure is caught and leaves the fields set so far
	 * unchanged, so later steps such as f_isRcmd are skipped.
	 */
	public void parseAnchorInfo() {
		try {
			JSONObject json = new JSONObject(f_param);
			if (json.has("anchorInfo")) {
				JSONObject anchorInfo = json.optJSONObject("anchorInfo");
				liveUserId = anchorInfo.optLong("userId");
				AuchorAvatarUrl = anchorInfo.optString("avatar");
				AuchorNickName = anchorInfo.optString("nickname");
				AuchorSex = anchorInfo.optInt("sex");
				// If "hideSex" is missing, the value read earlier by the constructor is kept.
				if (anchorInfo.has("hideSex")) {
					hideSex = anchorInfo.optInt("hideSex");
				}
				int appId = anchorInfo.optInt("appid");
				tagName = anchorInfo.optString("tagName");
				tagColor = anchorInfo.optString("tagColor");
				// A negative appid becomes 0.
				liveUserAppId = appId >= 0 ? appId : 0;
			}

			// Image size is taken only when both "w" and "h" are present.
			if (json.has("w") && json.has("h")) {
				imgH = json.optInt("h");
				imgW = json.optInt("w");
			}

			// Only the presence of "recommend" matters; its value is never read.
			f_isRcmd = json.has("recommend") ? 1 : 0;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Field order matters. f_videoTime is read before parseVideoSize uses it. f_param and hideSex
	 * are read before parseAnchorInfo may override the author fields. f_infoType and cardType are
	 * read before the esports branch tests them.
	 */
	public InformationBean(JSONObject data) {
		f_infoId = DataUtil.accurateOptLong(data, "iInfoId", -1L);
		f_title = data.optString("sTitle", "");
		f_releaseTime = data.optString("dtReleaseTime", "");
		f_subTitle = data.optString("sSubContent", "");
		f_redirectAddr = data.optString("sRedirectAddress", "");
		// Only the exact string "1" counts as true; "true" or any other value gives false.
		f_isRedirect = "1".equals(data.optString("sIsRedirect", ""));
		f_icon = data.optString("sImageAbbrAddrMiddle", "");
		f_targetId = data.optString("iCmtAticleId");
		f_ctext = data.optString("ctext");
		f_ccolor = data.optString("ccolor");
		f_isVideo = data.optInt("sIsVideo", -1);
		f_isUrl = "1".equals(data.optString("sIsUrl"));
		f_playUrl = data.optString("playUrl");
		f_videoUrl = data.optString("sVideoUrl");
		certDesc = data.optString("certDesc");
		// optString returns "" for a missing key, so roleDesc is never null and is at least two
		// spaces.
		roleDesc = data.optString("roleName") + "  " + data.optString("roleDesc");
		commentList = data.optString("commetList");

		certStyle = data.optInt("certStyle", 0);
		avatar = data.optString("avatar");
		appOnline = data.optInt("appOnline");
		online = data.optInt("online");
		isPcOnline = data.optInt("isPcOnline");

		sex = data.optInt("sex");
		hideSex = data.optInt("hideSex");

		// A malformed array or a missing "id" or "status" key stops the loop. Ids added before the
		// failure remain, and shopHas is true if any entry read so far had status "1".
		String shopInfo = data.optString("sShopItemInfo");
		if (!shopInfo.isEmpty()) {
			try {
				JSONArray jsonArray = new JSONArray(shopInfo);
				shopHas = false;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objDate = jsonArray.getJSONObject(i);
					shopItemId.add(objDate.getString("id"));
					if (objDate.getString("status").equals("1")) {
						shopHas = true;
					}
				}
			} catch (Exception jsonParseErr) {
				/* ignore exception */
			}
		}

		String topicDate = data.optString("sTopicInfo");
		sTopicInfo = InfoTopicBean.Companion.getInfoTopicList(topicDate);

		JSONObject oasis = data.optJSONObject("modInfo");
		// A mod card is attached only when "modInfo" is an object with a non-empty "modId".
		if (oasis != null && !TextUtils.isEmpty(oasis.optString("modId"))) {
			modCatdHas = true;
			oasisMapItemBean = new OasisMapItemBean();
			oasisMapItemBean.parseModInfo(oasis);
		}

		if (!TextUtils.isEmpty(f_videoUrl)) {
			// For example, "x.mp4" becomes [{"securityUrl":"x.mp4","resolution":"sd"}]. The URL is
			// inserted as-is.
			f_videoUrl = String.format("[{\"securityUrl\":\"%s\",\"resolution\":\"sd\"}]", f_videoUrl);
		}
		f_infoCreator = data.optString("sUserCreator");
		sUseravatar = data.optString("sUseravatar");
		f_playTimes = data.optString("iTotalPlayText");
		f_videoTime = data.optString("iTime");
		f_isTop = data.optInt("sIsTop");
		f_vid = data.optString("vid");
		f_roomName = data.optString("roomName");
		f_roomId = DataUtil.accurateOptLong(data, "roomId");
		f_groupId = DataUtil.accurateOptLong(data, "groupId");
		// The value -1 marks a like count that the server did not send; f_views uses the same
		// default.
		f_likedCount = data.optInt("likes", -1);
		f_sVid = data.optString("sVid");
		vipType = data.optInt("vipType", 0);
		freeTime = data.optLong("freeTime", 0);
		f_recommendedAlgId = data.optString("sRecommendAlgID");
		f_recommendedId = data.optString("sRecommendId");
		f_recoReasonId = data.optString("sRecoReasonID", "");
		f_recoType = data.optString("sRecoType", "");
		f_recoChannelId = data.optString("sRecoChannelId", "");
		f_urlType = data.optInt("urlType");
		f_taskId = data.optString("taskId");
		f_buttonInfo = data.optString("buttonInfo");
		f_isNew = data.optInt("isNew");
		// The default here is 1, unlike the field initialiser's 0. f_iStatus does the same.
		f_isOutCom = data.optInt("isOutCom", 1);
		f_iStatus = data.optInt("iStatus", 1);
		f_infoType = data.optString("sInfoType");
		f_views = data.optInt("views", -1);
		f_param = data.optString("param");
		f_vote = data.optString("vote");
		f_isCollected = data.optInt("collection", 0);
		f_roleId = DataUtil.accurateOptLong(data, "roleId");
		collectNums = data.optInt("collectNums", 0);
		cardType = data.optInt("cardType");
		locationName = data.optString("locationName");

		// Each entry in "sImgList" becomes an InfoImgBean built from its size, urlCI and imgType.
		imgList.clear();
		JSONArray imgarr = data.optJSONArray("sImgList");
		if (imgarr != null && imgarr.length() > 0) {
			for (int i = 0; i < imgarr.length(); i++) {
				imgList.add(new InfoImgBean(imgarr.optJSONObject(i).optString("size"),
						imgarr.optJSONObject(i).optString("urlCI"),
						imgarr.optJSONObject(i).optString("imgType")));
			}
		}

		String videoSize = data.optString("sTvideoFileSize");
		// Sizes are parsed only for video items. Errors thrown by parseVideoSize, such as a
		// non-numeric "iTime", leave the map null.
		if (f_isVideo == 1) {
			try {
				videoSizeMap = parseVideoSize(videoSize, f_videoTime);
			} catch (Throwable e) {
				videoSizeMap = null;
			}
		}

	    infoDesc = data.optString("sDesc", "");
		if (data.has("source")) {
			this.livePlatName = data.optString("source");
		}
		if (data.has("sourceName")) {
			this.livePlatName_ch = data.optString("sourceName");
		}
		int commId = data.optInt("iCmtType");
	    // A comment count is kept only when "iCmtType" is 1. Otherwise it is -1, whatever
	    // "comments" holds.
	    if (commId == 1) {
			f_commentNum = data.optInt("comments");
		} else {
	    	f_commentNum = -1;
		}
		f_docid = data.optString("docid");
		// When "docid" is missing or empty, "iDocId" supplies the document id.
		if (TextUtils.isEmpty(f_docid)) {
			f_docid = data.optString("iDocId");
		}
		f_pageType = data.optString("pageType");
		// Recursion: each element of "list" is parsed with this same constructor into a child
		// item.
		if (data.has("list")) {
			JSONArray jsonArray = data.optJSONArray("list");
			if (jsonArray != null) {
				list = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					list.add(new InformationBean(jsonObject));
				}
			}
		}
		// Runs after f_param and hideSex are set, so any anchor values it finds override them.
		if (!TextUtils.isEmpty(f_param)) {
			parseAnchorInfo();
		}
		if (data.has("jumpCard")) {
			JSONObject jumpJson = data.optJSONObject("jumpCard");
			jumpCard = new HomePageFunction(jumpJson);
		}
		if (data.has("open")) {
			isOpen = data.optInt("open");
		}
		if (data.has("fansNum")) {
			fansNum = data.optLong("fansNum");
		}

		// "linkTransConfig" takes precedence. The esports fields below are read only when it is
		// absent, f_infoType is "esports" and cardType is 2.
		if (data.has("linkTransConfig")) {
			JSONObject jsonObject = data.optJSONObject("linkTransConfig");
			if (jsonObject != null) {
				linkContestSourceId = jsonObject.optString("sourceId");
				linkContestLeagueId = jsonObject.optString("leagueId");
				linkContestScheduleId = jsonObject.optString("scheduleId");
				linkContestStatus = jsonObject.optInt("status");
				linkContestBook = jsonObject.optInt("booked");
				linkContestTitle = jsonObject.optString("title");
			}
		} else if (TextUtils.equals(f_infoType, "esports") && cardType == 2) {
			linkContestTitle = data.optString("sTitle");
			contestLiveBkg = data.optString("bgImage");
			linkContestSourceId = data.optString("sourceId");
			// The hide flag is read from the key "hiveTag". Integer.valueOf throws on a missing
			// value, which optString turns into "". Either value failing resets both flags, to 1
			// and 0; the field default for contestToTop is 1.
			try {
				contestHideTag = Integer.valueOf(data.optString("hiveTag"));
				contestToTop = Integer.valueOf(data.optString("toTop"));
			} catch (Exception e) {
				contestHideTag = 1;
				contestToTop = 0;
			}
			// The PlayUrlInfo is created whenever "addrList" exists, even if it is not an array.
			// Each non-null entry overwrites the same object, so the loop ends on the first entry
			// whose definition is "hd", or else the last entry wins. The definition is read from
			// the key "sd".
			if (data.has("addrList")) {
				if (linkPlayUrlInfo == null) {
					linkPlayUrlInfo = new PlayUrlInfo();
				}
				JSONArray jsonArray = data.optJSONArray("addrList");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						if (jsonObject != null) {
							linkPlayUrlInfo.desc = jsonObject.optString("desc");
							linkPlayUrlInfo.format = jsonObject.optString("format");
							linkPlayUrlInfo.definition = jsonObject.optString("sd");
							linkPlayUrlInfo.url = jsonObject.optString("addr");
							if (TextUtils.equals(linkPlayUrlInfo.definition, "hd")) {
								break;
							}
						}
					}
				}
			}
		}
		// "extends" supplies the result type and recall strings, which stay null when absent.
		if (data.has("extends")) {
			JSONObject jsonObject = data.optJSONObject("extends");
			if (jsonObject != null) {
				resultType = jsonObject.optString("result_type");
				recall = jsonObject.optString("recall");
			}
		}
		videoAspect = data.optDouble("sVideoAspect", 1.778f);
		f_isLiked = data.optInt("like", 0);
		shareTimes = data.optInt("shareTimes", 0);

		isVerticalVideo = data.optInt("sIsVerticalVideo", 0);

		detailUrl = data.optString("sDetailUrl");
		typeTag = data.optString("sTypeTag");
		recoReason = data.optString("recoReason");
		jump = data.optString("jump");
		certIdentity = data.optInt("certIdentity");
		userId = data.optLong("sUserId");
		teams = data.optJSONArray("teams");
		rawReleaseTime = data.optLong("dtRawReleaseTime");
		columnInfo = ColumnInfo.parseColumnInfo(data.optJSONObject("columnInfo"), 20004, false, 0);
		// collectTime, f_updateTime and f_albumId keep their defaults when their keys are missing.
		if (data.has("collectTime")) {
			collectTime = data.optLong("collectTime");
		}
		archiveTime = data.optInt("archiveTime");
		if (data.has("updateTime")) {
			f_updateTime = data.optLong("updateTime");
		}
		if (data.has("albumId")) {
			f_albumId = data.optInt("albumId");
		}

		// Only non-null objects in "sChildTag" become tags, each built from its id and name.
		JSONArray tagArr = data.optJSONArray("sChildTag");
		if (tagArr != null && tagArr.length() > 0) {
			tagsList = new ArrayList<>();
			for (int i = 0; i < tagArr.length(); i++) {
				JSONObject obj = tagArr.optJSONObject(i);
				if (obj != null) {
					int id = obj.optInt("id");
					String name = obj.optString("name");
					InfoTagItem item = new InfoTagItem(id,name);
					tagsList.add(item);
				}
			}
		}

		// Each non-null object in "feedbacktags" becomes a DislikeBean built from preTag, tag, id
		// and type.
		JSONArray dislikeArr = data.optJSONArray("feedbacktags");
		if (dislikeArr != null && dislikeArr.length() > 0) {
			dislikeList = new ArrayList<>();
			for (int i = 0; i < dislikeArr.length(); i++) {
				JSONObject obj = dislikeArr.optJSONObject(i);
				if (obj != null) {
					String tag = obj.optString("tag");
					String preTag = obj.optString("preTag");
					long id = obj.optLong("id");
					int type = obj.optInt("type");
					DislikeBean item = new DislikeBean(preTag,tag,id,type);
					dislikeList.add(item);
				}
			}
		}

		rechargeCnt = data.optInt("rechargeCnt", 0);
		userRechargeCnt = data.optInt("userRechargeCnt", 0);
		maxRechargeCnt = data.optInt("maxRechargeCnt", 0);

		rankScore = data.optInt("rankScore", 0);

		// The default here is -1, unlike the field initialiser's 1.
		canAdd = data.optInt("canAdd", -1);

		specialConcern = data.optInt("specialConcern", 0);
		rank = data.optInt("rank", -1);
		rankType = data.optInt("rankType", 0);
		rankExplicit = data.optInt("rankExplicit", 0);

		JSONArray highLightWords = data.optJSONArray("sHighLightWords");
		// The initial empty list is replaced only by a non-empty array; a missing or empty array
		// leaves it empty.
		if (highLightWords != null && highLightWords.length() > 0) {
			sHighLightWords.clear();
		    for (int i = 0; i < highLightWords.length(); i++) {
				String word = highLightWords.optString(i);
				sHighLightWords.add(word);
			}
		}

		String strComLottery = data.optString("commentLottery", "");
		// The lottery is built only from a non-empty string value, parsed by JsonUtils into
		// CommentLottery.
		if (!TextUtils.isEmpty(strComLottery)) {
		    commentLottery = JsonUtils.fromJson(strComLottery, CommentLottery.class);
		}

		voteInfo = VoteInfo.infoParse(data, "dyVoteInfo");

		likedTime = data.optLong("likeTime");

		isDel = data.optBoolean("isDel", false);

		// A key that is present but empty sets the voucher to null explicitly; a missing key
		// leaves the null default.
		if (data.has("sDataVoucher")) {
			String dataSou = data.optString("sDataVoucher");
			if (!TextUtils.isEmpty(dataSou)) {
				sDataVoucher = new DataVoucher(dataSou);
			} else {
				sDataVoucher = null;
			}
		}
		JSONObject boundleInforObj = data.optJSONObject("bundleInfo");
		// The bundle id and name are read only when "bundleInfo" is an object.
		if (null != boundleInforObj) {
		    bundleId = boundleInforObj.optLong("bundleId");
		    bundleName = boundleInforObj.optString("name");
        }

        aigcDeclaration = data.optInt("aigcDeclaration");

	}
	
	/**
	 * Maps f_infoType "0" to "multi pic" and "1" to "video", and passes other values through
	 * unchanged; this differs from getInfoType. A null model gives an empty map.
	 */
	public static HashMap<String, String> getReportExtMap(InformationBean model) {
		HashMap<String, String> map = new HashMap<>();

		if (model != null) {
			String infoType = model.f_infoType;
			if ("0".equals(infoType)) {
				infoType = "multi pic";
			}
			infoType = "1".equals(model.f_infoType) ? "video" : infoType;

			map.putAll(DataReportManager.getExtParam(null, "1", infoType, "" + model.f_infoId, model.f_docid,
					String.valueOf(model.userId)));
		}
		return map;
	}

	public static HashMap<String, String> getMessageReportExtMap(InformationBean model) {
		HashMap<String, String> map = new HashMap<>();

		if (model != null) {
			// The type label here comes from getInfoType. A null model gives an empty map.
			map.putAll(DataReportManager.getExtParam(null, "1", model.getInfoType(), "" + model.f_infoId,
					model.f_docid, String.valueOf(model.userId)));
		}
		return map;
	}

	/**
	 * The model must be non-null. The keys ext2 to ext6 carry a fixed "1", the type from
	 * getInfoType, the info id, the doc id and the author userId.
	 */
	public static Map<String, String> getReportMap(InformationBean model) {
		Map<String, String> map = new HashMap<>();
		map.put("ext2", "1");
		map.put("ext3", model.getInfoType());
		map.put("ext4", String.valueOf(model.f_infoId));
		map.put("ext5", model.f_docid);
		map.put("ext6", String.valueOf(model.userId));
		return map;
	}

	public static Map<String, String> getVoteReportMap(InformationBean model) {
		Map<String, String> map = new HashMap<>();
		// Returns an empty map unless both the model and its voteInfo exist. ext4 holds the vote
		// id instead of the info id, and there is no ext3.
		if (model != null && model.voteInfo != null) {
			map.put("ext2", "1");
			map.put("ext4", String.valueOf(model.voteInfo.voteId));
			map.put("ext5", model.f_docid);
			map.put("ext6", String.valueOf(model.userId));
		}
		return map;
	}

	@Override
	public String toString() {
		String str = "";
		Gson gson = new Gson();
		str += gson.toJson(this);
		return str;
	}
}
