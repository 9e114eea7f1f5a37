/*
 * Award dialog that shows one granted item, with its image, name, count and description. Callers
 * build it through newInstance, which puts the parcelable ItemConfig and a type value into the
 * fragment arguments. initContentView reads them back when the view is created and closes the
 * dialog if no item arrived. Pressing and holding the item image shows a preview popup that uses
 * the same URL-or-resource image choice, and releasing the image hides it.
 */
package com.tencent.tga.liveplugin.live.store.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.tga.R;
import com.tencent.tga.glide.TGAGlide;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.live.common.views.BaseTGADialog;
import com.tencent.tga.liveplugin.live.store.bean.ShopBuyInfoBean;
import com.tencent.tga.liveplugin.live.treasure.dialog.DailyWatchAwardPreview;

public class StoreCongratulationDialog extends BaseTGADialog implements View.OnTouchListener {
    public static final String TAG = StoreCongratulationDialog.class.getSimpleName();
    private static final String ITEM_CONFIG = "ITEM_CONFIG";
    private static final String TYPE = "TYPE";
    private ImageView iv_product_img;
    /**
     * Allowed values for the type argument of newInstance.
     */
    public static final int STORE_TYPE = 1;
    public static final int TEAM_ANGLE_TYPE = 2;


    private ShopBuyInfoBean.ItemConfig mItemConfig;
    private int mType;

    private DailyWatchAwardPreview mDropDetailWindow;

    /**
     * The arguments go through a Bundle so they survive the fragment being recreated, which is why
     * ItemConfig must stay Parcelable.
     */
    public static StoreCongratulationDialog newInstance(ShopBuyInfoBean.ItemConfig itemConfig , int type){
        Bundle bundle = new Bundle();
        bundle.putParcelable(ITEM_CONFIG, itemConfig);
        bundle.putInt(TYPE, type);
        StoreCongratulationDialog dialog = new StoreCongratulationDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getDialogContentLayoutRes() {
        return R.layout.tga_store_congratulation_dialog;
    }

    @Override
    protected void initContentView(View view) {
        getDialog().setCanceledOnTouchOutside(false);
        setLeftBtnGone();
        setTitle("恭喜获得");
        iv_product_img = view.findViewById(R.id.iv_product_img);
        TextView tv_product_name = view.findViewById(R.id.tv_product_name);
        TextView tv_number = view.findViewById(R.id.tv_number);
        TextView tv_tips = view.findViewById(R.id.tv_tips);
        if (getArguments() != null) {
            mItemConfig = getArguments().getParcelable(ITEM_CONFIG);
            mType = getArguments().getInt(TYPE);
        }
        if (mItemConfig == null){
            Log.e(TAG, "ItemConfig is null");
            // dismissAllowingStateLoss avoids an exception if this runs after the host's state has
            // been saved.
            dismissAllowingStateLoss();
            return;
        }
        // Image choice: a non-empty item_logo URL wins, otherwise a positive item_logo_res is
        // used; for example, an empty logo with res 0 leaves the layout's default image.
        if (!TextUtils.isEmpty(mItemConfig.item_logo)) {
            TGAGlide.INSTANCE.loadImage(iv_product_img,mContext,mItemConfig.item_logo);
        } else if (mItemConfig.item_logo_res > 0) {
            iv_product_img.setImageResource(mItemConfig.item_logo_res);
        }
        tv_product_name.setText(mItemConfig.item_name);
        tv_number.setText(String.valueOf(mItemConfig.num));
        tv_tips.setText(mItemConfig.award_desc);
        // Touch handling needs mItemConfig, which is only non-null past the early return above, so
        // the listener is attached last.
        iv_product_img.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                showDropDetailWindow();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                hideDropDetailWindow();
                break;
        }
        // Consuming the DOWN event keeps the gesture here, so UP or CANCEL can hide the popup.
        return true;
    }

    private void hideDropDetailWindow() {
        if (mDropDetailWindow.isShown()) {
            mDropDetailWindow.dismiss();
        }
    }

    private void showDropDetailWindow() {
        if (mDropDetailWindow == null) {
            mDropDetailWindow = new DailyWatchAwardPreview(mContext);
        }
        // Mirrors the choice in initContentView: an empty URL selects the overload that takes the
        // resource id, otherwise the URL overload is used.
        if (TextUtils.isEmpty(mItemConfig.item_logo)) {
            mDropDetailWindow.show(iv_product_img, DeviceUtils.dip2px(mContext, -130), mItemConfig.item_logo_res, mItemConfig.item_name, mItemConfig.item_desc, mItemConfig.num);
        } else {
            mDropDetailWindow.show(iv_product_img, DeviceUtils.dip2px(mContext, -130), mItemConfig.item_logo, mItemConfig.item_name, mItemConfig.item_desc, mItemConfig.num);
        }
    }
}
