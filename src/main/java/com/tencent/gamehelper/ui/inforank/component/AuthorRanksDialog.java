/*
 * Shows a bottom-sheet dialog that lists every ranked entry of one author; a rank item's "more"
 * row opens it. initView wires the dismiss targets, the vertical list and its adapter with an
 * end-of-list footer. showRankListDialog then fills the title and the list from a RankBean,
 * rebuilds the shared static local video list from the video entries, closes paging and shows the
 * dialog. The adapter and title view are set only in initView, so initView must have run before
 * showRankListDialog.
 */
package com.tencent.gamehelper.ui.inforank.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.inforank.adapter.AuthorAdapter;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.ui.inforank.model.UserBean;
import com.tencent.gamehelper.videolist.RecommendVideoBean;
import com.tencent.gamehelper.widget.CustomLoadMoreView;

public class AuthorRanksDialog extends BottomDialog {

    private View mOffsetView;
    private ImageView mCloseBtn;
    private RecyclerView mRecyclerView;
    private AuthorAdapter mAdapter;
    private TextView mTitleText;

    public AuthorRanksDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_rankinfo_authorlist;
    }

    @Override
    public void initView() {
        mOffsetView = getWindow().findViewById(R.id.offset);
        // Tapping the offset strip, the close icon or the dialog root each dismisses the dialog
        // through the same dissmissDialog(true) call.
        mOffsetView.setOnClickListener(v -> dissmissDialog(true));
        mCloseBtn = getWindow().findViewById(R.id.close);
        mCloseBtn.setOnClickListener(v -> dissmissDialog(true));
        mTitleText = getWindow().findViewById(R.id.title);
        mRecyclerView = getWindow().findViewById(R.id.rank_pager);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdapter = new AuthorAdapter(getContext());
        // The footer shows this end text once loadMoreEnd is called in showRankListDialog.
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView();
        customLoadMoreView.setLoadEndText(getContext().getString(R.string.collection_load_end_text));
        mAdapter.setLoadMoreView(customLoadMoreView);
        getWindow().findViewById(R.id.dialogRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissDialog(true);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        setCanceledOnTouchOutside(true);
    }

    public void showRankListDialog(RankBean rankBean) {
        // A null bean is ignored, and the dialog is not shown.
        if (rankBean == null) {
            return;
        }
        // The title is the author's nickname followed by a fixed suffix, so nickname X gives
        // "X的上榜内容".
        mTitleText.setText(rankBean.userBean.nickName + "的上榜内容");
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, mRecyclerView);
        mAdapter.setNewData(rankBean.subInfoList);
        // The static local video list is cleared first, so only this author's videos remain. Each
        // entry with f_isVideo equal to 1 is copied into an AppContact built from that entry's own
        // userBean and wrapped together with its info. Null entries and non-video entries are
        // skipped.
        PGProtocol.getInfoFeedsProtocol().clearStaticLocalVideoList();
        for (RankBean subBean : rankBean.subInfoList) {
            if (subBean == null) {
                continue;
            }
            if (subBean.info.f_isVideo != 1) {
                continue;
            }
            AppContact appContact = new AppContact();
            UserBean userBean = subBean.userBean;
            appContact.f_userId = userBean.userId;
            appContact.f_nickname = userBean.nickName;
            appContact.f_avatar = userBean.avatar;
            appContact.f_sex = userBean.sex;
            appContact.f_certDesc = userBean.certDesc;
            appContact.f_followers = userBean.followedNum;
            appContact.f_certStyle = userBean.certIdentiry;
            appContact.f_onlineStatus = userBean.online;
            appContact.f_isPcOnline = userBean.isPcOnline;
            RecommendVideoBean videoBean = new RecommendVideoBean(appContact, subBean.info);
            PGProtocol.getInfoFeedsProtocol().addStaticLocalVideo(videoBean);
        }
        // All entries arrive in one RankBean, so paging is closed right away and the footer shows
        // the end text.
        mAdapter.loadMoreEnd();
        showDialog(true);

    }

    private void loadMoreData() {

    }

    @Override
    protected int getHeightParam() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onClick(View view) {

    }
}
