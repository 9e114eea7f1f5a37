/*
 * Lets the signed-in user pick one of their own published articles from a paged two-column list
 * and passes the choice back through a listener. onViewCreated builds the views and adapter first,
 * then creates the view model and requests page 1 with 30 items. Every response reaches one
 * observer, which by status replaces the list, appends to it or handles a failure, and sets the
 * adapter's load-more state. Reaching the end of the list raises pageNo and requests again.
 * Tapping an item's select icon marks only that document in the adapter; the fragment then stores
 * the bean and doc id and enables the finish button, whose click forwards them to IListener.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.a.a.e
import com.tencent.common.widget.PGGridLayoutManager
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.ui.information.InfoItem
import com.tencent.gamehelper.ui.information.InfoWrapper
import com.tencent.gamehelper.ui.information.InformationItemDecoration
import com.tencent.gamehelper.ui.information.tgl.component.TglEmptyView
import com.tencent.gamehelper.ui.information.tgl.model.AddInfoBean
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.gamehelper.ui.information.view.InfoItemView
import com.tencent.gamehelper.ui.information.view.InfoVideoCardItemView
import com.tencent.gamehelper.utils.ContextHolder
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.netlib.model.GetAuthorArticles
import com.tencent.tlog.b
import java.util.ArrayList

class AddInfoFragment : PGBaseFragment() {

    /**
     * Assigned from outside through setIListener; finish-button clicks forward the selection here,
     * and as a lateinit it throws if read before assignment.
     */
    lateinit var mIListener: IListener
    lateinit var rootView: View
    lateinit var backBtn: ImageView
    lateinit var finishBtn: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: TglEmptyView
    lateinit var viewModel: TglViewModel
    /**
     * Lazy because it needs the attached fragment's context; it is first touched in initView, and
     * context!! throws if that happens while detached.
     */
    val adapter: AddInfoDataAdapter by lazy {
        AddInfoDataAdapter(context!!)
    }
    /**
     * 1-based number of the page last requested; each response compares it with totalPage to
     * decide whether more pages exist.
     */
    var pageNo = 1
    var mSelectBean: InformationBean? = null
    /**
     * Has no value until the first selection callback; the finish button stays non-clickable until
     * then, so its click handler does not read this unset.
     */
    lateinit var mSelectDocId: String

    /**
     * One observer serves every request made in loadData; a status not listed below changes
     * nothing.
     */
    private val mObserver =
        Observer<DataResource<GetAuthorArticles.Response>> { res ->
            when (res.status) {
                // first page loaded
                30000 -> {
                    b.a("voken", "getTglArticles data " + res.data)
                    val list = buildInfoBean(res.data)
                    // An empty first page shows the empty state with its publish prompt instead of
                    // the list.
                    if (list.size == 0) {
                        emptyView.showEmpty("暂无可查看内容，去发布新作品吧", true)
                    } else {
                        emptyView.showResult()
                        adapter.setNewData(list)
                        val pageNo = pageNo
                        // With totalPage 1 the first page is also the last, so paging ends here
                        // and no load-more request follows.
                        if (res.data != null && pageNo == res.data.totalPage) {
                            adapter.loadMoreEnd()
                        }
                    }
                }
                // further page loaded
                20000 -> {
                    emptyView.showResult()
                    // Appends the next page; with totalPage 3, the response for page 2 calls
                    // loadMoreComplete so scrolling can ask for page 3, and the response for page
                    // 3 calls loadMoreEnd.
                    adapter.addData(buildInfoBean(res.data))
                    val pageNo = pageNo
                    if (res.data != null && pageNo == res.data.totalPage) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }
                }
                // error
                40000 -> {
                    // A failed first page leaves nothing to show, so the empty state is displayed.
                    if (pageNo == 1) {
                        emptyView.showEmpty("暂无可查看内容，去发布新作品吧", true)
                    } else {
                        // Rolling pageNo back makes the next load-more retry the same page: a
                        // failure at page 3 sets it to 2, and loadMoreData raises it to 3 again.
                        pageNo--
                        adapter.loadMoreFail()
                    }
                }
            }
        }

    /**
     * Turns each entry's value in the response's infos into an unselected AddInfoBean; a null
     * response or null infos gives an empty list, which the first-page branch treats as no
     * content.
     */
    private fun buildInfoBean(data: GetAuthorArticles.Response?): ArrayList<AddInfoBean> {
        val list = ArrayList<AddInfoBean>()

        data?.infos?.let { it ->
            for (infoItem in it) {
                val informationBean = InformationBean()
                informationBean.f_infoId = infoItem.value.iInfoId
                informationBean.f_docid = infoItem.value.iDocId
                informationBean.f_title = infoItem.value.sTitle
                informationBean.f_releaseTime = infoItem.value.dtReleaseTime
                informationBean.f_subTitle = infoItem.value.sSubContent
                informationBean.f_isVideo = infoItem.value.sIsVideo
                informationBean.f_sVid = infoItem.value.sVid
                informationBean.f_playUrl = ""
                informationBean.f_infoCreator = infoItem.value.sUserCreator
                informationBean.f_infoType = infoItem.value.sInfoType
                informationBean.f_icon = infoItem.value.sImageAbbrAddrMiddle
                // Cleared before copying so the bean holds only this article's images.
                informationBean.imgList.clear()
                informationBean.imgList.addAll(infoItem.value.sImgList)
                informationBean.f_views = infoItem.value.views
                // The card type comes from the info type; a type-0 item flagged as video gets type
                // 14, the same rule getDefItemViewType applies, so the adapter builds the matching
                // card view.
                informationBean.f_type = InfoItem.getType(informationBean.f_infoType)
                if (informationBean.f_type == 0 && informationBean.f_isVideo == 1) {
                    informationBean.f_type = 14
                }
                val addInfoBean = AddInfoBean(false)
                addInfoBean.infoBean = informationBean
                list.add(addInfoBean)
            }
        }
        return list
    }

    interface IListener {
        fun onSelected(docId: String, bean: InformationBean)
    }

    fun setIListener(listener: IListener) {
        mIListener = listener
    }

    /**
     * Must run after initView, because responses to loadData go straight to emptyView and adapter,
     * which initView sets up.
     */
    private fun initData() {
        viewModel = ViewModelProvider(this).get(TglViewModel::class.java)
        loadData()
    }

    private fun initView() {
        backBtn = rootView.findViewById(R.id.btn_back)
        // Casts the context to Activity, so the fragment relies on being hosted by one.
        backBtn.setOnClickListener {
            (context as Activity).finish()
        }

        finishBtn = rootView.findViewById(R.id.btn_enter)
        finishBtn.setOnClickListener {
            mIListener?.onSelected(mSelectDocId, mSelectBean!!)
        }
        // Starts disabled because nothing is selected yet; onItemSelected enables it.
        finishBtn.isClickable = false
        recyclerView = rootView.findViewById(R.id.recyclerView)
        emptyView = rootView.findViewById(R.id.empty_layout)
        // The empty view takes the RecyclerView as its content and shows loading until the first
        // response arrives.
        emptyView.setContent(recyclerView)
        emptyView.showLoading()
        val gridLayoutManager = PGGridLayoutManager(context, 2)
        recyclerView.layoutManager = gridLayoutManager
        val decorationSize =
            ContextHolder.getApplicationContext().resources.getDimension(R.dimen.info_item_decoration).toInt()
        recyclerView.addItemDecoration(
            InformationItemDecoration(
                decorationSize
            )
        )
        val customLoadMoreView = CustomLoadMoreView()
        // Footer text shown once loadMoreEnd has been called.
        customLoadMoreView.setLoadEndText("-仅展示前50篇内容-")
        adapter.setLoadMoreView(customLoadMoreView)
        // Load-more requests from the adapter go to loadMoreData, which advances pageNo before
        // fetching.
        adapter.setOnLoadMoreListener(com.chad.library.a.a.b.l { loadMoreData() }, recyclerView)
        adapter.setIListener(object : AddInfoDataAdapter.IAdaperLitener {
            override fun onItemSelected(docId: String, bean: InformationBean) {
                // An empty doc id counts as clearing the selection: both fields are reset and the
                // button returns to its disabled label, background and text colour.
                if (!TextUtils.isEmpty(docId)) {
                    mSelectBean = bean
                    mSelectDocId = docId
                    finishBtn.text = "完成(1)"
                    finishBtn.isClickable = true
                    finishBtn.background = context?.resources?.getDrawable(R.drawable.radius2_g_bran_bg)
                    finishBtn.setTextColor(context!!.resources.getColor(R.color.Black_A85))
                } else {
                    mSelectDocId = ""
                    mSelectBean = null
                    finishBtn.isClickable = false
                    finishBtn.text = "完成"
                    finishBtn.background = context?.resources?.getDrawable(R.drawable.radius2_black_a4_bg)
                    finishBtn.setTextColor(context!!.resources.getColor(R.color.Black_A25))
                }
            }
        })
        recyclerView.adapter = adapter
    }

    private fun loadData() {
        val accountMgr: AccountMgr = AccountMgr.getInstance()
        // Asks for 30 items per page for the signed-in user; observing with viewLifecycleOwner
        // stops delivery once the fragment's view is destroyed.
        viewModel.getTglArticles(accountMgr.myselfUserId, pageNo, 30)
            .observe(viewLifecycleOwner, mObserver)
    }

    private fun loadMoreData() {
        pageNo++
        loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_tgl_addinfo, container, false)
        return rootView
    }

    /**
     * Redraws all items each time the fragment is shown again, so the check icons match the stored
     * selected flags.
     */
    override fun onPGFragmentShow() {
        super.onPGFragmentShow()
        adapter.notifyDataSetChanged()
    }

    /**
     * initView runs before initData; the reverse order would let the observer reach lateinit views
     * that are not yet assigned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    class AddInfoDataAdapter(val context: Context) : com.chad.library.a.a.b<@JvmSuppressWildcards AddInfoBean, e>(null) {
        private lateinit var mListener: IAdaperLitener
        /**
         * Applies the same type-0-plus-video-to-14 rule as buildInfoBean; every other item uses
         * its stored f_type as the view type.
         */
        override fun getDefItemViewType(position: Int): Int {
            val addInfoBean = mData[position]
            val informationBean = addInfoBean.infoBean
            return if (informationBean != null && informationBean.f_type == 0 && informationBean.f_isVideo == 1) {
                14
            } else informationBean!!.f_type
        }

        /**
         * Every view type shares the tgl_item_add_info wrapper layout; viewType only chooses which
         * card view is created and placed inside it.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): e {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.tgl_item_add_info, parent, false)
            val holder = AddInfoHolder(view)
            val infoItemView: InfoItemView = InfoItem.createCardItemView(mContext, viewType, "information", "105045")
            holder.setInfoItemView(infoItemView)

            return holder
        }

        /**
         * Runs on every bind, so the click listeners are set again and recycled holders act on the
         * current item.
         */
        override fun convert(holder: e?, item: AddInfoBean?) {
            val infoHolder = holder as AddInfoHolder
            infoHolder.infoItem.setOnClickListener {
                val infoBean = item?.infoBean
                // Video items open the video list with the whole bean; other items open the
                // article by f_infoId.
                if (null != infoBean && infoBean.f_isVideo == 1) {
                    PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(context, infoBean, false, "105045")
                } else {
                    PGProtocol.getInfoFeedsProtocol().launch(context, item?.infoBean!!.f_infoId, "105045", 0)
                }
            }

            // The check icon follows item.selected, which onItemSelect keeps up to date.
            if (item!!.selected) {
                infoHolder.selectIcon.background = context.resources.getDrawable(R.drawable.cg_checkbox_on_16)
            } else {
                infoHolder.selectIcon.background = context.resources.getDrawable(R.drawable.cg_checkbox_img_off)
            }
            val infoItemData = InfoItem()
            infoItemData.type = item.infoBean!!.f_type
            infoItemData.info = item.infoBean
            infoHolder.infoItem.initView(getWrapper())
            // Autoplay is turned off for video cards shown in this list.
            if (infoHolder.infoItem is InfoVideoCardItemView) {
                (infoHolder.infoItem as InfoVideoCardItemView).setNeedAutoPlay(false)
            }
            infoHolder.infoItem.updateView(infoItemData)

            // The adapter marks the item before the fragment is told; tapping an already selected
            // item keeps it selected, because onItemSelect only sets matches to true.
            infoHolder.selectIcon.setOnClickListener {
                onItemSelect(item.infoBean!!.f_docid)
                mListener.onItemSelected(item.infoBean!!.f_docid, item.infoBean!!)
            }
        }

        interface IAdaperLitener {
            fun onItemSelected(docId: String, bean: InformationBean)
        }

        /**
         * Builds a new wrapper on every bind with an empty Channel, sourceType 8 and the signed-in
         * user's id as friendUserId.
         */
        private fun getWrapper(): InfoWrapper {
            val wrapper = InfoWrapper()
            val channel = Channel()
            wrapper.channel = channel
            wrapper.sourceType = 8
            val accountMgr: AccountMgr = AccountMgr.getInstance()
            wrapper.friendUserId = accountMgr.myselfUserId
            return wrapper
        }

        fun setIListener(listener: IAdaperLitener) {
            mListener = listener
        }

        /**
         * Sets selected only where the doc id equals docId and clears it elsewhere; choosing B in
         * [A, B, C] gives false, true, false, and items sharing a doc id are all marked. Then
         * every row is redrawn.
         */
        private fun onItemSelect(docId: String) {
            for (i in mData.indices) {
                val bean: AddInfoBean = mData[i]
                bean.selected = bean.infoBean!!.f_docid == docId
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Holds a card view inside the item layout; setInfoItemView assigns all three lateinit fields,
     * so it must run before any bind, as onCreateDefViewHolder does.
     */
    class AddInfoHolder(itemView: View) : e(itemView) {
        lateinit var infoItem: InfoItemView
        lateinit var infoLayout: RelativeLayout
        lateinit var selectIcon: ImageView

        fun setInfoItemView(item: InfoItemView) {
            infoLayout = itemView.findViewById(R.id.info_content)
            selectIcon = itemView.findViewById(R.id.select_icon)
            this.infoItem = item
            infoLayout.addView(item)
        }
    }
}
