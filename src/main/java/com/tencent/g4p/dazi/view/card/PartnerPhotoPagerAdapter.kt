/*
 * Serves a ViewPager of partner photos from a list of URLs. Once there are two or more URLs it
 * reports a count of 500, and page positions wrap around the list by modulo. instantiateItem
 * inflates a page, sizes its frame by screen class and starts a Glide load. The load's listener
 * moves to the UI thread, sizes the image from the drawable's aspect ratio and layers a
 * top-to-bottom gradient over it; an empty URL or a failed load uses a gender-specific default
 * drawable instead. The first page can be blurred, and each Glide request is kept as a view tag so
 * destroyItem can clear it.
 */
package com.tencent.g4p.dazi.view.card

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.common.media.BitmapUtils
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.FastBlur
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.ui.information.IndicatorInterface
import com.tencent.gamehelper.utils.GlideUtil

class PartnerPhotoPagerAdapter(private val context: Context, private val imageWidth: Int) :
    PagerAdapter(), IndicatorInterface {
    private val pageUrls = ArrayList<String>()

    // 男：1，其他为女
    var gender = 1
    /**
     * When true, real index 0 is drawn tinted and blurred instead of plain; the flag is read at
     * draw time, so it must be set before pages load.
     */
    var blurFirstPage = false

    /**
     * setPageUrls sets this true for exactly two URLs and false otherwise; the branches below act
     * on it only when four URLs are loaded.
     */
    private var twoPage = false

    override fun getIndicatorPosition(position: Int): Int {
        // In two-page mode with four URLs, the indicator cycles over two positions, so pager
        // position 5 gives 1. Otherwise it matches getPosition, where three URLs and position 7
        // also give 1.
        return if (twoPage && pageUrls.size == 4) {
            position % 2
        } else getPosition(position)
    }

    override fun getPosition(position: Int): Int {
        // Guards the modulo against an empty list, which would divide by zero.
        return if (pageUrls.size == 0) 0 else position % pageUrls.size
    }

    override fun getRealCount(): Int {
        return if (twoPage && pageUrls.size == 4) {
            2
        } else pageUrls.size
    }

    /**
     * Replaces the URLs, resets the two-page flag from the new size and redraws; because
     * getItemPosition returns POSITION_NONE, every live page is rebuilt.
     */
    fun setPageUrls(urltList: ArrayList<String>) {
        pageUrls.clear()
        pageUrls.addAll(urltList)
        if (pageUrls.size == 2) {
            setIsTwoPage(true)
        } else {
            setIsTwoPage(false)
        }
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the key object, so an equality check is
        // enough.
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        (obj.getTag(R.id.partner_photo) as? Target<*>)?.let { GlideUtil.with(context).clear(it) }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val count = getRealCount()
        // Takes the modulo over the real count, so in two-page mode with four URLs only the first
        // two URLs are ever shown; for example, position 9 gives 1.
        val realPosition = if (count != 0) position % count else 0
        val itemView =
            LayoutInflater.from(container.context).inflate(R.layout.item_partner_photo_pager, null)
        val partnerImage = itemView.findViewById<ImageView>(R.id.partner_photo)!!
        val containerLayout = itemView.findViewById<View>(R.id.image_size_container)!!

        // 大屏手机相片比例2 : 2.5（宽：高），其他手机保持3：2.5
        if (FindPartnerController.isLargeScreen(context)) {
            // With imageWidth 300, the frame is 375 pixels tall on a large screen and 250 pixels
            // elsewhere.
            containerLayout.layoutParams.height = (imageWidth * 1.25f).toInt()
        } else {
            containerLayout.layoutParams.height = (imageWidth / 3f * 2.5f).toInt()
        }

        val listener: RequestListener<Drawable> = PhotoLoadListener(partnerImage, realPosition)
        val data = pageUrls[realPosition]
        if (TextUtils.isEmpty(data)) {
            applyDefaultBackground(partnerImage, realPosition)
        } else {
            // submit() loads into a detached future target, not the ImageView, so only the
            // listener puts the result on screen.
            val future = GlideUtil.with(context)
                .load(data)
                .listener(listener)
                .submit()
            // Kept on the page view so destroyItem can clear this request when the page goes away.
            itemView.setTag(R.id.partner_photo, future)
        }
        container.addView(itemView)
        return itemView
    }

    inner class PhotoLoadListener(private val imageView: ImageView, private val index: Int) :
        RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false leaves Glide's normal failure handling in place; the view is touched
            // only inside the runnable posted to the UI thread.
            MainLooper.runOnUiThread(FailureRunnable())
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // The drawable is handed to the UI thread before the view is resized and drawn.
            MainLooper.runOnUiThread(SuccessRunnable(resource))
            return false
        }

        inner class SuccessRunnable(private val drawable: Drawable) : Runnable {
            override fun run() {
                applyScaledBackground(
                    imageView,
                    drawable,
                    index
                )
            }
        }

        inner class FailureRunnable : Runnable {
            override fun run() {
                applyDefaultBackground(
                    imageView,
                    index
                )
            }
        }
    }

    override fun getCount(): Int {
        return if (pageUrls.size <= 1) {
            pageUrls.size
        } else {
            // Any count above the list size works, because instantiateItem and getPosition take
            // the position modulo the list; with zero or one URL the pager does not wrap.
            500
        }
    }

    /**
     * Any gender other than 1 gets the female drawable; the chosen drawable goes through the same
     * sizing and gradient as a loaded photo.
     */
    private fun applyDefaultBackground(view: ImageView, position: Int) {
        if (gender == 1) {
            val drawable = context.resources.getDrawable(R.drawable.cg_partner_default_bg_male)
            applyScaledBackground(view, drawable, position)
        } else {
            val drawable = context.resources.getDrawable(R.drawable.cg_partner_default_bg_female)
            applyScaledBackground(view, drawable, position)
        }
    }

    private fun applyGradientBackground(drawable: Drawable, view: ImageView, position: Int) {
        val colors = intArrayOf(
            Color.parseColor("#00000000"),
            Color.parseColor("#00000000"),
            Color.parseColor("#162029")
        )
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        // Only real index 0 is blurred; the extra translucent layer tints it before the three
        // layers are flattened into one bitmap and blurred.
        if (position == 0 && blurFirstPage) {
            val layerDrawable = LayerDrawable(
                arrayOf(
                    drawable,
                    gradientDrawable,
                    ColorDrawable(Color.parseColor("#8000050A"))
                )
            )
            val bitmap = BitmapUtils.drawableToBitmap(layerDrawable)
            view.setImageBitmap(FastBlur.doBlur(bitmap, 90, true))
        } else {
            // The gradient starts fully transparent and ends opaque, so it covers only the lower
            // part of the photo.
            view.setImageDrawable(LayerDrawable(arrayOf(drawable, gradientDrawable)))
        }
    }

    private fun applyScaledBackground(view: ImageView, drawable: Drawable, position: Int) {
        // For example, an 800-wide, 1000-tall drawable with imageWidth 300 gives a ratio of 1.25
        // and an image 375 pixels tall; a drawable with no intrinsic size reports -1 for both and
        // gets a ratio of 1.
        val ratio = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
        val imageHeight = imageWidth * ratio
        view.layoutParams.height = imageHeight.toInt()
        applyGradientBackground(drawable, view, position)
    }

    override fun isTwoPage(): Boolean {
        return twoPage
    }

    override fun setIsTwoPage(twoPage: Boolean) {
        this.twoPage = twoPage
    }

    override fun getItemPosition(obj: Any): Int {
        // Makes ViewPager drop and rebuild every page on notifyDataSetChanged instead of reusing
        // the existing views.
        return POSITION_NONE
    }

}
