/*
 * A clickable span for a user name in comment text. One of the init overloads must run before the
 * span is drawn or clicked, because they set the context and the link colour used by
 * updateDrawState. Drawing takes its colour from the context wrapper when it is in column mode,
 * otherwise from mColor, and adds a background that follows the pressed flag. A click either
 * passes a focused comment to the wrapper's function callback or opens the user's home page.
 */
package com.tencent.gamehelper.ui.moment.common

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextPaint
import android.view.View

import androidx.core.content.ContextCompat

import com.tencent.common.media.GameAuthChecker
import com.tencent.gamehelper.R
import com.tencent.gamehelper.entity.HomePageFunction
import com.tencent.gamehelper.global.GameTools
import com.tencent.gamehelper.model.Comment
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.ui.column.ColumnController
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2
import com.tencent.gamehelper.ui.moment2.ContextWrapper
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tlog.b

import org.json.JSONException
import org.json.JSONObject

class NameAtSpanV2 : TouchSpan() {
    private var mUserId = 0L
    private var mContext: Context? = null
    private var mColor = 0
    private var mIsPressed = false
    private var mWrapper: CommentWrapperV2? = null
    private var mComment: Comment? = null
    private var mContextWrapper:ContextWrapper = ContextWrapper()


    fun changeColor(mColor: Int) {
        this.mColor = mColor
    }

    /**
     * Keeps the given context wrapper, so drawing uses its link colour whenever isColumn is set;
     * mColor is the default link colour.
     */
    fun init(context: Context?, wrapper: CommentWrapperV2?, userId: Long,contextWrapper:ContextWrapper) {
        mContext = context ?: GameTools.getInstance().context
        mContextWrapper = contextWrapper
        mWrapper = wrapper
        mUserId = userId
        mColor = ContextCompat.getColor(mContext!!, R.color.CgLink_600)
    }

    /**
     * Leaves the default ContextWrapper in place, and uses ColumnController.linkColor when it is
     * not empty, otherwise the default link colour.
     */
    fun init(context: Context?, wrapper: CommentWrapperV2?, userId: Long) {
        mContext = context ?: GameTools.getInstance().context
        mWrapper = wrapper
        mUserId = userId
        mColor =
            if (ColumnController.linkColor.isEmpty()) ContextCompat.getColor(mContext!!, R.color.CgLink_600)
            else Color.parseColor(ColumnController.linkColor)
    }

    override fun onClick(widget: View) {
        val wrapper = mWrapper
        // A focused comment with a set comment takes priority and skips the home-page navigation
        // entirely.
        if (wrapper != null && wrapper.isFocusComment) {
            val comment = mComment
            if (comment != null) {
                wrapper.mFunctionCallback?.onCommentClick(comment)
                return
            }
        }

        // A negative id does nothing, the auth check returning true stops the click, and an id of
        // exactly 0 shows the deregistered-user toast.
        if (mUserId < 0) return
        if (GameAuthChecker.checkAuthAndRole(true)) return
        if (mUserId == 0L) {
            TGTToast.showToast("该用户已注销")
            return
        }
        val function = HomePageFunction()
        function.type = 10005
        function.uri = "com.tencent.gamehelper.ui.personhomepage.HomePageActivity"
        try {
            function.param = JSONObject()
            function.param.put("userId", mUserId)
        } catch (e: JSONException) {
            b.m(e)
            return
        }
        // onNameAtClick fires only when an activity was found and the button handler was called.
        val activity = Util.getActivityFromView(widget)
        if (activity != null) {
            ButtonHandler.handleButtonClick(activity, function)
            mWrapper?.mCommentCallback?.onNameAtClick(mUserId)
        }
    }

    override fun onLongClick(view: View?, rect: Rect?) {
        if (mUserId > 0 && mWrapper != null) {
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        if(mContextWrapper.isColumn){
            ds.color =  Color.parseColor(mContextWrapper.linkColor)

        }else{
            ds.color = mColor
        }

        ds.isUnderlineText = false
        if (mIsPressed) {
            ds.bgColor = ContextCompat.getColor(mContext!!, R.color.info_item_pressed)
        } else {
            ds.bgColor = ContextCompat.getColor(mContext!!, R.color.Transparent)
        }
    }

    /**
     * Only records the flag; the new background appears on the next updateDrawState.
     */
    override fun setPressed(pressed: Boolean) {
        mIsPressed = pressed
    }

    fun setComment(c: Comment) {
        mComment = c
    }
}
