/*
 * Feed section header that shows a FeedItem's avatar, nickname and description. It inflates its
 * layout into itself, binds the child views with ButterKnife and routes clicks to the adapter
 * listener held by the ContextWrapper. init must run before any click, because onClick
 * dereferences contextWrapper. It registers for MSG_TEST on the message center, but onMsg handles
 * no id.
 */
package com.tencent.gamehelper.ui.chat.liveroom.dynamicinfo;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenterProxy;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

public class DynamicInfoTitleSimpleView extends SectionView<FeedItem> implements View.OnClickListener,
        MsgListener {
    @BindView(AppResources.IdRes.feed_title_report)
    ImageView mIvReport;
    @BindView(AppResources.IdRes.feed_title_avatar)
    ComAvatarViewGroup mIvAvatar;
    @BindView(AppResources.IdRes.feed_title_name_layout)
    DynamicInfoNickNameGroup mNickNameGroup;
    @BindView(AppResources.IdRes.feed_title_server)
    TextView mTvServer;
    private ContextWrapper contextWrapper;
    private FeedItem feedItem;
    private MsgCenterProxy msgPresenter;

    public DynamicInfoTitleSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.dynamicinfomsg_title_simple_view, this, true);

        // Binding has to follow the inflate, because the annotated views are looked up among the
        // children just added.
        ButterKnife.bind(this);

        // Only the report icon is wired here; the avatar branch in onClick is reached only if this
        // view is also set as the avatar's click listener.
        mIvReport.setOnClickListener(this);
    }

    public void init(Activity activity, MsgCenter msgCenter, ContextWrapper wrapper) {
        // Registration happens before mActivity and contextWrapper are stored; mActivity and
        // mMsgCenter are fields inherited from SectionView.
        regMsg(msgCenter);

        mActivity = activity;
        contextWrapper = wrapper;
    }

    @Override
    protected void regMsg(MsgCenter msgCenter) {
        mMsgCenter = msgCenter;
        msgPresenter = new MsgCenterProxy(msgCenter);
        msgPresenter.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void updateView(FeedItem item) {
        // A null item leaves the previously shown content and the stored feedItem unchanged.
        if (item != null) {
            feedItem = item;
            // The avatar and nickname views each get a header item built from the feed item by
            // FeedItem.createItem.
            mIvAvatar.updateView(getContext(), FeedItem.createItem(feedItem));
            mNickNameGroup.updateView(getContext(), FeedItem.createItem(feedItem));
            mNickNameGroup.setNickNameSize(1, 15.0f);
            mTvServer.setText(item.f_desc);
            // The description view is forced visible on every update.
            mTvServer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onMsg(MsgId id, Object o) {
        // Only a default case exists, so every message id is ignored.
        switch (id) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.feed_title_avatar) {
            // Both branches pass the item from the last non-null updateView, which is null if no
            // item was ever shown.
            contextWrapper.adapterListener.onAvatarClick(feedItem);
            StatisticsReporter.reportAvatarClick();
        } else if (id == AppResources.IdRes.feed_title_report) {
            contextWrapper.adapterListener.onReportClick(feedItem);
        }
    }
}
