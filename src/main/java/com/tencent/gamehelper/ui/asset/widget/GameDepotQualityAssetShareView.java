/*
 * Renders a player's asset-depot summary (header background, honor badges, five showcase items,
 * collection info, charm, per-quality counts and a five-column grid of asset groups) for sharing.
 * The constructor inflates the layout, binds every child view and wires the grid to
 * GameDepotQualityAssetAdapter. updateView first sets this view's height to a fixed base plus the
 * adapter's computed grid height, then posts the data binding. The posted task creates one
 * AllImageLoader for all of the bean's image URLs, and the showcase items, honor icons and adapter
 * all load images through it; its callback posts the caller's onReady. The loader must be stored
 * before any of the update methods run, because loadNetImage falls back to plain Glide while it is
 * null.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.DepotShareBean;
import com.tencent.gamehelper.ui.asset.model.HonorBean;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.util.AssetBaseUtil;
import com.tencent.gamehelper.utils.AllImageLoader;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.interfaces.OnShareViewReadyListener;

import java.util.ArrayList;
import java.util.List;

public class GameDepotQualityAssetShareView extends LinearLayout {
    /**
     * Column count used by the layout manager, by the full-width span for headers and by the
     * height calculation, so all three stay consistent when it changes.
     */
    private static final int SPAN_COUNT = 5;
    private final Context context;

    private ImageView headerBg;
    private ImageView wangpaiIconView;
    private ImageView zhuoyueIconView;
    private ImageView chuanqiIconView;
    private ImageView jueshiIconView;
    /**
     * Fixed order of the five showcase slots; slot i shows entry i of the bean's showList.
     */
    private List<GameDepotAssetItemView> showItemViewList;
    private TextView nickNameView;
    private TextView roleNameView;
    private TextView roleAreaView;
    private TextView charmView;
    private ImageView highestDivIconView;
    private TextView highestDivDescView;
    private TextView highestDivNameView;
    private ViewGroup likeLayout;
    private ImageView likeIconView;
    private TextView likeCountView;
    private TextView assetTotalCountView;
    private ViewGroup assetRedLayout;
    private TextView assetRedCountView;
    private ViewGroup assetPinkLayout;
    private TextView assetPinkCountView;
    private ViewGroup assetPurpleLayout;
    private TextView assetPurpleCountView;
    private RecyclerView assetRecyclerView;
    private GameDepotAssetAdapter assetAdapter;
    private GameDepotQualityAssetAdapter assetQualityAdapter;
    /**
     * Null until the first posted updateView task runs; loadNetImage checks it to choose between
     * this shared loader and direct Glide loading.
     */
    private AllImageLoader imageLoader;

    private ImageView collectIcon;
    private TextView collectName;
    private TextView collect_level;
    private TextView collect_score;

    public GameDepotQualityAssetShareView(Context context) {
        this(context, null);
    }

    public GameDepotQualityAssetShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameDepotQualityAssetShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.game_depot_asset_share_layout, this);

        headerBg = findViewById(R.id.header_bg);
        wangpaiIconView = findViewById(R.id.wangpai_icon);
        zhuoyueIconView = findViewById(R.id.zhuoyue_icon);
        chuanqiIconView = findViewById(R.id.chuanqi_icon);
        jueshiIconView = findViewById(R.id.jueshi_icon);

        showItemViewList = new ArrayList<>();
        showItemViewList.add(findViewById(R.id.show_item_1));
        showItemViewList.add(findViewById(R.id.show_item_2));
        showItemViewList.add(findViewById(R.id.show_item_3));
        showItemViewList.add(findViewById(R.id.show_item_4));
        showItemViewList.add(findViewById(R.id.show_item_5));

        nickNameView = findViewById(R.id.nick_name);
        roleNameView = findViewById(R.id.role_name);
        roleAreaView = findViewById(R.id.role_area);
        charmView = findViewById(R.id.charm_total);

        int startColor = context.getResources().getColor(R.color.charm_start);
        int endColor = context.getResources().getColor(R.color.charm_end);

        // The two color resources are applied as a linear gradient on the charm text, so later
        // setText calls keep the gradient styling.
        AssetBaseUtil.setTextLinearGradientColor(charmView, startColor, endColor);

        highestDivIconView = findViewById(R.id.highest_div_icon);
        highestDivDescView = findViewById(R.id.highest_div_desc);
        highestDivNameView = findViewById(R.id.highest_div_name);
        likeLayout = findViewById(R.id.like_layout);
        likeIconView = findViewById(R.id.like_icon);
        likeCountView = findViewById(R.id.like_count);
        assetTotalCountView = findViewById(R.id.total_count);
        assetRedLayout = findViewById(R.id.red_layout);
        assetRedCountView = findViewById(R.id.red_count);
        assetPinkLayout = findViewById(R.id.pink_layout);
        assetPinkCountView = findViewById(R.id.pink_count);
        assetPurpleLayout = findViewById(R.id.purple_layout);
        assetPurpleCountView = findViewById(R.id.purple_count);

//        collect
        collectIcon = findViewById(R.id.collect_icon);
        collectName = findViewById(R.id.collect_name);
        collect_level = findViewById(R.id.collect_level);
        collect_score = findViewById(R.id.collect_score);

        assetRecyclerView = findViewById(R.id.asset_list);
        // The span lookup asks this adapter which positions are headers, so the adapter must be
        // assigned before the grid lays out.
        assetQualityAdapter = new GameDepotQualityAssetAdapter(getContext());
        assetRecyclerView.setAdapter(assetQualityAdapter);
        assetRecyclerView.setLayoutManager(createLayoutManager());
        int itemGap = getResources().getDimensionPixelOffset(R.dimen.depot_asset_share_item_margin);
        GameDepotItemDecoration itemDecoration = new GameDepotItemDecoration(itemGap);
        assetRecyclerView.addItemDecoration(itemDecoration);
    }

    private PGGridLayoutManager createLayoutManager() {
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes the whole row and other items take one cell; for example, a
                // header followed by 7 items lays out as a header row, a row of 5 and a row of 2.
                return (assetQualityAdapter.isHeader(position)) ? SPAN_COUNT : 1;
            }
        };
        PGGridLayoutManager layoutManager = new PGGridLayoutManager(getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        return layoutManager;
    }

    private int calculateHeight(DepotShareBean shareBean) {
        int baseHeight = getResources().getDimensionPixelOffset(R.dimen.depot_asset_share_base_height);
        // Total height is the base dimension plus the adapter's height for groupList laid out in
        // SPAN_COUNT columns, so the view is sized for the whole grid before binding.
        return baseHeight + assetQualityAdapter.calculateHeight(shareBean.groupList, SPAN_COUNT);
    }

    public void updateView(DepotShareBean shareBean, OnShareViewReadyListener shareViewReadyListener) {
        // The view must already have layout params, for example from being added to a parent,
        // before updateView is called, or the height assignment below fails.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = calculateHeight(shareBean);
        setLayoutParams(params);
        // The binding runs in a task on this view's message queue after the height change has been
        // requested, not inline in updateView.
        post(() -> {
            List<String> allImageUrl = shareBean.getAllImageUrl();
            // The loader is built and stored before the update calls below, because the honor
            // icons, showcase items and adapter read it; its completion callback is posted back to
            // this view before onReady is called.
            imageLoader = new AllImageLoader(context, allImageUrl, () ->
                    post(() -> shareViewReadyListener.onReady()));
            updateInfoView(shareBean);
            updateHonorView(shareBean.honorInfo);
            updateShowItems(shareBean.showList);
            updateAssetCountView(shareBean);
            assetQualityAdapter.setImageLoader(imageLoader);
            assetQualityAdapter.setData(shareBean.groupList);
        });
    }

    private void updateInfoView(DepotShareBean shareBean) {
        // Only sex 1 selects the male background; any other value, including 0, selects the female
        // one.
        if (shareBean.sex == 1) {
            headerBg.setImageResource(R.drawable.cg_bg_assets_share_male);
        } else {
            headerBg.setImageResource(R.drawable.cg_bg_assets_share_female);
        }
        String nickNameFormat = getResources().getString(R.string.game_depot_share_nick_name);
        nickNameView.setText(String.format(nickNameFormat, shareBean.nickName));
        roleNameView.setText(shareBean.roleName);
        roleAreaView.setText(shareBean.roleArea);
        // collectData's fields are read directly here, so the bean must carry a non-null
        // collectData.
        GlideUtil.with(this)
                .load(shareBean.collectData.collectIcon == null ? null : shareBean.collectData.collectIcon)
                .into(collectIcon);
        collectName.setText(shareBean.collectData.collectName);
        // The level number gets a fixed suffix; score and charm are turned into text by string
        // concatenation.
        collect_level.setText(shareBean.collectData.growthCollectLevel + "级");
        collect_score.setText(shareBean.collectData.collectScore + "");
        charmView.setText(shareBean.totalCharm + "");
    }

    private void updateShowItems(List<WindowItemBean> showItemList) {
        for (int i = 0, size = showItemViewList.size(); i < size; i++) {
            // getShowItemBean returns null for slots past the end of the list, and updateShowItem
            // hides those slots.
            updateShowItem(showItemViewList.get(i), getShowItemBean(showItemList, i));
        }
    }

    private void updateShowItem(GameDepotAssetItemView itemView, WindowItemBean itemBean) {
        if (itemBean == null) {
            itemView.setVisibility(GONE);
        } else {
            itemView.setVisibility(VISIBLE);
            itemView.updateView(itemBean, imageLoader);
        }
    }

    private WindowItemBean getShowItemBean(List<WindowItemBean> showItemList, int index) {
        // For example, a showList of 3 entries fills slots 0 to 2 and returns null for slots 3 and
        // 4; a null or empty list hides all five slots.
        return (showItemList == null || showItemList.isEmpty() || showItemList.size() <= index) ? null : showItemList.get(index);
    }

    private void updateHonorView(HonorBean honorBean) {
        // With no honor data, the honor, division and like views keep whatever they showed before;
        // they are not cleared.
        if (honorBean == null) {
            return;
        }
        updateHonorIcon(wangpaiIconView, honorBean.wangpaiIcon, honorBean.wangpaiLevel);
        updateHonorIcon(zhuoyueIconView, honorBean.zywpIcon, honorBean.zywpTimes);
        updateHonorIcon(chuanqiIconView, honorBean.cqwpIcon, honorBean.cqwpTimes);
        updateHonorIcon(jueshiIconView, honorBean.jswpIcon, honorBean.jswpTimes);

        loadNetImage(highestDivIconView, honorBean.highestDivUrl);
        String text = String.format(getResources().getString(R.string.game_depot_share_highest_div_desc),
                honorBean.highestDivClass, honorBean.highestDivTimes);
        highestDivDescView.setText(text);
        highestDivNameView.setText(honorBean.highestDivName);
        loadNetImage(likeIconView, honorBean.likeIcon);
    }

    private void updateHonorIcon(ImageView imageView, String url, int level) {
        // An icon shows only when it has a URL and a positive level or count; for example, a URL
        // with a count of 0 is GONE. The image is still loaded into the hidden view.
        if (TextUtils.isEmpty(url) || level <= 0) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
        }
        loadNetImage(imageView, url);
    }

    private void updateAssetCountView(DepotShareBean shareBean) {
        assetTotalCountView.setText(String.valueOf(shareBean.totalCount));
        updateCountView(assetRedLayout, assetRedCountView, shareBean.redCount);
        updateCountView(assetPinkLayout, assetPinkCountView, shareBean.pinkCount);
        updateCountView(assetPurpleLayout, assetPurpleCountView, shareBean.purpleCount);
    }

    private void updateCountView(ViewGroup layout, TextView countView, int count) {
        // A zero or negative count hides the whole row, label included, while the total count
        // above is always shown, even at 0.
        if (count > 0) {
            layout.setVisibility(VISIBLE);
            countView.setText(String.valueOf(count));
        } else {
            layout.setVisibility(GONE);
        }
    }

    private void loadNetImage(ImageView imageView, String url) {
        // Images go through the shared loader whenever one exists, so its completion callback
        // accounts for them; otherwise they are loaded directly with Glide.
        if (imageLoader != null) {
            imageLoader.loadImage(imageView, url);
        } else {
            GlideUtil.with(getContext()).load(url).into(imageView);
        }
    }


}
