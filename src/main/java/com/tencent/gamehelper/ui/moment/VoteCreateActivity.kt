/*
 * Hosts a VoteCreateFragment inside a PGActivity that slides in from the bottom and hides its own
 * action bar and title view. Camera and album results arriving here are passed to that fragment.
 * The companion launchers start this activity for a result and pack the comment id, page type,
 * document id or an existing VoteInfo into the intent under the keys declared below.
 */
package com.tencent.gamehelper.ui.moment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tencent.common.component.PGActivity
import com.tencent.common.media.ImageTools
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.moment.vote.VoteInfo

class VoteCreateActivity : PGActivity() {
    /**
     * Assigned only in getFragment; getContentFragment, onBackPressed and onActivityResult read
     * it, so they rely on getFragment having run first, otherwise the lateinit access throws.
     */
    lateinit var mFragment: PGBaseFragment
    var mState: Bundle = Bundle()

    override fun getFragment(): PGBaseFragment {
        mFragment = VoteCreateFragment()
        return mFragment
    }

    override fun getFragmentTitle(): String { return "" }

    override fun getContentFragment(): PGBaseFragment {
        return mFragment
    }

    /**
     * Back is handed to the fragment instead of super, so the fragment decides whether the
     * activity closes.
     */
    override fun onBackPressed() {
        mFragment.onBackPressed()
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        // The bottom-in enter animation pairs with the bottom-out exit set in finish.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.empty)
        hideInternalActionBar()
        val titleView = titleView
        titleView?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive after the activity is destroyed are dropped before the fragment is
        // touched.
        if (isDestroyed_) return
        // The camera result reaches the fragment for any result code, as a success flag. The album
        // result is forwarded only on RESULT_OK, with the first image path taken from the data.
        if (requestCode == CAMERA_REQUEST_CODE) {
            (mFragment as VoteCreateFragment).onCameraSelected(resultCode == RESULT_OK)
        }
        if (resultCode == RESULT_OK && requestCode == ALBUM_REQUEST_CODE) {
            (mFragment as VoteCreateFragment).onImageSelected(ImageTools.getFirstImagePath(data))
        }
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so that it overrides the default closing transition.
        overridePendingTransition(R.anim.empty, R.anim.anim_bottom_out)
    }

    companion object {
        val ALBUM_REQUEST_CODE = 1
        val CAMERA_REQUEST_CODE = 0
        val KEY_VOTE_CANCEL = "voteCancel"
        const val VOTE_COMMENT_ID = "vote_moment_or_info_id"
        val KEY_VOTE_INFO = "voteInfo"
        /**
         * 从动态评论投票
         */
        val MOMENT_VOTE_PAGE_TYPE = "1"
        /**
         * 从资讯评论投票
         */
        val COMMENT_VOTE_PAGE_TYPE = "2"
        /**
         * 从资讯文档评论投票
         */
        val INFO_COMMENT_VOTE_PAGE_TYPE = "3"
        // 标识投票的来源
        val VOTE_PAGE_TYPE = "vote_page_type"
        val VOTE_INFO_COMMENT_DOC_ID = "vote_info_comment_doc_id"

        /**
         * The page type should be one of the *_VOTE_PAGE_TYPE values so the opened screen can tell
         * where the vote comes from.
         */
        fun showCommentVote(context: Activity, requestCode: Int, id: String, pageType: String) {
            val intent = Intent(context, VoteCreateActivity::class.java)
            intent.putExtra(VOTE_COMMENT_ID, id)
            intent.putExtra(VOTE_PAGE_TYPE, pageType)
            context.startActivityForResult(intent, requestCode)
        }

        fun showInfoCommentVote(context: Activity, requestCode: Int, id: String, pageType: String, docId: String) {
            val intent = Intent(context, VoteCreateActivity::class.java)
            intent.putExtra(VOTE_COMMENT_ID, id)
            intent.putExtra(VOTE_PAGE_TYPE, pageType)
            intent.putExtra(VOTE_INFO_COMMENT_DOC_ID, docId)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * A null info leaves KEY_VOTE_INFO absent from the intent.
         */
        fun showVote(context: Activity, requestCode: Int, info: VoteInfo?) {
            val intent = Intent(context, VoteCreateActivity::class.java)
            if (info != null) {
                intent.putExtra(KEY_VOTE_INFO, info)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }
}
