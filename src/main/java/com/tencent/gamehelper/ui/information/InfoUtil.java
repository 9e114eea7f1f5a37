/*
 * Static helpers for the information screens: they assemble share and chat Bundles, build the
 * detail-page URL, compute cached image-width strings, wrap report parameters, and read or save a
 * video's resume position. buildShareProps is the main path. It derives the URL through
 * getTargetUrl and can attach mini-program data from getWXMiniappShareInfo. It adds the
 * moment-button JSON via buildMomentExtra and picks share types and images by hasSingleImage. The
 * three static width fields are shared lazily by initImgWidthParams and initDetailImgWidthParams,
 * and getVideoStartPosition and saveVideoStartPosition read and write the same ConfigVideoStorage
 * records.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.GameUpdateInfoViewScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.ConfigVideoStorage;
import com.tencent.gamehelper.ui.moment.VoteCreateActivity;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.ui.share.ShareFuns;
import com.tencent.gamehelper.ui.share.WXMiniAppShareInfo;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoUtil {
    /**
     * Cached pixel widths where 0 means not yet computed; each is filled by the first call that
     * needs it and then reused for the life of the process, even if the screen width later
     * changes.
     */
    private static int sBig;
    private static int sDetail;
    private static int sSmall;

    /**
     * Writes isVideo and a "momentButton" JSON string into the given Bundle; the button's "param"
     * field holds the parameter object serialized as a string, not as a nested object, and each
     * optional Integer left null is omitted from it.
     */
    public static void buildMomentExtra(Bundle data, boolean isVideo, long infoId, Integer commentSource, String commentDomain, Integer isNew, Integer infoPos) {
        data.putBoolean("isVideo", isVideo);
        JSONObject momentButton = new JSONObject();
        try {
            JSONObject param = new JSONObject();
            param.put("iInfoId", infoId);
            if (commentSource != null) {
                param.put("commentSource", commentSource.intValue());
            }
            if (commentDomain != null) {
                param.put("commentDomain", commentDomain);
            }
            if (isNew != null) {
                param.put("isNew", isNew.intValue());
            }
            if (infoPos != null) {
                param.put("iInfoPos", infoPos.intValue());
            }
            momentButton.put("type", 10005);
            momentButton.put("param", param.toString());
            momentButton.put("uri", "com.tencent.gamehelper.ui.information.InformationDetailActivity");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.putString("momentButton", momentButton.toString());
    }

    public static com.tencent.gamehelper.ui.share.ShareProps buildShareProps(android.content.Context context, long infoId, String docId, String targetId, boolean isRedirect, boolean isVideo, int isNew, int commentAmount, String title, String summary, String imageUrls, boolean hasSingleImage, int infoPos, int source, String domain, int eventId, int modId, boolean withMiniApp) {
        // A null context yields null instead of a ShareProps, so callers must check the result.
        if (context == null) {
            return null;
        }
        com.tencent.gamehelper.ui.share.ShareProps shareProps = new com.tencent.gamehelper.ui.share.ShareProps();
        String targetUrl = getTargetUrl(context, infoId);
        Bundle bundle = new Bundle();
        bundle.putInt("commentAmount", commentAmount);
        bundle.putInt("eventId", eventId);
        bundle.putInt("modId", modId);
        bundle.putString("targetId", targetId);
        bundle.putString("domain", domain);
        bundle.putInt("source", source);
        bundle.putLong("infoId", infoId);
        bundle.putBoolean("isRedirect", isRedirect);
        bundle.putInt("isNew", isNew);
        // The attached parcelable can be null when ShareFuns has no config for the mini-program
        // key.
        if (withMiniApp) {
            bundle.putParcelable("wxMiniappInfo", getWXMiniappShareInfo(infoId, docId, targetUrl));
        }
        // All three optional values are boxed here, so the moment param always carries
        // commentSource, commentDomain, isNew and iInfoPos.
        buildMomentExtra(bundle, isVideo, infoId, Integer.valueOf(source), domain, Integer.valueOf(isNew), Integer.valueOf(infoPos));
        // The multi-image case offers six share types and only the first URL of the comma list,
        // e.g. "a.jpg,b.jpg" shares just a.jpg; the single-image case passes imageUrls unsplit
        // with only two share types.
        if (!hasSingleImage) {
            int[] shareTypes = {1, 2, 3, 4, 8, 5};
            ArrayList<String> imageList = getImageList(imageUrls);
            shareProps.webShare(shareTypes, title, summary, targetUrl, imageList, bundle);
        } else {
            int[] singleImageShareTypes = {8, 5};
            ArrayList<String> singleImageList = new ArrayList<>(1);
            singleImageList.add(imageUrls);
            shareProps.webShare(singleImageShareTypes, title, summary, targetUrl, singleImageList, bundle);
        }
        return shareProps;
    }

    /**
     * Type 0 maps to the label "multi pic", type 1 to "video", and any other type uses the
     * caller's typeName; the second argument is always "1".
     */
    public static Map<String, String> getExtParam(int type, long infoId, String docId, long userId, String typeName) {
        if (type == 0) {
            return DataReportManager.getExtParam(null, "1", "multi pic", infoId + "", docId, String.valueOf(userId));
        } else if (type == 1) {
            return DataReportManager.getExtParam(null, "1", "video", infoId + "", docId, String.valueOf(userId));
        }
        return DataReportManager.getExtParam(null, "1", typeName, infoId + "", docId, String.valueOf(userId));
    }

    /**
     * Returns at most one element: the first comma-separated URL, or an empty list for null or
     * empty input.
     */
    public static ArrayList<String> getImageList(String imageUrls) {
        ArrayList<String> imageList = new ArrayList<>();
        if (!TextUtils.isEmpty(imageUrls)) {
            imageList.add(imageUrls.split(",")[0]);
        }
        return imageList;
    }

    public static Map<String, String> getInfoReportExtMap(InformationBean bean) {
        // Any f_isVideo other than 1 is reported as "multi pic".
        String typeStr = bean.f_isVideo == 1 ? "video" : "multi pic";
        return DataReportManager.getExtParam(null, String.valueOf(1), typeStr, String.valueOf(bean.f_infoId), bean.f_docid, String.valueOf(bean.userId));
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" text and passes its millis to DateUtil with an "MM-dd"
     * format; on a parse failure or null input the original string is returned unchanged.
     */
    public static String getPassTime(String time) {
        try {
            return DateUtil.getDetailPassedTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime(), new SimpleDateFormat("MM-dd"));
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * Uses an empty domain and zero source, eventId and modId.
     */
    public static Bundle getRecentlyViewedForChat(InformationBean bean) {
        return getRecentlyViewedForChat(bean.f_title, bean.f_subTitle, bean.f_icon, bean.f_infoId, bean.f_isVideo, bean.f_targetId, bean.f_commentNum, "", 0, 0, 0);
    }

    /**
     * The length check matters because "," splits to an empty array, so it yields "" rather than
     * throwing; "x.png,y.png" yields "x.png".
     */
    public static String getShareIconUrl(String icons) {
        if (TextUtils.isEmpty(icons)) {
            return "";
        }
        String[] split = icons.split(",");
        return split.length > 0 ? split[0] : "";
    }

    /**
     * The channel defaults to "0" when empty, and GlobalData.gDebug picks "test" or "formal" as an
     * argument of the format string; the no-context overload at the end of the class builds the
     * same URL from the application context.
     */
    public static String getTargetUrl(android.content.Context context, long infoId) {
        String originalChannel = GameTools.getInstance().getOriginalChannel();
        if (TextUtils.isEmpty(originalChannel)) {
            originalChannel = "0";
        }
        return TGTUtils.getRealUrl(context.getString(R.string.share_information_detail_url, new Object[]{Long.valueOf(infoId), 20004, originalChannel, 20004, GlobalData.gDebug ? "test" : "formal", Integer.valueOf(GlobalData.getServerIndex())}));
    }

    public static long getVideoStartPosition(InformationBean bean) {
        // The lookup key is the URL flag (1 when f_isUrl is set), the video id and the play URL;
        // with no stored record, playback starts at 0.
        ConfigVideo item = ConfigVideoStorage.getInstance().getItem(0, bean.f_isUrl ? 1 : 0, bean.f_sVid, bean.f_playUrl);
        if (item == null) {
            return 0;
        }
        return item.f_seekTo;
    }

    /**
     * Sets the web fallback URL and appends "&data=" plus a JSON object of infoId and docId to the
     * configured path; returns null when no config exists for the key.
     */
    private static WXMiniAppShareInfo getWXMiniappShareInfo(long infoId, String docId, String webPageUrl) {
        WXMiniAppShareInfo wxMiniappShareInfo = ShareFuns.getWxMiniappShareInfo("mpVideoInformationPage");
        if (wxMiniappShareInfo != null) {
            wxMiniappShareInfo.webPageUrl = webPageUrl;
            try {
                JSONObject pathData = new JSONObject();
                pathData.put("infoId", infoId);
                pathData.put("docId", docId);
                // The JSON is appended as raw text, e.g. path "p?x=1" becomes
                // p?x=1&data={"infoId":5,"docId":"d"}.
                wxMiniappShareInfo.path += "&data=" + pathData.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wxMiniappShareInfo;
    }

    /**
     * Returns "small,,,detail" using the same formulas as initImgWidthParams, e.g. width 1080 and
     * a decoration of 30 px give small (1080-90)/2 = 495 and detail 1080-60 = 1020, so
     * "495,,,1020"; sSmall is shared with initImgWidthParams, so whichever method runs first fixes
     * it.
     */
    public static String initDetailImgWidthParams() {
       int fullWidth = DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext());
        if (sSmall <= 0) {
            // Two columns with three gaps; adding 0.5 before the int cast rounds to the nearest
            // pixel.
            sSmall = (int) (((fullWidth - (ContextHolder.getApplicationContext().getResources().getDimension(R.dimen.info_item_decoration) * 3.0d)) / 2.0d) + 0.5d);
        }
        if (sDetail <= 0) {
            sDetail = (int) ((fullWidth - (ContextHolder.getApplicationContext().getResources().getDimension(R.dimen.info_item_decoration) * 2.0d)) + 0.5d);
        }
        return sSmall + ",,," + sDetail;
    }

    /**
     * Returns "small,,big," with the same numbers as the detail variant, e.g. "495,,1020,".
     */
    public static String initImgWidthParams() {
        int fullWidth = DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext());
        if (sSmall <= 0) {
            sSmall = (int) (((fullWidth - (ContextHolder.getApplicationContext().getResources().getDimension(R.dimen.info_item_decoration) * 3.0d)) / 2.0d) + 0.5d);
        }
        if (sBig <= 0) {
            sBig = (int) ((fullWidth - (ContextHolder.getApplicationContext().getResources().getDimension(R.dimen.info_item_decoration) * 2.0d)) + 0.5d);
        }
        return sSmall + ",," + sBig + ",";
    }

    /**
     * A null object returns the array untouched, and a null array is replaced by a new one-element
     * array.
     */
    public static JSONArray insertJSONArray(int index, JSONObject object, JSONArray array) {
        if (object == null) {
            return array;
        }
        if (array == null) {
            JSONArray newArray = new JSONArray();
            newArray.put(object);
            return newArray;
        } else if (index < 0 || index > array.length()) {
            array.put(object);
            return array;
        } else {
            // Elements are copied into a list so add(index, …) can shift the later ones, e.g.
            // [a,b] with index 1 gives [a,obj,b].
            ArrayList arrayList = new ArrayList();
            for (int k = 0; k < array.length(); k++) {
                arrayList.add(array.opt(k));
            }
            arrayList.add(index, object);
            JSONArray result = new JSONArray();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                result.put(it.next());
            }
            return result;
        }
    }

    /**
     * A null bean gives false; otherwise the bean's vote info is delegated to VoteUtil together
     * with the constant 2.
     */
    public static boolean isAirBubbleVisible(InformationBean informationBean) {
        if (informationBean == null) {
            return false;
        }
        return VoteUtil.isAirBubbleVisible(informationBean.voteInfo, 2);
    }

    /**
     * True only when no vote exists yet, matching the guard in onInfoInputVoteClick.
     */
    public static boolean isInfoInputVoteAvailable(VoteInfo voteInfo) {
        return voteInfo == null;
    }

    public static void onInfoInputVoteClick(Activity activity, VoteInfo voteInfo, String infoId, int source, String domain) {
        // When a vote already exists, a toast says only one vote may be started per comment
        // section, and nothing opens.
        if (voteInfo != null) {
            TGTToast.showToast("每篇资讯的评论区仅可发起一次投票");
            return;
        }
        VoteCreateActivity.Companion companion = VoteCreateActivity.Companion;
        companion.showInfoCommentVote(activity, source, infoId, companion.getINFO_COMMENT_VOTE_PAGE_TYPE(), domain);
    }

    /**
     * Sends a GameUpdateInfoViewScene through SceneCenter without waiting for its result.
     */
    public static void reportInfoVisited(long infoId) {
        b.a("InfoUtil", "reportInfoVisited infoId = " + infoId);
        SceneCenter.getInstance().doScene(new GameUpdateInfoViewScene(infoId));
    }

    /**
     * Mutates the given record and persists it, which is the value getVideoStartPosition later
     * reads; null is ignored.
     */
    public static void saveVideoStartPosition(ConfigVideo configVideo, long seekTo) {
        if (configVideo != null) {
            configVideo.f_seekTo = seekTo;
            ConfigVideoStorage.getInstance().addOrUpdate(configVideo);
        }
    }

    /**
     * The title becomes "" when null, but summary is stored as passed; isVideo is true only for 1,
     * isRedirect and isNew are fixed to false and 1, and the link comes from the context-free
     * getTargetUrl.
     */
    public static Bundle getRecentlyViewedForChat(String title, String summary, String icon, long infoId, int isVideo, String targetId, int commentAmount, String domain, int source, int eventId, int modId) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_PENDING_TYPE", 4);
        bundle.putLong("KEY_RECENTLY_VIEWED_TIME", System.currentTimeMillis());
        bundle.putInt("KEY_SHARE_DATA_TYPE", 0);
        bundle.putString("KEY_SHARE_IMG_URL", getShareIconUrl(icon));
        if (title == null) {
            title = "";
        }
        bundle.putString("KEY_SHARE_TITLE", title);
        bundle.putString("KEY_SHARE_SUMMARY", summary);
        bundle.putString("KEY_SHARE_LINK", getTargetUrl(infoId));
        bundle.putLong("infoId", infoId);
        boolean video = true;
        if (isVideo != 1) {
            video = false;
        }
        bundle.putBoolean("isVideo", video);
        bundle.putString("targetId", targetId);
        bundle.putInt("commentAmount", commentAmount);
        bundle.putString("domain", domain);
        bundle.putInt("source", source);
        bundle.putInt("eventId", eventId);
        bundle.putInt("modId", modId);
        bundle.putBoolean("isRedirect", false);
        bundle.putInt("isNew", 1);
        return bundle;
    }

    /**
     * Same URL as the Context overload, resolved through the application context so no Activity is
     * needed.
     */
    public static String getTargetUrl(long infoId) {
        String originalChannel = GameTools.getInstance().getOriginalChannel();
        if (TextUtils.isEmpty(originalChannel)) {
            originalChannel = "0";
        }
        return TGTUtils.getRealUrl(ContextHolder.getApplicationContext().getString(R.string.share_information_detail_url, new Object[]{Long.valueOf(infoId), 20004, originalChannel, 20004, GlobalData.gDebug ? "test" : "formal", Integer.valueOf(GlobalData.getServerIndex())}));
    }

}
