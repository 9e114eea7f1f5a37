/*
 * Binds a feed entry that carries a topicItem into a topic card, showing the cover, name,
 * description and moment count, and opens TopicMomentActivity on tap. If info or topicItem is
 * missing, updateView leaves the views as last bound and taps do nothing.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.utils.GlideUtil;

public class InfoHotTopicView extends InfoItemView {

    /**
     * 主题图片
     */
    ImageView mPic;

    /**
     * 主题标题
     */
    TextView mTitle;

    /**
     * 箭头
     */
    TextView mArrowText;

    /**
     * 主题信息
     */
    TextView mInfo;

    public InfoHotTopicView(Context context, String sourceId) {
        super(context, sourceId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_hottopic;
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        mPic = (ImageView) findViewById(R.id.img);
        mTitle = (TextView) findViewById(R.id.title);
        mArrowText = (TextView) findViewById(R.id.more_text);
        mInfo = (TextView) findViewById(R.id.sub_title);
    }

    @Override
    public void updateView(InfoItem obj) {
        super.updateView(obj);
        InformationBean item = obj.info;
        if (item == null || item.topicItem == null) {
            return;
        }
        GlideUtil.with(mContext).load((item.topicItem.background)).apply(m169RequestOptions).into(mPic);
        mTitle.setText(item.topicItem.name + "");
        mInfo.setText(item.topicItem.desc + "");
        mArrowText.setText(getContext().getResources().getString(R.string.info_hottopic_moment, Integer.valueOf(item.topicItem.momentNumText)));
        // The cover height comes from get235CardHeight on every bind.
        if (mPic.getLayoutParams() != null) {
            mPic.getLayoutParams().height = get235CardHeight();
        }
    }

    @Override
    protected void handleClick(View view) {
        if (mInfoItem == null || null == mInfoItem.info || null == mInfoItem.info.topicItem) {
            return;
        }

        // Works on a clone so the added '#' marks never change the bound bean. The name is wrapped
        // once, e.g. "abc" becomes "#abc#" while "#abc#" is left unchanged. The activity opens
        // only when a name exists, but reportClick runs regardless.
        TopicItem topicItem = mInfoItem.info.topicItem.clone();
        if (topicItem != null && topicItem.name != null) {
            if (!topicItem.name.startsWith("#")) {
                topicItem.name = "#" + topicItem.name;
            }
            if (!topicItem.name.endsWith("#")) {
                topicItem.name += "#";
            }
            TopicMomentActivity.launch(mContext, topicItem);
        }
        reportClick();
    }
}
