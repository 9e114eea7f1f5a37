/*
 * Bottom-anchored dialog that spans the screen width and shows a column of tappable text rows
 * above a cancel button. The constructor inflates the layout from getLayoutId, lets initView find
 * the row container and wire up cancel, then widens the window. Later, updateView fills the
 * container from BottomDialogItem objects. Subclasses can swap the layout and the view setup by
 * overriding those two methods.
 */
package com.tencent.base.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.PushRegistrar;

import java.util.List;

public class BottomDialog extends Dialog {

    /**
     * 底部弹窗中的一项
     */
    public static class BottomDialogItem {
        public CharSequence title;
        /**
         * A color resource id, resolved in updateView, not a raw color value.
         */
        public int textColor = AppResources.Color2.c3;
        /**
         * Set directly as the row's click listener; the dialog does not dismiss by itself when a
         * row is tapped.
         */
        public View.OnClickListener clickListener;
        /**
         * Not read by this class; callers keep it for their own listeners.
         */
        public int itemId;
    }

    /**
     * 上层布局
     */
    private LinearLayout mTopContainer;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * getLayoutId and initView are called from here, so a subclass override runs before that
     * subclass's own field initializers.
     */
    public BottomDialog(Context context) {
        super(context, AppResources.Style.loading_dialog);
        WindowManager.LayoutParams contentParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.BOTTOM;

        View layout = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(layout, contentParams);
        // mContext is set before initView, so an initView override can already use it.
        mContext = context;

        initView(layout);

        // Width is forced to the display width in pixels and gravity to bottom, so the sheet spans
        // the screen from edge to edge.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            params.width = dm.widthPixels;
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
        }
    }

    protected int getLayoutId() {
        return AppResources.Layout2.bottom_dialog_layout;
    }

    /**
     * An override must still assign mTopContainer, because updateView writes into it.
     */
    protected void initView(View layout) {
        mTopContainer = (LinearLayout) layout.findViewById(AppResources.ViewIds.bottom_dialog_top_container);
        layout.findViewById(AppResources.ViewIds.bottom_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * A null or empty list leaves the current rows as they are. Otherwise all rows are removed and
     * rebuilt in list order, skipping null entries. For example, [A, null, B] gives two rows, A
     * then B.
     */
    public void updateView(List<BottomDialogItem> items) {
        if (items != null && items.size() > 0) {
            mTopContainer.removeAllViews();
            for (BottomDialogItem item : items) {
                if (item == null)
                    continue;
                View customView = LayoutInflater.from(mContext).inflate(AppResources.Layout2.bottom_dialog_item, mTopContainer, false);
                TextView titleLayout = (TextView) customView.findViewById(AppResources.ViewIds.item_title);
                titleLayout.setText(item.title);
                // The color is resolved against the PushRegistrar context, not mContext.
                titleLayout.setTextColor(ContextCompat.getColor(PushRegistrar.getInstance().getContext(), item.textColor));
                titleLayout.setOnClickListener(item.clickListener);
                mTopContainer.addView(customView);
            }
        }
    }

    /**
     * Receives the itemId of the tapped row.
     */
    public interface ItemClickListener {
        public void onClick(int clickItemId);
    }

    /**
     * The same as ItemClickListener: receives the key of the tapped choice.
     */
    public interface OnItemClickListener extends ItemClickListener {
    }
}
