/*
 * Renders one recommended author as a list row. The header shows the avatar, name, badge, follower
 * count with a recommendation reason, and a follow button; below it is a horizontal RecyclerView
 * of the author's articles, fed by the inner ArticleAdapter. initView looks up the views and
 * installs the layout manager, item spacing and home-page click listener. updateView then takes
 * the author from the item, rebuilds the report map shared by the follow-button and home-page
 * reports, and sets the header to 72dp or 64dp depending on whether there are articles.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.RecomAuthorItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.momentvideo.GlideRoundTransform;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoFollowRecomAuthorView extends InfoItemView {

    private TextView anchorName;

    private ImageView identity;

    private TextView fanscount;

    private ComFollowView follow;

    private View headFrame;
    private View line;
    private View line2;

    private ComAvatarViewGroup avatar2;
    private RecyclerView recyclerView;

    /**
     * Set from the item's userInfo on each updateView and may be null. The follow button setup and
     * the home-page listener both do nothing while it is null.
     */
    private AppContact mRecomAuthor;

    private final ArticleAdapter mAdapter = new ArticleAdapter();
    /**
     * Replaced with a new map on every updateView. The report lambdas read this field when they
     * fire, so they always use the latest item's values.
     */
    Map<String, String> mReportMap = new HashMap<>();

    public InfoFollowRecomAuthorView(Context context, String sourceId) {
        super(context, sourceId);
    }

    public InfoFollowRecomAuthorView(Context context, AttributeSet attrs, String sourceId) {
        super(context, attrs, sourceId);
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_follow_recom_author;
    }

    private void updateFollowBtn() {
        if (mRecomAuthor == null) return;
        follow.setRemindUnFollow(true);
        follow.setClickReportHandler((isFollow, map) -> {
            // Follow and unfollow clicks report different event ids. Because putAll runs after the
            // button has filled its own map, this row's keys overwrite any keys with the same
            // name.
            int eventID = isFollow ? 200070 : 200073;
            map.putAll(mReportMap);
            DataReportManager.reportModuleLogData(101001, eventID, 2, 1, 24, map);
        });
        follow.setRemindReportHandler(() -> {
            DataReportManager.reportModuleLogData(101001, 200394, 2, 1, 24, mReportMap);
        });
        follow.update(mRecomAuthor.f_userId);
    }

    @Override
    protected void handleClick(View v) {
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        headFrame = findViewById(R.id.head_frame);
        avatar2 = (ComAvatarViewGroup) findViewById(R.id.avatar2);
        anchorName = (TextView) findViewById(R.id.anchor_name);
        identity = (ImageView) findViewById(R.id.identity);
        fanscount = (TextView) findViewById(R.id.fanscount);
        follow = (ComFollowView) findViewById(R.id.follow);
        line2 = findViewById(R.id.line2);
        line = findViewById(R.id.line);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);
        // The check keeps the spacing decoration from being added a second time if initView runs
        // again on the same instance.
        if (mDecoration == null) {
            mDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The first item gets twice the base left margin and later items get the base
                    // margin, and the last item also gets twice the base right margin. With three
                    // items, item 0 has left 2m, item 1 left m, and item 2 left m plus right 2m; a
                    // single item gets 2m on both sides. A view without an adapter position (-1)
                    // gets no left offset.
                    int index = parent.getChildAdapterPosition(view);
                    if (index > 0) {
                        outRect.left = mLeftMargin;//获取每个Item的左偏移量为8dp
                    } else if (index == 0){
                        outRect.left = mLeftMargin * 2;//获取每个Item的左偏移量为16dp
                    }
                    if (parent.getAdapter() != null && index == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = mLeftMargin * 2;
                    }
                }
            };
            recyclerView.addItemDecoration(mDecoration);
        }

        // The header frame and the avatar share one listener, so both open the same author's home
        // page.
        headFrame.setOnClickListener(mHomePageListener);
        avatar2.setCustomClickListener(mHomePageListener);
    }

    @Override
    public void updateView(InfoItem infoItem) {
        // With no info or no recommendation, the method returns before touching any view, so a
        // recycled row keeps what it showed before.
        if (infoItem == null || infoItem.info == null) {
            return;
        }

        RecomAuthorItem recomAuthorItem = infoItem.info.recomAuthorItem;
        if (infoItem.info.recomAuthorItem == null) {
            return;
        }
        if (infoItem.info != null && infoItem.info.endLine) {
            line2.setVisibility(View.VISIBLE);
        } else {
            line2.setVisibility(View.INVISIBLE);
        }
        if (infoItem.info != null && infoItem.info.showLine) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.INVISIBLE);
        }

        // When userInfo is null, the header views are left as they were and the report map gets no
        // ext6 entry.
        mRecomAuthor = recomAuthorItem.userInfo;

        // The map is rebuilt for each bind. Its fixed type and ext1 values go with the author's id
        // and this row's list position.
        mReportMap = new HashMap();
        mReportMap.put("type", "0");
        mReportMap.put("ext1", "3");
        if (mRecomAuthor != null) {
            mReportMap.put("ext6", String.valueOf(mRecomAuthor.f_userId));
        }
        mReportMap.put("location", String.valueOf(infoItem.position));

        if (recomAuthorItem.userInfo != null) {
            //头像
            avatar2.setDefaultAvatarUrl(recomAuthorItem.userInfo.f_avatar);
            avatar2.setDefaultSex(recomAuthorItem.userInfo.f_sex);
            avatar2.setDefaultHeaderView(recomAuthorItem.userInfo.f_hideSex);
            avatar2.updateView("" + recomAuthorItem.userInfo.f_userId);

            //名字
            anchorName.setText(recomAuthorItem.userInfo.f_nickname);

            //认证标
            ComNickNameGroup.showVipView(mContext, identity, "", recomAuthorItem.userInfo.f_avatar, false);

            //粉丝数量
            String num = "";
            // A negative follower count is shown as "***" instead of a number; other counts go
            // through TGTUtils.num2String.
            if (recomAuthorItem.userInfo.f_followers < 0) {
                num = "***";
            } else {
                num = TGTUtils.num2String(recomAuthorItem.userInfo.f_followers);
            }
            // The formatted count fills the string resource, followed by three spaces and the
            // recommendation reason.
            fanscount.setText(ContextHolder.getApplicationContext().getString(R.string.live_anchorinfo_fanscount, num) + "   " + recomAuthorItem.reason);

            //关注按钮
            updateFollowBtn();
        }

        //文章列表
        if (recomAuthorItem.list != null && recomAuthorItem.list.size() > 0) {
            // With articles, the header height is set to 64 + 8 = 72dp converted to pixels;
            // without articles it is 64dp.
            if (headFrame != null) {
                if (headFrame.getLayoutParams() != null) {
                    headFrame.getLayoutParams().height = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), (64 + 8));
                }
            }
            // The adapter is only attached on this branch. The empty branch instead clears the
            // data of any adapter attached earlier, so the strip shows no items.
            mAdapter.setDataList(recomAuthorItem.list);
            recyclerView.setAdapter(mAdapter);
        } else {
            if (headFrame != null) {
                if (headFrame.getLayoutParams() != null) {
                    headFrame.getLayoutParams().height = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 64);
                }
            }
            mAdapter.setDataList(null);
        }
    }

    private class ArticleAdapter extends RecyclerView.Adapter<ArticleHolder> {

        /**
         * Owned by the adapter: setDataList copies the caller's elements in, so later changes to
         * the caller's list do not reach the adapter.
         */
        private final List<InformationBean> mData = new ArrayList<>();

        /**
         * Report positions are 1-based. Adapter position 0 gives location and ext10 "1", and type
         * is "1" when the author is followed, otherwise "0".
         */
        private Map<String, String> getReportMapEx(int position, InformationBean bean, boolean isFollow) {
            Map<String, String> map = getReportMap(position + 1, bean);
            map.put("type", isFollow ? "1" : "0");
            map.put("location", String.valueOf(position + 1));
            map.put("ext10", String.valueOf(position + 1));
            return map;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * A null list empties the adapter, and the whole set is redrawn either way.
         */
        public void setDataList(List<InformationBean> list) {
            mData.clear();
            if (list != null) {
                mData.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ArticleHolder holder, int position) {
            final InformationBean bean = mData.get(position);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(new GlideRoundTransform(2));
            // Images are loaded through the application context with a rounded-corner transform,
            // not through the row's own context.
            Glide.with(ContextHolder.getApplicationContext()).load(bean.f_icon).apply(requestOptions).into(holder.image);

            // Only f_isVideo == 1 counts as a video, which gets the play icon and opens the video
            // list on click; any other value is treated as an article.
            if (bean.f_isVideo == 1) {
                holder.icon.setImageResource(R.drawable.cg_icon_videoplay_big);
            } else {
                holder.icon.setImageResource(R.drawable.info_feedsimage);
            }

            holder.viewNum.setText(InfoItemView.getNumString(bean.f_views));
            holder.title.setText(bean.f_title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click report is sent from the isFollow callback so it can carry the
                    // follow state. Navigation below starts as soon as isFollow returns, whether
                    // or not the callback has already run.
                    FollowManager.getInstance().isFollow(bean.userId,
                            (roleId, isFollow) -> DataReportManager.reportModuleLogData(101001, 200054, 2, 1, 35, getReportMapEx(position, bean, isFollow)));
                    if (bean.f_isVideo == 1) {
                        // mWrapper is dereferenced here, so the wrapper given to initView must be
                        // non-null before a video article is clicked.
                        PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(mContext, bean, mWrapper.sourceType, false, false, mWrapper.entryPoint, mSourceId, 1);
                    } else {
                        PGProtocol.getInfoFeedsProtocol().launch(mContext, bean, null, mSourceId);
                    }
                }
            });
            // An exposure report is sent on every bind, so an article scrolled out of view and
            // back is reported again.
            FollowManager.getInstance().isFollow(bean.userId,
                    (roleId, isFollow) -> DataReportManager.reportModuleLogData(101001, 300003, 3, 1, 25, getReportMapEx(position, bean, isFollow)));
        }

        @NonNull
        @Override
        public ArticleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ArticleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_follow_airtle_item, parent, false));
        }
    }

    private static class ArticleHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final ImageView icon;
        private final TextView viewNum;
        private final TextView title;

        public ArticleHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            icon = itemView.findViewById(R.id.icon);
            viewNum = itemView.findViewById(R.id.view_num);
            title = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Computed once per view from the application context's display density and used by the item
     * decoration as the base margin m.
     */
    private final int mLeftMargin = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 8);
    private RecyclerView.ItemDecoration mDecoration;

    private final View.OnClickListener mHomePageListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks before any author has been bound are ignored.
            if (mRecomAuthor == null) return;
            // A true result from GameAuthChecker.checkAuthAndRole(true) ends the click without
            // opening the home page or sending the report.
            if(GameAuthChecker.checkAuthAndRole(true)) return;
            HomePageActivity.startHomePageActivity(mContext, mRecomAuthor.f_userId);
            // Reported after the launch call, using the report map of the item most recently bound
            // to this row.
            DataReportManager.reportModuleLogData(101001, 200116, 2, 1, 33, mReportMap);
        }
    };
}
