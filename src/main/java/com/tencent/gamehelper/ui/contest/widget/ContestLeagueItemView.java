/*
 * A card for one league in a list, with a background image, a title and a status badge; clicking
 * it opens ContestLeagueActivity for that league. setData only stores the data. Drawing happens in
 * updateUI, which first runs at the view's first layout, once the width is known. That first
 * layout also forces the height to half the width and uses both sizes to ask for an image of that
 * size. setData must therefore come before the first layout, or updateUI must be called again
 * afterwards.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.activity.ContestLeagueActivity;
import com.tencent.gamehelper.ui.contest.data.ContestLeagueListDataMgr;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

public class ContestLeagueItemView extends FrameLayout {
    private ImageView mLeagueBkgView = null;
    private TextView mLeagueTitleView = null;
    private CardView mLeagueStateContainer = null;
    private TextView mLeagueStateView = null;

    private ContestLeagueListDataMgr.LeagueData mData = null;

    /**
     * Set on the first layout so that the resize and the first updateUI run once per view
     * instance, even if the view later gets new data.
     */
    private boolean hasResize = false;
    private int mPosition = 0;

    /**
     * The laid-out width and the derived height; both stay zero until the first layout.
     */
    private int width = 0;
    private int height = 0;

    public ContestLeagueItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContestLeagueItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestLeagueItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_contest_league_item, this, true);
        mLeagueBkgView = findViewById(R.id.league_bkg);
        mLeagueTitleView = findViewById(R.id.league_title);
        mLeagueStateContainer = findViewById(R.id.league_state_container);
        mLeagueStateView = findViewById(R.id.league_state);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), ContestLeagueActivity.class);
                // The league id goes to the activity under the key intent_leagueId, and the report
                // carries the position set through setItemPosition.
                intent.putExtra("intent_leagueId", mData.leagueId);
                getContext().startActivity(intent);
                DataReportManager.reportModuleLogData(102009, 200417, 2, 2, 33,
                        null, DataReportManager.getCommonParam(Integer.toString(mPosition), null,
                                null, null, mData.leagueId)
                );
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!hasResize) {
            hasResize = true;

            width = right - left;
            // This keeps a 2:1 aspect; for example, 720px wide gives 360px high.
            height = width / 2;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            // New layout params request another layout pass, and hasResize keeps that pass from
            // resizing again.
            setLayoutParams(layoutParams);
            updateUI();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setData(ContestLeagueListDataMgr.LeagueData data) {
        // Null is ignored, so the earlier data stays.
        if (data == null) {
            return;
        }
        mData = data;
    }

    public void setItemPosition(int position) {
        mPosition = position;
    }

    public void setLeagueBkg(String url) {
        if (mLeagueBkgView == null) {
            return;
        }
        // On success the image is centre-cropped to fill the card. The placeholder and error
        // handling come from the shared options passed to apply.
        GlideUtil.with(getContext()).load(url).apply(OptionsUtil.sDefault16x9Options).into(new DrawableImageViewTarget(mLeagueBkgView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                if (mLeagueBkgView != null) {
                    mLeagueBkgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mLeagueBkgView.setImageDrawable(resource);
                }
            }
        });
    }

    public void setLeagueTitle(String title) {
        if (mLeagueTitleView == null) {
            return;
        }
        mLeagueTitleView.setText(title);
    }

    public void setState(boolean inProgress, String text) {
        if (mLeagueStateContainer == null || mLeagueStateView == null) {
            return;
        }
        // Only the in-progress state gets the green badge; the others use the translucent white
        // one.
        if (inProgress) {
            mLeagueStateContainer.setCardBackgroundColor(getContext().getResources().getColor(R.color.CgGreen_600));
        } else {
            mLeagueStateContainer.setCardBackgroundColor(getContext().getResources().getColor(R.color.S_White_A30));
        }
        mLeagueStateView.setText(text);
    }

    public void updateUI() {
        if (mData == null) {
            return;
        }

        String leagueBkg = mData.bgImage;
        if (width != 0 && height != 0) {
            // Appends a size query to the image url. For example, a 720 by 360 card requests
            // url?imageView2/1/w/720/h/360. Before layout the plain url is used.
            leagueBkg = String.format("%s?imageView2/1/w/%d/h/%d", leagueBkg, width, height);
        }
        setLeagueBkg(leagueBkg);

        // Status 0, 1 and 2 map to not started, in progress and finished. Any other value leaves
        // the badge as it was.
        switch (mData.leagueStatus) {
            case 0:
                setState(false, "未开始");
                break;
            case 1:
                setState(true, "进行中");
                break;
            case 2:
                setState(false, "已结束");
                break;
        }
        setLeagueTitle(mData.leagueDesc);
    }
}
