/*
 * Builds a shareable card of a player's depot: a profile header, charm, honor icons, up to five
 * featured items, counts per quality, and a grid of all items grouped under headers. updateView
 * first sets this view's height to a base dimension plus the grid height estimated by
 * GameDepotAssetAdapter. In a posted runnable it then creates an AllImageLoader over every image
 * URL of the bean and fills each section. Image loads go through that loader once it exists, and
 * the listener is posted back to this view when the loader's callback fires. The grid has five
 * columns, and group headers span a full row.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.content.res.Resources;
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

public class GameDepotAssetShareView extends LinearLayout {

    /**
     * Column count shared by the layout manager, its span lookup and the height estimate; if these
     * disagreed, the card would be sized for a different number of rows.
     */
    private static final int SPAN_COUNT = 5;
    private TextView nickNameView;
    private TextView roleNameView;
    private TextView roleAreaView;
    private ImageView headerBg;
    private TextView charmView;
    private ImageView highestDivIconView;
    private TextView highestDivDescView;
    private TextView highestDivNameView;
    private TextView likeCountView;
    private ViewGroup likeLayout;
    private ImageView likeIconView;
    private TextView assetTotalCountView;
    private RecyclerView assetRecyclerView;
    /**
     * The five fixed featured slots, from show_item_1 to show_item_5; updateShowItems fills slot i
     * from list index i.
     */
    private List<GameDepotAssetItemView> showItemViewList;
    private ImageView collectIcon;
    private TextView collectName;
    private TextView collect_level;
    private TextView collect_score;

    private GameDepotAssetAdapter assetAdapter;
    private GameDepotQualityAssetAdapter assetQualityAdapter;
    private TextView assetRedCountView;
    private ViewGroup assetRedLayout;
    private TextView assetPinkCountView;
    private ViewGroup assetPinkLayout;
    private TextView assetPurpleCountView;
    private ViewGroup assetPurpleLayout;

    private ImageView wangpaiIconView;
    private ImageView zhuoyueIconView;
    private ImageView chuanqiIconView;
    private ImageView jueshiIconView;

    private final Context context;

    /**
     * Created in updateView's posted runnable and null before that, in which case loadNetImage and
     * the item views fall back to Glide.
     */
    private AllImageLoader imageLoader;

    public GameDepotAssetShareView(Context context) {
        this(context, null);
    }

    public GameDepotAssetShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameDepotAssetShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The card height is the base dimension plus the grid height the adapter estimates for
     * SPAN_COUNT columns. The grid estimate is 0 when groupList is null or empty.
     */
    private int calculateHeight(DepotShareBean shareBean) {
        Resources resources = getResources();
        int height = resources.getDimensionPixelOffset(R.dimen.depot_asset_share_base_height);
        int assetHeight = assetAdapter.calculateHeight(shareBean.groupList, SPAN_COUNT);
        return height + assetHeight;
    }

    /**
     * Headers take all five spans so each group title sits on its own row, and items take one span
     * each.
     */
    private PGGridLayoutManager createLayoutManager() {
        PGGridLayoutManager gridLayoutManager = new PGGridLayoutManager(getContext(), SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (assetAdapter.isHeader(position)) {
                    return SPAN_COUNT;
                }
                return 1;
            }
        });

        return gridLayoutManager;
    }

    /**
     * Returns null for a null list or an index past its end; updateShowItem hides the slot in that
     * case.
     */
    private WindowItemBean getShowItemBean(List<WindowItemBean> list, int index) {
        if (list == null || list.isEmpty() || list.size() <= index) {
            return null;
        }

        return list.get(index);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.game_depot_asset_share_layout, this);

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

        collectIcon = findViewById(R.id.collect_icon);
        collectName = findViewById(R.id.collect_name);
        collect_level = findViewById(R.id.collect_level);
        collect_score = findViewById(R.id.collect_score);

        assetRecyclerView = findViewById(R.id.asset_list);

        // The adapter must exist before updateView, because calculateHeight asks it for the grid
        // height and the span lookup from createLayoutManager queries it.
        assetAdapter = new GameDepotAssetAdapter(getContext());
        assetRecyclerView.setAdapter(assetAdapter);
        GridLayoutManager gridLayoutManager = createLayoutManager();
        assetRecyclerView.setLayoutManager(gridLayoutManager);
        int space = getResources().getDimensionPixelOffset(R.dimen.depot_asset_share_item_margin);
        // The spacing uses the same margin dimension that calculateHeight adds per row and
        // subtracts per header.
        GameDepotItemDecoration itemDecoration = new GameDepotItemDecoration(space);
        assetRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 加载网络图片
     */
    private void loadNetImage(ImageView imageView, String url) {
        if (imageLoader != null){
            imageLoader.loadImage(imageView,url);
        }else {
            GlideUtil.with(getContext()).load(url).into(imageView);
        }

    }

    private void updateAssetCountView(DepotShareBean bean) {
        assetTotalCountView.setText(String.valueOf(bean.totalCount));

        updateCountView(assetRedLayout, assetRedCountView, bean.redCount);
        updateCountView(assetPinkLayout, assetPinkCountView, bean.pinkCount);
        updateCountView(assetPurpleLayout, assetPurpleCountView, bean.purpleCount);
    }

    /**
     * 显示数量大于0的栏位，数量小于等于0的栏位会被隐藏
     */
    private void updateCountView(ViewGroup countLayout, TextView countView, int count) {
        if (count > 0) {
            countLayout.setVisibility(VISIBLE);
            countView.setText(String.valueOf(count));
        } else {
            countLayout.setVisibility(GONE);
        }
    }

    /**
     * 更新荣誉图标的显示
     */
    private void updateHonorIcon(ImageView iconView, String url, int level) {
        // An icon is shown only when it has a non-empty URL and a level or count above 0; the
        // image load is started either way.
        if (!TextUtils.isEmpty(url) && level > 0) {
            iconView.setVisibility(VISIBLE);
        }else {
            iconView.setVisibility(GONE);
        }
        loadNetImage(iconView,url);
    }

    private void updateHonorView(HonorBean honorBean){
        // A null honor bean leaves the honor icons, highest division and like icon as they were
        // from any earlier update.
        if (honorBean == null){
            return;
        }
        updateHonorIcon(wangpaiIconView,honorBean.wangpaiIcon,honorBean.wangpaiLevel);
        // For the three later honors, a times count serves as the visibility threshold in place of
        // a level.
        updateHonorIcon(zhuoyueIconView,honorBean.zywpIcon,honorBean.zywpTimes);
        updateHonorIcon(chuanqiIconView,honorBean.cqwpIcon,honorBean.cqwpTimes);
        updateHonorIcon(jueshiIconView,honorBean.jswpIcon,honorBean.jswpTimes);

        loadNetImage(highestDivIconView,honorBean.highestDivUrl);
        String format = getResources().getString(R.string.game_depot_share_highest_div_desc);
        // The format string receives the division class first and then the times count.
        String divDesc = String.format(format,honorBean.highestDivClass,honorBean.highestDivTimes);
        highestDivDescView.setText(divDesc);
        highestDivNameView.setText(honorBean.highestDivName);

        loadNetImage(likeIconView,honorBean.likeIcon);
    }

    private void updateInfoView(DepotShareBean bean){
        // Only a sex value of 1 picks the male background; every other value, including 0, picks
        // the female one.
        if (bean.sex == 1){
            headerBg.setImageResource(R.drawable.cg_bg_assets_share_male);
        }else {
            headerBg.setImageResource(R.drawable.cg_bg_assets_share_female);
        }
        String format = getResources().getString(R.string.game_depot_share_nick_name);
        nickNameView.setText(String.format(format,bean.nickName));
        roleNameView.setText(bean.roleName);
        roleAreaView.setText(bean.roleArea);
        // collectData is dereferenced here without a check, so it must be non-null when this
        // method runs.
        String url =bean.collectData.collectIcon!=null?bean.collectData.collectIcon:null;
        GlideUtil.with(this).load(url).into(collectIcon);
        collectName.setText(bean.collectData.collectName);
        // The level is shown as the number followed by the literal suffix 级.
        collect_level.setText(bean.collectData.growthCollectLevel+"级");
        collect_score.setText(""+bean.collectData.collectScore);

        charmView.setText(""+bean.totalCharm);
    }

    private void updateShowItem(GameDepotAssetItemView itemView, WindowItemBean windowItemBean) {
        if (windowItemBean == null) {
            itemView.setVisibility(GONE);
        } else {
            itemView.setVisibility(VISIBLE);
            itemView.updateView(windowItemBean,imageLoader);
        }
    }

    /**
     * Loops over the five slots rather than over the list: items past the fifth are ignored and
     * missing items hide their slot. For example, 3 items fill slots 1 to 3 and hide 4 and 5.
     */
    private void updateShowItems(List<WindowItemBean> showItems) {
        int count = showItemViewList.size();
        for (int i = 0; i < count; i++) {
            GameDepotAssetItemView itemView = showItemViewList.get(i);
            WindowItemBean bean = getShowItemBean(showItems, i);
            updateShowItem(itemView, bean);
        }
    }

    /**
     * getLayoutParams is changed in place, so the view must already have layout params, for
     * example from being added to a parent.
     */
    public void updateView(DepotShareBean shareBean, OnShareViewReadyListener listener) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = calculateHeight(shareBean);
        setLayoutParams(layoutParams);
        // The content is filled in a runnable posted to this view, so it runs after the new height
        // has been set instead of during this call.
        post(() -> {
            List<String> imageLists = shareBean.getAllImageUrl();
            // The loader is created before any section is filled, so every image request below
            // goes through it; its completion is posted back to this view before listener is
            // notified.
            imageLoader = new AllImageLoader(context, imageLists, () -> {
                post(listener::onReady);
            });
            updateInfoView(shareBean);
            updateHonorView(shareBean.honorInfo);
            updateShowItems(shareBean.showList);
            updateAssetCountView(shareBean);
            // The loader is given to the adapter before setData, so the refresh that follows binds
            // items with it.
            assetAdapter.setImageLoader(imageLoader);
            assetAdapter.setData(shareBean.groupList);
        });
    }
}
