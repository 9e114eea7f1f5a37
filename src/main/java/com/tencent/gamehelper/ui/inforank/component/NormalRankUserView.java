/*
 * Fills the author block of a rank row: avatar, sex icon, follower count and follow button, on top
 * of what RankUserView binds. updateView first lets the base class bind, then sets the avatar and
 * its click listener. It then settles visibility in a fixed order: the sex value, then the
 * role-type check, then the hideSex flag, and each later step can hide what an earlier one showed.
 * The energy flag changes only the ext10 value sent with the avatar click.
 */
package com.tencent.gamehelper.ui.inforank.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.NumberUtils;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.ui.inforank.model.UserBean;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.Map;

public class NormalRankUserView extends RankUserView {
    
    private CircleImageView mAvatarView;
    private ImageView mSexImage;
    
    /**
     * HotRankItemView.setEnergyItem sets this flag. It is read when the avatar is clicked, not
     * while binding.
     */
    public boolean mIsEnergyItem = false;

    public NormalRankUserView(Context context) {
        super(context);
    }

    public NormalRankUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalRankUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.view_rankinfo_user;
    }

    @Override
    protected void initView() {
        super.initView();

        mAvatarView = findViewById(R.id.avatar_view);
        mSexImage = findViewById(R.id.avatar_sex);
    }
    
    public void setEnergyItem() {
        mIsEnergyItem = true;
    }

    @Override
    public void updateView(RankBean bean) {
        super.updateView(bean);

        // With an empty avatar no url is loaded, and the view shows the default avatar.
        if (!TextUtils.isEmpty(bean.userBean.avatar)) {
            GlideUtil.with(getContext())
                    .load(bean.userBean.avatar)
                    .apply(OptionsUtil.sAvatarDefaultOptions)
                    .into(mAvatarView);
        } else {
            GlideUtil.with(getContext())
                    .load((String) null)
                    .apply(OptionsUtil.sAvatarDefaultOptions)
                    .into(mAvatarView);
        }
        // The follower count gets a fixed label in front and is formatted by
        // NumberUtils.getNumString.
        mFansView.setText("粉丝数" + NumberUtils.getNumString(bean.userBean.followedNum));

        mAvatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkAuthAndRole(true) returns true, the click ends here with neither
                // navigation nor a report.
                if (GameAuthChecker.checkAuthAndRole(true))
                    return;
                ComAvatarViewGroup.clickAvatar(getContext(), UserBean.createItem(bean.userBean));

                Map<String, String> map = InformationBean.getReportExtMap(bean.info);
                if (mIsEnergyItem) {
                    map.put("ext10", "2");
                } else {
                    map.put("ext10", "1");
                }
                DataReportManager.reportModuleLogData(101023, 200116, 2, 1, 33, map);
            }
        });

        // Sex 1 shows the male icon, 2 shows the female icon, and any other value hides it.
        int sex = bean.userBean.sex;
        if (sex == 1) {
            mSexImage.setVisibility(VISIBLE);
            mSexImage.setBackgroundResource(R.drawable.cg_icon_sex_male);
        } else if (sex == 2) {
            mSexImage.setVisibility(VISIBLE);
            mSexImage.setBackgroundResource(R.drawable.cg_icon_sex_female);
        } else {
            mSexImage.setVisibility(GONE);
        }

        // This runs after the sex handling and hides the icon when the role type is not contained.
        if (!RankUserView.isContainRoleType(bean.userBean.certIdentiry)) {
            mFansView.setVisibility(GONE);
            mSexImage.setVisibility(GONE);
            mAvatarView.setVisibility(GONE);
            mFollowBtn.setVisibility(GONE);
        } else {
            // With a contained role type every element is shown again. The sex icon still follows
            // the rule that only 1 or 2 shows it, and updateFollowBtn settles the follow button's
            // state.
            mFansView.setVisibility(VISIBLE);
            mSexImage.setVisibility(sex == 1 || sex == 2 ? VISIBLE : GONE);
            mAvatarView.setVisibility(VISIBLE);
            updateFollowBtn();
        }
        
        // This check runs last, so hideSex equal to 1 hides the sex icon whatever the sex value or
        // role type.
        if (bean.userBean.hideSex == 1) {
            mSexImage.setVisibility(GONE);
        }
    }

}
