/*
 * Shows candidate infos as a multi-select list for one bundle, keyed by document id in a map
 * shared with the caller. An info already in a bundle other than currentBundleId shows that
 * bundle's name and a disabled check and cannot be picked. Other infos toggle in and out of
 * selectedDocs, up to maxSelect. Each change is reported as a count through SelectCallback, and
 * the more button forwards its info to the host.
 */
package com.tencent.g4p.infobundle.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;

import java.util.Locale;
import java.util.Map;

public class BundleInfoSelectAdapter extends BaseQuickAdapter<InformationBean, BaseViewHolder> {

    private final Context context;
    private SelectCallback listener;
    private int maxSelect;
    /**
     * The caller's map is stored without copying and is edited in place by toggleSelection. It
     * must be set before any rows bind, since convert reads it.
     */
    private Map<String, InformationBean> selectedDocs;
    private long currentBundleId;

    public BundleInfoSelectAdapter(@NonNull Context context) {
        super(R.layout.item_info_bundle_info_select);
        this.context = context;
    }

    public void setListener(SelectCallback listener) {
        this.listener = listener;
    }

    public void setCurrentBundleId(long bundleId) {
        this.currentBundleId = bundleId;
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    /**
     * Reports the size at once, so the host's counter matches the map that was handed in.
     */
    public void setSelectedDocs(@NonNull Map<String, InformationBean> map) {
        this.selectedDocs = map;
        if (listener != null) {
            listener.onSelectionChanged(map.size());
        }
    }

    public void refreshItem(InformationBean info) {
        int index = getData().indexOf(info);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, InformationBean info) {
        ImageView imageView = helper.getView(R.id.img);
        if (!TextUtils.isEmpty(info.f_icon)) {
            // f_icon may hold several comma-separated URLs and only the first is loaded; for
            // example, "a,b" loads "a".
            String[] images = info.f_icon.split(",");
            if (images.length > 0) {
                GlideUtil.with(context).load(images[0]).apply(OptionsUtil.sDefault3x4Options).into(imageView);
            }
        }
        // 视频或图集
        int iconRes = info.f_isVideo == 1 ? R.drawable.info_feedsvideo : R.drawable.info_feedsimage;
        helper.setBackgroundRes(R.id.img_icon, iconRes);

        helper.setText(R.id.view_num, Util.parseNumberToString(info.f_views));

        helper.setText(R.id.info_title, info.f_title);

        // setGone with true makes a view visible, so the bundle icon, name and more button appear
        // only for infos held by another bundle. A bundleId of 0, or one equal to the current
        // bundle, hides them.
        if (info.bundleId > 0 && info.bundleId != currentBundleId) {
            helper.setGone(R.id.bundle_icon, true);
            helper.setGone(R.id.bundle_name, true);
            helper.setGone(R.id.bundle_more, true);
            helper.setText(R.id.bundle_name, info.bundleName);
            ImageView moreView = helper.getView(R.id.bundle_more);
            moreView.setOnClickListener(v -> handleMore(info));
        } else {
            helper.setGone(R.id.bundle_icon, false);
            helper.setGone(R.id.bundle_name, false);
            helper.setGone(R.id.bundle_more, false);
        }

        ImageView checkView = helper.getView(R.id.check_view);
        // The same test as above is checked first, so an info from another bundle always shows the
        // disabled check, even if its id is in the map.
        if (info.bundleId > 0 && info.bundleId != currentBundleId) {
            checkView.setImageResource(R.drawable.cg_checkbox_disable);
        } else if (selectedDocs.containsKey(info.f_docid)) {
            checkView.setImageResource(R.drawable.cg_checkbox_on);
        } else {
            checkView.setImageResource(R.drawable.cg_checkbox_img_off);
        }
        helper.itemView.setOnClickListener(v -> {
            // The position is read at click time, so the row that is refreshed is the row's
            // current position.
            toggleSelection(helper.getAdapterPosition(), info);
        });
    }

    private void handleMore(InformationBean info) {
        if (listener != null) {
            listener.onMoreClick(info);
        }
    }


    /**
     * There are three outcomes: an info from another bundle only shows a toast, a selected doc is
     * removed, and an unselected doc is added unless the cap is reached. Only the last two rebind
     * the row and report the new count.
     */
    private void toggleSelection(int position, InformationBean info) {
        // 已选中到其他合集
        if (info.bundleId > 0 && info.bundleId != currentBundleId) {
            TGTToast.showToast(String.format(Locale.getDefault(), "已加入%s合集，请先移出", info.bundleName));
            return;
        } else {
            // 去选中
            if (selectedDocs.containsKey(info.f_docid)) {
                selectedDocs.remove(info.f_docid);
            } else {
                // With maxSelect 10 and 10 docs selected, an eleventh tap shows a toast and
                // changes nothing; a maxSelect of 0 blocks every addition.
                if (selectedDocs.size() >= maxSelect) {
                    // 数量超了
                    TGTToast.showToast(String.format(Locale.getDefault(), "每个合集最多添加%d个资讯", maxSelect));
                    return;
                } else {
                    selectedDocs.put(info.f_docid, info);
                }
            }
            notifyItemChanged(position);
            // 数量更新
            if (listener != null) {
                listener.onSelectionChanged(selectedDocs.size());
            }
        }
    }


    /**
     * Host callbacks for the selection count and for taps on the more button.
     */
    public interface SelectCallback {
        void onSelectionChanged(int totalCount);

        void onMoreClick(InformationBean info);
    }
}
