/*
 * Step view for a partner card's team declaration and its three photo slots, keeping a fill-in
 * completeness score that it reports through the listener given to bind. The score starts at 80
 * and moves by 5 for the declaration text and by 5 for each photo whose URL is not among
 * PartnerCardHelper's default pictures. Taps on the declaration area or the edit button open an
 * input dialog whose result goes to setDeclaration. Photo taps reach PhotoListener and lead to a
 * preview, a delete confirmation, or the card listener's onConfirm to add photos. getData
 * serializes the text, the photo URLs and the declaration id, while setLastData and
 * restoreDeclaration rebuild a saved card and recompute the score from scratch.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.common.ui.component.InputDialog
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.PartnerCardHelper
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity
import com.tencent.g4p.minepage.adapter.DragItemTouchCallback
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.UploadFile
import com.tencent.gamehelper.ui.moment.adapter.MomentImageAdapter
import com.tencent.gamehelper.ui.moment.model.MomentImage
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tlog.b
import org.json.JSONArray

/**
 * 组队宣言&照片展示
 */
class CreatePartnerView_5 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs), BaseCreatePartner {

    /**
     * Log tag for the messages written in deletePhoto and setLastData.
     */
    private val TAG = CreatePartnerView_5::class.java.simpleName

    //已填写完成度
    private var completeness = 80
    /**
     * Compared with BaseCreatePartner.defaultType() only inside bind, so setType has to run before
     * bind to change the headings.
     */
    private var type = BaseCreatePartner.defaultType()

    /**
     * Section headings: for non-default types, bind hides the first one and retitles the other
     * two.
     */
    private lateinit var contentText1: TextView
    private lateinit var contentText2: TextView
    private lateinit var contentText3: TextView

    private lateinit var teamDeclarationContainer: FrameLayout
    /**
     * The current declaration text; getData, isDeclarationChanged and the completeness rules in
     * setDeclaration all read it.
     */
    private lateinit var contentDeclaration: TextView

    private lateinit var editButton: TextView
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var photoList: RecyclerView
    /**
     * Kept from bind and passed back into createDeclarationCardParam by getData; it is null until
     * bind runs.
     */
    private var matchUserConfigCard: PartnerData.MatchUserConfigCard? = null
    /**
     * Entry for generating a declaration: it is hidden when the auto-description switch is off,
     * and bind wires its click to listener.onDeclaration.
     */
    private lateinit var generateDeclareHintContainer: FrameLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.view_create_partner_5, this, true)
        contentText1 = findViewById(R.id.tv_content_1)!!
        contentText2 = findViewById(R.id.tv_content_2)!!
        contentText3 = findViewById(R.id.tv_content_3)!!

        teamDeclarationContainer = findViewById(R.id.team_declaration_container)!!
        editButton = findViewById(R.id.tv_edit_btn)!!

        teamDeclarationContainer.setOnClickListener(DeclarationClickListener(this))
        editButton.setOnClickListener(EditClickListener(this))

        contentDeclaration = findViewById(R.id.content_declaration)!!
        photoList = findViewById(R.id.photo_list)!!
        // Three columns, matching the adapter's three photo slots.
        photoList.layoutManager = GridLayoutManager(context, 3)
        val space = DeviceUtils.dp2px(context, 4f)
        photoList.addItemDecoration(PhotoSpaceDecoration())
        val divide = DeviceUtils.dp2px(context, 16f)
        // Square cell size: screen width minus 16dp on each side and two 4dp gaps, split three
        // ways; at 1080px wide and density 3 that is (1080 - 96 - 24) / 3 = 320px.
        val itemWidth = (context.resources.displayMetrics.widthPixels - divide * 2 - space * 2) / 3

        photoAdapter = PhotoAdapter(context, PhotoListener(this), itemWidth)
        // Makes the photo cells draggable; PhotoListener.onDragEnd forwards the end of a drag to
        // the card listener.
        val callback = DragItemTouchCallback(photoAdapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(photoList)
        photoList.adapter = photoAdapter

        generateDeclareHintContainer = findViewById(R.id.generate_declare_hint_container)!!

        //开关关闭时隐藏生成宣言入口
        if(!FindPartnerController.isAutoDescSwitchOn()) generateDeclareHintContainer.visibility = View.GONE
    }

    /**
     * Set in bind; until then every onProgressChanged and onConfirm call is skipped by the safe
     * call.
     */
    private var listener: CreatePartnerCardActivity.PartnerCardListener? = null

    // 删除照片
    private fun deletePhoto(photo: MomentImage?) {
        if (photo == null) {
            b.a(TAG, "deletePhoto, photo is null")
            return
        }
        // Neither back nor an outside tap closes the dialog, so the user has to choose one of its
        // two buttons.
        val builder = CommonCenterDialog.CenterDialogBuilder(context)
        builder.setCancelable2(false)
        builder.setOutDismiss(false)
        builder.setDesc("确定删除图片吗？")
        val buttonConfig =
                DoubleButtonConfig("取消", "确定", EmptyClickListener,
                        { _: View ->
                            TGTToast.showToast("删除成功")
                            photoAdapter.removePhoto(photo)

                            //如果是自己上传的文件才算入完成度
                            if(!PartnerCardHelper.getDefaultPicUrls().contains(photo.image)){
                                completeness -= 5
                            }
                            listener?.onProgressChanged(completeness)
                        }
                )
        builder.setBtnConfig(buttonConfig)
        builder.show2()
    }

    //显示团队宣言输入框
    private fun showDeclarationInput() {
        // The dialog is seeded with the current text, so the user edits it rather than retyping
        // it.
        PartnerCardHelper.showDeclarationInputDialog(context, contentDeclaration.text.toString(),
                object : InputDialog.InputResultListener {
                    override fun onInputResult(text: String) {
                        setDeclaration(text)
                    }
                })
    }

    // 预览图片
    private fun previewPhoto(photo: MomentImage) {
        // Passes every real photo (placeholders and nulls removed) so the preview can page through
        // all of them.
        PartnerCardHelper.openPhotoPage(context, photo, ArrayList(photoAdapter.getImageList().filterNotNull()))
    }

    override fun bind(scale: Float, data: PartnerData.MatchUserConfigCard, roleId: String, listener: CreatePartnerCardActivity.PartnerCardListener) {
        matchUserConfigCard = data
        this.listener = listener

        // Only the default type reports the starting score here; other types just change the
        // headings and report nothing until the first edit.
        if (type == BaseCreatePartner.defaultType()) listener.onProgressChanged(completeness)
        else {
            contentText1.visibility = View.GONE
            val layoutParams = contentText2.layoutParams as LayoutParams
            layoutParams.topMargin = 0
            contentText2.text = "组队宣言"
            contentText3.text = "照片展示"
        }

        generateDeclareHintContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // isFastClick drops rapid repeat taps; the current text is handed to the listener
                // as the starting point.
                if (!ThrottledClickListener.isFastClick()) {
                    this@CreatePartnerView_5.listener?.onDeclaration(contentDeclaration.text.toString())
                }
            }
        })
    }

    /**
     * Returns to the initial state: a score of 80, three empty slots and no text.
     */
    override fun reset() {
        completeness = 80
        listener?.onProgressChanged(completeness)
        photoAdapter.resetPhotos()
        contentDeclaration.text = ""
    }

    /**
     * Builds the card payload from the config card, the text, the JSON array of photo URLs and
     * declarationId.
     */
    override fun getData(): CreatePartnerCardActivity.CardData {
        return PartnerCardHelper.createDeclarationCardParam(matchUserConfigCard, contentDeclaration.text,
                photoAdapter.getResourceData(), declarationId)
    }

    /**
     * Only real photos, in slot order; placeholder slots are left out.
     */
    fun getUploadList(): ArrayList<MomentImage?> {
        return photoAdapter.getImageList()
    }

    /**
     * Each upload becomes a MomentImage with id "0" and its resource URL; the adapter puts them
     * into free slots and each non-default URL adds 5.
     */
    fun addUploadFiles(list: List<UploadFile>) {
        val files = arrayListOf<MomentImage>()
        list.forEach {
            files.add(MomentImage("0", it.resourceUrl))
        }
        photoAdapter.addPhoto(files)
        updateCompleteness(files)
    }

    //计算默认数据与填写数据的差异，更新填写完成度
    private fun updateCompleteness(photos: List<MomentImage>) {
        // Only adds, so callers either start from a known score or count only newly added photos;
        // for example, one default and one uploaded photo from 80 give 85.
        for (i in 0 until photos.size) {
            //非默认图片，算一张上传图片
            if (!PartnerCardHelper.getDefaultPicUrls().contains(photos.get(i).image)) {
                completeness += 5
            }
        }
        listener?.onProgressChanged(completeness)
    }

    /**
     * Empty until setDeclarationId or setLastData supplies one; sent as-is by getData.
     */
    private var declarationId = ""
    //团队宣言
    fun setDeclaration(text: String) {
        // Clearing non-empty text subtracts 5, filling empty text adds 5, and replacing text with
        // other non-empty text leaves the score alone; for example, 85 with "hi" set to "" gives
        // 80.
        if (TextUtils.isEmpty(text) && !TextUtils.equals(text, contentDeclaration.text)) {
            completeness -= 5
        } else if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(contentDeclaration.text)) {
            completeness += 5
        }
        contentDeclaration.text = text
        listener?.onProgressChanged(completeness)
    }

    fun setDeclarationId(id: String) {
        this.declarationId = id
    }

    /**
     * True when the text differs, the photo count differs, or any URL differs at the same
     * position, so a reordering counts as a change.
     */
    fun isDeclarationChanged(lastDeclaration: String, photos: ArrayList<String>): Boolean {
        if (!TextUtils.equals(lastDeclaration, contentDeclaration.text)) {
            return true
        } else {
            //与现有图片数量比较
            val cur = getUploadList()
            if (photos.size != cur.size) {
                return true
            } else {
                for (i in 0 until cur.size) {
                    if (!TextUtils.equals(cur.get(i)?.image, photos[i])) {
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Recomputes the score from scratch: 80, plus 5 for non-empty text, plus 5 for each
     * non-default photo; for example, text with one uploaded and one default photo gives 90.
     */
    fun restoreDeclaration(lastDeclaration: String?, photos: ArrayList<String>) {
        completeness = 80
        if (!TextUtils.isEmpty(lastDeclaration)) {
            contentDeclaration.text = lastDeclaration
            completeness += 5
        }
        val res = arrayListOf<MomentImage>()
        photos.forEach {
            res.add(MomentImage("0", it))
        }
        photoAdapter.setPhotos(res)
        updateCompleteness(res)
    }

    fun setLastData(lastData: CreatePartnerCardActivity.CardData) {
        // Saved values are read from the map under "matchDeclaration", "userPhotoUrls" (a JSON
        // array string) and "declarationId".
        val declaration = lastData.getData()["matchDeclaration"] as String?

        val resource = lastData.getData()["userPhotoUrls"] as String?
        val resList = arrayListOf<String>()
        // On a parse or cast error the message is logged, and the URLs read before the error stay
        // in resList and are still restored.
        try {
            if(!TextUtils.isEmpty(resource)) {
                val array = JSONArray(resource)
                for (i in 0 until array.length()) {
                    resList.add(array.get(i) as String)
                }
            }
        } catch (e: Exception) {
            b.a(TAG, e.message)
        }

        restoreDeclaration(declaration, resList)

        // Left unchanged when the key is absent; a value that is not a String would fail the cast.
        lastData.getData().get("declarationId")?.let{
            setDeclarationId(it as String)
        }
    }

    fun setType(type: Int) {
        this.type = type
    }

    /**
     * This and EditClickListener do the same thing, so both the container and the button open the
     * input dialog.
     */
    private class DeclarationClickListener(private val owner: CreatePartnerView_5) : View.OnClickListener {

        override fun onClick(p0: View?) {
            owner.showDeclarationInput()
        }
    }

    private class EditClickListener(private val owner: CreatePartnerView_5) : View.OnClickListener {

        override fun onClick(p0: View?) {
            owner.showDeclarationInput()
        }
    }

    /**
     * Routes adapter events to the owning view: add goes to the card listener's onConfirm, tap to
     * preview, delete to the confirm dialog, and drag end to the card listener.
     */
    private class PhotoListener(private val owner: CreatePartnerView_5) : MomentImageAdapter.IImageListener {

        override fun onAddImgClick() {
            owner.listener?.onConfirm()
        }

        override fun onNormalImgClick(item: MomentImage) {
            owner.previewPhoto(item)
        }

        override fun onDelImgClick(item: MomentImage?) {
            owner.deletePhoto(item)
        }

        override fun onDragEnd() {
            owner.listener?.onDragEnd()
        }
    }

    //照片列表适配器
    private class PhotoAdapter(context: Context, imageListener: MomentImageAdapter.IImageListener, private val itemSize: Int)
        : MomentImageAdapter(context, imageListener) {

        /**
         * Fixed slot count; getItemCount and getMaxImgNum return it whatever the list holds.
         */
        private val photoCount: Int = 3

        /**
         * Starts with three add placeholders, so every slot shows the add view.
         */
        init {
            for (i in 0 until photoCount) {
                mImageList.add(getAddItem())
            }
        }

        /**
         * Each photo replaces the first remaining placeholder; once none is left, further photos
         * are not stored, so [A, add, add] plus [B, C, D] gives [A, B, C].
         */
        fun addPhoto(list: List<MomentImage>) {
            for(i in list){
                var index = mImageList.indexOfFirst { it.isAddView }
                if(index>=0) mImageList[index] = i
            }
            notifyDataSetChanged()
        }

        /**
         * Replaces the list and pads it with placeholders up to three entries.
         */
        fun setPhotos(list: List<MomentImage>) {
            mImageList.clear()
            mImageList.addAll(list)
            while (mImageList.size < photoCount) {
                mImageList.add(getAddItem())
            }
            notifyDataSetChanged()
        }

        fun resetPhotos() {
            mImageList.clear()
            for (i in 0 until photoCount) {
                mImageList.add(getAddItem())
            }
            notifyDataSetChanged()
        }

        /**
         * Placeholder item: id "0", empty image and isAddView set, which getImageList and
         * getResourceData skip.
         */
        fun getAddItem(): MomentImage {
            val item = MomentImage("0", "")
            item.isAddView = true
            return item
        }

        override fun getImageList(): ArrayList<MomentImage?> {
            val res = arrayListOf<MomentImage?>()
            mImageList.forEach {
                if (!it.isAddView) {
                    res.add(it)
                }
            }
            return res
        }

        override fun getItemCount(): Int {
            return photoCount
        }

        override fun supportVideo(): Boolean {
            return false
        }

        override fun getMaxImgNum(): Int {
            return photoCount
        }

        /**
         * Placeholders are skipped, so [A, add, add] gives a one-element array holding A's image,
         * and an empty list gives "[]".
         */
        fun getResourceData(): String {
            val urls = JSONArray()
            if (mImageList.size == 0) return urls.toString()
            mImageList.forEach {
                if (!it.isAddView) {
                    urls.put(it.image)
                }
            }
            return urls.toString()
        }

        /**
         * Exposes the add layout's label and description views to onBindViewHolder.
         */
        private class AddItemHolder(itemView: View) : MomentImageAdapter.AddViewHolder(itemView) {
            private val addImgView = itemView.findViewById<TextView>(R.id.add_img)
            private val descView = itemView.findViewById<TextView>(R.id.tv_desc)!!

            fun getAddImgView(): TextView {
                return addImgView
            }

            fun getDescView(): TextView {
                return descView
            }
        }

        /**
         * Does nothing without an item or a view; otherwise loads the URL from
         * PartnerCardHelper.getImageUrl as a bitmap with the photo options.
         */
        override fun loadImage(item: MomentImage?, imageView: ImageView?) {
            if (item == null || imageView == null) return
            var url = PartnerCardHelper.getImageUrl(item)
            GlideUtil.with(mContext)
                    .asBitmap()
                    .load(url)
                    .apply(OptionsUtil.getLoadPhotoOptions())
                    .into(imageView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // View type 1 uses the add layout: the label numbers the slot from 1, so position 2
            // shows 图片3, and a tap calls onAddImgClick.
            if (getItemViewType(position) == 1) {
                val itemHolder = holder as AddItemHolder
                val addImgView = itemHolder.getAddImgView()
                addImgView.text = "图片${(position + 1).toString()}"
                val descView = itemHolder.getDescView()
                descView.text = "+5%资料完整度"
                itemHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        mImageListener?.onAddImgClick()
                    }
                })
            } else {
                super.onBindViewHolder(holder, position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 1 inflates the add layout; every holder is then forced to an itemSize
            // square so three fit across the row.
            var itemHolder: RecyclerView.ViewHolder = if (viewType == 1) {
                val addView: View = LayoutInflater.from(parent.context).inflate(
                        R.layout.partner_photo_desc_add_view, parent, false)
                AddItemHolder(addView)
            } else {
                super.onCreateViewHolder(parent, viewType)
            }
            val layoutParams = itemHolder.itemView.layoutParams
            layoutParams.height = itemSize
            layoutParams.width = itemSize
            return itemHolder
        }

        /**
         * Removing a photo appends a placeholder, keeping three entries with placeholders last:
         * [A, B, add] minus A gives [B, add, add].
         */
        fun removePhoto(photo: MomentImage) {
            val index = mImageList.indexOf(photo)
            if (index >= 0 && index < mImageList.size) {
                mImageList.removeAt(index)
                mImageList.add(getAddItem())
                notifyDataSetChanged()
            }
        }
    }
}
