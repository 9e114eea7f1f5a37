/*
 * Renders the official list's column card: a vertical stack of column entries plus an "all" button
 * that opens ColumnListActivity. Each bind builds a fresh ColumnItemView per ColumnInfo. The view
 * fills cover, name, subscriber and publish counts and, when present, the latest article, and
 * sends an exposure report. NEW badges come from ConfigManager long entries keyed per column and
 * per latest article. A badge shows only when no read time is stored and the item is under 24
 * hours old, and at most one of the two badges is visible. Clicking the latest article stores its
 * read time, hides its badge and opens a video or article page.
 */
package com.tencent.gamehelper.ui.official;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.column.ColumnListActivity;
import com.tencent.gamehelper.ui.column.ColumnReportUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.Util;

import java.util.List;

public class OfficialColumnHolder extends RecyclerView.ViewHolder {

    private TextView mTitleView = null;
    private View mRedPointView = null;
    private LinearLayout mAllBtn = null;
    private LinearLayout mColumnViewContainer = null;
    private ConstraintLayout mRootView = null;
    /**
     * Context given by the adapter; used only to launch article and video pages, while the "all"
     * button uses the item view's own context.
     */
    private Context mContext = null;

    public OfficialColumnHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.mContext = context;

        mTitleView = (TextView) itemView.findViewById(R.id.title);
        mRedPointView = itemView.findViewById(R.id.red_point);

        //底部的全部，跳转到专栏列表
        mAllBtn = (LinearLayout) itemView.findViewById(R.id.all);

        mColumnViewContainer = (LinearLayout) itemView.findViewById(R.id.column_data_layout);

        //点击卡片整体无跳转
        mRootView = (ConstraintLayout) itemView.findViewById(R.id.column_layout_root);

        mAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = itemView.getContext();
                Intent intent = new Intent(itemView.getContext(), ColumnListActivity.class);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so the flag is added only in that case.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                DataReportManager.reportModuleLogData(101002, 200210, 2, 1, 33, DataReportManager.getExtParam(null, "7"));
                context.startActivity(intent);
            }
        });

    }

    public void onBind(OfficialListViewModel.OfficialColumnData data) {
        // A null data object or list returns early and leaves whatever was bound before still on
        // screen.
        if (data == null || data.mColumnInfoList == null) {
            return;
        }
        // An empty list hides the whole card. Later binds with entries make it visible again.
        if (data.mColumnInfoList.isEmpty() && null != this.mRootView) {
            mRootView.setVisibility(View.GONE);
            return;
        }

        if (null != this.mRootView) {
            mRootView.setVisibility(View.VISIBLE);
        }
        // Clears the previous entries first, because holders are recycled and each bind inflates
        // new item views; without this, entries would pile up.
        mColumnViewContainer.removeAllViews();
        for (int i = 0; i < data.mColumnInfoList.size(); i++) {
            ColumnInfo info = data.mColumnInfoList.get(i);
            ColumnItemView view = new ColumnItemView(itemView.getContext());
            view.updateUI(info);
            mColumnViewContainer.addView(view);
        }
    }


    /**
     * One column entry, inflated from item_column_list into this FrameLayout. Being an inner
     * class, it reaches the holder's mContext for launching pages.
     */
    private class ColumnItemView extends FrameLayout {
        private RoundedImageView mColumnImgView = null;
        private TextView mColumnTitleView = null;
        private TextView mSubscribeNumView = null;
        private TextView mPublishNumView = null;
        private Group mInfoGroupView = null;
        private TextView mInfoTitleView = null;
        private TextView mInfoDateView = null;
        private TextView mInfoViewNumView = null;
        private RoundedImageView mInfoImgView = null;
        private ImageView mColumnNewTagView = null;
        private ImageView mInfoNewTagView = null;
        private ConstraintLayout mRootContentView = null;
        private View mInfoBkgView = null;

        public ColumnItemView(@NonNull Context context) {
            super(context);
            init();
        }

        private void init() {
            LayoutInflater.from(getContext()).inflate(R.layout.item_column_list, this, true);

            mColumnImgView = (RoundedImageView) findViewById(R.id.column_img);
            mColumnTitleView = (TextView) findViewById(R.id.column_title);
            mSubscribeNumView = (TextView) findViewById(R.id.subscribe_num);
            mPublishNumView = (TextView) findViewById(R.id.publish_num);
            mInfoGroupView = (Group) findViewById(R.id.info_group);
            mInfoTitleView = (TextView) findViewById(R.id.info_title);
            mInfoDateView = (TextView) findViewById(R.id.info_date);
            mInfoViewNumView = (TextView) findViewById(R.id.info_view_num);
            mInfoImgView = (RoundedImageView) findViewById(R.id.info_img);
            mColumnNewTagView = (ImageView) findViewById(R.id.column_new_tag);
            mInfoNewTagView = (ImageView) findViewById(R.id.info_new_tag);
            mRootContentView = (ConstraintLayout) findViewById(R.id.content);
            mInfoBkgView = findViewById(R.id.info_bg);
        }

        /**
         * 是否24小时以内
         */
        private boolean isWithin24Hour(int timestamp) {
            // The timestamp is in seconds and is widened to long before multiplying. For example,
            // 1,700,000,000 * 1000 would overflow int arithmetic.
            long realTs = timestamp * 1000L;
            long nowTs = System.currentTimeMillis();
            // A time in the future gives false. The bound is inclusive: an age of exactly
            // 86,400,000 ms still counts as within 24 hours.
            return nowTs > realTs && (nowTs - realTs) <= 24 * 60 * 60 * 1000;
        }


        /**
         * 记录NEW标已读时间的配置key
         */
        private String getColumnNewKey(ColumnInfo columnInfo) {
            // Keyed by column id only, so once a read time is stored the column badge stays hidden
            // for that column.
            return "COLUMN_LIST_NEW_TAG_" + columnInfo.f_columnId;
        }

        private String getLastInfoNewKey(ColumnInfo columnInfo) {
            // Adds the latest article's f_id, so a new latest article gets a fresh key and its
            // badge can appear again. Callers must ensure lastInfo is non-null.
            return "COLUMN_LIST_NEW_TAG_" + columnInfo.f_columnId + "_" + columnInfo.lastInfo.f_id;
        }

        private boolean needShowColumnNewTag(ColumnInfo columnInfo) {
            // Defaults to 0 when nothing is stored; any positive value counts as read.
            long hasReadTs = ConfigManager.getInstance().getLongConfig(getColumnNewKey(columnInfo), 0L);
            if (hasReadTs > 0) {
                //用户点过了，不展示
                return false;
            } else {
                //用户没点，如果在24小时以内新建的，如果点击过了，不展示new标
                if (isWithin24Hour(columnInfo.createTime)) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        private boolean needShowLastInfoNewTag(ColumnInfo columnInfo) {
            // Without a latest article there is no article badge, and this also keeps
            // getLastInfoNewKey from reading a null lastInfo.
            if (columnInfo.lastInfo == null) {
                return false;
            }
            long hasReadTs = ConfigManager.getInstance().getLongConfig(getLastInfoNewKey(columnInfo), 0L);
            if (hasReadTs > 0) {
                //用户点过了，不展示
                return false;
            } else {
                //用户没点，如果在24小时以内新建的，如果点击过了，不展示new标
                if (isWithin24Hour(columnInfo.lastInfo.archiveTime)) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        public void updateUI(ColumnInfo columnInfo) {
            if (columnInfo == null) {
                return;
            }
            // Exposure is reported on every updateUI call, so each rebind of the card reports each
            // column again.
            DataReportManager.reportModuleLogData(101002, 300023, 3, 1, 25, DataReportManager.getExtParam(null, "7", null, null, "" + columnInfo.f_columnId));
            //专栏头像，3:4裁切
            GlideUtil.with(getContext()).load(columnInfo.cover).apply(OptionsUtil.sDefault3x4Options).into(mColumnImgView);
            //专栏标题
            mColumnTitleView.setText(columnInfo.f_name);
            //订阅数 XXX订阅
            String subTxt = String.format(getContext().getString(R.string.column_subscribe_desc), columnInfo.f_subTotal);
            mSubscribeNumView.setText(subTxt);
            //发布数 YYY发布
            String pubNum = String.format(getContext().getString(R.string.column_publish_desc), columnInfo.infoCount);
            mPublishNumView.setText(pubNum);
            //最新资讯
            InformationBean lastInfoBean = columnInfo.lastInfo;
            if (lastInfoBean == null) {
                //没有推荐的内容，隐藏掉
                mInfoGroupView.setVisibility(GONE);
            } else {
                try {
                    // Wrapped in try so a failure while building report parameters does not stop
                    // the article views from being filled.
                    DataReportManager.reportModuleLogData(101002, 300003, 3, 1, 25,
                            DataReportManager.getExtParam(null, "1", lastInfoBean.f_isVideo == 1 ? "video" : "multi pic", Long.toString(columnInfo.lastInfo.f_infoId), columnInfo.lastInfo.f_docid, Long.toString(columnInfo.lastInfo.userId)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //有内容，展示出来
                mInfoGroupView.setVisibility(VISIBLE);
                //标题
                mInfoTitleView.setText(columnInfo.lastInfo.f_title);
                //日期
                String dateStr = TimeUtil.simpleReleaseTime(columnInfo.lastInfo.f_releaseTime);
                mInfoDateView.setText(dateStr);
                //浏览数
                mInfoViewNumView.setText(Util.parseNumberToString(columnInfo.lastInfo.f_views));
                //头像，3:4裁切
                GlideUtil.with(getContext()).load(columnInfo.lastInfo.f_icon).apply(OptionsUtil.sDefault3x4Options).into(mInfoImgView);
            }

            //是否是新
            if (needShowColumnNewTag(columnInfo)) {
                mColumnNewTagView.setVisibility(VISIBLE);
                mInfoNewTagView.setVisibility(GONE);
            } else if (needShowLastInfoNewTag(columnInfo)) {
                mColumnNewTagView.setVisibility(GONE);
                mInfoNewTagView.setVisibility(VISIBLE);
            } else {
                mColumnNewTagView.setVisibility(GONE);
                mInfoNewTagView.setVisibility(GONE);
            }

            //专栏信息点击事件，跳转到专栏详情
            mRootContentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataReportManager.reportModuleLogData(101002, 200370, 2, 1, 35, DataReportManager.getExtParam(null, "7", null, null, "" + columnInfo.f_columnId));
                    ButtonHandler.handleButtonClick(getContext(), columnInfo.jumpHomepageFunction);
                }
            });
            //最新资讯点击，进入资讯详情/视频详情
            mInfoBkgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //上报一下本地缓存，点过了之后就不展示NEW了
                    ColumnReportUtil.reportItemInfoClick(columnInfo.lastInfo);
                    // The read time is stored before launching, so when the list rebinds,
                    // needShowLastInfoNewTag finds a positive value and keeps the badge hidden.
                    ConfigManager.getInstance().putLongConfig(getLastInfoNewKey(columnInfo), System.currentTimeMillis());
                    mInfoNewTagView.setVisibility(GONE);
                    InformationBean infoBean = columnInfo.lastInfo;
                    // f_isVideo equal to 1 opens the video list page; any other value opens the
                    // article page.
                    if (infoBean.f_isVideo == 1) {
                        PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(OfficialColumnHolder.this.mContext, infoBean, 14, false, false, "", DataReportManager.getPageIdText(101002L), 1);
                    } else {
                        PGProtocol.getInfoFeedsProtocol().launch(OfficialColumnHolder.this.mContext, infoBean, null, DataReportManager.getPageIdText(101002L));
                    }
                    // Reporting happens after launch and is guarded, so a failure there cannot
                    // block navigation.
                    try {
                        DataReportManager.reportModuleLogData(101002, 200054, 2, 1, 35,
                                DataReportManager.getExtParam(null, "1", (columnInfo.lastInfo.f_isVideo == 1 ? "video" : "multi pic"), Long.toString(columnInfo.lastInfo.f_infoId), columnInfo.lastInfo.f_docid, Long.toString(columnInfo.lastInfo.userId)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
