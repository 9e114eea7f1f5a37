/*
 * Base for the vote editing views. Its constructor calls initView with an empty string, so each
 * subclass sets itself up during base construction, before its own property initializers run.
 * Subclasses report their options, validity, item count and publish string through the abstract
 * methods, and notify mListener, which is lateinit and must be set through setListener before any
 * callback uses it.
 */
package com.tencent.gamehelper.ui.moment.vote

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.EditText
import android.widget.RelativeLayout
import java.util.LinkedList

abstract class VoteContentView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    lateinit var mListener: IVoteListener
    init {
        initView(context, "")
    }

    fun setListener(listener: IVoteListener) {
        mListener = listener
    }

    companion object {
        /**
         * Returning "" rejects the inserted text and null keeps it; the whole inserted text is
         * compared, so a pasted "a b" is kept. Any filters already on the field are replaced.
         */
        fun setEditTextInputSpace(editText: EditText) {
            val filter = InputFilter { source, start, end, dest, dstart, dend ->
                if (source == " " || source.toString().contentEquals("\n")) "" else null
            }
            editText.filters = arrayOf(filter)
        }

        /**
         * Android applies the filters in array order, so the space and newline check runs before
         * the length cap; both replace any existing filters.
         */
        fun setEditTextInputSpaceAndLength(editText: EditText, maxLenght: Int) {
            val spaceFilter = InputFilter { source, _, _, _, _, _ ->
                if (source == " " || source.toString().contentEquals("\n")) "" else null
            }
            val lengthFilter = InputFilter.LengthFilter(maxLenght)
            editText.filters = arrayOf(spaceFilter, lengthFilter)
        }
    }

    abstract fun initView(context: Context, initInfo: String)
    abstract fun getContentInfo(): LinkedList<VoteContentInfo>
    abstract fun getCrateState(): Boolean
    abstract fun checkCanPublish(): Boolean
    abstract fun getPublishInfo(): String
    abstract fun getItemCount(): Int
    abstract fun initWithOption(option: String)
    abstract fun initBlankView()
    abstract fun isEdit(): Boolean
    abstract fun replace2DefaultImg(imgs: IntArray, imgUrl: String)
    abstract fun onImageReady(pos: Int, url: String)
    abstract fun hasImage(): Boolean
}
