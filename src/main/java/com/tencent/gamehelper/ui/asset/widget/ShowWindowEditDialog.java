/*
 * Bottom dialog that hosts a ShowWindowEditView and forwards listener, edit-mode and data calls to
 * it. The view is created in initView, so the forwarding methods do nothing if called before it
 * exists.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;

import java.util.List;

public class ShowWindowEditDialog extends BottomDialog {

    private ShowWindowEditView editView;
    private ShowWindowEditDialog.OnDismissListener onDismissListener;

    public ShowWindowEditDialog(Context context) {
        this(context, 0);
    }

    public ShowWindowEditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_show_window_edit;
    }

    @Override
    public void initView() {
        FrameLayout container = findViewById(R.id.edit_view_container);
        editView = new ShowWindowEditView(getContext());
        container.addView(editView);
        if (container != null) {
            container.setBackgroundResource(android.R.color.transparent);
        }
        // The one-argument lambda matches the platform dialog's own dismiss listener, which relays
        // to this class's no-argument OnDismissListener; a listener set later through
        // setOnDismissListener is therefore still called.
        setOnDismissListener(dialog -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it,
            // and the height wraps the edit view instead of filling the screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        }
    }

    public void setActionListener(ShowWindowEditView.IActionListener listener) {
        if (editView != null) {
            editView.setActionListener(listener);
        }
    }

    public void setEdit(boolean edit) {
        if (editView != null) {
            editView.setEdit(edit);
        }

    }

    public void setOnDismissListener(ShowWindowEditDialog.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void updateData(List<WindowItemBean> data) {
        if (editView != null) {
            editView.updateData(data);
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
