/*
 * A two-option "PK" vote editor that holds each option's text and image url and reports changes to
 * mListener through updateCreateBtn. initView must run first, because it inflates the layout and
 * assigns the lateinit widgets that initWithOption and onImageReady use. Text watchers copy the
 * input into mTextContent1 and mTextContent2, and image picks or removals update mImageUrlMap.
 * getPublishInfo serializes that state as a JSON array, and initWithOption reads the same array
 * back into the widgets.
 */
package com.tencent.gamehelper.ui.moment.vote

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.moment.VoteCreateFragment
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tlog.b
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONObject

class PKVoteView(context: Context) : VoteContentView(context) {

    /**
     * Option texts, kept in sync by the watchers in initView with newlines stripped; an empty
     * string means the option has no text.
     */
    var mTextContent1 = ""
    var mTextContent2 = ""
    /**
     * Keys are option positions 1 and 2, not 0-based indexes; a missing key and a null value both
     * count as no image, since every reader applies ?: "" before TextUtils.isEmpty.
     */
    var mImageUrlMap = hashMapOf<Int, String?>()

    override fun getItemCount(): Int {
        return 2
    }

    override fun hasImage(): Boolean {
        // True only when both positions have a non-empty url; a single image gives false.
        return !TextUtils.isEmpty(mImageUrlMap[1] ?: "") && !TextUtils.isEmpty(mImageUrlMap[2] ?: "")
    }

    override fun getCrateState(): Boolean {
        // Creating the vote needs both texts; images play no part here.
        return textEnable()
    }

    override fun getPublishInfo(): String {
        // Options with empty text are left out, so the array holds 0, 1 or 2 objects and option 2
        // can land at index 0; e.g. texts "" and "B" with "u" at key 2 give
        // [{"text":"B","img":"u"}].
        val res = JSONArray()
        if (!TextUtils.isEmpty(mTextContent1)) {
            val item = JSONObject()
            item.put("text", mTextContent1)
            item.put("img", mImageUrlMap[1] ?: "")
            res.put(item)
        }
        if (!TextUtils.isEmpty(mTextContent2)) {
            val item = JSONObject()
            item.put("text", mTextContent2)
            item.put("img", mImageUrlMap[2] ?: "")
            res.put(item)
        }
        return res.toString()
    }

    override fun checkCanPublish(): Boolean {
        if (!TextUtils.isEmpty(mImageUrlMap[1] ?: "") && TextUtils.isEmpty(mImageUrlMap[2] ?: "")) {
            TGTToast.showToastCenter("必须两个选项都选择图片", 2000)
            return false
        } else if (!TextUtils.isEmpty(mImageUrlMap[1] ?: "") || TextUtils.isEmpty(mImageUrlMap[2] ?: "")) {
            return true
        }
        TGTToast.showToastCenter("必须两个选项都选择图片", 2000)
        return false
    }

    override fun getContentInfo(): LinkedList<VoteContentInfo> {
        // Unlike getPublishInfo, this always returns two entries in position order, with empty
        // text or picUrl "" where nothing is set.
        val res = LinkedList<VoteContentInfo>()
        res.add(VoteContentInfo(mTextContent1).apply {
            picUrl = mImageUrlMap[1] ?: ""
        })
        res.add(VoteContentInfo(mTextContent2).apply {
            picUrl = mImageUrlMap[2] ?: ""
        })
        return res
    }

    override fun initWithOption(option: String) {
        b.a("voken","pk optino = $option")
        try {
            // Element 0 fills option 1 and element 1 fills option 2; setText fires the watchers,
            // so the text fields update too. A missing img becomes "" through optString, which
            // clears that option's image in onImageReady. A parse failure is caught and printed,
            // keeping whatever was already applied.
            val array = JSONArray(option)
            array.optJSONObject(0)?.let {
                val content = it.optString("text")
                mInput1.setText(content)
                val img = it.optString("img")
                onImageReady(1, img)
            }
            array.optJSONObject(1)?.let {
                val content = it.optString("text")
                mInput2.setText(content)
                val img = it.optString("img")
                onImageReady(2, img)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isEdit(): Boolean {
        // Any non-empty text or image counts as edited.
        return !TextUtils.isEmpty(mTextContent1) || !TextUtils.isEmpty(mTextContent2)
                || !TextUtils.isEmpty(mImageUrlMap[1] ?: "") || !TextUtils.isEmpty(mImageUrlMap[2] ?: "")
    }
    /**
     * 选项1的图片的布局
     */
    lateinit var mImageLayout1: View
    /**
     * 选项1的图片的控件
     */
    lateinit var mImageView1: ImageView
    /**
     * 选项1的删除图片的控件
     */
    lateinit var mDelImage1: ImageView
    /**
     * 选项1的EditText
     */
    lateinit var mInput1: EditText
    /**
     * 选项2的图片的布局
     */
    lateinit var mImageLayout2: View
    /**
     * 选项2的图片的控件
     */
    lateinit var mImageView2: ImageView
    /**
     * 选项2的删除图片的控件
     */
    lateinit var mDelImage2: ImageView
    /**
     * 选项2的EditText
     */
    lateinit var mInput2: EditText


    override fun initView(context: Context, initInfo: String) {
        LayoutInflater.from(context).inflate(R.layout.voteview_pk, this, true)
        mImageLayout1 = this.findViewById(R.id.image_1)
        mImageLayout1.setOnClickListener {
            // The position passed here matches the key that mImageUrlMap and onImageReady use.
            mListener?.showImageSelectDialog(VoteCreateFragment.VOTE_TYPE.PK, 1)
        }
        mImageView1 = this.findViewById(R.id.selection_1_upload_image)
        mDelImage1 = this.findViewById(R.id.selection_1_cancel)
        mDelImage1.setOnClickListener {
            // Dropping the key alone clears the image state; the create button is then recomputed.
            mImageUrlMap.remove(1)
            mImageView1.visibility = View.GONE
            mDelImage1.visibility = View.GONE
            mListener?.updateCreateBtn()
        }
        mInput1 = this.findViewById(R.id.selection_1_text)
        mInput1.setHint(context.getString(R.string.item_text_hint, 1))
        mInput1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Only the stored copy loses newlines; the EditText still shows what was typed.
                mTextContent1 = p0.toString().replace("\n", "")
                mListener?.updateCreateBtn()
            }
        })
        // Applies the shared input limit with 15, the same value as option 2.
        setEditTextInputSpaceAndLength(mInput1, 15)

        mImageLayout2 = this.findViewById(R.id.image_2)
        mImageLayout2.setOnClickListener {
            mListener?.showImageSelectDialog(VoteCreateFragment.VOTE_TYPE.PK, 2)
        }
        mImageView2 = this.findViewById(R.id.selection_2_upload_image)
        mDelImage2 = this.findViewById(R.id.selection_2_cancel)
        mDelImage2.setOnClickListener {
            mImageUrlMap.remove(2)
            mImageView2.visibility = View.GONE
            mDelImage2.visibility = View.GONE
            mListener?.updateCreateBtn()
        }
        mInput2 = this.findViewById(R.id.selection_2_text)
        mInput2.setHint(context.getString(R.string.item_text_hint, 2))
        mInput2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                mTextContent2 = p0.toString().replace("\n", "")
                mListener?.updateCreateBtn()
            }
        })
        setEditTextInputSpaceAndLength(mInput2, 15)

    }

    /**
     * Both texts must be non-empty.
     */
    fun textEnable(): Boolean {
        return !TextUtils.isEmpty(mTextContent1) && !TextUtils.isEmpty(mTextContent2)
    }

    /**
     * True when both options or neither have an image, false when exactly one does; e.g. {1:"a"}
     * gives false and an empty map gives true.
     */
    fun imageEnable(): Boolean {
        return (!TextUtils.isEmpty(mImageUrlMap[1] ?: "") && !TextUtils.isEmpty(mImageUrlMap[2] ?: ""))
                || (TextUtils.isEmpty(mImageUrlMap[1] ?: "") && TextUtils.isEmpty(mImageUrlMap[2] ?: ""))
    }

    /**
     * A non-empty url is loaded through UrlMapManager.getFileUrl, but the raw url is what gets
     * stored, so getPublishInfo sends the unconverted value. An empty url removes the key and
     * hides both widgets. Positions other than 1 and 2 do nothing, not even the listener call.
     */
    override fun onImageReady(pos: Int, url: String) {
        b.a("voken","pk onImageReady  pos = $pos url = $url")
        when(pos) {
            1 -> {
                if (!TextUtils.isEmpty(url)) {
                    GlideUtil.with(context).load(UrlMapManager.getFileUrl(url)).into(mImageView1)
                    mImageView1.visibility = View.VISIBLE
                    mDelImage1.visibility = View.VISIBLE
                    mImageUrlMap[pos] = url
                } else {
                    mImageUrlMap.remove(1)
                    mImageView1.visibility = View.GONE
                    mDelImage1.visibility = View.GONE
                }
                mListener?.updateCreateBtn()
            }
            2 -> {
                if (!TextUtils.isEmpty(url)) {
                    GlideUtil.with(context).load(UrlMapManager.getFileUrl(url)).into(mImageView2)
                    mImageView2.visibility = View.VISIBLE
                    mDelImage2.visibility = View.VISIBLE
                    mImageUrlMap[pos] = url
                } else {
                    mImageUrlMap.remove(2)
                    mImageView2.visibility = View.GONE
                    mDelImage2.visibility = View.GONE
                }
                mListener?.updateCreateBtn()
            }
        }
    }

    override fun replace2DefaultImg(imgs: IntArray, imgUrl: String) {
        imgs.forEach {
            // imgs holds 0-based indexes: 0 sets position 1 and 1 sets position 2, while 2 and
            // above are skipped; e.g. [1, 3] changes only option 2. onImageReady repeats the map
            // write, and with an empty imgUrl it removes the key again.
            if (it < 2) {
                mImageUrlMap[it + 1] = imgUrl
                when(it) {
                    0 -> {
                        onImageReady(1, imgUrl)
                    }
                    1 -> {
                        onImageReady(2, imgUrl)
                    }
                }
            }
        }

    }

    /**
     * Left empty because this view has no blank state to build.
     */
    override fun initBlankView() {

    }
}
