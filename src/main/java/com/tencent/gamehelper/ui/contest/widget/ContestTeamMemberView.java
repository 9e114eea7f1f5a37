/*
 * Builds a vertical column in code: a 50dp round avatar above a one-line name capped at the
 * avatar's width. setMemberData stores the member and calls refreshUI, which copies the name and
 * icon URL into the two child views. A click logs a report event and stops unless
 * RoleBindAlertActivity.isBindRole passes. It then parses the member's user id and opens that
 * user's home page, or shows a toast when the id is zero or cannot be parsed. Every constructor
 * calls init, so the child views exist before any setter runs.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.data.ContestTeamDataMgr;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * Shows a team member's avatar and name; clicking it opens the member's home page.
 */
public class ContestTeamMemberView extends LinearLayout
{
    private RoundedImageView mMemberImageView = null;
    private TextView mMemberNameView = null;
    /**
     * Stays null until setMemberData gets a non-null value, and refreshUI returns early while it
     * is null.
     */
    private ContestTeamDataMgr.TeamMemberData mMemberData = null;

    public ContestTeamMemberView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Converting from dp keeps the avatar 50dp square at every screen density; the same pixel
        // value also caps the name's width.
        int iImageSize = DeviceUtils.dp2px(getContext(), 50.0f);
        int iMarginTopSize = DeviceUtils.dp2px(getContext(), 7.0f);

        setOrientation(LinearLayout.VERTICAL);
        mMemberImageView = new RoundedImageView(getContext());
        mMemberNameView = new TextView(getContext());

        LinearLayout.LayoutParams layoutParams = new LayoutParams(iImageSize, iImageSize);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mMemberImageView, layoutParams);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = iMarginTopSize;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The width cap, single line and END ellipsis keep a long name from widening the column; a
        // name wider than 50dp ends in an ellipsis.
        mMemberNameView.setMaxWidth(iImageSize);
        mMemberNameView.setEllipsize(TextUtils.TruncateAt.END);
        mMemberNameView.setMaxLines(1);
        mMemberNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mMemberNameView.setTextColor(Color.parseColor("#3d3c38"));
        addView(mMemberNameView, layoutParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据上报
                DataReportManager.reportModuleLogData(102003, 200234, 2, 2, 33, null);
                // 判定用户角色
                if (!RoleBindAlertActivity.isBindRole(getContext())) {
                    return;
                }

                long userId;
                // Long.valueOf throws NumberFormatException for a null or non-numeric id. A click
                // before any data was set throws a NullPointerException. The catch turns both into
                // the same toast as a zero id.
                try {
                    userId = Long.valueOf(mMemberData.getUserId());
                    // A parsed id of 0 is treated as a member with no usable account, so it gets
                    // the same notice as a parse failure.
                    if (userId == 0) {
                        String notice = getContext().getResources().getString(R.string.uncertify_member);
                        Toast.makeText(getContext(), notice, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    String notice = getContext().getResources().getString(R.string.uncertify_member);
                    Toast.makeText(getContext(), notice, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only with a parsed, nonzero id.
                HomePageActivity.startHomePageActivity(getContext(), userId);
            }
        });
    }

    /**
     * Reads both values from mMemberData again each time, so it can be called after the data
     * object changes.
     */
    public void refreshUI() {
        if (mMemberData == null) {
            return;
        }

        setMemberName(mMemberData.getName());
        setMemberImage(mMemberData.getIconUrl());
    }

    /**
     * A null argument is ignored, so the member already shown stays on screen.
     */
    public void setMemberData(ContestTeamDataMgr.TeamMemberData memberData) {
        if (memberData == null) {
            return;
        }
        mMemberData = memberData;
        refreshUI();
    }
    /**
     * 传入成员的图片信息
     * @param imgUrl
     */
    public void setMemberImage(String imgUrl) {
        if (mMemberImageView == null) {
            return;
        }

        // setOval is applied before each load so every avatar is drawn in a circle.
        mMemberImageView.setOval(true);
        GlideUtil.with(getContext()).load(imgUrl).into(mMemberImageView);
    }

    public void setMemberName(String name) {
        if (mMemberNameView == null) {
            return;
        }

        mMemberNameView.setText(name);
    }

    /**
     * Like the other constructors, this one builds the children through init.
     */
    public ContestTeamMemberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestTeamMemberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
