/*
 * Shows a popup list of video qualities for a live stream and mirrors the chosen one on an anchor
 * label. Each item is tagged with a quality code and labeled through PlayerQuality.getQualityText.
 * The selected item is bold, larger and marked selected, and the rest are normal. A tap goes
 * through switchQuality, which may notify the listener, then setQuality, which writes the code
 * into the shared ConfigVideo and updates the anchor. updateView reconciles the items with
 * ConfigParser.getQualityList, falling back to the current quality when that list is empty.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.video.ConfigParser;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.R;
import com.tencent.gamehelper.video.pureplayerview.PlayerQuality;

import java.util.List;

public class SourceView extends BasicView implements View.OnClickListener {

    private TextView mTvSource;
    private ConfigVideo mConfigVideo;
    private IOnSourceEventListener mSourceEventListener = null;

    public SourceView(Context context, View anchorView, int ry, ConfigVideo configVideo) {
        super(context);
        mConfigVideo = configVideo;
        LayoutInflater.from(context).inflate(R.layout.live_source_view, this, true);
        findViewById(R.id.container).setOnClickListener(this);
        // The source label belongs to the anchor view; this popup sets its text and selected
        // state.
        mTvSource = anchorView.findViewById(R.id.live_full_source);
        addQualityView();
        setQuality(mConfigVideo.quality, false);
        View quality = findViewById(R.id.live_quality_content);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) quality.getLayoutParams();
        quality.setLayoutParams(lp);
    }

    /**
     * Items are built from the config's own qualityList whatever f_source is. When f_source is 1
     * and that list is empty, the current quality is appended to it, so the ConfigVideo list
     * itself grows by one and a single item is shown.
     */
    private synchronized void addQualityView() {
        ViewGroup content = findViewById(R.id.live_quality_content);
        List<String> qualityList = mConfigVideo.qualityList;
        if (mConfigVideo.f_source == 1 && qualityList.size() <= 0) {
            qualityList.add(mConfigVideo.quality); // 特殊处理清晰
        }
        for (String quality : qualityList) {
            String desc = PlayerQuality.getQualityText(quality);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.live_source_item_view, null);
            TextView tvQuality = itemView.findViewById(R.id.live_quality_text);
            tvQuality.setText(desc);
            itemView.setOnClickListener(SourceView.this);
            // The quality code is the tag that setQuality, switchQuality and onClick match
            // against.
            itemView.setTag(quality);
            content.addView(itemView);
        }
    }

    private void setChildrenNotCheck() {
        LinearLayout content = findViewById(R.id.live_quality_content);
        int count = content.getChildCount();
        for (int i = 0; i < count; ++i) {
            ViewGroup child = (ViewGroup) content.getChildAt(i);
            TextView textView = (TextView) child.getChildAt(0);
            // Restores the unselected look: normal weight, the 28px text dimension and a cleared
            // selected state.
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.n_textsize_28px));
            textView.setSelected(false);
        }
    }

    private void setQuality(String definition, boolean access) {
        // After every item is reset, the first item whose tag equals definition becomes bold,
        // takes the 32px dimension and is marked selected. With no match, the config quality and
        // anchor text are left unchanged.
        setChildrenNotCheck();
        LinearLayout content = findViewById(R.id.live_quality_content);
        int count = content.getChildCount();
        for (int i = 0; i < count; ++i) {
            ViewGroup child = (ViewGroup) content.getChildAt(i);
            String definitionTag = (String) child.getTag();
            if (TextUtils.equals(definitionTag, definition)) {
                mConfigVideo.quality = definition;
                String quality = PlayerQuality.getQualityText(definition);
                TextView textView = (TextView) child.getChildAt(0);
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.n_textsize_32px));
                textView.setSelected(true);
                mTvSource.setText(quality);
                // Only a tap passes true here, which also clears the anchor's selected state.
                if (access) {
                    mTvSource.setSelected(false);
                }
                break;
            }
        }
    }

    /**
     * Returns true and notifies the listener at the first item whose tag differs from definition.
     * It returns false when the list is empty or every tag equals it.
     */
    private boolean switchQuality(String definition) {
        LinearLayout content = findViewById(R.id.live_quality_content);
        int count = content.getChildCount();
        for (int i = 0; i < count; ++i) {
            ViewGroup child = (ViewGroup) content.getChildAt(i);
            String definitionTag = (String) child.getTag();
            if (TextUtils.equals(definitionTag, definition)) {
                continue;
            }
            if (mSourceEventListener != null) {
                mSourceEventListener.onSwitchDefinition(definition);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.container) {
            setVisibility(View.GONE);
            mTvSource.setSelected(false);
        } else if (id == R.id.live_quality_item) {
            String definition = (String) view.getTag();
            boolean change = switchQuality(definition);
            if (change) {
                setQuality(definition, true);
            }
            setVisibility(View.GONE);
        }
    }

    public void setOnSourceEventListener(IOnSourceEventListener sourceEventListener) {
        mSourceEventListener = sourceEventListener;
    }

    @Override
    public void updateView() {
        List<String> qualityList = ConfigParser.getQualityList(mConfigVideo);
        // Unlike addQualityView, this fallback does not depend on f_source, but it needs a
        // non-empty current quality.
        if (qualityList.size() <= 0 && !TextUtils.isEmpty(mConfigVideo.quality)) {
            qualityList.add(mConfigVideo.quality); // 特殊处理清晰
        }
        LinearLayout content = findViewById(R.id.live_quality_content);
        int oldCount = content.getChildCount();
        int newCount = qualityList.size();
        int minCount = Math.min(oldCount, newCount);
        int maxCount = Math.max(oldCount, newCount);
        // Rebinds the shared indices, inflates items past the old count and removes surplus ones.
        // For 2 old and 4 new, indices 0 and 1 are rebound and items 2 and 3 are added.
        for (int i = 0; i < maxCount; ++i) {
            if (i < minCount) {
                String quality = qualityList.get(i);
                ViewGroup child = (ViewGroup) content.getChildAt(i);
                String desc = PlayerQuality.getQualityText(quality);
                TextView textView = (TextView) child.getChildAt(0);
                textView.setText(desc);
                // Rebound items get white text here, and setQuality afterwards changes only
                // weight, size and selected state.
                textView.setTextColor(getResources().getColor(R.color.White));
                child.setOnClickListener(this);
                child.setTag(quality); // 清晰码作为标签
            } else if (i >= oldCount && i < maxCount) {
                String quality = qualityList.get(i);
                String desc = PlayerQuality.getQualityText(quality);
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.live_source_item_view, null);
                TextView tvQuality = itemView.findViewById(R.id.live_quality_text);
                tvQuality.setText(desc);
                itemView.setOnClickListener(SourceView.this);
                itemView.setTag(quality);// 清晰码作为标签
                content.addView(itemView);
            } else if (i >= newCount && i < maxCount) {
                // earlier removals shift the remaining extra children down to index newCount
                content.removeView((ViewGroup) content.getChildAt(newCount));
            }
        }
        // Restores the highlight and the anchor text for the stored quality after the rebuild.
        setQuality(mConfigVideo.quality, false);
    }

    public interface IOnSourceEventListener {
        void onSwitchDefinition(String definition);
    }
}
