/*
 * Shows a bottom sheet listing the videos of one bundle, with share and subscribe actions for that
 * bundle. showBottomDialog takes the list, the current video and the view model, then starts two
 * requests: one for bundle details, which turns on share and subscribe, and one for page data.
 * Every page response from the view model goes through handleNetData, which uses the status code
 * to fail, end, append, prepend or replace the adapter's rows. Earlier items are fetched once the
 * details arrive and again when the list is at its top and the user's last clear vertical finger
 * move was not upward. dispatchTouchEvent records that direction before the scroll listener reads
 * it.
 */
package com.tencent.gamehelper.videolist;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.g4p.infobundle.model.InfoBundleDetail;
import com.tencent.g4p.infobundle.util.InfoBundleNetUtil;
import com.tencent.g4p.infobundle.util.InfoBundleReportUtil;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BundleVideoListDialog extends BottomDialog {

    private TextView titleView;
    private ImageView closeButton;
    private RecyclerView recyclerView;

    /**
     * Null until initBundleInfo gets details back; share and subscribe clicks do nothing while it
     * is null.
     */
    private InfoBundleDetail bundleDetail;
    private DialogVideoListAdapter adapter;

    private long bundleId;
    /**
     * When sourceType is 27, the given list is shown as is and scrolled to the current video, with
     * no first-page request; it also picks the last flag passed by loadMoreData.
     */
    private int sourceType;
    private String docId;

    private RecommendVideoBean currentVideo;
    private RecommendVideoListActivity activity;
    private RecommendVideoListViewMode listViewMode;

    // 记录手指在页面上的落点
    private final PointF pointDown = new PointF(0, 0);

    // 标记手指是否是向上移动的，true - 是，false - 否
    private boolean isFingerMoveToTop = false;

    private View subscriptLayout;
    private ImageView subscriptImage;
    private TextView subscriptText;

    public BundleVideoListDialog(Context context) {
        this(context, 0);
    }

    public BundleVideoListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // Runs before the views get the event, so the flag is already set when the scroll
        // listener's state callback fires during the same gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointDown.x = event.getX();
                pointDown.y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // The direction changes only when the vertical move is larger than the horizontal
                // one. A down at (100,500) then a move to (110,400) gives 100 > 10, so the flag
                // becomes true because 500 > 400. A mostly sideways move keeps the previous value,
                // even one from an earlier gesture.
                if (Math.abs(moveY - pointDown.y) > Math.abs(moveX - pointDown.x)) {
                    isFingerMoveToTop = pointDown.y > moveY;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_column_video_list;
    }

    @Override
    public void initView() {
        // Makes the window match the parent in both directions, so taps that miss the panel can
        // land on outside_view, whose click closes the dialog.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        findViewById(R.id.outside_view).setOnClickListener(this);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        titleView = findViewById(R.id.title);
        // 设置recyclerView属性
        RecyclerView list = findViewById(R.id.recyclerView);
        recyclerView = list;
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DialogVideoListAdapter(context);
        adapter.setSourceType(27);
        adapter.setOnLoadMoreListener(this::loadMoreData, recyclerView);
        // 设置事件处理逻辑
        adapter.setOnItemClickListener((adapter, view, position) -> {
            RecommendVideoBean bean = (RecommendVideoBean) adapter.getItem(position);
            if (bean != null) {
                PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(context, bean.info, 27,
                        false, true, "", "",
                        1);
                InfoBundleReportUtil.reportInfoDetailClick(101005, bean.info);
            }
            dissmissDialog(true);
        });
        list.setAdapter(adapter);

        // 没有合集信息时，分享和订阅均不可用
        findViewById(R.id.layout_share).setOnClickListener(v -> {
            handleShareClick();
        });
        subscriptLayout = findViewById(R.id.layout_subscript);
        subscriptImage = findViewById(R.id.icon_subscript);
        subscriptText = findViewById(R.id.text_subscript);
        subscriptLayout.setOnClickListener(v -> handleSubscriptClick());
    }

    // 点击关闭按钮或外部区域
    @Override
    public void onClick(View v) {
        // Both views share this handler, so closing through outside_view also stops the close
        // button from taking more clicks.
        if (v.getId() == R.id.close || v.getId() == R.id.outside_view) {
            closeButton.setClickable(false);
            dissmissDialog(true);
        }
    }

    /**
     * Uses the views and adapter created in initView, so that must run first. currentVideo must be
     * non-null because its info supplies the bundle id, doc id and title.
     */
    public void showBottomDialog(List<RecommendVideoBean> data,
                                 RecommendVideoBean currentVideo,
                                 int sourceType, RecommendVideoListActivity activity,
                                 RecommendVideoListViewMode listViewMode) {
        this.currentVideo = currentVideo;
        InformationBean info = currentVideo.info;
        bundleId = info.bundleId;
        docId = info.f_docid;
        this.sourceType = sourceType;
        this.activity = activity;
        this.listViewMode = listViewMode;

        titleView.setText(info.bundleName);
        adapter.setCurrentVideo(currentVideo);
        adapter.setNewData(data);

        // Except when sourceType is 27, the rows set above are only temporary: the first-page
        // response (status 30000) replaces them and scrolls to the current video again.
        if (sourceType != 27) {
            listViewMode.loadFirstPageBundleData(bundleId, docId, true, true)
                    .observe(activity, this::handleNetData);
        } else {
            recyclerView.scrollToPosition(adapter.getData().indexOf(currentVideo));
        }

        // 监听列表滚动到顶部
        recyclerView.addOnScrollListener(onScrollListener);

        initBundleInfo();

        showDialog();
    }

    // 获取合集的信息（内容合集信息，合集的订阅状态）
    private void initBundleInfo() {
        // When the details arrive, they enable share and subscribe, draw the subscribe button and
        // start the first request for earlier items. A response with no data shows its message and
        // closes the dialog.
        listViewMode.getInfoBundle(bundleId).observe(activity, data -> {
            if (data.data != null) {
                bundleDetail = data.data;
                updateSubscribeState(data.data.isSub == 1);
                loadMorePremisePageData();
            } else {
                TGTToast.showToast(data.message);
                dissmissDialog(true);
            }
        });
    }

    // 订阅按钮
    private void handleSubscriptClick() {
        if (bundleDetail == null) {
            return;
        }
        // 已订阅时先确认取消订阅，否则直接订阅
        if (bundleDetail.isSub == 1) {
            showCancelSubscriptDialog();
        } else {
            handleSubscriptClick(1);
        }
    }

    // 分享按钮
    private void handleShareClick() {
        if (bundleDetail == null) {
            return;
        }
        ShareDialogV2 shareDialogV2 = new ShareDialogV2(context);
        // Two report paths: one when a share completes, with its type, and one when a share item
        // is tapped. A third report below fires as soon as the sheet opens.
        shareDialogV2.setShareInfo(bundleDetail.getShareInfo(), (shareType, baseShareInfo) ->
                InfoBundleReportUtil.reportBundleActionWithType(101005, bundleDetail, shareType));
        shareDialogV2.setShareClickListener(item -> {
            if (item.shareInfo != null) {
                int shareType = item.shareInfo.getSelectShareType();
                InfoBundleReportUtil.reportBundleTypeClick(101005, bundleDetail, shareType);
            }
        });
        shareDialogV2.show();
        InfoBundleReportUtil.reportBundleShare(101005, bundleDetail);
    }

    // 监听recyclerView的滚动，滚动到顶部时加载数据
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // The condition reduces to two checks: the list cannot scroll further up, and the last
            // recorded clear vertical move was not upward. Only drag-start and idle states are
            // tested, so a fling that comes to rest at the top also triggers it.
            if ((newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE)
                    && (recyclerView.canScrollVertically(1)
                    || !BundleVideoListDialog.this.isFingerMoveToTop)
                    && !recyclerView.canScrollVertically(-1)
                    && !BundleVideoListDialog.this.isFingerMoveToTop) {
                // 列表已在顶部，加载前面的数据
                loadMorePremisePageData();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Statuses not handled here are ignored, so the adapter keeps its current state.
     */
    private void handleNetData(DataResource<ArrayList<RecommendVideoBean>> data) {
        switch (data.status) {
            case 40000: // 分页数据请求失败
                adapter.loadMoreFail();
                break;
            case 90000: // 插入到列表头部的数据
                if (data.data != null) {
                    // 获取完数据后逆序
                    Collections.reverse(data.data);
                    adapter.addData(0, data.data);
                    int size = data.data.size();
                    adapter.notifyItemChanged(0, size);
                }
                break;
            case 50000: // 分页数据已经全部获取完毕
                adapter.loadMoreEnd();
                break;
            case 20000: // 追加分页数据
                if (data.data != null) {
                    adapter.addData(data.data);
                }
                adapter.loadMoreComplete();
                break;
            case 30000: // 首次获取数据后刷新页面
                adapter.setNewData(data.data);
                adapter.loadMoreComplete();
                // The list is scrolled again because setNewData replaced every row, including the
                // one for the current video.
                recyclerView.scrollToPosition(adapter.getData().indexOf(currentVideo));
                break;
        }
    }

    private void loadMoreData() {
        // Both branches make the same request and send results to handleNetData. Only the last
        // flag differs: false for sourceType 27, true otherwise.
        if (sourceType == 27) {
            listViewMode.loadMorePageBundleData(bundleId, docId, true, false)
                    .observe(activity, this::handleNetData);
        } else {
            listViewMode.loadMorePageBundleData(bundleId, docId, true, true)
                    .observe(activity, this::handleNetData);
        }
    }

    private void loadMorePremisePageData() {
        // The view model is set only in showBottomDialog, so calls made before that do nothing.
        if (listViewMode != null) {
            listViewMode.loadMorePremiseBundleData(false).observe(activity, this::handleNetData);
        }
    }

    /**
     * 1 subscribes and 0 cancels. Both callers reach this only after bundleDetail is set. The
     * change report is sent right away, before the network result. Local state changes only when
     * the status is 30000; any other status leaves it unchanged and shows a retry message.
     */
    private void handleSubscriptClick(int subscribe) {
        InfoBundleNetUtil.subscribeBundle(bundleId, subscribe == 1).observe(activity, dataResource -> {
            if (dataResource.status == 30000) {
                bundleDetail.isSub = subscribe;
                updateSubscribeState(subscribe == 1);
            } else {
                if (subscribe == 1) {
                    TGTToast.showToast("订阅失败，请重新订阅");
                } else {
                    TGTToast.showToast("取消订阅失败，请重新取消");
                }
            }
        });
        InfoBundleReportUtil.reportBundleSubscribeChange(101005, bundleDetail, subscribe == 1);
    }

    /**
     * Changes only the button's look; callers must update bundleDetail.isSub themselves.
     */
    private void updateSubscribeState(boolean subscribed) {
        if (subscribed) {
            subscriptLayout.setBackgroundResource(R.color.Black_A4);
            subscriptImage.setBackgroundResource(R.drawable.cg_icon_subscribed);
            subscriptText.setText("已订阅");
            subscriptText.setTextColor(mContext.getResources().getColor(R.color.Black_A25));
        } else {
            subscriptLayout.setBackgroundResource(R.color.CgBrand_A20);
            subscriptImage.setBackgroundResource(R.drawable.cg_icon_subscribe);
            subscriptText.setText("订阅");
            subscriptText.setTextColor(mContext.getResources().getColor(R.color.CgBrand_600));
        }
    }

    private void showCancelSubscriptDialog() {
        ArrayList<BottomOptionDialog.OptionItem> options = new ArrayList<>();

        // This item has no listener and type 0, so it serves as the prompt line above the confirm
        // option.
        BottomOptionDialog.OptionItem optionTopic = new BottomOptionDialog.OptionItem();
        optionTopic.type = 0;
        optionTopic.title = "确定不再订阅该合集？";
        options.add(optionTopic);

        optionTopic = new BottomOptionDialog.OptionItem();
        optionTopic.title = "确定";
        optionTopic.listener = v -> {
            handleSubscriptClick(0);
        };
        options.add(optionTopic);

        new BottomOptionDialog(context).showBottomOptionDialog(options);
    }
}
