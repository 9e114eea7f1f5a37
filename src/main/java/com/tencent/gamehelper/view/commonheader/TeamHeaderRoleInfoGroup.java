/*
 * A team header role-info row: the constructor inflates team_header_roleinfo_view into this
 * FrameLayout and shows only the placeholder icon. updateView fills in the nickname text, a 30 dp
 * avatar in the role_icon ComAvatarViewGroup, the segment text and the leader badge, and swaps the
 * placeholder for the avatar. The segment image is loaded with Glide only when a URL is given.
 * setDefalutView returns the row to its placeholder state.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * @description: item 的角色信息
 */
public class TeamHeaderRoleInfoGroup extends FrameLayout {
    private static final String TAG = "alexlee|" + TeamHeaderRoleInfoGroup.class.getSimpleName();
    private Context mContext;

    /**
     * Avatar side length in dp; updateView converts it to pixels and uses it for both width and
     * height.
     */
    private final int headSize = 30;

    public TeamHeaderRoleInfoGroup(@NonNull Context context) {
        this(context, null);
    }

    public TeamHeaderRoleInfoGroup(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamHeaderRoleInfoGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // Attaches the inflated children to this view, which must happen before setDefalutView
        // looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.team_header_roleinfo_view, this, true);
        this.mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChatButtonView);
        ta.recycle();
        setDefalutView();
    }


    /**
     * Hides the nickname, segment image and text, leader badge and avatar, leaving only
     * defalut_icon visible; updateView makes these views visible again.
     */
    public void setDefalutView() {
        findViewById(R.id.common_nickname_view).setVisibility(GONE);
        findViewById(R.id.segment_iv).setVisibility(GONE);
        findViewById(R.id.leader_icon).setVisibility(GONE);
        findViewById(R.id.segment_tv).setVisibility(GONE);
        findViewById(R.id.defalut_icon).setVisibility(VISIBLE);
        findViewById(R.id.role_icon).setVisibility(GONE);
    }

    /**
     * 设置初始化
     *
     * @param userId      用户ID
     * @param isDisplayLeader 是否显示队长标签
     * @param segmentIcon     段位的图片
     * @param nickName    用户昵称
     * @param avatar      用户头像
     * @param sex         用户性别
     * @param segmentText     段位名称
     */
    public void updateView(long userId, boolean isDisplayLeader, String segmentIcon, String nickName, String avatar, int sex, String segmentText) {

        // 头像
        CommonHeaderItem commonHeaderItem = new CommonHeaderItem();
        // The item carries the user data that headerView.updateView reads further down.
        commonHeaderItem.userId = userId;
        commonHeaderItem.nickName = nickName;
        commonHeaderItem.avatar = avatar;
        commonHeaderItem.sex = sex;
        commonHeaderItem.isDisplayRemarkAndNickName = true;

        TextView userNameTV = findViewById(R.id.common_nickname_view);
        userNameTV.setText(nickName);
        userNameTV.setVisibility(VISIBLE);
        findViewById(R.id.defalut_icon).setVisibility(GONE);
        findViewById(R.id.role_icon).setVisibility(VISIBLE);

        //头像
        ComAvatarViewGroup headerView = findViewById(R.id.role_icon);
        // The border is cleared and the frame is hidden before updateView runs; the size and the
        // sex badge margins (3 dp right, 2 dp bottom) are applied after it.
        commonHeaderItem.border = "";
        headerView.setFragmeVisibility(View.GONE);
        headerView.updateView(mContext, commonHeaderItem);
        headerView.setHeaderViewSize(DensityUtil.dip2px(getContext(), headSize),
                DensityUtil.dip2px(getContext(), headSize));
        headerView.setSexViewMarginRightAndBottom(DensityUtil.dip2px(getContext(), 3), DensityUtil.dip2px(getContext(), 2));

        TextView segmentTV = findViewById(R.id.segment_tv);
        segmentTV.setText(segmentText);
        segmentTV.setVisibility(VISIBLE);

        // Set both ways on every call, so a reused row drops an earlier badge.
        findViewById(R.id.leader_icon).setVisibility(isDisplayLeader ? VISIBLE : GONE);

        // TextUtils.isEmpty covers both null and an empty string; in that case segment_iv is left
        // as it was, hidden after setDefalutView but still showing any image from an earlier call.
        if (!TextUtils.isEmpty(segmentIcon)) {
            GlideUtil.with(mContext)
                    .load(segmentIcon)
                    .into((ImageView) findViewById(R.id.segment_iv));

            findViewById(R.id.segment_iv).setVisibility(VISIBLE);
        }
    }

}
