/*
 * Displays the store: a three-column product grid, the user's coin balance and an empty
 * placeholder, all driven by StoreViewModel LiveData. startup loads category 1 and routes taps on
 * a cell's button or image to onClick, which asks the view model for that product's detail. When
 * the detail arrives as a show-dialog event, the view opens a StorePurchaseDialog with the current
 * balance.
 */
package com.tencent.tga.liveplugin.live.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamehelper.tga.R;
import com.tencent.tga.glide.util.Utils;
import com.tencent.tga.liveplugin.base.aac.BaseViewProvider;
import com.tencent.tga.liveplugin.base.aac.view.AccLinearLayout;
import com.tencent.tga.liveplugin.base.util.EmptyChecker;
import com.tencent.tga.liveplugin.base.util.NoDoubleClickUtils;
import com.tencent.tga.liveplugin.base.util.UiUtils;
import com.tencent.tga.liveplugin.base.view.RecycleGridDivider;
import com.tencent.tga.liveplugin.live.store.bean.ShopConfigBean;
import com.tencent.tga.liveplugin.live.store.bean.ShopItemConfigBean;
import com.tencent.tga.liveplugin.live.store.dialog.StorePurchaseDialog;

public class StoreView extends AccLinearLayout {
    private RecyclerView mRecyclerView;
    private ProductAdapter mProductAdapter;
    private TextView mUserResetCoinCount;
    private View mLl_empty;
    /**
     * Obtained in initViewModel; onClick, refresh and startup all dereference it, so they rely on
     * initViewModel having run first.
     */
    private StoreViewModel mViewModel;
    public StoreView(Context context) {
        super(context);
    }

    public StoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops taps that NoDoubleClickUtils reports as repeats, then requests the detail and records
     * a click with action type 1. The null check only guards tracking, because showProductDetail
     * itself skips a null product.
     */
    private void onClick(BaseQuickAdapter adapter, int position) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        ShopConfigBean.Product product = (ShopConfigBean.Product)adapter.getItem(position);
        mViewModel.showProductDetail(product);
        if(product != null){
            StoreTrackUtil.trackStoreClickEvent(product.id,1);
        }
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.tga_view_store, this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mUserResetCoinCount = findViewById(R.id.tv_user_reset_coin);
        mLl_empty = findViewById(R.id.ll_empty);
        // Uses three columns with a 6 dp gap. The adapter starts with no data until the product
        // list LiveData emits.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecycleGridDivider(Utils.dp2px(getContext(), 6)));
        mProductAdapter = new ProductAdapter(null);
        mRecyclerView.setAdapter(mProductAdapter);
    }

    @Override
    protected void initViewModel(BaseViewProvider viewProvider) {
        mViewModel = viewProvider.getViewModel(StoreViewModel.class);
        // A null or empty list, which is what a fetch error posts, hides the grid and shows the
        // empty placeholder.
        mViewModel.mProductList.observe(viewProvider, dataList -> {
            boolean isEmpty = EmptyChecker.isEmpty(dataList);
            UiUtils.setVisible(isEmpty,mLl_empty);
            UiUtils.setVisible(!isEmpty,mRecyclerView);
            mProductAdapter.setNewData(dataList);
        });
        mViewModel.userGuessCoinCount.observe(viewProvider, count -> mUserResetCoinCount.setText(String.valueOf(count)));
        // Only ShopItemConfigBean events open the dialog. The balance passed in is the last value
        // set by a successful store fetch, and the cast requires the view's context to be a
        // FragmentActivity.
        mViewModel.getUC().getShowDialogEvent().observe(viewProvider, data -> {
            if (data instanceof ShopItemConfigBean) {
                StorePurchaseDialog.newInstance((ShopItemConfigBean) data,mViewModel.userGuessCoinCount.getValue().longValue())
                        .show((FragmentActivity) getContext(), StorePurchaseDialog.TAG);
            }
        });
    }

    /**
     * Always reloads category 1, unlike StoreViewModel.refreshProduct, which repeats the last
     * requested category.
     */
    public void refresh(){
        mViewModel.fetchStoreData(1);
    }

    @Override
    protected void startup() {
        mViewModel.fetchStoreData(1);
        mProductAdapter.setOnItemChildClickListener((adapter, view, position) -> onClick(adapter, position));
        // A long press behaves like a tap, and returning false leaves the long press unconsumed.
        mProductAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            onClick(adapter, position);
            return false;
        });
    }
}
