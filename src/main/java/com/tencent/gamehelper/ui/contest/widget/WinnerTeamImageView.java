/*
 * Frame view showing a round team logo, a corner badge, a team name and an "N分" score, all
 * inflated from view_winner_team. The constructors do not inflate the layout, so init must be
 * called before the setters have any effect; each setter skips a child that is still null. A click
 * goes to the listener passed to setOnClickListener when there is one. Otherwise, if jumping is
 * enabled, a team with a usable user id opens ContestTeamHomePageActivity with its team id and
 * user id, and an empty or "0" user id shows a toast.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamHomePageActivity;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * 显示战队头像、名称和分数的View
 */

public class WinnerTeamImageView extends FrameLayout
{
    //region 内部变量
    private RoundedImageView imageView = null;
    private ImageView cornerImg = null;
    private TextView textView = null;
    private TextView pointView = null;
    /**
     * Only consulted when no outside click listener has been set.
     */
    private boolean canJumpTeamHome = true;//是否跳转到战队主页面
    /**
     * The empty default means a team whose user id was never set shows the uncertified-team toast
     * when clicked.
     */
    private String teamUserId = "";
    private String teamId = "";
    /**
     * When non-null, it replaces the default team-page jump entirely.
     */
    private OnClickListener mOutClickListener = null;
    //endregion

    //region 外部接口
    public WinnerTeamImageView(@NonNull Context context) {
        super(context);
    }

    public void hideCornerView() {
        if (cornerImg == null) {
            return;
        }
        cornerImg.setVisibility(GONE);
    }

    public void hideScore() {
        if (pointView == null) {
            return;
        }
        pointView.setVisibility(View.GONE);
    }

    public void init() {
        // attachToRoot is true, so the children go directly under this FrameLayout; each call to
        // init inflates another copy.
        LayoutInflater.from(getContext()).inflate(R.layout.view_winner_team, this, true);
        imageView = (RoundedImageView)findViewById(R.id.team_image);
        imageView.setOval(true);
        cornerImg = (ImageView)findViewById(R.id.team_corner);
        textView = (TextView)findViewById(R.id.team_name);
        pointView = (TextView)findViewById(R.id.team_point);
        // Calls the superclass because this class overrides setOnClickListener to only store a
        // listener; going through the override would never register this dispatcher.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutClickListener != null) {
                    mOutClickListener.onClick(v);
                }
                else {
                    if (canJumpTeamHome) {
                        // The trim makes " 0 " count as unset too, so "", " 0 " and "0" all show
                        // the toast.
                        if(TextUtils.isEmpty(teamUserId) || TextUtils.equals(teamUserId.trim(), "0")) {
                            String notice = getContext().getResources().getString(R.string.uncertify_team);
                            Toast.makeText(getContext(), notice, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(getContext(), ContestTeamHomePageActivity.class);
                        intent.putExtra("team_id", teamId);
                        intent.putExtra("team_user_id", teamUserId);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 加载战队头像
     * @param url
     */
    public void loadImage(String url) {
        if (imageView != null) {
            GlideUtil.with(getContext()).load(url).into(imageView);
        }
    }

    public void setCanJumpTeamHome(boolean canJumpTeamHome) {
        this.canJumpTeamHome = canJumpTeamHome;
    }

    public void setCornerImg(Drawable cornerImg) {
        if (this.cornerImg != null) {
            this.cornerImg.setImageDrawable(cornerImg);
        }
    }

    private boolean needBkgColor = true;

    public void setNeedBkgColor(boolean needBkgColor) {
        this.needBkgColor = needBkgColor;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is stored rather than registered, and the dispatcher from init forwards to
        // it on the next click. Passing null brings back the default jump behaviour.
        mOutClickListener = l;
    }

    public void setScore(int score) {
        // For example, 15 becomes "15分".
        String text =  String.format("%d分", score);
        if (this.pointView != null) {
            this.pointView.setText(text);
        }
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamUserId(String userId) {
        this.teamUserId = userId;
    }

    public void setText(String text) {
        if (this.textView != null) {
            this.textView.setText(text);
        }
    }

    /**
     * The resource overload sets the image directly instead of going through GlideUtil.
     */
    public void loadImage(@DrawableRes int imgResId) {
        if (imageView != null) {
            imageView.setImageResource(imgResId);
        }
    }
    //endregion

    //region 构造器和初始化

    public WinnerTeamImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // None of the constructors call init.
        super(context, attrs);
    }

    public WinnerTeamImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion
}
