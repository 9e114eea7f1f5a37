/*
 * Builds one season-overview card. The constructor inflates the radar layout, finds its radar,
 * title, mode-name and achievement views, and then binds a mode. Binding passes the radar data and
 * title to the radar view and renders the achievement key/value pairs as HTML with the values
 * coloured. Without a context no views exist, getView returns null, and binding skips every null
 * view.
 */
package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;

import java.util.List;

public class RadarOverViewController implements IViewController{
    private static final String ACHIEVE_HIGHLIGHT_COLOR_MAIN = "#d98500";
    private static final String ACHIEVE_HIGHLIGHT_COLOR_COMPARE = "#00a5e0";

    private View mRootView;
    private MutliTitleRadarView mRadarView;
    private TextView mBattleTitleView;
    private TextView mModeNameView;
    private TextView mAchieveTextView;
    private Context mContext;
    /**
     * Starts as the main colour; bindData switches it to the compare colour when a compare series
     * exists, and nothing here switches it back.
     */
    private String achieveHighLightColor = ACHIEVE_HIGHLIGHT_COLOR_MAIN;

    public RadarOverViewController(Context context, SeasonData.Mode mode) {
        mContext = context;
        if (mContext != null) {
            // Inflated with no parent, so the caller must attach the returned root itself.
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_battle_over_view_radar, null, false);
            mRadarView = mRootView.findViewById(R.id.rv);
            mBattleTitleView = mRootView.findViewById(R.id.tv_battle_title);
            mModeNameView = mRootView.findViewById(R.id.tv_mode_name);
            mAchieveTextView = mRootView.findViewById(R.id.tv_achieve);
        }
        bindData(mode);
    }

    private Spanned formatAchieveString(List<SeasonData.KV> achieveList) {
        StringBuilder builder = new StringBuilder();
        if (achieveList != null && achieveList.size() > 0) {
            for (SeasonData.KV kv : achieveList) {
                // Each pair becomes the key, then the value wrapped in a font tag carrying the
                // highlight colour, then a full-width comma.
                builder.append(String.format("%1$s<font color=\"%3$s\">%2$s</font>，",
                        kv.k, kv.v,
                        achieveHighLightColor));
            }
            int lastIndex = builder.length() - 1;
            // Drops the trailing comma after the last pair; a null or empty list leaves an empty
            // string.
            if (lastIndex > 1) {
                builder.deleteCharAt(lastIndex);
            }
        }

        final String achieveStr = builder.toString();
        // API 24 and later use the flags overload of Html.fromHtml; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(achieveStr, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(achieveStr);
        }
    }

    public void bindData(SeasonData.Mode data) {
        if (data == null || data.radarData == null) {
            return;
        }
        // Set before formatAchieveString runs below, so the achievement text picks up the colour
        // that matches this data.
        if (data.radarData.compare != null) {
            achieveHighLightColor = ACHIEVE_HIGHLIGHT_COLOR_COMPARE;
        }
        if (mRadarView != null) {
            mRadarView.setData(data.radarData, data.title);
        }
        if (mBattleTitleView != null) {
            mBattleTitleView.setText(data.overViewTitleName);
        }
        if (mModeNameView != null) {
            mModeNameView.setText(data.title);
        }
        if (mAchieveTextView != null) {
            mAchieveTextView.setText(formatAchieveString(data.achieveData));
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void notifyDataSetChanged(Object... data) {
    }
}
