/*
 * A compound item view that inflates a layout with a name label and an icon, then lets callers
 * fill them and set a quality background. The icon can come from a URL loaded through GlideUtil or
 * from a drawable resource. Both icon setters and setName quietly do nothing when the inflated
 * layout lacks the matching child.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.SubwayEscapeResUtil;

/**
 * 地铁逃生-槽位装备
 */
public class SingleSubwaySlotItemView extends RelativeLayout {

    private TextView nameView = null;
    private ImageView iconView = null;

    public SingleSubwaySlotItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleSubwaySlotItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleSubwaySlotItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_subway_slot_view, this, true);
        nameView = findViewById(R.id.name);
        iconView = findViewById(R.id.icon);
    }

    /**
     * Glide loads the URL image asynchronously into the icon. The resource overload below sets it
     * directly instead.
     */
    public void setIcon(String iconUrl) {
        if (iconView == null)
            return;

        GlideUtil.with(getContext())
                .load(iconUrl)
                .into(iconView);
    }

    public void setName(String name) {
        if (nameView == null)
            return;

        nameView.setText(name);
    }

    /**
     * Any positive quality takes its background drawable from SubwayEscapeResUtil.getQualityBg.
     * Zero or a negative value removes the background, so quality 0 leaves the item with no
     * background at all.
     */
    public void setQuality(int quality) {
        if (quality > 0) {
            setBackgroundResource(SubwayEscapeResUtil.getQualityBg(quality));
        } else {
            setBackground(null);
        }
    }

    public void setIcon(int resId) {
        if (iconView == null)
            return;

        iconView.setImageResource(resId);
    }

}
