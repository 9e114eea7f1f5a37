/*
 * Shows one hero plugin icon that, once given a non-empty plugin list, opens a pop-up menu listing
 * every plugin with its icon and description when tapped. Every constructor calls init to install
 * the click listener. setPluginDatas stores the list and builds the FlashOutMenu once. The menu's
 * adapter reads the stored list to create one PluginItemView per entry. Until setPluginDatas has
 * received a non-empty list, taps do nothing.
 */
package com.tencent.g4p.singlegamerecord.superbody;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.common.ui.FlashOutMenu.FlashOutMenu;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;

public class SingleSuperBodyPluginView extends AppCompatImageView {
    /**
     * The adapter reads this field on each call rather than holding a copy, so it reflects the
     * list most recently stored.
     */
    private ArrayList<RecordDetailModel.HeroPlugin> pluginDatas = null;
    private FlashOutMenu menu = null;

    public SingleSuperBodyPluginView(Context context) {
        super(context);
        init();
    }

    private void initMenu() {
        // The menu is built only once; later setPluginDatas calls just replace pluginDatas, which
        // the existing adapter then reads.
        if (menu != null) {
            return;
        }

        menu = new FlashOutMenu();
        menu.setDefaultMargins(false);
        menu.setBackgroundColor(getContext().getResources().getColor(R.color.Black_A85));
        menu.setShowDivider(false);
        menu.setOffsetX(DeviceUtils.dp2px(getContext(), 9));
        menu.setCornerRadius(DeviceUtils.dp2px(getContext(), 2));

        menu.setAdapter(new FlashOutMenu.MenuAdapter() {
            @Override
            public int getCount() {
                // This null check is a fallback; the menu is only created after a non-empty list
                // has been stored.
                if (pluginDatas == null) {
                    return 0;
                }

                return pluginDatas.size();
            }

            @Override
            public View getView(int position) {
                PluginItemView itemView = new PluginItemView(getContext());

                // position stays below getCount, so the index is in range.
                RecordDetailModel.HeroPlugin heroPlugin = pluginDatas.get(position);

                itemView.bindData(heroPlugin);

                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemLayoutParams.topMargin = DeviceUtils.dp2px(getContext(), 8);
                itemLayoutParams.bottomMargin = DeviceUtils.dp2px(getContext(), 8);
                itemLayoutParams.leftMargin = DeviceUtils.dp2px(getContext(), 8);
                itemLayoutParams.rightMargin = DeviceUtils.dp2px(getContext(), 8);

                // Halve the spacing between neighbouring items
                if (position == 0 && position != getCount() - 1) {
                    // With three items the top/bottom margins come out 8/4, 4/4 and 4/8, so
                    // neighbours end up 8 dp apart while the outer edges keep 8 dp. A single item
                    // matches none of the branches and keeps 8 dp on all sides.
                    itemLayoutParams.bottomMargin = DeviceUtils.dp2px(getContext(), 4);
                } else if (position != 0 && position == getCount() - 1) {
                    itemLayoutParams.topMargin = DeviceUtils.dp2px(getContext(), 4);
                } else if (!(position == 0 || position == getCount() - 1)) {
                    itemLayoutParams.topMargin = DeviceUtils.dp2px(getContext(), 4);
                    itemLayoutParams.bottomMargin = DeviceUtils.dp2px(getContext(), 4);
                }

                itemView.setLayoutParams(itemLayoutParams);

                return itemView;
            }
        });
    }

    public void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null menu means setPluginDatas never received a non-empty list, so the tap is
                // ignored.
                if (menu == null) {
                    return;
                }

                menu.show(SingleSuperBodyPluginView.this, FlashOutMenu.ShowDirection.BOTTOM_TOP);
            }
        });
    }

    public void setPluginDatas(ArrayList<RecordDetailModel.HeroPlugin> datas) {
        // Null or empty input leaves both the stored list and any existing menu unchanged.
        if (datas == null || datas.isEmpty()) {
            return;
        }

        pluginDatas = datas;

        initMenu();
    }

    public SingleSuperBodyPluginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleSuperBodyPluginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * One menu row: a 32 dp icon scaled to fit inside its box, then the description text 4 dp to
     * its right, capped at 118 dp wide.
     */
    private static class PluginItemView extends LinearLayout {
        private ImageView icon = null;
        private TextView nameText = null;

        public PluginItemView(Context context) {
            super(context);
            initViews();
        }

        private void initViews() {
            setOrientation(LinearLayout.HORIZONTAL);

            icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 32), DeviceUtils.dp2px(getContext(), 32));
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            addView(icon, layoutParams);

            nameText = new TextView(getContext());
            nameText.setTextAppearance(getContext(), R.style.T10R);
            nameText.setTextColor(getContext().getResources().getColor(R.color.White_A85));
            nameText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            nameText.setMaxWidth(DeviceUtils.dp2px(getContext(), 118));

            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.leftMargin = DeviceUtils.dp2px(getContext(), 4);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            addView(nameText, layoutParams);
        }

        public void bindData(RecordDetailModel.HeroPlugin data) {
            // A null plugin leaves the row blank instead of throwing.
            if (data == null) {
                return;
            }

            if (icon == null || nameText == null) {
                return;
            }

            // The icon is loaded asynchronously from the plugin URL, while the description is set
            // at once.
            GlideUtil.with(getContext()).load(data.url).into(icon);
            nameText.setText(data.desc);
        }
    }
}
