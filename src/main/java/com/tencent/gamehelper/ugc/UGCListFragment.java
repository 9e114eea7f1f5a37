/*
 * One page of the UGC activity list, selected by a tag id from the fragment arguments.
 * onCreateView builds the refresh layout, exception layout and paging adapter, and onViewCreated
 * then attaches a view model and observes its list LiveData. DataResource status codes in that
 * LiveData drive the loading, empty, error and content states and the adapter's load-more state.
 * Tag 0 shares an activity-scoped view model and requests nothing itself, while other tags use a
 * fragment-scoped model and load their first page. The listeners read viewModel only when they
 * fire, which is after onViewCreated has set it.
 */
package com.tencent.gamehelper.ugc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.BaseQuickAdapter;
import com.chad.library.a.a.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.StringParseUtils;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @FileName: UGCListFragment
 * @Description: ugc活动列表一页内容
*/
public class UGCListFragment extends PGBaseFragment {

    /**
     * Argument key, used exactly as spelled.
     */
    public static final String TAG_ID = "tage_id";

    private ExceptionLayout<SmartRefreshLayout> exceptionLayout;
    private SmartRefreshLayout refreshLayout;
    private UGCItemAdapter adapter;
    private UGCListViewModel viewModel;

    /**
     * Stays 0 when there are no arguments or the key is absent.
     */
    private int tagId;

    private void initViewModel() {
        // Tag 0 uses the activity's ViewModelStore, so it shares one model with others in the
        // activity; each other tag gets its own fragment-scoped model and list.
        if (tagId == 0) {
            viewModel = ViewModelProviders.of(requireActivity()).get(UGCListViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(UGCListViewModel.class);
        }
        // Re-applied on every view creation, including on a shared activity model that may already
        // hold a tag.
        viewModel.setTagId(tagId);
        // Uses the view lifecycle owner so the observer is removed with the view; this needs
        // onCreateView to have run first.
        viewModel.ugcListLiveData.observe(getViewLifecycleOwner(), this::updateData);
    }

    private void loadData() {
        // For tag 0 nothing is requested here, including on retry from the exception layout.
        if (tagId != 0) {
            viewModel.loadFirstPage(false);
        }
    }

    private void updateData(DataResource<List<UgcItemBean>> ugcListData) {
        // Status codes are plain numbers, and the labels come from the case comments.
        switch (ugcListData.status) {
            // success
            case 30000:
                refreshLayout.finishRefresh();
                exceptionLayout.showResult();
                // Replaces the whole list, and isHasMore then chooses between allowing more pages
                // and showing the end footer.
                adapter.setNewData(ugcListData.data);
                if (ugcListData.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            // loading
            case 10000:
                // Leaves the pull-to-refresh indicator running until a later status finishes it.
                exceptionLayout.showLoading();
                break;
            // empty
            case 50000:
                refreshLayout.finishRefresh();
                exceptionLayout.showNothing();
                break;
            // error
            case 40000:
                refreshLayout.finishRefresh();
                exceptionLayout.showNetError();
                break;
            // load more error
            case 110000:
                // Marks only the footer as failed, and the items already loaded and the exception
                // layout stay as they are.
                adapter.loadMoreFail();
                break;
            // load more success
            case 20000:
                // With null data nothing is appended, but the has-more state is still updated.
                if (ugcListData.data != null) {
                    adapter.addData(ugcListData.data);
                }
                if (ugcListData.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tagId = arguments.getInt(TAG_ID, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ugc_list, container, false);
        exceptionLayout = root.findViewById(R.id.exception_layout);
        // The retry goes through loadData, so it has no effect for tag 0.
        exceptionLayout.setOperation(()->loadData());
        refreshLayout = root.findViewById(R.id.content);
        // The lambda parameter shadows the field of the same name; a refresh asks for the first
        // page and reports event 200367.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            viewModel.loadFirstPage(true);
            UGCBatchReport.reportCustomData(200367,2, null);
        });
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new UGCItemAdapter(getContext());

        // Scrolling near the end of this RecyclerView asks the view model for the next page.
        adapter.setOnLoadMoreListener(()->viewModel.loadNextPage(), recyclerView);
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView();
        // The text appears when loadMoreEnd is called.
        customLoadMoreView.setLoadEndText("暂时没有更多内容了");
        adapter.setLoadMoreView(customLoadMoreView);
        recyclerView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view model must exist before loadData and before any refresh or load-more event can
        // reach it.
        initViewModel();
        loadData();
    }

    private static class UGCItemAdapter extends BaseQuickAdapter<UgcItemBean, BaseViewHolder> {

        /**
         * Context given at construction, used for Glide loads, opening links and creating tag
         * views.
         */
        private final Context context;

        public UGCItemAdapter(Context context) {
            super(R.layout.item_ugc_list_activity);
            this.context = context;
        }

        private void setGameTagImg(ImageView gameTagView, int gameTag) {
            // Views are recycled, so a zero tag must hide the badge explicitly; otherwise the
            // number fills the URL, for example gameTag 3 gives badge3.png.
            if (gameTag == 0) {
                gameTagView.setVisibility(View.GONE);
            } else {
                gameTagView.setVisibility(View.VISIBLE);
                String url = String.format("https://cdn.example/images/ugc/badge%s.png", gameTag);
                GlideUtil.with(context)
                        .load(url)
                        .apply(OptionsUtil.sEmptyOptions)
                        .into(gameTagView);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, UgcItemBean item) {
            // Set again on every bind so that a recycled holder opens this item's URL and reports
            // its game id and author as ext1 and ext2.
            helper.itemView.setOnClickListener(v -> {
                TGTUtils.openUrl(context, "绿洲启元", null, item.clickUrl, false);
                Map<String,String> map = new HashMap<>();
                map.put("ext1", item.gameId);
                map.put("ext2", item.authorOpenId);
                UGCBatchReport.reportCustomData(200368,2, map);
            });
            // Prefers bgImgV2 and falls back to bgImg when it is null or empty.
            String imgUrl = TextUtils.isEmpty(item.bgImgV2) ? item.bgImg : item.bgImgV2;
            ImageView imgView = helper.getView(R.id.img_ugc_item);
            GlideUtil.with(context)
                    .load(imgUrl)
                    .apply(OptionsUtil.sDefault3x4Options)
                    .into(imgView);
            helper.setText(R.id.view_num, item.viewNum);
            helper.setText(R.id.ugc_item_title, item.name);
            setGameTagImg(helper.getView(R.id.ugc_item_game_tag), item.gameTag);
            // The same stars string sets the rating bar after parsing and is shown as text without
            // parsing.
            helper.setRating(R.id.ugc_rating_bar, StringParseUtils.parseFloat(item.stars));
            helper.setText(R.id.rating_desc, item.stars);
            ImageView avatarView = helper.getView(R.id.avatar);
            GlideUtil.with(mContext).load(item.authorIcon).apply(OptionsUtil.sAvatarOptions).into(avatarView);
            helper.setText(R.id.name, item.authorName);
            // Both counts must be positive, which also keeps totalNodes from being a zero divisor;
            // setGone with true shows the container.
            if (item.passNodes > 0 && item.totalNodes > 0) {
                helper.setGone(R.id.progress_container, true);
                // Integer division truncates: 3 of 8 nodes gives 300/8 = 37.
                int process = item.passNodes*100/item.totalNodes;
                // The bar never shows less than 10, so 1 of 20 nodes fills 10 while the text reads
                // 5%.
                helper.setProgress(R.id.ugc_item_progress_view, Math.max(10, process));
                helper.setText(R.id.item_ugc_progress_text, "探索进度: " + process + "%");
            } else {
                helper.setGone(R.id.progress_container, false);
            }

            ViewGroup tagLayout = helper.getView(R.id.item_ugc_tag_container);
            // Clears the tags left in a recycled holder before adding this item's tags.
            tagLayout.removeAllViews();
            for (UgcItemBean.Tag tag : item.tagList) {
                // Null tags and tags with empty names are skipped.
                if (tag != null && !TextUtils.isEmpty(tag.name)) {
                    TextView tagView = new ItemTagView(context);
                    tagView.setMaxLines(1);
                    tagView.setText(tag.name);
                    // Each tag is 16dp tall, sized to its text width, with a 4dp left margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            DeviceUtils.dp2px(context, 16));
                    params.leftMargin = DeviceUtils.dp2px(context, 4);
                    tagLayout.addView(tagView, params);
                }
            }
        }
    }
}
