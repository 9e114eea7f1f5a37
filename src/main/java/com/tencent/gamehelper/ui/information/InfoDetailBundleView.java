/*
 * Shows an info bundle as a title, a more button and a horizontal strip of InformationBean cards.
 * setData stores the bundle, sets the title, gives the list to the adapter, and scrolls to the
 * card whose f_docid matches the given docId. Tapping the title or the more button opens the
 * bundle detail page for the stored bundle and reports its id. Tapping a card opens either a video
 * list or a detail page, depending on the card's f_isVideo, and then reports the click. The nested
 * adapter also marks each bean once exposed, so its exposure is reported only the first time.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.g4p.infobundle.InfoBundleDetailActivity;
import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.g4p.infobundle.util.InfoBundleReportUtil;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;

import java.util.List;

public class InfoDetailBundleView extends FrameLayout {

    private TextView titleView;

    private RecyclerView recyclerView;

    private InfoDetailBundleAdapter adapter;

    private InfoBundle infoBundle;

    public InfoDetailBundleView(Context context) {
        this(context, null);
    }

    public InfoDetailBundleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoDetailBundleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so initView runs once per instance and the views
        // exist before setData can be called.
        initView(context);
    }

    /**
     * Linear scan that returns the index of the first bean whose f_docid equals docId, compared
     * with TextUtils.equals so that two nulls match. It returns NO_POSITION (-1) for an empty list
     * or when nothing matches; for example, "b" in [a, b, b] gives 1. dataList must not be null.
     */
    private int getPosition(String docId, List<InformationBean> dataList) {
        int size = dataList.size();
        int position = RecyclerView.NO_POSITION;
        for (int i = 0; i < size; i++) {
            InformationBean informationBean = dataList.get(i);
            if (TextUtils.equals(docId, informationBean.f_docid)) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.info_detail_bundle_view, this);
        titleView = findViewById(R.id.bundle_title);
        // The title and the more button share one action, which does nothing until setData has
        // stored a bundle.
        titleView.setOnClickListener(v -> {
            gotoBundlePage(context);
        });
        TextView moreBtn = findViewById(R.id.more_btn);
        moreBtn.setOnClickListener(v -> {
            gotoBundlePage(context);
        });
        recyclerView = findViewById(R.id.recycler_view);
        // Horizontal and not reversed, so index 0 is the leftmost card.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new InfoDetailBundleAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    private void gotoBundlePage(Context context) {
        if (infoBundle == null) {
            return;
        }
        long bundleId = infoBundle.bundleId;
        InfoBundleDetailActivity.launch(context, bundleId);
        // The report runs after the launch call; the bundle id and the constant 101004 are passed
        // as they are.
        InfoBundleReportUtil.reportBundleIdExpose(101004, bundleId);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs for visibility changes of this view or any ancestor. Becoming VISIBLE rebinds every
        // card through convert; other states do nothing.
        if (visibility == VISIBLE) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setData(InfoBundle bundle, String docId, List<InformationBean> dataList) {
        this.infoBundle = bundle;
        // bundle must be non-null, because its name is read here before anything else.
        titleView.setText(bundle.name);
        // Replaces the adapter's list with dataList, which must be non-null because getPosition
        // reads its size.
        adapter.setNewData(dataList);
        int position = getPosition(docId, dataList);
        // When no card matches docId, the scroll call is skipped.
        if (position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Binds each bean to one card and acts as the exposure listener, using the bean's isExposed
     * flag to report each bean object once.
     */
    private static class InfoDetailBundleAdapter extends BaseQuickAdapter<InformationBean, BaseViewHolder> implements RecyclerItemExposeHelper.OnItemExposeListener {

        private final Context context;
        private final int dp16;
        private final int dp8;

        public InfoDetailBundleAdapter(Context context) {
            super(R.layout.item_info_detail_bundle);
            this.context = context;
            // Pixel sizes are read once from the D0 and D2 dimensions; the field names do not set
            // their values.
            dp16 = context.getResources().getDimensionPixelSize(R.dimen.D0);
            dp8 = context.getResources().getDimensionPixelSize(R.dimen.D2);
        }

        private void gotoDetailOrVideoPage(InformationBean informationBean) {
            String reportSourceId = String.valueOf(101004);
            // Only f_isVideo == 1 opens the video list; any other value opens the detail page with
            // source type 27 in the extras. Both paths pass 101004 as a string.
            if (informationBean.f_isVideo == 1) {
                PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(context, informationBean, 27,
                        false, false, "", reportSourceId, 1);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt(InfoConstant.INFO_KEY_SOURCE_TYPE, 27);
                PGProtocol.getInfoFeedsProtocol().launch(context, informationBean, bundle, reportSourceId);
            }
        }

        @Override
        public boolean onItemExpose(int position, View child) {
            InformationBean item = getItem(position);
            // Returns true only the first time a bean is seen. The flag is stored on the bean, so
            // the same bean object passed again through setData is not reported a second time.
            if (item != null && !item.isExposed) {
                item.isExposed = true;
                InfoBundleReportUtil.reportInfoExposeInBundle(101004, item);
                return true;
            }
            return false;
        }

        @Override
        protected void convert(BaseViewHolder holder, InformationBean item) {
            ImageView imageView = holder.getView(R.id.info_cover);
            GlideUtil.with(context).load(item.f_icon)
                    .apply(OptionsUtil.sDefault3x4Options)
                    .into(imageView);

            ImageView imgIcon = holder.getView(R.id.img_icon);
            imgIcon.setImageResource(item.f_isVideo == 1 ? R.drawable.info_feedsvideo : R.drawable.info_feedsimage);

            holder.setText(R.id.info_title, item.f_title);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            int position = holder.getAdapterPosition();
            // With three cards: position 0 gets left dp16, position 1 gets left dp8, and position
            // 2 gets left dp8 and right dp16. A single card matches only the first branch, so it
            // gets no right margin. The else branch also covers NO_POSITION.
            if (position == 0) {
                layoutParams.setMargins(dp16, 0, 0, 0);
            } else if (position == getItemCount() - 1) {
                layoutParams.setMargins(dp8, 0, dp16, 0);
            } else {
                layoutParams.setMargins(dp8, 0, 0, 0);
            }

            // The listener captures this bind's item, and each rebind replaces it; the card opens
            // before the click is reported.
            holder.itemView.setOnClickListener(v -> {
                gotoDetailOrVideoPage(item);
                InfoBundleReportUtil.reportInfoDetailClick(101004, item);
            });
        }
    }
}
