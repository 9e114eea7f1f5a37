/*
 * Author header for the expert review rank. On top of the base header it adds an avatar with a
 * gender mark, shows the certification description in the fans text, and reports avatar clicks
 * with ext10 set to "3".
 */
package com.tencent.gamehelper.ui.inforank.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.ui.inforank.model.UserBean;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.Map;

/**
 * 大神评测榜-用户头像信息
 */
public class RedRankUserView extends RankUserView {

    private ComAvatarViewGroup mAvatarView;

    public RedRankUserView(Context context) {
        super(context);
    }

    public RedRankUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedRankUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.view_rankinfo_user_red;
    }

    @Override
    protected void initView() {
        super.initView();
        mAvatarView = findViewById(R.id.avatar_view);
    }

    @Override
    public void updateView(RankBean bean) {
        // The base bind sets the name, badge, follow button and margin before the avatar parts are
        // filled.
        super.updateView(bean);

        CommonHeaderItem item = UserBean.createItem(bean.userBean);
        mAvatarView.updateView(getContext(), item);
        mAvatarView.showSexView(bean.userBean.sex, bean.userBean.hideSex);
        // Overwrites the fans text view with the certification description instead of a fan count.
        mFansView.setText(bean.userBean.certDesc);
        // The listener is replaced on each bind and captures this bind's bean, so the report uses
        // the info that is shown.
        mAvatarView.setExtClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击头像
                //参数
                Map<String, String> params = InformationBean.getReportExtMap(bean.info);
                params.put("ext10", "3");
                DataReportManager.reportModuleLogData(101023, 200116, 2, 1, 33, params);
            }
        });
    }
}
