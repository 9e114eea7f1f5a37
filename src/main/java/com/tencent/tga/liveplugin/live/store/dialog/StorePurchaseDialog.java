/*
 * Shows a dialog that either buys a store product or opens a backpack item, chosen by the type
 * that newInstance stores in the arguments. initContentView reads that type, fills the header and
 * a five-column grid of drop items from the parcelled bean, then wires two fragment-scoped view
 * models. The right button sends a purchase or an open request. Purchase events from the view
 * model drive the loading view, the button state, toasts, dismissal, the success dialog and a
 * store refresh, and the open result builds its own congratulation dialog.
 */
package com.tencent.tga.liveplugin.live.store.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.b;
import com.google.gson.JsonObject;
import com.tencent.gamehelper.tga.R;
import com.tencent.tga.glide.TGAGlide;
import com.tencent.tga.glide.util.Utils;
import com.tencent.tga.liveplugin.base.aac.AacExtKt;
import com.tencent.tga.liveplugin.base.util.UiUtils;
import com.tencent.tga.liveplugin.base.view.LoadingView;
import com.tencent.tga.liveplugin.base.view.RecycleGridDivider;
import com.tencent.tga.liveplugin.live.common.views.BaseTGADialog;
import com.tencent.tga.liveplugin.live.functioncenter.bean.BackPackBean;
import com.tencent.tga.liveplugin.live.functioncenter.bean.BackTreasureBoxBean;
import com.tencent.tga.liveplugin.live.functioncenter.modle.FunctionCenterViewModel;
import com.tencent.tga.liveplugin.live.store.StoreViewModel;
import com.tencent.tga.liveplugin.live.store.bean.ShopBuyInfoBean;
import com.tencent.tga.liveplugin.live.store.bean.ShopItemConfigBean;

import java.util.ArrayList;
import java.util.List;

public class StorePurchaseDialog extends BaseTGADialog {
    public static final String TAG = StorePurchaseDialog.class.getSimpleName();
    /**
     * Bundle keys shared by newInstance, which writes them, and initContentView, which reads them
     * back; both sides must use the same key strings.
     */
    private static final String INFO_TYPE = "info_type";
    private static final String ITEM_INFO = "ITEM_INFO";
    private static final String GUESS_COIN_COUNT = "GUESS_COIN_COUNT";
    private RecyclerView mRecyclerView;
    private DropAdapter mDropAdapter;
    private ImageView mProductImage;
    private TextView mProductName;
    private TextView mProductTips;
    private View mCover;
    private TextView mPriceUse;
    private TextView mPrice;
    private ShopItemConfigBean mProductInfo;
    private LoadingView mLoadingView;
    private TextView mTvPurchaseLimit;
    /**
     * Coin balance handed in by the caller; the view model compares it with the price before
     * sending a purchase, and the backpack path does not read it.
     */
    private long mGuessCoinCount;

    private StorePurchaseViewModel mStorePurchaseViewModel;
    private FunctionCenterViewModel mFunctionCenterViewModel;
    private BackPackBean mBackPackBean;
    //type
    public static final int STORE_PURCHASE = 1;
    /**
     * Both type values are non-zero, so a missing argument bundle leaves mInfoType at 0 and
     * matches neither branch.
     */
    public static final int BACK_PACKET = 2;
    private int mInfoType;


    @Override
    protected int getDialogContentLayoutRes() {
        return R.layout.tga_store_purchase_dialog;
    }

    @Override
    protected void initContentView(View contentView) {
        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        mProductImage = contentView.findViewById(R.id.iv_product_img);
        mProductName = contentView.findViewById(R.id.tv_product_name);
        mProductTips = contentView.findViewById(R.id.tv_tips);
        mCover = contentView.findViewById(R.id.cover);
        mPriceUse = contentView.findViewById(R.id.tv_price_use);
        mPrice = contentView.findViewById(R.id.tv_price);
        mLoadingView = contentView.findViewById(R.id.loadingView);
        mTvPurchaseLimit = contentView.findViewById(R.id.tv_purchase_limit);

        // Five columns means the cover is shown once the drops need more than two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRecyclerView.addItemDecoration(new RecycleGridDivider(Utils.dp2px(getContext(), 5)));
        // The adapter starts with no data; initData supplies the list once the bean has been read
        // from the arguments.
        mDropAdapter = new DropAdapter(null);
        mRecyclerView.setAdapter(mDropAdapter);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mInfoType = arguments.getInt(INFO_TYPE);
            mGuessCoinCount = arguments.getLong(GUESS_COIN_COUNT);
            // The type decides which bean class is unparcelled under ITEM_INFO and which title and
            // button text are used.
            if (mInfoType == STORE_PURCHASE) {
                mProductInfo = arguments.getParcelable(ITEM_INFO);
                setTitle("购买弹窗");
                setBtnRight(getString(R.string.tga_store_purchase));
            } else if (mInfoType == BACK_PACKET) {
                mBackPackBean = arguments.getParcelable(ITEM_INFO);
                setTitle("使用道具");
                setBtnRight("使用");
            }
        }
        // Only the purchase path is guarded here; a null backpack bean just leaves the views
        // empty, because initData checks it. Returning early also skips initViewModel, so no
        // observers are attached to a dialog that is being dismissed.
        if (mInfoType == STORE_PURCHASE && (mProductInfo == null || mProductInfo.data == null)) {
            Log.e(TAG, "productInfo is null");
            dismissAllowingStateLoss();
            return;
        }

        // The ternary passes an Object, and initData casts it back using the same mInfoType, so
        // the type and the bean always agree.
        initData(mInfoType == STORE_PURCHASE ? mProductInfo : mBackPackBean);
        initViewModel();
    }

    @Override
    protected void onClickRightBtn() {
        // With type 0 neither branch runs, so the button does nothing.
        if (mInfoType == STORE_PURCHASE) {
            mStorePurchaseViewModel.purchase(mProductInfo, mGuessCoinCount);
        } else if (mInfoType == BACK_PACKET) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("itemid", mBackPackBean.getItemid());
            // A backpack item is always opened one unit at a time.
            jsonObject.addProperty("num", 1);
            mFunctionCenterViewModel.openBackPack(jsonObject);
        }

    }


    /**
     * Fills the header, the price and the drop grid for the active type; a null bean or a null
     * list leaves the layout defaults in place.
     */
    private void initData(Object info) {
        if (mInfoType == STORE_PURCHASE) {
            ShopItemConfigBean productInfo = (ShopItemConfigBean) info;
            if (productInfo != null && productInfo.data != null) {
                mProductName.setText(productInfo.data.name);
                mProductTips.setText(productInfo.data.desc);
                mDropAdapter.setNewData(productInfo.data.drop_item_list);
                TGAGlide.INSTANCE.loadImage(mProductImage, mContext, productInfo.data.pic3);
                mPrice.setText(String.valueOf(productInfo.data.price));
                UiUtils.setVisible(true, mPriceUse, mPrice);
                // The cover appears only above ten drops; for example, 12 items fill two rows of
                // five and spill into a third.
                UiUtils.setVisible(productInfo.data.drop_item_list.size() > 10, mCover);
                UiUtils.setVisible(productInfo.data.isShowPersonalBuy(), mTvPurchaseLimit);
                mTvPurchaseLimit.setText(productInfo.data.getPersonalBuyLimitString());
                mTvPurchaseLimit.setBackgroundResource(productInfo.data.getPersonalBuyLimitFlagRes());

                // A limited product keeps the dialog open but greys out and disables the buy
                // button, so onClickRightBtn cannot start a purchase.
                if (productInfo.data.isLimitBuy()) {
                    setBtnRight(getString(R.string.tga_store_limit_product));
                    mBtnRight.setAlpha(0.3f);
                    mBtnRight.setEnabled(false);
                }
            }
        } else if (mInfoType == BACK_PACKET) {
            BackPackBean backPackBean = (BackPackBean) info;
            if (backPackBean != null && backPackBean.getGift_pack_items() != null) {
                mProductName.setText(backPackBean.getName());
                mProductTips.setText(backPackBean.getDesc());
                mDropAdapter.setNewData(changeIntoDrop(backPackBean));
                TGAGlide.INSTANCE.loadImage(mProductImage, mContext, backPackBean.getLogo());
                UiUtils.setVisible(backPackBean.getGift_pack_items().size() > 10, mCover);
                // Backpack items have no price or purchase limit, so those views are hidden
                // together.
                UiUtils.setVisible(false, mTvPurchaseLimit, mPrice, mPriceUse);
            }
        }
    }

    /**
     * Converts gift pack entries into the store's DropItem shape, keeping their order, so one
     * adapter serves both modes.
     */
    private List<ShopItemConfigBean.DropItem> changeIntoDrop(BackPackBean backPackBean) {
        List<ShopItemConfigBean.DropItem> dropList = new ArrayList<>();
        for (BackPackBean.GiftPackItem giftPackItem : backPackBean.getGift_pack_items()) {
            ShopItemConfigBean.DropItem dropItem = new ShopItemConfigBean.DropItem(giftPackItem.getItem_logo(), giftPackItem.getNum(), giftPackItem.getItem_name(), giftPackItem.getItem_desc(), giftPackItem.getItemid());
            dropList.add(dropItem);
        }
        return dropList;
    }

    /**
     * Both models are fetched in every mode, because onClickRightBtn and the observers below use
     * whichever applies. Each observer is bound to this dialog's lifecycle.
     */
    private void initViewModel() {
        mStorePurchaseViewModel = getFragmentScopeViewModel(StorePurchaseViewModel.class);
        mFunctionCenterViewModel = getFragmentScopeViewModel(FunctionCenterViewModel.class);

        mStorePurchaseViewModel.getUC().getShowDialogEvent().observe(this, o -> {
            // onSuccess posts the first ItemConfig from item_list; any other payload is ignored.
            if (o instanceof ShopBuyInfoBean.ItemConfig) {
                StoreCongratulationDialog.newInstance((ShopBuyInfoBean.ItemConfig) o, STORE_PURCHASE)
                        .show(((FragmentActivity) mContext).getSupportFragmentManager(), StoreCongratulationDialog.TAG);
            }
        });
        mStorePurchaseViewModel.getUC().getDismissDialogEvent().observe(this, o -> dismissAllowingStateLoss());
        mStorePurchaseViewModel.getUC().getOnLoadingEvent().observe(this, aBoolean -> {
            UiUtils.setVisible(aBoolean, mLoadingView);
        });

        mStorePurchaseViewModel.getUC().getShowToastEvent().observe(this, toastBody -> {
            toastBody.show(mContext);
        });

        mStorePurchaseViewModel.getUC().getOnEnableEvent().observe(this, aBoolean -> {
            mBtnRight.setEnabled(aBoolean);
        });

        // A successful purchase refreshes the store list behind the dialog through the
        // activity-scoped model.
        mStorePurchaseViewModel.refreshProductEvent.observe(this, this::refreshProduct);

        //监听使用取得结果
        mFunctionCenterViewModel.getMBackTreasureBoxBeanList().observe(this, list -> {
            // Only the first result is shown. Its fields are copied into an ItemConfig so that the
            // purchase congratulation dialog can be reused, and the string item id is parsed to an
            // int on the way.
            if (list.get(0) != null) {
                BackTreasureBoxBean backTreasureBoxBean = list.get(0);
                ShopBuyInfoBean.ItemConfig itemConfig = new ShopBuyInfoBean.ItemConfig();
                itemConfig.award_desc = backTreasureBoxBean.getAward_desc();
                itemConfig.item_desc = backTreasureBoxBean.getItem_desc();
                itemConfig.item_name = backTreasureBoxBean.getItem_name();
                itemConfig.item_logo_res = 0;
                itemConfig.item_logo = backTreasureBoxBean.getItem_logo();
                itemConfig.itemid = Integer.parseInt(backTreasureBoxBean.getItemid());
                itemConfig.item_type = backTreasureBoxBean.getItem_type();
                itemConfig.num = backTreasureBoxBean.getNum();
                StoreCongratulationDialog.newInstance(itemConfig, STORE_PURCHASE)
                        .show(((FragmentActivity) mContext).getSupportFragmentManager(), StoreCongratulationDialog.TAG);
                // The congratulation dialog is shown before this dialog closes, so it goes to the
                // activity's manager rather than a child manager that would go away.
                dismiss();
            }
        });
    }


    /**
     * The type is taken from the runtime class; any other object stores no type, which reads back
     * as 0.
     */
    public static StorePurchaseDialog newInstance(Object productInfo, long guessCoinCount) {
        Bundle args = new Bundle();
        if (productInfo instanceof ShopItemConfigBean) {
            args.putInt(INFO_TYPE, STORE_PURCHASE);
            args.putParcelable(ITEM_INFO, (ShopItemConfigBean) productInfo);
        } else if (productInfo instanceof BackPackBean) {
            args.putInt(INFO_TYPE, BACK_PACKET);
            args.putParcelable(ITEM_INFO, (BackPackBean) productInfo);
        }
        args.putLong(GUESS_COIN_COUNT, guessCoinCount);
        StorePurchaseDialog storePurchaseDialog = new StorePurchaseDialog();
        storePurchaseDialog.setArguments(args);
        return storePurchaseDialog;
    }

    /**
     * The purchase response is ignored; the method just asks the activity's StoreViewModel to
     * reload, and the null check covers an activity that has none.
     */
    private void refreshProduct(ShopBuyInfoBean shopBuyInfoBean) {
        StoreViewModel activityScopeViewModel = AacExtKt.getActivityScopeViewModel((AppCompatActivity) mContext, StoreViewModel.class);
        if (activityScopeViewModel != null) {
            activityScopeViewModel.refreshProduct();
        }
    }

    /**
     * Binds each drop entry's logo and quantity into a grid cell.
     */
    public static class DropAdapter extends b<ShopItemConfigBean.DropItem, DropViewHolder> {

        public DropAdapter(@Nullable List<ShopItemConfigBean.DropItem> data) {
            super(R.layout.tga_item_store_product_drop, data);
        }

        @Override
        protected void convert(DropViewHolder helper, ShopItemConfigBean.DropItem item) {
            TGAGlide.INSTANCE.loadImage(((ImageView) helper.getView(R.id.icon)), mContext, item.item_logo);
            // The quantity is shown as plain digits, for example 3 becomes "3".
            helper.setText(R.id.tv_number, String.valueOf(item.num));
            helper.addOnTouch(item);
        }
    }

}
