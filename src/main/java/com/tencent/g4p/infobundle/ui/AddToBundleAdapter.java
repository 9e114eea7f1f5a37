/*
 * Shows a single-choice list of bundles that one piece of information can be placed in, with an
 * optional create-bundle row at the top. Each InfoBundle's type picks its provider: 0 binds a
 * bundle row with a radio icon, and 1 binds the create row. setInfo must be called before setData,
 * because setData seeds the selection from that info's bundleId. After that, taps toggle
 * selectedBundle and report the result through SelectListener.
 */
package com.tencent.g4p.infobundle.ui;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

import java.util.ArrayList;
import java.util.List;

public class AddToBundleAdapter extends MultipleItemRvAdapter<InfoBundle, BaseViewHolder> {

    private final Context context;
    private InformationBean info;
    private InfoBundle selectedBundle;
    private int minItemCount;

    /**
     * A linear search by id. Ids of zero or less return null at once, so the create placeholder,
     * whose bundleId stays 0, is never selected.
     */
    private InfoBundle findBundleById(List<InfoBundle> data, long bundleId) {
        if (bundleId <= 0) {
            return null;
        }
        for (InfoBundle bundle : data) {
            if (bundleId == bundle.bundleId) {
                return bundle;
            }
        }
        return null;
    }

    public InfoBundle getSelectedBundle() {
        return selectedBundle;
    }

    @Override
    protected int getViewType(InfoBundle bundle) {
        return bundle.type;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private SelectListener selectListener;

    public void setMinItemCount(int count) {
        this.minItemCount = count;
    }

    public void setInfo(InformationBean info) {
        this.info = info;
    }

    /**
     * The list starts empty. finishInitialize runs only after context is assigned, because it
     * registers the providers and BundleItemProvider needs context.
     */
    public AddToBundleAdapter(Context context) {
        super(null);
        this.context = context;
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        // 创建合集部分
        mProviderDelegate.registerProvider(new AddButtonProvider());
        // 合集item
        mProviderDelegate.registerProvider(new BundleItemProvider(context));
    }

    /**
     * Changes the list passed in when it adds the placeholder, then hands that list to setNewData.
     * Example: with minItemCount 3, two bundles give three rows, create row first; with three
     * bundles no row is added.
     */
    public void setData(List<InfoBundle> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (datas.size() < minItemCount) {
            InfoBundle info = new InfoBundle();
            info.type = 1;
            datas.add(0, info);
        }

        // Reads info, so setInfo must already have been called; a bundleId that is not in the list
        // leaves nothing selected.
        selectedBundle = findBundleById(datas, info.bundleId);

        setNewData(datas);
    }

    class BundleItemProvider extends BaseItemProvider<InfoBundle, BaseViewHolder> {
        private final Context context;

        public BundleItemProvider(Context context) {
            this.context = context;
        }

        @Override
        public int viewType() {
            return 0;
        }

        @Override
        public int layout() {
            return R.layout.item_info_add_to_bundle;
        }

        @Override
        public void convert(BaseViewHolder helper, InfoBundle data, int position) {
            RoundedImageView bundleCover = helper.getView(R.id.bundle_cover);
            GlideUtil.with(context)
                    .load(data.cover)
                    .apply(OptionsUtil.sDefault1x1SamllOptions)
                    .into(bundleCover);

            helper.setText(R.id.bundle_name, data.name);
            helper.setText(R.id.bundle_desc, data.desc);

            ImageView imageView = helper.getView(R.id.radio_icon);
            // An identity check against selectedBundle decides which radio image shows, so only
            // that one instance is marked.
            boolean isSelected = data == selectedBundle;
            imageView.setImageResource(isSelected ? R.drawable.cg_radiobox_on : R.drawable.cg_radiobox);
        }

        /**
         * Tapping the selected row clears the choice, and tapping another row moves the choice
         * there. The tapped row and the previously selected row are both rebound so only one radio
         * stays on, and the listener gets the new choice, which can be null.
         */
        @Override
        public void onClick(BaseViewHolder helper, InfoBundle data, int position) {
            InfoBundle oldBundle = selectedBundle;
            if (data == selectedBundle) {
                selectedBundle = null;
            } else {
                selectedBundle = data;
            }
            notifyItemChanged(position);
            // 如果前面选中了其他项，刷新它
            if (oldBundle != null) {
                // InfoBundle defines no equals here, so indexOf finds that same instance; the row
                // is skipped when it is the tapped row, which has already been refreshed.
                int oldPos = getData().indexOf(oldBundle);
                if (oldPos != position) {
                    notifyItemChanged(oldPos);
                }
            }
            if (selectListener != null) {
                selectListener.onBundleSelected(selectedBundle);
            }
        }
    }

    class AddButtonProvider extends BaseItemProvider<InfoBundle, BaseViewHolder> {
        @Override
        public int viewType() {
            return 1;
        }

        @Override
        public int layout() {
            return R.layout.item_info_add_to_bundle_create;
        }

        /**
         * The create row has no data to bind.
         */
        @Override
        public void convert(BaseViewHolder helper, InfoBundle data, int position) {

        }

        @Override
        public void onClick(BaseViewHolder helper, InfoBundle data, int position) {
            if (selectListener != null) {
                selectListener.onAddClicked();
            }
        }
    }

    /**
     * Host callbacks for a change of selection and for taps on the create row.
     */
    public interface SelectListener {
        void onBundleSelected(InfoBundle bundle);

        void onAddClicked();
    }
}
