/*
 * Binds shop item configurations into RecyclerView rows that show a title, the first price entry,
 * a pay-type icon, a sold-out state, a cover image and a 1-based index. setData replaces the
 * backing list and redraws every row. onBindViewHolder then fills each row, using helpers for the
 * button state, the cover image, the click listeners and an exposure report. Row and buy-button
 * clicks go to the OnShopListItemClickListener, which must be set before rows are bound, because
 * listeners are attached only at bind time. The exposure report is sent only when the adapter was
 * built with an InformationBean.
 */
package com.tencent.gamehelper.videolist.recharge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.product.net.GMallShopItemConfig;
import com.tencent.gamehelper.ui.product.net.PriceConfig;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopItemAdapter extends RecyclerView.Adapter<ShopItemAdapter.NormalItemViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and never null. getData hands out this same list, so changes made
     * through it reach the RecyclerView only after a notify call.
     */
    private List<GMallShopItemConfig> dataList = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private InformationBean infoBean;
    private OnShopListItemClickListener onShopListItemClickListener;

    /**
     * Without an InformationBean, reportItemExposure returns early on every bind, so no exposure
     * is logged.
     */
    public ShopItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public ShopItemAdapter(Context context, InformationBean informationBean) {
        this.context = context;
        infoBean = informationBean;
        inflater = LayoutInflater.from(context);
    }

    public List<GMallShopItemConfig> getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Copies the entries into the adapter's own list rather than keeping the caller's list. Null
     * or empty input leaves the list empty, and all rows are redrawn either way.
     */
    public void setData(List<GMallShopItemConfig> datalist) {
        dataList.clear();
        if (datalist != null && !datalist.isEmpty()) {
            dataList.addAll(datalist);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setShopListItemClickListener(OnShopListItemClickListener listener) {
        onShopListItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final NormalItemViewHolder viewHolder, int position) {
        // A null entry returns before any view is touched, so a recycled holder keeps whatever the
        // previous row put there.
        final GMallShopItemConfig infoData = dataList.get(position);
        if (infoData == null) {
            return;
        }
        viewHolder.shop_title.setText(infoData.name);
        long lowestVersion = 0;
        // priceCfgs must be non-null, and only its first PriceConfig drives the row. When it is
        // empty, lowestVersion stays 0 and the price views keep their earlier text.
        if (!infoData.priceCfgs.isEmpty()) {
            lowestVersion = infoData.lowestVersion;
            PriceConfig priceConfig = infoData.priceCfgs.get(0);
            viewHolder.shop_price.setText(String.valueOf(priceConfig.curPrice));
            viewHolder.shop_origin_price.setText(String.valueOf(priceConfig.orgPrice));
            // Only payType 1 and 2 change the icon. Any other value leaves the icon from an
            // earlier bind in place.
            if (priceConfig.payType == 1) {
                viewHolder.moneyIcon.setImageResource(R.drawable.icon_handbook_dialog_pre_money);
            } else if (priceConfig.payType == 2) {
                viewHolder.moneyIcon.setImageResource(R.drawable.icon_handbook_dialog_pre_money_jyb);
            }
            // Equal prices hide the original price. For example, curPrice 30 and orgPrice 30 hides
            // it, while 30 against 50 shows 50 struck through. setFlags replaces every paint flag
            // with strikethrough alone, which is why anti-aliasing is turned back on right after.
            if (priceConfig.curPrice == priceConfig.orgPrice) {
                viewHolder.shop_origin_price.setVisibility(View.GONE);
            } else {
                viewHolder.shop_origin_price.setVisibility(View.VISIBLE);
                viewHolder.shop_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.shop_origin_price.getPaint().setAntiAlias(true);
            }
        }
        final long finalLowestVersion = lowestVersion;
        boolean isSaleOver = infoData.isSoldOut;
        updateButtonState(viewHolder, isSaleOver);
        setupShopIcon(viewHolder, infoData.coverImage);
        // The adapter position is shown 1-based, so position 0 reads "1".
        viewHolder.shop_icon_num.setText(String.valueOf(position + 1));
        setupClickListeners(viewHolder, isSaleOver, finalLowestVersion, infoData.id);
        // Runs on every bind, so scrolling a row off screen and back reports it again.
        reportItemExposure(infoData.id);
    }

    private void reportItemExposure(String shopId) {
        if (infoBean == null) {
            return;
        }
        // The shop id goes last into the extra parameters, and "location" is added to the returned
        // map afterwards.
        Map<String, String> extParam = DataReportManager.getExtParam("", "15", "video", infoBean.f_infoId + "",
                infoBean.f_docid + "", infoBean.userId + "", shopId);
        extParam.put("location", "2");
        DataReportManager.reportModuleLogData(101005, 300003, 3, 1, 25, extParam);
    }

    private void setupShopIcon(NormalItemViewHolder viewHolder, String coverImage) {
        // Asks Glide not to decode the bitmap in hardware config.
        BaseRequestOptions options = new RequestOptions().disallowHardwareConfig();
        float radius = DeviceUtils.px2dip(context, 20);
        viewHolder.shop_icon.setRadius(radius, radius, radius, radius);
        // The image is cleared and the holder is tagged with the requested URL before loading
        // starts. Because holders are recycled, a slow load for an earlier URL may finish after
        // the holder has been rebound. The check inside onResourceReady drops such a result.
        viewHolder.shop_icon.setImageDrawable(null);
        viewHolder.shop_icon.setTag(R.id.shop_icon, coverImage);
        GlideUtil.with(context)
                .asBitmap()
                .apply(options)
                .load(coverImage)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        if (TextUtils.equals(coverImage, (String) viewHolder.shop_icon.getTag(R.id.shop_icon))) {
                            viewHolder.shop_icon.setImageBitmap(resource);
                        }
                    }
                });
    }

    /**
     * Both branches set the text, the text color, the background and the overlay visibility, so a
     * recycled row never keeps part of the other state.
     */
    private void updateButtonState(NormalItemViewHolder viewHolder, boolean isSaleOver) {
        if (isSaleOver) { // 已售罄
            viewHolder.shop_btn.setText("已售罄");
            viewHolder.shop_btn.setTextColor(context.getResources().getColor(R.color.White_A45));
            viewHolder.shop_btn.setBackground(context.getResources().getDrawable(R.drawable.radius2_white_a30_bg));
            viewHolder.shop_icon_soldout.setVisibility(View.VISIBLE);
        } else { // 立即购买
            viewHolder.shop_btn.setText("立即购买");
            viewHolder.shop_btn.setBackground(context.getResources().getDrawable(R.drawable.radius2_g_bran_bg));
            viewHolder.shop_btn.setTextColor(context.getResources().getColor(R.color.Black_A85));
            viewHolder.shop_icon_soldout.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches nothing when no shop-list listener is set. Each lambda captures this bind's
     * sold-out flag, lowest version and id, and wraps the id in a one-element array.
     */
    private void setupClickListeners(NormalItemViewHolder viewHolder, boolean isSaleOver, long lowestVersion, String shopId) {
        if (onShopListItemClickListener == null) {
            return;
        }
        viewHolder.itemView.setOnClickListener(view2 -> {
            onShopListItemClickListener.onItemClick(isSaleOver, lowestVersion, new String[]{shopId});
        });

        viewHolder.shop_btn.setOnClickListener((view1) -> {
            onShopListItemClickListener.onBuyClick(isSaleOver, lowestVersion, new String[]{shopId});
        });
    }

    @NonNull
    @Override
    public NormalItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the view itself.
        View view = inflater.inflate(R.layout.itme_shop_list_item, parent, false);
        return new NormalItemViewHolder(view);
    }

    /**
     * Looks up every row view once, so binding does no findViewById calls.
     */
    static class NormalItemViewHolder extends RecyclerView.ViewHolder {
        CustomRoundImageView shop_icon;
        TextView shop_icon_num;
        TextView shop_title;
        TextView shop_price;
        TextView shop_origin_price;
        TextView shop_btn;
        ImageView shop_icon_soldout;
        ImageView moneyIcon;


        NormalItemViewHolder(View itemView) {
            super(itemView);
            shop_icon = itemView.findViewById(R.id.shop_icon);
            shop_icon_num = itemView.findViewById(R.id.shop_icon_num);
            shop_title = itemView.findViewById(R.id.shop_title);
            shop_price = itemView.findViewById(R.id.shop_price);
            shop_origin_price = itemView.findViewById(R.id.shop_origin_price);
            shop_btn = itemView.findViewById(R.id.shop_btn);
            shop_icon_soldout = itemView.findViewById(R.id.shop_icon_soldout);
            moneyIcon = itemView.findViewById(R.id.shop_money_icon);

        }
    }
}
