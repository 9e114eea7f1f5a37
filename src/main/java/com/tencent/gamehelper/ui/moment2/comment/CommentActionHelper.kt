/*
 * Routes user actions on feed comments to network requests, dialogs, toasts and activity launches.
 * The actions are adding, deleting and pinning comments, author promotion, opening the reply
 * thread or the full feed, opening a profile, and blacklisting a user. The object keeps no state
 * besides its log tag. The CommentWrapper argument chooses the path: its isOasisComment, isColumn
 * and reportPageId values switch between request types and screen variants. Methods that show
 * dialogs or launch screens read the foreground activity from ActivityUtil.gCurrentActivity.
 * Pinning results arrive through INetSceneCallback or NetCallback and are posted as
 * ON_FEED_COMMENT_SET_TOP or ON_FEED_COMMENT_AUTHOR_SET_TOP events through EventCenter.
 */
package com.tencent.gamehelper.ui.moment2.comment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.tencent.common.ui.component.BottomDialog
import com.tencent.common.media.GameAuthChecker
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.common.ui.dialog.ToastTitleDialog
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.ActivityUtil
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.netscene.MomentAddCommentScene
import com.tencent.gamehelper.netscene.MomentDelCommentScene
import com.tencent.gamehelper.netscene.OasisHotCommentScene
import com.tencent.gamehelper.netscene.OasisReCommentScene
import com.tencent.gamehelper.netscene.SetCommentTopScene
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.moment.model.CommentItem
import com.tencent.gamehelper.ui.moment2.MomentUtils
import com.tencent.gamehelper.ui.moment2.ReplyActivity
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity
import com.tencent.gamehelper.ui.moment2.protocol.SetTopComment
import com.tencent.gamehelper.utils.ContextHolder
import com.tencent.gamehelper.view.CustomDialogFragment
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import com.tencent.tlog.TLog
import org.json.JSONObject

object CommentActionHelper {

    /**
     * Log tag taken from the object's simple class name, used by the null-guard error logs below.
     */
    private var TAG = CommentActionHelper::class.java.simpleName

    /**
     * Builds an add-comment scene from the comment item, the fixed value 20004 and the feed id,
     * then hands it to SceneCenter; no callback is attached in this method and the wrapper
     * argument is not read.
     */
    fun onCommentAdd(wrapper: CommentWrapper, feedId: Long, item: CommentItem?) {
        val scene = MomentAddCommentScene(
            item,
            20004,
            feedId
        )
        SceneCenter.getInstance().doScene(scene)
    }

    /**
     * Pins or promotes a comment as the feed author by one of two paths chosen by
     * wrapper.isOasisComment: Oasis comments get a bottom sheet offering a push action, while
     * other comments toggle author pinning directly through the GameHelperApi setTopComment call.
     * It logs and returns when the wrapper or the current activity is null.
     */
    fun onCommentAuthorSetTop(wrapper: CommentWrapper?, item: CommentItem?) {
        if (wrapper == null || ActivityUtil.gCurrentActivity == null) {
            TLog.error(TAG, "onCommentAuthorSetTop is null")
            return
        }
        if (wrapper.isOasisComment) {
            val dialog = BottomDialog(ActivityUtil.gCurrentActivity)
            // The sheet holds two rows in this order: an informational row (id 1, no click
            // listener, muted color) and the action row (id 2); both branches below add them from
            // inside the apply block.
            val data = ArrayList<BottomDialog.Item>()
            val item4 = BottomDialog.Item().apply {
                id = 1
                text = """每月可推送 7 条评价，游戏内只展示最新的 3 条"""
                textColor = com.tencent.gamehelper.R.color.Black_A45
            }
            val item5 = BottomDialog.Item().apply {
                id = 2
                // The action row is live only when the item exists and its isCanRecoedToGame flag
                // is set; otherwise it is shown muted, and a tap only shows a failure toast and
                // closes the sheet.
                if (item != null && item.isCanRecoedToGame) {
                    text = """推送到游戏内展示"""
                    textColor = com.tencent.gamehelper.R.color.Black_A85
                    onClickListener = View.OnClickListener {
                        // Tapping sends an OasisReCommentScene for this comment id; the sheet is
                        // dismissed only from the response callback.
                        val scene = OasisReCommentScene(item.commentId)
                        scene.setCallback(
                            object : INetSceneCallback {
                                override fun onNetEnd(
                                    errorCode: Int,
                                    errorSubCode: Int,
                                    errorMsg: String?,
                                    scene: JSONObject?,
                                    extraData: Any?
                                ) {
                                    var success = false
                                    // Success needs both errorCode and errorSubCode to be 0. The
                                    // success toast title embeds remainingTimes from the
                                    // response's data object (0 when the key is absent) and is
                                    // shown only when that object exists, while success is set to
                                    // true either way.
                                    if (errorCode == 0 && errorSubCode == 0) {
                                        scene?.optJSONObject("data")?.run {
                                            val title = "推送成功 本月还剩 ${
                                            this.optInt(
                                                "remainingTimes",
                                                0
                                            )
                                            } 条可推送"
                                            val content = "审核通过后将会在游戏内的玩法详情页展示"
                                            ToastTitleDialog(ActivityUtil.gCurrentActivity).show(
                                                title,
                                                content,
                                                2000
                                            )
                                        }
                                        success = true
                                    } else {
                                        ToastTitleDialog(ActivityUtil.gCurrentActivity).show(
                                            "推荐失败",
                                            errorMsg,
                                            2000
                                        )
                                    }
                                    // The event is posted on both outcomes, carrying the success
                                    // flag, and the sheet is dismissed afterwards in either case.
                                    EventCenter.getInstance().postEvent(
                                        EventId.ON_FEED_COMMENT_AUTHOR_SET_TOP,
                                        success
                                    )
                                    dialog.dismiss()
                                }
                            }
                        )
                        SceneCenter.getInstance().doScene(scene)
                    }
                    data.add(item4)
                    data.add(this)
                } else {
                    text = """推送到游戏内展示"""
                    textColor = com.tencent.gamehelper.R.color.Black_A45
                    onClickListener = View.OnClickListener {
                        ToastTitleDialog(ActivityUtil.gCurrentActivity).show(
                            "推荐失败",
                            "没有推荐权限",
                            2000
                        )
                        dialog.dismiss()
                    }
                    data.add(item4)
                    data.add(this)
                }
            }
            dialog.updateView(data)
            dialog.show()
        } else {
            // A null item ends the non-Oasis path silently, without logging.
            if (item == null) {
                return
            }
            // Toggle value sent to the server: an item not yet author-pinned sends 1, and an
            // already pinned one sends 2.
            val top = if (!item.isAuthorSetTop) 1 else 2
            DataApiService.createApi(GameHelperApi::class.java)
                .setTopComment(
                    SetTopComment.Request(
                        wrapper.feedId,
                        item.commentId, top
                    )
                )
                .enqueue(object : NetCallback<SetTopComment.Response>() {
                    override fun onSuccessful(response: Result<SetTopComment.Response>) {
                        TLog.d(
                            "voken",
                            "response = $response setConfig succ  "
                        )
                        // Only a successful response posts the author-set-top event, with true;
                        // the failure callbacks post nothing.
                        EventCenter.getInstance()
                            .postEvent(EventId.ON_FEED_COMMENT_AUTHOR_SET_TOP, true)
                    }

                    override fun onFail(errCode: Int) {
                    }

                    override fun onFail(errCode: Int, errMsg: String?) {
                        // The server message is toasted only when it is non-empty.
                        if (!TextUtils.isEmpty(errMsg)) {
                            TGTToast.showCenterPicToast(errMsg)
                        }
                    }
                })
        }
    }

    /*删除*/
    fun onCommentDelete(wrapper: CommentWrapper?, feedId: Long, item: CommentItem) {
        // The delete scene is built from the current game id, the signed-in user's id, the feed id
        // and the comment item, then submitted; the wrapper argument is not read.
        val currentGameId = AccountMgr.getInstance().getCurrentGameId()
        val myselfUserId = AccountMgr.getInstance().getMyselfUserId()
        val scene = MomentDelCommentScene(currentGameId, myselfUserId, feedId, item)
        scene.setCallback(
            object : INetSceneCallback {
                override fun onNetEnd(
                    errorCode: Int,
                    errorSubCode: Int,
                    errorMsg: String?,
                    scene: JSONObject?,
                    extraData: Any?
                ) {
                }
            }
        )
        SceneCenter.getInstance().doScene(scene)
    }

    fun onCommentMoreClick(wrapper: CommentWrapper, feedId: Long) {
        // Opens the full feed page for feedId, forwarding the wrapper's scene, source page id, tag
        // id and feed source type along with a fixed 0.
        SingleMomentActivity.launch(
            ActivityUtil.gCurrentActivity,
            wrapper.scene,
            feedId,
            0,
            wrapper.sourcePageId,
            wrapper.tagid,
            wrapper.feedSourceType
        )
    }

    /**
     * Opens the reply thread for commentId. A null mFeedItem stops here unless reportPageId is
     * 115006, and a fast repeat click is then dropped. Branches are tested in order: page 103007
     * first, then column feeds, then Oasis comments, then the default. So a column feed on page
     * 103007 takes the 103007 path.
     */
    fun onCommentMoreReplyClick(wrapper: CommentWrapper, commentId: Long) {
        if (wrapper.mFeedItem == null && wrapper.reportPageId != 115006) return
        if (ThrottledClickListener.isFastClick()) return
        if (wrapper.reportPageId == 103007) {
            // When checkAuthAndRole(true) returns true, no screen is opened.
            if (GameAuthChecker.checkAuthAndRole(true)) return
            ReplyActivity.launch(
                ActivityUtil.gCurrentActivity,
                commentId,
                wrapper.mFeedItem.f_feedId,
                wrapper.mFeedItem.f_userId,
                257,
                2
            )
        } else if (wrapper.isColumn) {
            // Column feeds log a module report with the feed's column report data before launching
            // the column variant of the reply screen.
            DataReportManager.reportModuleLogData(
                103015,
                200108,
                2,
                3,
                33,
                wrapper.mFeedItem.getColumnReport()
            )
            ReplyActivity.launch(
                ActivityUtil.gCurrentActivity,
                commentId,
                wrapper.mFeedItem.f_feedId,
                wrapper.mFeedItem.f_userId,
                true,
                wrapper.mFeedItem.columnId,
                wrapper.mFeedItem.topicId,
                wrapper.mFeedItem.reportFeedType()
            )
        } else if (wrapper.isOasisComment) {
            // The Oasis variant passes the wrapper's feed id as a string and does not read
            // mFeedItem.
            ReplyActivity.launch(
                ActivityUtil.gCurrentActivity,
                commentId,
                wrapper.feedId.toString(),
                0,
                0L,
                false
            )
        } else {
            ReplyActivity.launch(
                ActivityUtil.gCurrentActivity,
                commentId,
                wrapper.mFeedItem.f_feedId,
                wrapper.mFeedItem.f_userId,
                wrapper.sourcePageId
            )
        }
    }

    /**
     * Opens the profile of userId through MomentUtils; does nothing when no activity is current.
     */
    fun onCommentNameClick(userId: Long) {
        val context: Activity = ActivityUtil.gCurrentActivity ?: return
        MomentUtils.jumpToActivity(context, userId)
    }

    /**
     * Only reports the reply-button tap; it opens nothing and does not read the item argument. It
     * logs and returns when the wrapper or its feed item is null.
     */
    fun onCommentReplyActionClick(wrapper: CommentWrapper?, item: CommentItem?) {
        if (wrapper == null || wrapper.mFeedItem == null) {
            TLog.error(TAG, "onCommentReplyActionClick is null")
            return
        }
        val pageId = wrapper.reportPageId
        // Page 103015 uses the feed's column-lottery report and button id 33; any other page uses
        // getReportExt with the wrapper's source page and tag, plus button id 22. For example,
        // reportPageId 103007 reports button 22.
        val report =
            if (pageId == 103015) {
                wrapper.mFeedItem.getColumnLotteryReport()
            } else {
                wrapper.mFeedItem.getReportExt(wrapper.sourcePageId, wrapper.tagid)
            }
        val btnId = if (pageId == 103015) 33 else 22
        // The report map is changed in place, with type set to "3", before it is logged.
        report["type"] = "3"
        DataReportManager.reportModuleLogData(pageId, 200103, 2, 3, btnId, report)
    }

    /**
     * Toggles a comment's pin state. It needs a non-null wrapper and item and a non-zero
     * wrapper.feedId, and otherwise logs and returns.
     */
    fun onCommentSetTop(wrapper: CommentWrapper?, item: CommentItem?) {
        if (wrapper == null || item == null || wrapper.feedId == 0L) {
            TLog.error(TAG, "onCommentSetTop is null")
            return
        }
        if (wrapper.isOasisComment) {
            // Oasis toggle: isTop 1 becomes 0 and any other value becomes 1, so an isTop of 2
            // would be sent as 1.
            val top = if (item.isTop != 1) 1 else 0
            val scene = OasisHotCommentScene(wrapper.feedId.toString(), item.commentId, top)
            scene.setCallback(object : INetSceneCallback {
                override fun onNetEnd(
                    errorCode: Int,
                    errorSubCode: Int,
                    errorMsg: String?,
                    scene: JSONObject?,
                    extraData: Any?
                ) {
                    var r = false
                    if (errorCode == 0 && errorSubCode == 0) {
                        // The local item is updated only after both codes are 0; the set-top event
                        // is posted either way with the result.
                        item.isTop = top
                        TGTToast.showToast(R.string.opreate_successed)
                        r = true
                    }
                    EventCenter.getInstance().postEvent(EventId.ON_FEED_COMMENT_SET_TOP, r)
                }
            })
            SceneCenter.getInstance().doScene(scene)
        } else {
            // The non-Oasis request takes its ids from the item itself, including item.feedId
            // rather than wrapper.feedId, with 0 for a missing user or role id. The toggle here is
            // the reverse test: isTop 0 sends 1 and any other value sends 0.
            val scene = SetCommentTopScene(
                item.user?.userId ?: 0L,
                item.gameId,
                item.feedId,
                item.commentId,
                item.user?.roleId ?: 0L,
                item.time,
                if (item.isTop == 0) 1 else 0,
                item.replyCommentId
            )
            scene.setCallback(object : INetSceneCallback {
                override fun onNetEnd(
                    errorCode: Int,
                    errorSubCode: Int,
                    errorMsg: String?,
                    scene: JSONObject?,
                    extraData: Any?
                ) {
                    // Only errorCode is checked: a nonzero code shows a failure toast and posts no
                    // event, and zero posts the set-top event with true. This path does not change
                    // the item's isTop.
                    if (errorCode != 0)
                        TGTToast.showToast(R.string.set_top_failed)
                    else EventCenter.getInstance().postEvent(EventId.ON_FEED_COMMENT_SET_TOP, true)
                }
            })
            SceneCenter.getInstance().doScene(scene)
        }
    }

    fun onCommentUserBlack(friendUserId: Long) {
        // Asks for confirmation before blacklisting friendUserId; the confirm button closes the
        // dialog first and then calls MomentUtils.addUserBlack.
        val dialog = CustomDialogFragment()
        dialog.setTitleVisibility(View.GONE)
        dialog.setRightButtonTextColorId(R.color.r_btn_orange_orange)
        dialog.setContent(ContextHolder.getApplicationContext().resources.getString(R.string.moment_feed_addblack))
        dialog.setRightOnClickListener {
            dialog.dismiss()
            MomentUtils.addUserBlack(friendUserId)
        }
        // The current activity is cast to BaseActivity for its fragment manager, so here it must
        // be non-null and a BaseActivity; the dialog is shown under the tag addblack.
        val fvManager =
            (ActivityUtil.gCurrentActivity as BaseActivity).supportFragmentManager
        dialog.show(fvManager, "addblack")
    }
}
