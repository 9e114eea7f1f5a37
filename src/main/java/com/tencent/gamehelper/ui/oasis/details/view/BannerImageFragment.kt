/*
 * Shows one image whose URL comes from the "imgUrl" fragment argument. onCreate reads the URL,
 * onViewCreated loads it with Glide into the inflated layout's ImageView, and a tap opens
 * HeadPagerActivity's image viewer with that same URL. The view model is created lazily, scoped to
 * this fragment.
 */
package com.tencent.gamehelper.ui.oasis.details.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.play.viewmodel.OasisPlayModelViewModel
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.view.photoview.ImgUri

class BannerImageFragment :
    BaseContentFragment() {
    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this).
     */
    private val viewModel: OasisPlayModelViewModel by lazy {
        ViewModelProvider(this).get(OasisPlayModelViewModel::class.java)
    }

    var imageUrl: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or a missing key both fall back to an empty string, so
        // imageUrl is never null.
        imageUrl = arguments?.getString("imgUrl", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_oasis_detail_banner_img, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val imageView = view.findViewById<ImageView>(R.id.imageView27)
        // imageUrl is already set here, since onCreate runs before onViewCreated.
        GlideUtil.with(mContext).load(imageUrl).into(imageView)
        // Passes a one-entry list, with id "1", holding the banner URL.
        imageView.setOnClickListener { HeadPagerActivity.launchImg(mContext, 1, true, true, arrayListOf<ImgUri>().apply {
            add(ImgUri("1", imageUrl))
        }) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun updateView() {
    }
    companion object {
        private const val SPAN_COUNT = 2
    }
}
