/*
 * Static helpers for message-list entries: they send a click on an entry to the screen that fits
 * it and log analytics events for that click. handleContentClick and handleReplyClick are the
 * entry points. Each drops throttled fast clicks, picks a jump method from the FeedMsg category
 * checks in a fixed order, then calls the matching report method. The report paths build their
 * extra fields with getReportExtraMap, or with getCommentReportMap, which adds a "type" field.
 * getPageId maps the scene to a page id for the delete and shield reports. No state is kept
 * between calls; every decision is read from the FeedMsg passed in.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.content.Context;
import android.content.Intent;

import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.FriendRankActivity;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.moment.message.model.FriendRankInfo;
import com.tencent.gamehelper.ui.moment.message.model.GroupRankInfo;
import com.tencent.gamehelper.ui.moment2.ReplyActivity;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.HashMap;
import java.util.Map;

public class MessageUtil {
    /**
     * Extends the common extras with "type": "2" when isMyComment is true and "1" otherwise.
     */
    public static Map<String, String> getCommentReportMap(FeedMsg model, long userId) {
        Map<String, String> map = getReportExtraMap(model, userId);
        map.put("type", model.isMyComment() ? "2" : "1");
        return map;
    }

    /**
     * Maps sceneType to a page id: 1 gives 106004, 4 gives 106002, and 2 or 6 give 106003. Any
     * other scene gives 0, which the delete and shield reports treat as "do not report".
     */
    public static int getPageId(FeedMsg feedMsg) {
        if (feedMsg.sceneType == 1) {
            return 106004;
        } else if (feedMsg.sceneType == 4) {
            return 106002;
        } else if (feedMsg.sceneType == 2 || feedMsg.sceneType == 6) {
            return 106003;
        }
        return 0;
    }

    /**
     * Extras are taken from contentData only when the message category and the runtime type of
     * contentData agree. Otherwise the result is an empty map, plus ext9 if a user id is given.
     */
    public static Map<String, String> getReportExtraMap(FeedMsg model, long userId) {
        Map<String, String> extraMap = new HashMap<>();
        Object reportModel = model.contentData;
        if (model.isInfoType() && reportModel instanceof InformationBean) {
            // The info case replaces the fresh map with the one InformationBean builds, so ext9
            // below is added to that map.
            extraMap = InformationBean.getMessageReportExtMap((InformationBean) reportModel);
        } else if (model.isMomentType() && reportModel instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) reportModel;
            extraMap.put("ext2", "2");
            extraMap.put("ext3", FeedItem.getFeedType(feedItem.f_type));
            extraMap.put("ext5", String.valueOf(feedItem.f_feedId));
            extraMap.put("ext6", String.valueOf(feedItem.f_userId));
        }
        // Passing 0, as the delete, shield, reply and content-click reports do, leaves ext9 out.
        // The avatar report passes msg.userId, so ext9 appears when that id is non-zero.
        if (userId != 0) {
            extraMap.put("ext9", String.valueOf(userId));
        }
        return extraMap;
    }
    /**
     * Branch order decides the target: the first category check that matches wins, so a comment-at
     * message never reaches the moment or info branches. reportContentClick runs after the jump
     * for every click that is not throttled, even when no branch matched.
     */
    public static void handleContentClick(Context context, FeedMsg msg) {
        // A fast click returns before both navigation and reporting.
        if (ThrottledClickListener.Companion.isFastClick()) return;
        if (msg.isPictureType()) {
            // Picture entries open an avatar: the sender built from the message when isThanks is
            // set, otherwise the current user's own contact.
            ComAvatarViewGroup.clickAvatar(context, (msg.isThanks ? FeedMsg.createItem(msg) : AppContact.createItem(AppContactManager.getInstance().getMySelfContact())));
        } else if (msg.isCommentAt()) {
            jumpCommentAtPage(context, msg);
        } else if (msg.isMomentType()) {
            jumpMomentType(context, msg, true, false);
        } else if (msg.isInfoType()) {
            jumpInfoType(context, msg, false);
        } else if (msg.isKeyPosType()) {
            // Same isThanks rule as above: the sender's id, or the current user's id. msg.id is
            // narrowed to int for the detail call.
            long userId = msg.isThanks ? msg.userId : AccountMgr.getInstance().getMyselfUserId();
            PGProtocol.getRouterProtocol().goToSensitivityDetail(userId, (int) msg.id);
        } else if (msg.isUGCType()) {
            jumpUGCType(context, msg, false);
        } else if (msg.isOasisType()) {
            jumpOasisType(context, msg, false);
        } else if (msg.isGroupRankType()) {
            // The cast assumes contentData holds a GroupRankInfo; any other type throws
            // ClassCastException.
            GroupRankInfo rankInfo = (GroupRankInfo)msg.contentData;
            SessionHelper.gotoGroupRank(context, rankInfo.groupId, rankInfo.rankType);
        } else if (msg.isFriendRankType()) {
            FriendRankInfo rankInfo = (FriendRankInfo)msg.contentData;
            FriendRankActivity.launch(context, 3, rankInfo.rankType);
        }
        reportContentClick(msg);
    }

    /**
     * Only moment, info, UGC and oasis messages navigate on a reply click, each with the reply
     * flag set. reportReplyClick runs for every click that is not throttled.
     */
    public static void handleReplyClick(Context context, FeedMsg msg) {
        if (ThrottledClickListener.Companion.isFastClick()) return;
        if (msg.isMomentType()) {
            jumpMomentType(context, msg, false, true);
        } else if (msg.isInfoType()) {
            jumpInfoType(context, msg, true);
        } else if (msg.isUGCType()) {
            jumpUGCType(context, msg, true);
        } else if (msg.isOasisType()) {
            jumpOasisType(context, msg, true);
        }
        reportReplyClick(msg);
    }

    /**
     * Type 23 with InformationBean content opens the reply detail, tagged "comment_1_page" when
     * the comment is its own root and "comment_2_page" otherwise. Type 24 with FeedItem content
     * opens ReplyActivity. Any other type or content does nothing. Both paths pass false for the
     * reply flag.
     */
    public static void jumpCommentAtPage(Context context, FeedMsg msg) {
        if (msg.type == 23) {
            if (msg.contentData instanceof InformationBean) {
                InformationBean informationBean = (InformationBean) msg.contentData;
                if (msg.rootCommentId == msg.commentId) {
                    PGProtocol.getInfoFeedsProtocol().prepareEnterReplyDetailActivity(informationBean, msg.commentId + "",
                            msg.rootCommentId + "", false, "comment_1_page");
                } else {
                    PGProtocol.getInfoFeedsProtocol().prepareEnterReplyDetailActivity(informationBean, msg.commentId + "",
                            msg.rootCommentId + "", false, "comment_2_page");
                }
            }
        } else if (msg.type == 24) {
            if (msg.contentData instanceof FeedItem) {
                FeedItem sourceItem = (FeedItem) msg.contentData;
                // A zero rootCommentId means the root is taken from replyCommentId; for example
                // root 0 and reply 55 gives root 55.
                long rootId = msg.rootCommentId == 0 ? msg.replyCommentId : msg.rootCommentId;
                ReplyActivity.prepareLaunch(context, rootId, msg.id, sourceItem.f_userId, 0, msg.commentId, false);
            }
        }
    }

    /**
     * Returns silently unless contentData is an InformationBean. Types 1, 103 and
     * recharge/collection messages open the item itself; types 10, 2, 201 and 11 open the reply
     * detail, passing isReply through.
     */
    public static void jumpInfoType(Context context, FeedMsg msg, boolean isReply) {
        if (!(msg.contentData instanceof InformationBean)) {
            return;
        }
        InformationBean informationBean = (InformationBean) msg.contentData;
        if (msg.type == 1 || msg.isRechargeAndCollectionType()
                || msg.type == 103) {
            // Type 103 keeps this empty page text, because only type 1 and recharge/collection set
            // one.
            String pageIdText = "";
            if (msg.type == 1) {
                pageIdText = DataReportManager.getPageIdText(106004L);
            } else if (msg.isRechargeAndCollectionType()) {
                pageIdText = DataReportManager.getPageIdText(106032L);
            }
            // f_isVideo equal to 1 opens the video list; any other value uses the regular
            // launcher.
            if (informationBean.f_isVideo == 1) {
                PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(context, informationBean, false, pageIdText);
            } else {
                PGProtocol.getInfoFeedsProtocol().launch(context, informationBean, null, pageIdText);
            }
        } else if (msg.type == 10 || msg.type == 2
                || msg.type == 201
                || msg.type == 11) {
            PGProtocol.getInfoFeedsProtocol().prepareEnterReplyDetailActivity(informationBean, msg.commentId + "",
                    msg.rootCommentId + "", isReply, "comment_2_page");
        }
    }

    /**
     * Sub-page messages open ReplyActivity, but only when a root or reply comment id is positive;
     * otherwise nothing happens. Other messages open SingleMomentActivity with the feed id, the
     * comment to show on top, and the reply flag.
     */
    public static void jumpMomentType(Context context, FeedMsg msg,boolean isContentClick, boolean isReply) {
        if (msg.jumpSubPage()) {
            if (msg.rootCommentId > 0 || msg.replyCommentId > 0) {
                long rootId = msg.rootCommentId == 0 ? msg.replyCommentId : msg.rootCommentId;
                long userId = 0;
                // The author id is read only for content clicks; reply clicks pass 0.
                if (isContentClick) {
                    // The cast is not guarded, so content other than a FeedItem throws here.
                    FeedItem sourceItem = (FeedItem) msg.contentData;
                    userId = sourceItem.f_userId;
                }
                ReplyActivity.prepareLaunch(context, rootId, msg.id, userId, 0, msg.commentId, isReply);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("feedId", msg.id);
            intent.putExtra("topCommentId", msg.commentId);
            intent.putExtra("reply", isReply);
            SingleMomentActivity.launch(context, intent);
        }
    }

    public static void jumpOasisType(Context context, FeedMsg msg, boolean isReply) {
        // Types 101 and 102 make the same call, forwarding msg.type and the fixed "106003" source.
        // Types 18 and 19 fall back to replyCommentId for the root, as in jumpCommentAtPage. Type
        // 200 uses commentId as the root with 0 as the target comment and ignores isReply. Other
        // types do nothing.
        if (msg.type == 101) {
            PGProtocol.getOasisProtocol().launchOasisDetailsActivity(context, String.valueOf(msg.id), msg.type, String.valueOf(msg.rootCommentId), String.valueOf(msg.commentId), "106003");
        } else if (msg.type == 102) {
            PGProtocol.getOasisProtocol().launchOasisDetailsActivity(context, String.valueOf(msg.id), msg.type, String.valueOf(msg.rootCommentId), String.valueOf(msg.commentId), "106003");
        } else if (msg.type == 18) {
            long rootId = msg.rootCommentId == 0 ? msg.replyCommentId : msg.rootCommentId;
            ReplyActivity.prepareLaunch(context, rootId, String.valueOf(msg.id), 18, msg.commentId, isReply);
        } else if (msg.type == 19) {
            long rootId = msg.rootCommentId == 0 ? msg.replyCommentId : msg.rootCommentId;
            ReplyActivity.prepareLaunch(context, rootId, String.valueOf(msg.id), 19, msg.commentId, isReply);
        } else if (msg.type == 200) {
            ReplyActivity.prepareLaunch(context, msg.commentId, String.valueOf(msg.id), 200, 0L, false);
        }
    }

    /**
     * Appends display flags to clickUrl. Types 8 and 17 get showDetail=0, and types 9, 16 and 15
     * get showDetail=1. showInput is 1 only for reply clicks. Any other type opens the URL
     * unchanged.
     */
    public static void jumpUGCType(Context context, FeedMsg msg, boolean isReply) {
        String url = msg.clickUrl;
        if (msg.type == 8 || msg.type == 17) {
            if (isReply) {
                // The "&" join assumes clickUrl already carries a query string.
                url += "&showDetail=0&showInput=1";
            } else {
                url += "&showDetail=0&showInput=0";
            }
        } else if (msg.type == 9 || msg.type == 16
                || msg.type == 15) {
            if (isReply) {
                url += "&showDetail=1&showInput=1";
            } else {
                url += "&showDetail=1&showInput=0";
            }
        }
        TGTUtils.openUrl(context, "互动影游", url);
    }

    /**
     * Only info or moment messages are reported. Recharge/collection is tested first, then
     * comment, like and at, so a message matching several categories logs only the first match.
     * Passing msg.userId puts the clicked user in ext9.
     */
    public static void reportAvatarClick(FeedMsg msg) {
        if (!msg.isInfoType() && !msg.isMomentType()) {
            return;
        }
        if (msg.isRechargeAndCollectionType()) {
            DataReportManager.reportModuleLogData(106032, 200116,
                    2, 1, 33, null);
        } else if (msg.isInfoAndMomentComment()) {
            Map<String, String> map = getCommentReportMap(msg, msg.userId);
            DataReportManager.reportModuleLogData(106003, 200116,
                    2, msg.getReportModuleId(), 33, map);
        } else if (msg.isInfoAndMomentLike()) {
            Map<String, String> map = getReportExtraMap(msg, msg.userId);
            DataReportManager.reportModuleLogData(106004, 200116,
                    2, msg.getReportModuleId(), 33, map);
        } else if (msg.isAtType()) {
            Map<String, String> map = getReportExtraMap(msg, msg.userId);
            DataReportManager.reportModuleLogData(106002, 200116,
                    2, msg.getReportModuleId(), 33, map);
        }
    }

    /**
     * At most one of the at, comment or like events is sent. reportInfoAndMoment then always runs,
     * so a single click can log two events.
     */
    private static void reportContentClick(FeedMsg msg) {
        if (msg.isAtType()) {
            DataReportManager.reportModuleLogData(106002, 10606002,
                    2, 6, 6, null);
        } else if (msg.isCommentType()) {
            DataReportManager.reportModuleLogData(106003, 10604002,
                    2, 6, 4, null);
        } else if (msg.isLikeType()) {
            DataReportManager.reportModuleLogData(106004, 10605002,
                    2, 6, 5, null);
        }
        reportInfoAndMoment(msg);
    }

    /**
     * Scenes that getPageId does not map return 0 and are not reported.
     */
    public static void reportDeleteMsgClick(FeedMsg msg) {
        int pageId = getPageId(msg);
        if (pageId <= 0) return;
        Map<String, String> map = getReportExtraMap(msg, 0);
        DataReportManager.reportModuleLogData(pageId, 200062,
                2, 6, 33, map);
    }

    /**
     * Order matters again: the second-comment-like check comes before the general like check, so a
     * message passing both logs 200496, not 200054. The comment event id depends on type 12, and
     * the at event id depends on isCommentAt.
     */
    private static void reportInfoAndMoment(FeedMsg msg) {
        if (!msg.isInfoType() && !msg.isMomentType()) {
            return;
        }
        if (msg.isRechargeAndCollectionType()) {
            Map<String, String> map = getReportExtraMap(msg, 0);
            DataReportManager.reportModuleLogData(106032, 200054,
                    2, 1, 35, map);
        } else if (msg.isInfoAndMomentComment()) {
            Map<String, String> map = getReportExtraMap(msg, 0);
            DataReportManager.reportModuleLogData(106003, msg.type == 12 ? 200054 : 200496,
                    2, msg.getReportModuleId(), 35, map);
        } else if (msg.isInfoAndMomentSecondCommentLike()) {
            Map<String, String> map = getReportExtraMap(msg, 0);
            DataReportManager.reportModuleLogData(106004, 200496,
                    2, msg.getReportModuleId(), 33, map);
        } else if (msg.isInfoAndMomentLike()) {
            Map<String, String> map = getReportExtraMap(msg, 0);
            DataReportManager.reportModuleLogData(106004, 200054,
                    2, msg.getReportModuleId(), 35, map);
        } else if (msg.isAtType()) {
            Map<String, String> map = getReportExtraMap(msg, 0);
            DataReportManager.reportModuleLogData(106002, msg.isCommentAt() ? 200496 : 200054,
                    2, msg.getReportModuleId(), 33, map);
        }
    }

    /**
     * Only comment messages log reply clicks. The user id 0 keeps ext9 out of the map.
     */
    private static void reportReplyClick(FeedMsg msg) {
        if (msg.isInfoAndMomentComment()) {
            Map<String, String> map = getCommentReportMap(msg, 0);
            DataReportManager.reportModuleLogData(106003, 200108,
                    2, msg.getReportModuleId(), 33, map);
        }
    }

    /**
     * isShield picks the event id: 200628 when it is true, 200629 when it is false. The page-id
     * and extras rules match reportDeleteMsgClick.
     */
    public static void reportShieldMsgClick(FeedMsg msg, boolean isShield) {
        int pageId = getPageId(msg);
        if (pageId <= 0) return;
        Map<String, String> map = getReportExtraMap(msg, 0);
        DataReportManager.reportModuleLogData(pageId, isShield ? 200628
                : 200629, 2, 6, 33, map);
    }
}
