/*
 * Builds a vertical team tile: a 52x50dp frame holding a 50dp logo with a 20dp circular checkbox
 * in its bottom-right corner, and the team name centred below it. setTeamData fills the logo and
 * name and also supplies the data the click and checkbox handlers use, so a tile with null data
 * ignores taps. A tap either toggles the checkbox, when jumping is turned off, or opens the team
 * home page. Every change of checked state, whether from a tap or from setCheckBoxChecked, is
 * forwarded to the registered listener together with the current team data.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamHomePageActivity;
import com.tencent.gamehelper.ui.contest.data.ContestTeamListDataMgr.TeamSimpleData;
import com.tencent.gamehelper.utils.GlideUtil;

// 比赛相关的队伍选择按钮
public class ContestTeamButton extends LinearLayout {
    private ImageView mTeamLogoView = null;
    private TextView mTeamNameView = null;
    private CheckBox mCheckBox = null;
    /**
     * Defaults to true, so a tile opens the team page on tap unless the caller turns this off.
     */
    private boolean mCanJumpToTeamPage = true;
    private TeamSimpleData mTeamData = null;
    /**
     * May be null; callers clear it before syncing checked state so the sync is not reported as a
     * user choice.
     */
    private OnTeamButtonCheckBoxClick mTeamBtnCheckBoxClickListener = null;

    public ContestTeamButton(Context context) {
        super(context);
        init();
    }

    public ContestTeamButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestTeamButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        int logoSize = DeviceUtils.dp2px(getContext(), 50);
        // The frame is 2dp wider than the logo, so the 20dp checkbox pinned to its right edge
        // spans 32 to 52dp: it overlaps the logo corner and sticks out 2dp past it.
        int width = DeviceUtils.dp2px(getContext(), 52);
        int checkBoxSize = DeviceUtils.dp2px(getContext(), 20);
        // Despite the name, this value is used only as the 16dp top margin of the logo frame.
        int checkBoxGap = DeviceUtils.dp2px(getContext(), 16);

        // 队伍logo和选框
        mTeamLogoView = new ImageView(getContext());
        mTeamLogoView.setScaleType(ImageView.ScaleType.FIT_XY);
        mCheckBox = new CheckBox(getContext());
        mCheckBox.setBackground(getContext().getResources().getDrawable(R.drawable.checkbox_circle_selector));
        // With no button drawable, the background selector alone shows the checked state.
        mCheckBox.setButtonDrawable(null);
        // 队伍logo的布局
        FrameLayout logoLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                logoSize);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, checkBoxGap, 0, 0);
        this.addView(logoLayout, layoutParams);
        // logo和选框放在同一个容器中，选框在右下角
        FrameLayout.LayoutParams logoViewParam = new FrameLayout.LayoutParams(logoSize,
                logoSize);
        logoViewParam.gravity = Gravity.TOP | Gravity.LEFT;
        logoLayout.addView(mTeamLogoView, logoViewParam);

        FrameLayout.LayoutParams checkBoxParam= new FrameLayout.LayoutParams(checkBoxSize, checkBoxSize);
        checkBoxParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The checkbox is added after the logo, and FrameLayout draws children in order, so it is
        // drawn over the logo.
        logoLayout.addView(mCheckBox, checkBoxParam);

        // 队伍名
        mTeamNameView = new TextView(getContext());
        mTeamNameView.setTextColor(getContext().getResources().getColor(R.color.c4_alpha_80));
        mTeamNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.addView(mTeamNameView, layoutParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without team data, taps do nothing in either mode.
                if (mTeamData == null) {
                    return;
                }
                // 不能跳转团队主页时，点击切换选框
                if (!mCanJumpToTeamPage) {
                    if (mCheckBox == null) {
                        return;
                    }
                    // Toggling here fires the OnCheckedChangeListener below, so tapping anywhere
                    // on the tile reaches the listener just as tapping the checkbox does.
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                } else {
                    // A null or empty id, or one that trims to "0" (for example " 0 "), counts as
                    // an unverified team, which gets a toast and no navigation.
                    if (TextUtils.isEmpty(mTeamData.teamUserId) || TextUtils.equals(mTeamData.teamUserId.trim(),
                            "0")) {
                        // 未认证团队
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.uncertify_team),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The home page receives both the team id and the team user id as extras.
                    Intent intent = new Intent(getContext(), ContestTeamHomePageActivity.class);
                    intent.putExtra("team_id", mTeamData.teamId);
                    intent.putExtra("team_user_id", mTeamData.teamUserId);
                    getContext().startActivity(intent);
                }
            }
        });
        // Called for every state change, including ones made through setCheckBoxChecked, not only
        // user taps.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mTeamBtnCheckBoxClickListener == null) {
                    return;
                }
                // mTeamData is whatever setTeamData last stored and may be null.
                mTeamBtnCheckBoxClickListener.onClick(b, mTeamData);
            }
        });
    }

    // 设置队伍logo
    private void setLogo(String logoUrl) {
        // An empty URL starts no load, so the view keeps whatever image it already shows.
        if (TextUtils.isEmpty(logoUrl)) {
            return;
        }
        GlideUtil.with(getContext()).load(logoUrl).into(mTeamLogoView);
    }

    // 设置队伍名
    private void setName(String name) {
        if (mTeamNameView == null) {
            return;
        }
        mTeamNameView.setText(name);
    }

    public void setCanJumpToTeamPage(boolean canJumpToTeamPage) {
        mCanJumpToTeamPage = canJumpToTeamPage;
    }

    public void setCheckBoxChecked(boolean checked) {
        if (mCheckBox == null) {
            return;
        }
        mCheckBox.setChecked(checked);
    }

    public void setCheckBoxClickListener(OnTeamButtonCheckBoxClick clickListener) {
        mTeamBtnCheckBoxClickListener = clickListener;
    }

    /**
     * Null data is still stored, which disables clicks, but the previous logo and name stay on
     * screen.
     */
    public void setTeamData(TeamSimpleData data) {
        mTeamData = data;
        if (mTeamData == null) {
            return;
        }
        setLogo(mTeamData.teamLogo);
        setName(mTeamData.teamName);
    }

    public void showFocusCheckBox(boolean show) {
        if (mCheckBox == null) {
            return;
        }
        // GONE rather than INVISIBLE, so the hidden checkbox takes no space in the frame.
        mCheckBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports the new checked state together with the tile's team data, which may be null.
     */
    public interface OnTeamButtonCheckBoxClick {
        void onClick(boolean isChecked, TeamSimpleData teamSimpleData);
    }
}
