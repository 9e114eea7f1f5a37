/*
 * Bottom sheet whose option rows are built per call: showBottomOptionDialog clears the top
 * container, inflates one row per OptionItem with a layout picked by its type, fills title,
 * description, check mark, click handling, background and divider, then shows the dialog. initView
 * must already have found mTopContainer before rows are added. The fixed cancel button closes the
 * sheet through onClick.
 */
package com.tencent.common.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.core.R;

import java.util.List;

public class BottomOptionDialog extends BottomDialog {

    private LinearLayout mTopContainer;

    public BottomOptionDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_option;
    }

    @Override
    public void initView() {
        mTopContainer = getWindow().findViewById(R.id.bottom_dialog_top_container);
        getWindow().findViewById(R.id.bottom_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_dialog_cancel) {
            dissmissDialog(true);
        }
    }

    public void showBottomOptionDialog(List<OptionItem> items) {
        // A null or empty list returns without showing anything and leaves any earlier rows in the
        // container.
        if (items == null || items.isEmpty()) {
            return;
        }

        mTopContainer.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            OptionItem optionItem = items.get(i);
            // Null entries are skipped but still consume an index, so the first-row background and
            // last-row divider rules follow list positions, not the rows actually added.
            if (optionItem == null) {
                continue;
            }

            View itemView;
            // Any type value not matched here falls through to the plain item layout, the same as
            // TYPE_DIALOG_ITEM.
            if (optionItem.type == OptionItem.TYPE_DIALOG_TITLE) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_option_title, mTopContainer, false);
            } else if (optionItem.type == OptionItem.TYPE_DIALOG_TITLE_DESC) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_option_title_desc, mTopContainer, false);
            } else if (optionItem.type == OptionItem.TYPE_DIALOG_TITLE_DESC_SMALL) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_option_title_desc_small, mTopContainer, false);
            } else if (optionItem.type == OptionItem.TYPE_DIALOG_ITEM_CHECK) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_option_item_check, mTopContainer, false);
            } else {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_option_item, mTopContainer, false);
            }

            TextView title = itemView.findViewById(R.id.item_title);
            title.setText(optionItem.title);

            // titleColor is a color resource id resolved through ContextCompat, not a color value;
            // 0 keeps the layout's default color.
            if (optionItem.titleColor != 0) {
                title.setTextColor(ContextCompat.getColor(mContext, optionItem.titleColor));
            }

            // Layouts without item_desc return null here and skip this step; an empty or null
            // description hides the field.
            TextView textView = itemView.findViewById(R.id.item_desc);
            if (textView != null) {
                textView.setText(optionItem.description);
                textView.setVisibility(TextUtils.isEmpty(optionItem.description) ? View.GONE : View.VISIBLE);
            }

            // Only the check layout is queried for item_check, and checked switches it between
            // visible and gone.
            if (optionItem.type == OptionItem.TYPE_DIALOG_ITEM_CHECK) {
                ImageView checkedView = itemView.findViewById(R.id.item_check);
                checkedView.setVisibility(optionItem.checked ? View.VISIBLE : View.GONE);
            }

            if (optionItem.listener != null) {
                itemView.setClickable(true);
                // Dismissal is requested first when dismissOnClick is set, then the row's id is
                // overwritten with itemId so one shared listener can tell rows apart through
                // v.getId().
                itemView.setOnClickListener(v -> {
                    if (optionItem.dismissOnClick) {
                        dismiss();
                    }
                    v.setId(optionItem.itemId);
                    optionItem.listener.onClick(v);
                });
            } else {
                itemView.setClickable(false);
            }

            // Row 0 gets its own background drawable and every later row a different one.
            if (i == 0) {
                itemView.setBackgroundResource(R.drawable.comment_opera_item_bg);
            } else {
                itemView.setBackgroundResource(R.drawable.white_gray_selector);
            }
            // The divider is hidden only when the last entry is a plain or check item; title rows
            // keep theirs, and the plain and check layouts must contain item_divider for this
            // lookup.
            if ((i == items.size() - 1)) {
                if (optionItem.type == OptionItem.TYPE_DIALOG_ITEM
                        || optionItem.type == OptionItem.TYPE_DIALOG_ITEM_CHECK) {
                    itemView.findViewById(R.id.item_divider).setVisibility(View.GONE);
                }
            }
            mTopContainer.addView(itemView);
        }
        showDialog();
    }

    /**
     * Plain data for one row; the type constants choose the layout, and TYPE_DIALOG_ITEM is the
     * default.
     */
    public static class OptionItem {
        public static final int TYPE_DIALOG_TITLE = 0;
        public static final int TYPE_DIALOG_TITLE_DESC = 1;
        public static final int TYPE_DIALOG_ITEM = 3;
        public static final int TYPE_DIALOG_ITEM_CHECK = 4;

        public static final int TYPE_DIALOG_TITLE_DESC_SMALL = 2;

        public int type = TYPE_DIALOG_ITEM;
        public String title;
        public String description;
        public int titleColor;
        public View.OnClickListener listener;

        /**
         * 用于列表点击区分
         */
        public int itemId = 0;

        /**
         * 是否在点击后消失
         */
        public boolean dismissOnClick = true;

        public boolean checked;
    }
}
