/*
 * Declares entry points into the information feed: opening an article or video by ID, bean or
 * link, opening video lists in several forms, opening reply details for a comment, and asking an
 * Activity for its info ID, title, detail Bundle or screen kind. getRecommendVideoClass and
 * getInformationDetailClass return Class objects rather than instances.
 */
package com.tencent.gamehelper.protocols

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tencent.gamehelper.model.Comment
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.videolist.RecommendVideoBean

/**
 * 资讯流
 */
interface IInfoFeedsProtocol {
    /**
     * The three launch overloads take the item as a numeric ID, as an InformationBean with an
     * extra Bundle, or as a string param with a title and checkType flag; each also takes a
     * sourceId.
     */
    fun launch(context: Context, infoId: Long, sourceId: String, preview: Int)
    fun launch(context: Context, informationBean: InformationBean, bundle: Bundle, sourceId: String)
    fun launch(context: Context, param: String, title: String, sourceId: String, checkType: Boolean)

    fun launchVideoListActivity(context: Context, bundle: Bundle, singleTop: Boolean, sourceId: String)
    fun launchVideoListActivity(context: Context, bean: InformationBean, needAutoShowComment: Boolean, sourceId: String)
    fun launchVideoListActivity(context: Context, infoId: String, docId: String, sourceId: String, needAutoShowComment: Boolean, preview: Int)
    fun launchVideoListActivity(context: Context, bean: InformationBean,
                                sourceType: Int, isPlaying: Boolean, singleTop: Boolean, entryPoint: String, sourceId: String, ascOrder: Int)

    fun launchFromChat(context: Context, link: String, infoId: Long, sourceId: String, checkType: Boolean)
    fun launchLocalVideoListActivity(context: Context, bean: InformationBean, isPlaying: Boolean, singleTop: Boolean, entryPoint: String, sourceId: String, switchPostion: Int)
    /**
     * Each query below inspects the given Activity: isVideoInfo and isCommentListActivity classify
     * it, and the others read its title, info ID or detail Bundle.
     */
    fun isVideoInfo(activity: Activity): Boolean
    fun isCommentListActivity(activity: Activity): Boolean
    fun getInformationTitle(activity: Activity): String
    fun getInformationDetailBundle(activity: Activity): Bundle
    fun getInfoId(activity: Activity): Long
    fun clearStaticLocalVideoList()
    fun addStaticLocalVideo(bean: RecommendVideoBean)
    fun enterReplyDetailActivity(context: Context, wrapperV2: String, comment: Comment?)
    fun prepareEnterReplyDetailActivity(bean: InformationBean?, replyCommentId: String?, rootCommentId: String?, isMessageReply: Boolean, pageType: String)

    fun getRecommendVideoClass(): Class<out Any>
    fun getInformationDetailClass(): Class<out Any>
}
