/*
 * Implements IInfoFeedsProtocol as a bridge to the information-detail, video-list and
 * comment-reply screens. Launch methods pass their arguments to static entry points on
 * InformationDetailActivity, RecommendVideoListActivity and CommentReplyDetailActivity. The
 * local-video list calls go to RecommendVideoListViewMode, and the Class getters return the
 * activity classes themselves. Accessors that take an Activity read data only when it is an
 * InformationDetailActivity and otherwise return a fixed default, so callers can pass any activity
 * without casting first.
 */
package com.tencent.gamehelper.module

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tencent.gamehelper.comment.CommentListActivity
import com.tencent.gamehelper.model.Comment
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.protocols.IInfoFeedsProtocol
import com.tencent.gamehelper.ui.information.InformationDetailActivity
import com.tencent.gamehelper.ui.information.comment.CommentReplyDetailActivity
import com.tencent.gamehelper.videolist.RecommendVideoBean
import com.tencent.gamehelper.videolist.RecommendVideoListActivity
import com.tencent.gamehelper.videolist.RecommendVideoListViewMode

class IInfoFeedsProtocolImpl : IInfoFeedsProtocol {
    override fun enterReplyDetailActivity(context: Context, wrapperV2: String, comment: Comment?) {
        CommentReplyDetailActivity.enterReplyDetailActivity(context, wrapperV2, comment)
    }

    /**
     * Passes all five values, including a null bean or null comment ids, to
     * CommentReplyDetailActivity; this class keeps none of them.
     */
    override fun prepareEnterReplyDetailActivity(
        bean: InformationBean?,
        replyCommentId: String?,
        rootCommentId: String?,
        isMessageReply: Boolean,
        pageType: String) {

        CommentReplyDetailActivity.prepareEnterReplyDetailActivity(bean, replyCommentId, rootCommentId, isMessageReply, pageType)
    }

    override fun getInformationDetailClass(): Class<InformationDetailActivity> {
        return InformationDetailActivity::class.java
    }

    override fun getRecommendVideoClass(): Class<RecommendVideoListActivity> {
        return RecommendVideoListActivity::class.java
    }

    /**
     * The launchVideoListActivity overloads differ only in what they take: a bean with flags, a
     * prepared Bundle, or infoId and docId strings. Each goes to the RecommendVideoListActivity
     * overload with the same parameters.
     */
    override fun launchVideoListActivity(context: Context, bean: InformationBean, sourceType: Int, isPlaying: Boolean, singleTop: Boolean, entryPoint: String, sourceId: String, ascOrder: Int) {
        RecommendVideoListActivity.launchVideoListActivity(context, bean, sourceType, isPlaying, singleTop, entryPoint, sourceId, ascOrder)
    }

    override fun launchVideoListActivity(context: Context, bundle: Bundle, singleTop: Boolean, sourceId: String) {
        RecommendVideoListActivity.launchVideoListActivity(context, bundle, singleTop, sourceId)
    }

    /**
     * A separate entry that goes to launchLocalVideoListActivity and takes no sourceType or
     * ascOrder, unlike the bean-based video-list launch above.
     */
    override fun launchLocalVideoListActivity(context: Context, bean: InformationBean, isPlaying: Boolean, singleTop: Boolean, entryPoint: String, sourceId: String, switchPostion: Int) {
        RecommendVideoListActivity.launchLocalVideoListActivity(context, bean, isPlaying, singleTop, entryPoint, sourceId, switchPostion)
    }

    /**
     * Three launch overloads all open InformationDetailActivity: by numeric infoId, by a param
     * string with a title, or by a bean plus an extra Bundle.
     */
    override fun launch(context: Context, infoId: Long, sourceId: String, preview: Int) {
        InformationDetailActivity.launch(context, infoId, sourceId, preview)
    }

    override fun launch(context: Context, param: String, title: String, sourceId: String, checkType: Boolean) {
        InformationDetailActivity.launch(context, param, title, sourceId, checkType)
    }

    override fun launch(context: Context, informationBean: InformationBean, bundle: Bundle, sourceId: String) {
        InformationDetailActivity.launch(context, informationBean, bundle, sourceId)
    }

    override fun launchVideoListActivity(context: Context, infoId: String, docId: String, sourceId: String, needAutoShowComment: Boolean, preview: Int) {
        RecommendVideoListActivity.launchVideoListActivity(context, infoId, docId, sourceId, needAutoShowComment, preview)
    }

    override fun launchVideoListActivity(context: Context, bean: InformationBean, needAutoShowComment: Boolean, sourceId: String) {
        RecommendVideoListActivity.launchVideoListActivity(context, bean, needAutoShowComment, sourceId)
    }

    /**
     * Returns the activity's own bundle when it is an InformationDetailActivity; any other
     * activity gets a new empty Bundle, so the declared non-null result always holds.
     */
    override fun getInformationDetailBundle(activity: Activity): Bundle {
        if (activity is InformationDetailActivity) {
            return activity.bundle
        }
        return Bundle()
    }

    /**
     * Any other activity, such as a CommentListActivity, yields 0L.
     */
    override fun getInfoId(activity: Activity): Long {
        if (activity is InformationDetailActivity) {
            return activity.infoId
        }
        return 0L
    }

    override fun isVideoInfo(activity: Activity): Boolean {
        if (activity is InformationDetailActivity) {
            return activity.isVideoInfo
        }
        return false
    }

    override fun launchFromChat(context: Context, link: String, infoId: Long, sourceId: String, checkType: Boolean) {
        InformationDetailActivity.launchFromChat(context, link, infoId, sourceId, checkType)
    }

    /**
     * Both list calls go to RecommendVideoListViewMode at class level rather than to an instance,
     * so whatever they change is not tied to one screen.
     */
    override fun addStaticLocalVideo(bean: RecommendVideoBean) {
        RecommendVideoListViewMode.addStaticLocalVideo(bean)
    }

    override fun clearStaticLocalVideoList() {
        RecommendVideoListViewMode.clearStaticLocalVideoList()
    }

    override fun isCommentListActivity(activity: Activity): Boolean {
        return activity is CommentListActivity
    }

    /**
     * Returns an empty string, not null, when the activity is not an InformationDetailActivity.
     */
    override fun getInformationTitle(activity: Activity): String {
        if (activity is InformationDetailActivity) {
            return activity.informationTitle
        }
        return ""
    }
}
