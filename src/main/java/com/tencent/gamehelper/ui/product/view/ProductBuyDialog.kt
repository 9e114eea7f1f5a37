/*
 * Shows a bottom-sheet dialog for buying a set of mall products for a role. showDialogSetData
 * collects the product ids and asks the view model for data. The view model answers through the
 * three callbacks set in initViewModel: loading shows or dismisses the dialog, product data fills
 * the layout and wires the buy button, and a purchase result of true dismisses. viewModel stays
 * null until initView runs initViewModel, and any showDialogSetData call made while it is null
 * sends no request.
 */
package com.tencent.gamehelper.ui.product.view

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.common.ui.component.BottomDialog
import com.tencent.gamehelper.BR
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.databinding.DialogProductBuyBinding
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.product.callback.ProductsBuyCallBack
import com.tencent.gamehelper.ui.product.callback.ProductsOnClick
import com.tencent.gamehelper.ui.product.model.ItemBean
import com.tencent.gamehelper.ui.product.model.ProductBean
import com.tencent.gamehelper.ui.product.net.GMallProductBuyInfo
import com.tencent.gamehelper.ui.product.other.ProductTips
import com.tencent.gamehelper.ui.product.viewmodel.ProductViewModel
import com.tencent.gamehelper.utils.GlideUtil

class ProductBuyDialog(activity: FragmentActivity) : BottomDialog(activity) {
    internal var roleId: Long = 0
    var activity: FragmentActivity = activity
    private val ids = ArrayList<String>()
    private var productList: ArrayList<GMallProductBuyInfo>? = null
    internal var callback: ProductsBuyCallBack? = null
    internal var viewModel: ProductViewModel? = null
    var productBean: ProductBean? = null
    private var binding: DialogProductBuyBinding? =null
    internal var pageId: String = ""
    /**
     * Each callback only forwards to a private handler, so all view changes go through loading,
     * productBean and buySuccees.
     */
    private fun initViewModel() {
        viewModel = ProductViewModel()
        viewModel?.loading = object : ProductViewModel.loadingCallback {
            override fun result(bean: Boolean) {
                this@ProductBuyDialog.loading(bean)
            }
        }
        viewModel?.productBean = object : ProductViewModel.productBeanCallback {
            override fun result(bean: ProductBean) {
                this@ProductBuyDialog.productBean(bean)
            }
        }
        viewModel?.buySuccees = object : ProductViewModel.buySucceesCallback {
            override fun result(bean: Boolean) {
                this@ProductBuyDialog.buySuccees(bean)
            }
        }
    }

    /**
     * A null value is ignored. True shows the dialog only if it is not already showing, and false
     * dismisses it.
     */
    private fun loading(it: Boolean?) {
        it?.let {
            if (it) {
                if (!isShowing) {
                    showDialog()
                }
            } else
                dissmissDialog(true)
        }
    }

    /**
     * Only an explicit true dismisses; false or null leaves the dialog open.
     */
    private fun buySuccees(it: Boolean?) {
        if (null != it && it) dissmissDialog(true)
    }

    /**
     * Caches the bean so the buy listener can read it later, then binds it to the layout as
     * BR.data.
     */
    private fun productBean(it: ProductBean?) {
        if (null != it) {
            this.productBean = it
            binding?.setVariable(BR.data, it)
            val options: RequestOptions = RequestOptions().disallowHardwareConfig()
            val buyIcon = binding?.buyIcon
            buyIcon?.apply {
                // All four corners get the same radius, derived from 20f through px2dip.
                setRadius(DeviceUtils.px2dip(mContext, 20f).toFloat(),
                        DeviceUtils.px2dip(mContext, 20f).toFloat(),
                        DeviceUtils.px2dip(mContext, 20f).toFloat(),
                        DeviceUtils.px2dip(mContext, 20f).toFloat())
            }
            // The bitmap is set on buyIcon only when Glide delivers it, so the icon may appear
            // after the rest of the data.
            GlideUtil.with(mContext).asBitmap().apply(options).load(it.icon).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    binding?.buyIcon?.setImageBitmap(resource)
                }

            })
            // The buy button is wired only after product data arrives, so taps before that do
            // nothing.
            binding?.buyButton?.setOnClickListener(buyButtonClickListener)
        }
    }


    /**
     * ids is cleared first so repeated calls do not accumulate. For example, products with ids a
     * and b give ids [a, b].
     */
    fun showDialogSetData(roleId: Long, products: ArrayList<GMallProductBuyInfo>, callback: ProductsBuyCallBack? = null, pageId: String = "") {
        this.pageId = pageId
        this.roleId = roleId
        this.ids.clear()
        for (item: GMallProductBuyInfo in products) {
            ids?.add(item.id)
        }
        this.callback = callback
        this.productList = products
        viewModel?.getData(roleId, ids, callback, products)
    }

    override fun getLayoutRes(): Int {
        return 0
    }

    override fun getLayoutView(): View? {
        context?.let {
            binding = DialogProductBuyBinding.inflate(LayoutInflater.from(context))
        }
        // When binding was never inflated, a blank View is returned instead of null.
        return binding?.root ?: View(mContext)
    }

    override fun initView() {
        // The close view is looked up in the window and routed to this dialog's onClick.
        window?.findViewById<View>(R.id.close)?.setOnClickListener(this)
        initViewModel()
    }

    override fun onClick(v: View?) {
        if (null != v && v.id == R.id.close) dissmissDialog(true)
    }

    /**
     * Reads the cached bean at click time and does nothing if no data has arrived.
     */
    private val buyButtonClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val bean: ProductBean? = this@ProductBuyDialog.productBean
            bean ?: return
            // The balance must cover the full total. With a total of 100, a balance of 100
            // proceeds and 99 opens the insufficient-funds tip for the bean's payType.
            if (bean!!.balance >= bean!!.getAllTotalData()) {
                // The confirmation text is built from the bean's title followed by
                // getProductNum().
                val alertString = "确认购买商品【${bean!!.title}】等" + bean!!.getProductNum()
                ProductTips.showBuyVerifyDialog(context, alertString, object : ProductsOnClick {
                    override fun onClick() {
                        if (null != bean) {
                            // The purchase list is rebuilt from the fetched bean's products with
                            // their id and number, not taken from the productList passed in.
                            val newProductList = ArrayList<GMallProductBuyInfo>()
                            bean?.products?.let {
                                if (it != null) {
                                    for (item: ItemBean? in it) {
                                        newProductList?.add(GMallProductBuyInfo(item?.id, item!!.number))
                                    }
                                }
                            }
                            viewModel?.buyProduct(context, roleId, newProductList, bean!!.getAllTotalData(), callback, pageId, bean!!.payType)
                            // A pageId that is not numeric, such as the default "", is reported as
                            // 0.
                            var pageIdInt: Int = pageId?.toIntOrNull() ?: 0
                            var map = HashMap<String,String>()
                            // Confirming on pageId "105059" adds type "2", and on "105056" adds
                            // ext5 with the bean id.
                            if("105059" == pageId){
                                map.put("type","2")
                            }
                            if("105056" == pageId){
                                map.put("ext5",bean.id)
                            }
                            DataReportManager.reportModuleLogData(pageIdInt,200420,2,5,33,map)

                        }
                    }
                }, object : ProductsOnClick {
                    override fun onClick() {
                        // Cancelling is reported only for pageId "105059", with type "1".
                        if("105059" == pageId){
                            var pageIdInt: Int = pageId?.toIntOrNull() ?: 0
                            var map = HashMap<String,String>()
                            map.put("type","1")
                            DataReportManager.reportModuleLogData(pageIdInt,200420,2,5,33,map)
                        }
                    }
                })

            } else {
                ProductTips.showMoneyLessDialog(context, bean.payType)
            }
        }
    }
}
