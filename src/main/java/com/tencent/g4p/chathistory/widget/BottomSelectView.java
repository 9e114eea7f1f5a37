package com.tencent.g4p.chathistory.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Bottom bar of the session pickers: a select-all toggle, the "selected / total" count and the
 * action button (backup, restore or delete).
 */
public class BottomSelectView extends LinearLayout {

    public interface ActionListener {
        void onSelectAll();

        void onAction();

        void onUnselectAll();
    }

    private final TextView selectAllView;
    private final TextView countView;
    private final TextView actionView;
    private ActionListener actionListener;
    private int total;
    private int count;

    public BottomSelectView(Context context) {
        this(context, null);
    }

    public BottomSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundColor(Color.WHITE);

        selectAllView = new TextView(context);
        selectAllView.setText("全选");
        addView(selectAllView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        countView = new TextView(context);
        countView.setGravity(Gravity.CENTER);
        addView(countView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        actionView = new TextView(context);
        actionView.setTextColor(Color.parseColor("#FFBA00"));
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // With everything selected the toggle clears the selection, otherwise it selects all.
        selectAllView.setOnClickListener(v -> {
            if (actionListener == null) {
                return;
            }
            if (total > 0 && count >= total) {
                actionListener.onUnselectAll();
            } else {
                actionListener.onSelectAll();
            }
        });
        // Nothing selected means nothing to act on.
        actionView.setOnClickListener(v -> {
            if (actionListener != null && count > 0) {
                actionListener.onAction();
            }
        });
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setActionTitle(String title) {
        actionView.setText(title);
    }

    public void setSelectCount(int total, int count) {
        this.total = total;
        this.count = count;
        countView.setText("已选 " + count + "/" + total);
        selectAllView.setText(total > 0 && count >= total ? "取消全选" : "全选");
        actionView.setEnabled(count > 0);
        actionView.setAlpha(count > 0 ? 1f : 0.4f);
    }
}
