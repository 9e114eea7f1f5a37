/*
 * Records dislike actions on feed items and sends a report for each, keeping process-wide static
 * maps from an item id to its dislike state and to the chosen DislikeBean. report marks an item
 * disliked and stores the bean, while undoReport marks it not disliked and drops the bean.
 * isDislike and getDislikeBean read these maps, so their answers depend on which of the two calls
 * ran last for that id. Both report methods derive the same reporting fields from the bean's type
 * and recommendation data before passing the map to DataReportManager.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.mars.xlog.Log;
import com.tencent.tlog.b;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class InfoDislikeUtil {
    private static final String TAG = "InfoDislikeUtil";

    /**
     * Both maps share one key space: community feed entries (f_type 16 with a feedItem) use the
     * feed id, every other bean uses f_infoId.
     */
    private static HashMap<Long, Boolean> mId2DislikeState = new HashMap<Long, Boolean>();//key: f_infoId or f_feedId
    private static HashMap<Long, DislikeBean> mId2DislikeBean = new HashMap<Long, DislikeBean>();//key: f_infoId or f_feedId

    /**
     * Returns null for any id with no stored bean, that is, one never reported or since undone.
     */
    public static DislikeBean getDislikeBean(long infoId) {
        if (mId2DislikeBean.isEmpty()) {
            return null;
        }

        if (!mId2DislikeBean.containsKey(infoId)) {
            return null;
        }

        return mId2DislikeBean.get(infoId);
    }

    /**
     * An id never reported reads as false; after undoReport it is stored as false, so both cases
     * answer the same.
     */
    public static boolean isDislike(long infoId) {
        if (mId2DislikeState.isEmpty()) {
            return false;
        }

        if (!mId2DislikeState.containsKey(infoId)) {
            return false;
        }

        return mId2DislikeState.get(infoId).booleanValue();
    }

    private static void logDislike() {
        Set<Long> set = mId2DislikeState.keySet();
        Iterator<Long> iterator = set.iterator();
        while (iterator.hasNext()) {
            Long infoId = iterator.next();
            Log.e("dislike", "infoId->" + infoId + " dislike->" + InfoDislikeUtil.isDislike(infoId));
        }
    }

    //f_type == 16才需要feedItem这个参数
    public static void report(InformationBean bean, DislikeBean item, int source_id) {
        // Null arguments are logged and ignored, so neither map changes and nothing is sent.
        if (bean == null || item == null) {
            b.a(TAG, "report fail, param is null");
            return;
        }

        HashMap mapValue = new HashMap<>();
        // Position is sent 1-based: infoPosition 0 becomes "1".
        mapValue.put("location", String.valueOf(bean.infoPosition + 1));
        mapValue.put("type", String.valueOf(item.type));

        int nDocType = 0;
        // Feed type label: "video" for f_type 14 or 1, or f_type 0 marked as video; a type 16 bean
        // with a feedItem asks the feed item instead; anything else stays "multi pic".
        String strFeedType = "multi pic";
        if (bean.f_type == 14 || bean.f_type == 1) {
            strFeedType = "video";
        }

        if (bean.f_type == 0 && bean.f_isVideo == 1) {
            strFeedType = "video";
        }

        // Only this branch keys the maps by feed id and takes recommendation values and ext5/ext6
        // from the feed item; other beans use their own fields, with f_infoId as the key.
        if (bean.f_type == 16 && bean.feedItem != null) {
            strFeedType = bean.feedItem.reportFeedType();
            //社区参数
            mapValue.put("irecommendedId", bean.feedItem.recommandId);
            mapValue.put("iRecommendedAlgId", bean.feedItem.sRecommendAlgID);
            mapValue.put("recType", bean.feedItem.sRecoType);
            mapValue.put("recReasonID", bean.feedItem.sRecoReasonID);

            mapValue.put("ext5", String.valueOf(bean.feedItem.f_feedId));
            mapValue.put("ext6", String.valueOf(bean.feedItem.f_userId));

            mId2DislikeState.put(bean.feedItem.f_feedId, true);
            mId2DislikeBean.put(bean.feedItem.f_feedId, item);
        } else {
            mapValue.put("irecommendedId", bean.f_recommendedId);
            mapValue.put("iRecommendedAlgId", bean.f_recommendedAlgId);
            mapValue.put("recType", bean.f_recoType);
            mapValue.put("recReasonID", bean.f_recoReasonId);

            mapValue.put("ext5", bean.f_docid);
            mapValue.put("ext6", String.valueOf(bean.userId));

            mId2DislikeState.put(bean.f_infoId, true);
            mId2DislikeBean.put(bean.f_infoId, item);
        }

        // Maps f_type to the document type sent as ext2, and unlisted types keep 0; f_type 0 is
        // not in the switch, so the check below sets it to 1. For example f_type 15 sends "6" and
        // f_type 0 sends "1".
        switch (bean.f_type) {
            case 15:
                nDocType = 6;
                break;
            case 16:
                nDocType = 2;
                break;
            case 14:
            case 1:
            case 33:
                nDocType = 1;
                break;
            case 13:
                nDocType = 4;
                break;
            case 35:
                nDocType = 2;
                break;
            case 17:
                nDocType = 5;
                break;
            case 18:
                nDocType = 4;
                break;
            case 23:
                nDocType = 3;
                break;
            case 24:
                nDocType = 3;
                break;
            case 9:
                nDocType = 4;
                break;
            case 21:
                nDocType = 8;
                break;
        }
        if (bean.f_type == 0) {
            nDocType = 1;
        }

        if (bean.f_type == 1) {
            nDocType = 1;
        }

        mapValue.put("ext1", String.valueOf(item.id));
        mapValue.put("ext2", String.valueOf(nDocType));
        mapValue.put("ext3", strFeedType);

        // ext4 carries f_infoId only when the document type is 1.
        if (nDocType == 1) {
            mapValue.put("ext4", String.valueOf(bean.f_infoId));
        }

        // recType and recReasonID end up holding the bean's own values for every type, since these
        // puts come after the branch above.
        mapValue.put("iRecommendedID", bean.f_recommendedId + "");
        mapValue.put("iRecommendedAlgID", bean.f_recommendedAlgId + "");
        mapValue.put("recType", bean.f_recoType + "");
        mapValue.put("recReasonID", bean.f_recoReasonId + "");
        DataReportManager.reportModuleLogData(source_id, 200453, 2, 1, 22, mapValue);
    }

    /**
     * Mirrors report with the same field derivation, adding source_id and the f_isTop flag as
     * ext10 and sending under a different event id; the id's state is stored as false and its bean
     * removed.
     */
    public static void undoReport(InformationBean bean, DislikeBean item, int source_id) {
        if (bean == null || item == null) {
            b.a(TAG, "undo report fail, param is null");
            return;
        }

        HashMap<String, String> mapValue = new HashMap<String, String>();
        mapValue.put("location", String.valueOf(bean.infoPosition + 1));
        mapValue.put("type", String.valueOf(item.type));
        mapValue.put("source_id", Integer.toString(source_id));
        int nDocType = 0;
        String strFeedType = "multi pic";
        if (bean.f_type == 14 || bean.f_type == 1) {
            strFeedType = "video";
        }

        if (bean.f_type == 0 && bean.f_isVideo == 1) {
            strFeedType = "video";
        }

        switch (bean.f_type) {
            case 15:
                nDocType = 6;
                break;
            case 16:
                nDocType = 2;
                break;
            case 14:
            case 1:
            case 33:
                nDocType = 1;
                break;
            case 13:
                nDocType = 4;
                break;
            case 35:
                nDocType = 2;
                break;
            case 17:
                nDocType = 5;
                break;
            case 18:
                nDocType = 4;
                break;
            case 23:
                nDocType = 3;
                break;
            case 24:
                nDocType = 3;
                break;
            case 9:
                nDocType = 4;
                break;
            case 21:
                nDocType = 8;
                break;
        }
        if (bean.f_type == 0) {
            nDocType = 1;
        }

        if (bean.f_type == 1) {
            nDocType = 1;
        }

        String id = String.valueOf(item.id);
        String doctype = String.valueOf(nDocType);
        String docid;
        String userid;

        if (nDocType == 1) {
            mapValue.put("ext4", String.valueOf(bean.f_infoId));
        }

        // Feed beans take docid, user id and map key from the feed item; all others take them from
        // the bean itself.
        if (bean.f_type == 16 && bean.feedItem != null) {
            //feed数据
            strFeedType = bean.feedItem.reportFeedType();
            docid = String.valueOf(bean.feedItem.f_feedId);
            userid = String.valueOf(bean.feedItem.f_userId);
            mId2DislikeState.put(bean.feedItem.f_feedId, false);
            mId2DislikeBean.remove(bean.feedItem.f_feedId);
        } else {
            docid = bean.f_docid;
            userid = String.valueOf(bean.userId);
            mId2DislikeState.put(bean.f_infoId, false);
            mId2DislikeBean.remove(bean.f_infoId);
        }

        String isTop = Integer.toString(bean.f_isTop);
        mapValue.put("ext1", id);
        mapValue.put("ext2", doctype);
        mapValue.put("ext3", strFeedType);
        mapValue.put("ext4", "");
        mapValue.put("ext5", docid);
        mapValue.put("ext6", userid);
        mapValue.put("ext10", isTop);
        DataReportManager.reportModuleLogData(source_id, 200514, 2, 1, 22, mapValue);
    }

}
