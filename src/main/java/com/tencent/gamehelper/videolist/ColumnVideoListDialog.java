/*
 * Bottom sheet listing the videos of the current video's column, letting the user open another
 * video, share the column, or subscribe and unsubscribe. showBottomDialog shows a starting list,
 * stores the column id, video id, source type, activity and view model, and then requests pages.
 * Every page result goes to handleNetData, which prepends, appends or replaces rows according to
 * its status code. dispatchTouchEvent tracks drag direction into a flag that the scroll listener
 * reads to decide when to fetch earlier items. Column details load separately in initColumnInfo,
 * and sharing and subscribing do nothing until they arrive.
 */
package com.tencent.gamehelper.videolist;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.SubInfoColumnScene;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.ColumnInfoStorage;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.mars.xlog.Log;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends BottomDialog: getLayoutRes supplies the layout and initView wires the views. The dialog
 * itself is the click listener for the close button and the outside area.
 */
public class ColumnVideoListDialog extends BottomDialog
{
    private View outsideView;
    private ImageView closeButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private ColumnVideoAdapter columnVideoAdapter;
    /**
     * activity and listViewMode are set only in showBottomDialog, and every LiveData observer here
     * is tied to that activity's lifecycle. Loads started before that call have no view model to
     * use.
     */
    private RecommendVideoListActivity activity;
    private RecommendVideoListViewMode listViewMode;
    /**
     * Taken from the current video and used only for the column id and title. mColumnInfo, below,
     * is the separately loaded copy used for sharing and subscribing.
     */
    private ColumnInfo columnInfo;
    private long columnId;
    private String infoId;
    /**
     * 14 skips the first-page request in showBottomDialog and changes the flags passed by
     * loadMoreData and initColumnInfo.
     */
    private int sourceType;
    /**
     * The adapter highlights the row whose info id matches this one. A full reload also scrolls
     * back to this row.
     */
    private RecommendVideoBean currentVideo;
    /**
     * Updated by dispatchTouchEvent. Together with mIsFingerMoveToTop it records the direction of
     * the latest mostly vertical drag, which the scroll listener reads.
     */
    private PointF mPointDown = new PointF(0, 0);
    private boolean mIsFingerMoveToTop = false;

    private View mShareView;
    private View mSubscriptLayout;
    private ImageView mSubscriptImage;
    private TextView mSubscriptText;
    /**
     * Stays null until initColumnInfo gets network data or finds a cached entry. shareColumn and
     * subscriptColumn return without acting while it is null.
     */
    private ColumnInfo mColumnInfo;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i1) {
            super.onScrolled(recyclerView, i, i1);

        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // The condition reduces to two facts: the list cannot scroll further up, and the last
            // vertical drag was not upward. It is checked only when a drag starts or scrolling
            // stops.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                if ((recyclerView.canScrollVertically(1) || !mIsFingerMoveToTop)
                        && !recyclerView.canScrollVertically(-1) && !mIsFingerMoveToTop) {
                    // 已到顶部且手指下滑，加载前面的数据
                    loadMorePremisePageData(false);
                }
            }
        }
    };

    public ColumnVideoListDialog(Context context)
    {
        this(context, 0);
    }

    public ColumnVideoListDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    /**
     * Sees every touch before the dialog's views and always passes it on unchanged. On a move
     * where the vertical distance beats the horizontal one, the flag becomes true if the finger is
     * above the down point. Example: down at (100, 500) and a move to (110, 420) gives 80 > 10 and
     * 500 > 420, so the flag is true. Moves that are mostly horizontal leave the flag as it was.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mPointDown.x = ev.getX();
                mPointDown.y = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float _x = ev.getX();
                float _y = ev.getY();
                if (Math.abs(_y - mPointDown.y) > Math.abs(_x - mPointDown.x)) {
                    if (mPointDown.y > _y) {
                        mIsFingerMoveToTop = true;
                    } else {
                        mIsFingerMoveToTop = false;
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutRes() 
    {
        return R.layout.dialog_bottom_column_video_list;
    }

    @Override
    public void initView()
    {
        // The window fills the screen in both directions. Taps on outside_view, wired below, close
        // the dialog.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        outsideView = findViewById(R.id.outside_view);
        outsideView.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        columnVideoAdapter = new ColumnVideoAdapter(context);
        // The adapter calls loadMoreData when more rows are wanted. The result returns through
        // handleNetData, which ends the load with loadMoreComplete, loadMoreFail or loadMoreEnd.
        columnVideoAdapter.setOnLoadMoreListener(()-> loadMoreData(), recyclerView);
        recyclerView.setAdapter(columnVideoAdapter);

        mShareView = findViewById(R.id.layout_share);
        mShareView.setOnClickListener((v)-> shareColumn());

        // The subscribe button starts without a state. updateSubscibeState gives it one once
        // column info arrives.
        mSubscriptLayout = findViewById(R.id.layout_subscript);
        mSubscriptImage = (ImageView) findViewById(R.id.icon_subscript);
        mSubscriptText = (TextView) findViewById(R.id.text_subscript);
        mSubscriptLayout.setOnClickListener((v) -> subscriptColumn());
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.close || v.getId() == R.id.outside_view)
        {
            // Disabled before dismissing, so further taps on the close button are no longer
            // handled.
            closeButton.setClickable(false);
            dissmissDialog(true);
        }
    }

    /**
     * Must be called after initView, because it writes the title and the adapter data.
     * currentVideo.info.columnInfo must be non-null, since its id and name are read directly. The
     * given list is shown at once. Unless sourceType is 14, a first page is requested and handled
     * by handleNetData; for 14 the list is only scrolled to the current video. Column info is
     * requested before the dialog is shown.
     */
    public void showBottomDialog(List<RecommendVideoBean> list,
                                 RecommendVideoBean currentVideo,
                                 int sourceType,
                                 RecommendVideoListActivity activity,
                                 RecommendVideoListViewMode listViewMode) {
        this.currentVideo = currentVideo;
        this.columnInfo = currentVideo.info.columnInfo;
        this.columnId = columnInfo.f_columnId;
        infoId = String.valueOf(currentVideo.info.f_infoId);
        this.sourceType = sourceType;
        this.activity = activity;
        this.listViewMode = listViewMode;
        titleView.setText(columnInfo.f_name);
        columnVideoAdapter.setNewData(list);
        if (sourceType != 14) {
            // 请求服务器数据
            listViewMode.loadFirstPageColumnData(columnId, infoId, true, true).observe(activity, resource -> {
                handleNetData(resource);
            });
        } else {
            // 这里只是定位滚动
            recyclerView.scrollToPosition(columnVideoAdapter.getData().indexOf(currentVideo));
        }
        recyclerView.addOnScrollListener(mOnScrollListener);
        initColumnInfo();
        showDialog();
    }

    /**
     * Single handler for every page result: each status applies a different change to the list,
     * and statuses not listed are ignored.
     */
    private void handleNetData(DataResource<ArrayList<RecommendVideoBean>> resource) {
        switch (resource.status) {
            // Earlier items are reversed and inserted at the front. A page [a, b, c] over existing
            // rows [d, e] gives [c, b, a, d, e]. An exception, such as one from a null data list,
            // is logged and leaves the rows unchanged.
            case 90000: {
                try
                {
                    Collections.reverse(resource.data);

                    columnVideoAdapter.addData(0, resource.data);

                    int index = resource.data.size();

                    columnVideoAdapter.notifyItemChanged(0, index);
                } catch (Exception e) {
                    Log.e("ColumbVideoListDialog", e.getMessage());
                }
                break;
            }
            // Appends the page after the current rows and marks the pending load-more as done.
            case 20000: {
                columnVideoAdapter.addData(resource.data);
                columnVideoAdapter.loadMoreComplete();
                break;
            }
            // Replaces every row with the page and then scrolls to currentVideo. indexOf matches
            // by identity, because RecommendVideoBean does not override equals.
            case 30000: {
                columnVideoAdapter.setNewData(resource.data);
                columnVideoAdapter.notifyDataSetChanged();
                columnVideoAdapter.loadMoreComplete();
                // 定位到选中播放内容
                recyclerView.scrollToPosition(columnVideoAdapter.getData().indexOf(currentVideo));
                break;
            }
            // The failure and no-more-data states only change the adapter's load-more state; the
            // rows stay as they are.
            case 40000: {
                columnVideoAdapter.loadMoreFail();
                break;
            }
            case 50000: {
                columnVideoAdapter.loadMoreEnd();
                break;
            }
        }
    }

    /**
     * Called by the adapter's load-more hook. Both branches request the next page for the same
     * column and video, and they differ only in the last flag, which is false for source type 14.
     */
    private void loadMoreData()
    {
        if (sourceType == 14) {
            listViewMode.loadMorePageColumnData(columnId, infoId, true, false).observe(activity, resource -> {
                handleNetData(resource);
            });
        } else {
            listViewMode.loadMorePageColumnData(columnId, infoId, true, true).observe(activity, resource -> {
                handleNetData(resource);
            });
        }
    }

    /**
     * Requests the items that come before the current list. From initColumnInfo, reset is false
     * for source type 14 and true otherwise; from the scroll listener it is always false. The null
     * check covers calls made before showBottomDialog, and any exception is printed and dropped.
     */
    private void loadMorePremisePageData(boolean reset) {
        try {
            if (listViewMode != null) {
                listViewMode.loadMorePremiseColumnData(columnId, reset).observe(activity, resource -> {
                    handleNetData(resource);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row adapter tied to the enclosing dialog. convert reads currentVideo, so it must be set
     * before rows bind, and showBottomDialog sets it before setNewData.
     */
    private class ColumnVideoAdapter extends BaseQuickAdapter<RecommendVideoBean, BaseViewHolder> {

        private Context context;

        public ColumnVideoAdapter(Context context)
        {
            super(R.layout.item_dialog_column_video);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendVideoBean item)
        {
            InformationBean informationBean = item.info;

            // Highlights the row of the current video by comparing info ids.
            if (informationBean.f_infoId == currentVideo.info.f_infoId) {
                helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.Black_A4));
            } else {
                helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.White));
            }

            RoundedImageView coverImg = helper.getView(R.id.cover);

            GlideUtil.with(context).load(informationBean.f_icon).apply(OptionsUtil.sDefault3x4Options).into(coverImg);
            helper.setText(R.id.title, informationBean.f_title);
            helper.setText(R.id.author_name, informationBean.f_infoCreator);
            helper.setText(R.id.view_num, Util.parseNumberToString(informationBean.f_views));
            helper.setText(R.id.date_desc, TimeUtil.simpleReleaseTime(informationBean.f_releaseTime));
            // Tapping a row opens the video list for that item with source type 14 and then closes
            // this dialog.
            helper.itemView.setOnClickListener((v) -> {
                PGProtocol.getInfoFeedsProtocol().
                        launchVideoListActivity(mContext,
                                item.info,
                                14,
                                false,
                                true,
                                "",
                                "",
                                1);
                dissmissDialog(true );
            });
        }
    }

    /**
     * Switches the subscribe button between two looks. Each state sets the background, icon, label
     * and text colour together, so the four never get out of step.
     */
    private void  updateSubscibeState(boolean isSub) {
        if (isSub) {
            mSubscriptLayout.setBackgroundResource(R.color.Black_A4);
            mSubscriptImage.setBackgroundResource(R.drawable.cg_icon_subscribed);
            mSubscriptText.setText("已订阅");
            mSubscriptText.setTextColor(mContext.getResources().getColor(R.color.Black_A25));
        } else {
            mSubscriptLayout.setBackgroundResource(R.color.CgBrand_A20);
            mSubscriptImage.setBackgroundResource(R.drawable.cg_icon_subscribe);
            mSubscriptText.setText("订阅");
            mSubscriptText.setTextColor(mContext.getResources().getColor(R.color.CgBrand_600));
        }
    }

    /**
     * Loads column details for columnId. A 30000 result stores the data, updates the button and
     * starts the first load of earlier items, with reset true unless sourceType is 14. A 40000
     * result falls back to the local cache, which may have no entry and then leaves mColumnInfo
     * null. No earlier items are loaded in that case.
     */
    private void initColumnInfo() {
        listViewMode.getColumnInfo(columnId).observe(activity, new Observer<DataResource<ColumnInfo>>() {
            @Override
            public void onChanged(DataResource<ColumnInfo> resource) {
                switch (resource.status) {
                    case 30000: {
                        // 获取网络请求数据
                        mColumnInfo = resource.data;
                        updateSubscibeState(mColumnInfo.f_isSubscribed);

                        if (sourceType == 14) {
                            loadMorePremisePageData(false);
                        } else {
                            loadMorePremisePageData(true);
                        }
                        break;
                    }
                    case 40000: {
                        // 获取本地缓存数据
                        mColumnInfo = ColumnInfoStorage.getInstance().getColumnInfoByColumnId(columnId);
                        if (mColumnInfo != null) {
                            updateSubscibeState(mColumnInfo.f_isSubscribed);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Static helpers that map a ColumnInfo to the fields shareColumn needs. Each reads the given
     * object directly, so it must not be null.
     */
    public static class Share {
        public static String getTitle(ColumnInfo columnBean) {
            return columnBean.f_name;
        }

        public static String getSummary(ColumnInfo columnBean) {
            return columnBean.f_desc;
        }

        /**
         * Logs h5Jump but builds the link from f_columnId alone, passed through
         * TGTUtils.getRealUrl.
         */
        public static String getTargetUrl(ColumnInfo columnBean) {
            TLog.d("jdoe", "jump url " + columnBean.h5Jump);
            return TGTUtils.getRealUrl("https://app.example/camp/column/list?columnId=" + columnBean.f_columnId);
        }

        /**
         * Always a one-element list. A null cover is added as a null entry.
         */
        public static ArrayList<String> getImgUrls(ColumnInfo columnBean) {
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(columnBean.cover);
            return imgs;
        }

        /**
         * The JSON button holds param, set to the text of an empty object ("{}"), a numeric type,
         * and the same column link as getTargetUrl. It is stored as the string momentButton,
         * alongside isRedirect set to true. A JSON error is printed, and the bundle is still
         * returned with whatever fields were set.
         */
        public static Bundle getBundle(ColumnInfo columnBean) {
            Bundle bundle = new Bundle();
            JSONObject object = new JSONObject();
            JSONObject button = new JSONObject();
            try {
                button.put("param", object.toString());
                button.put("type", 10003);
                button.put("uri", TGTUtils.getRealUrl("https://app.example/camp/column/list?columnId=" + columnBean.f_columnId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putString("momentButton", button.toString());
            bundle.putBoolean("isRedirect", true);
            return bundle;
        }
    }

    /**
     * String form of the source id of the last successful share. It stays empty until a share
     * succeeds.
     */
    private String mShareType = "";
    /**
     * Returns at once until mColumnInfo is loaded. Otherwise it opens the share sheet with share
     * types 1, 2, 3, 4, 8 and 5, and reports the opening right away, before any share result.
     */
    private void shareColumn() {
        if (mColumnInfo == null) {
            return;
        }

        ShareDialogV2 shareDialogV2 = new ShareDialogV2(activity);
        shareDialogV2.setShareInfo(new ShareUrlInfo()
                        .setTitle(Share.getTitle(mColumnInfo))
                        .setSummary(Share.getSummary(mColumnInfo))
                        .setTargetUrl(Share.getTargetUrl(mColumnInfo))
                        .setImgUrl(Share.getImgUrls(mColumnInfo))
                        .setBundle(Share.getBundle(mColumnInfo))
                        .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_COLUMN.getActionName(),
                                mColumnInfo.f_columnId + ""))
                        .setSupportShareTypes(new int[]{1, 2, 3, 4, 8, 5}),
                new SocialShareCallback() {
                    @Override
                    public void shareSuccess(int sourceId, BaseShareInfo info) {
                        Map<String, String> params = new HashMap<>();
                        params.put("source_id", String.valueOf(sourceId));
                        params.put("ext2", "7");
                        params.put("ext5", columnId + "");
                        mShareType = String.valueOf(sourceId);
                        // Sources 5 and 8 are reported under one event id and all other sources
                        // under another. Either way, a second report with the same parameters
                        // follows.
                        if (sourceId != 5 && sourceId != 8) {
                            DataReportManager.reportModuleLogData(101005, 200068, 2, 1, 22, params);
                        } else {
                            DataReportManager.reportModuleLogData(101005, 200058, 2, 1, 22, params);
                        }

                        Map<String, String> subParams = new HashMap<>();
                        subParams.put("source_id", String.valueOf(mShareType));
                        subParams.put("ext2", "7");
                        subParams.put("ext5", columnId + "");
                        DataReportManager.reportModuleLogData(101005, 400004, 4, 1, 22, subParams);
                    }
                });
        shareDialogV2.show();

        Map<String, String> params = new HashMap<>();
        params.put("ext2", "7");
        params.put("ext5", this.columnId + "");
        DataReportManager.reportModuleLogData(101005, 200101, 2, 1, 22, params);
    }

    /**
     * Asks for confirmation before unsubscribing. The list holds a title item of type 0 and a
     * confirm item that sends the unsubscribe request.
     */
    private void showCancelSubscriptDialog() {
        ArrayList<BottomOptionDialog.OptionItem> mLists = new ArrayList<>();

        BottomOptionDialog.OptionItem title = new BottomOptionDialog.OptionItem();
        title.type = 0;
        title.title = "确定不再订阅该专栏？";
        mLists.add(title);

        BottomOptionDialog.OptionItem ok = new BottomOptionDialog.OptionItem();
        ok.title = "确定";
        ok.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscriptColumn(0);
            }
        };
        mLists.add(ok);

        BottomOptionDialog dialog = new BottomOptionDialog(mContext);
        dialog.showBottomOptionDialog(mLists);
    }

    /**
     * Does nothing while mColumnInfo is null. If the column is already subscribed it asks for
     * confirmation; otherwise it subscribes at once.
     */
    private void subscriptColumn() {
        if (mColumnInfo != null) {
            if (mColumnInfo.f_isSubscribed) {
                showCancelSubscriptDialog();
            } else {
                subscriptColumn(1);
            }
        }
    }

    /**
     * Callers pass 1 to subscribe and 0 to unsubscribe. Local state and the button change only
     * when both errType and errCode are 0; on failure, a toast matching the attempted action is
     * shown. The report below is sent right after the request is queued, so it records the
     * attempt, not the result.
     */
    private void subscriptColumn(int sub) {
        SubInfoColumnScene subInfoColumnScene = new SubInfoColumnScene(mColumnInfo, sub);
        subInfoColumnScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String msg, JSONObject responseJson, Object extraData) {
                if (errType == 0 && errCode == 0) {
                    mColumnInfo.f_isSubscribed = (sub == 1) ? true : false;
                    updateSubscibeState(mColumnInfo.f_isSubscribed);

                } else if (sub == 1) {
                    TGTToast.showToast("订阅失败，请重新订阅");

                } else {
                    TGTToast.showToast("取消订阅失败，请重新取消");

                }
            }
        });
        SceneCenter.getInstance().doScene(subInfoColumnScene);

        Map<String, String> params = new HashMap<>();
        params.put("ext2", "7");
        params.put("ext5", this.columnId + "");
        if (sub == 1 ) {
            DataReportManager.reportModuleLogData(101005, 200070, 2, 1, 22, params);
        } else {
            DataReportManager.reportModuleLogData(101005, 200073, 2, 1, 22, params);
        }
    }
}
