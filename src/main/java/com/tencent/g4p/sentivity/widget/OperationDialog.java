/*
 * Bottom sheet that lays out a caller-supplied list of operations as icon-and-label cells in a
 * grid and reports which one was tapped. showOperationDialog stores the list and listener,
 * rebuilds the grid and then shows the dialog. Each cell dismisses the dialog before passing its
 * item to the listener, and the cancel button only dismisses.
 */
package com.tencent.g4p.sentivity.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

import java.util.ArrayList;

public class OperationDialog extends BottomDialog {
    private OperationListener mListener;
    private int mOperationItemWidth;
    private TextView mCancelBtn;
    private GridLayout mOperationGrid;
    private ArrayList<OperationItem> mOperationList;

    /**
     * Carried in each OperationItem so the listener can tell which action was tapped; the dialog
     * itself never reads it.
     */
    public enum TYPE{
        OFFSHELVE,
        SETTOP
    }
    public static class OperationItem{
        public OperationItem(TYPE _type) {
            type = _type;
        }

        public TYPE type;

        public int iconRes;
        public String label;
    }

    public interface OperationListener{

        void onOperate(OperationItem item);
    }

    public OperationDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_sensitive_offshelve;
    }

    @Override
    public void initView() {
        mOperationGrid =findViewById(R.id.operation_grid);
        mCancelBtn = findViewById(R.id.dislike_cancel);
        mCancelBtn.setOnClickListener(this);
        // Screen width minus 16dp of padding on each side, split four ways. Example: 1080px at
        // density 3 gives (1080 - 96) / 4 = 246px per cell.
        mOperationItemWidth = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(mContext, 16 * 2))/4;
    }

    /**
     * Returns null for a null item, which updateOperationView skips. The icon is a 40dp-square
     * background image above an 18dp-high label, with a 6dp gap between them.
     */
    private View buildOpeationItemView(OperationItem item) {
        if(null == item) {
            return null;
        }

        LinearLayout wrap = new LinearLayout(getContext());
        wrap.setOrientation(LinearLayout.VERTICAL);
        wrap.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView icon = new ImageView(getContext());
        icon.setBackgroundResource(item.iconRes);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 40), DeviceUtils.dp2px(getContext(),40));
        wrap.addView(icon, iconParams);

        TextView label = new TextView(mContext);
        label.setTextAppearance(mContext, R.style.T12R);
        label.setTextColor(getContext().getResources().getColor(R.color.Black_A65));
        label.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(getContext(), 18));
        labelParams.topMargin = DeviceUtils.dp2px(getContext(), 6);
        label.setText(item.label);
        wrap.addView(label, labelParams);

        // Dismisses first and then notifies; with no listener, the tap only closes the dialog.
        wrap.setOnClickListener(v -> {
            dissmissDialog(true);
            if(null != mListener) {
                mListener.onOperate(item);
            }
        });

        return wrap;
    }

    /**
     * Clears earlier cells first, so a repeated showOperationDialog replaces the grid instead of
     * appending to it. Each cell is a quarter of the width and 64dp high, with a 16dp bottom
     * margin.
     */
    private void updateOperationView() {
        mOperationGrid.removeAllViews();

        for(int i = 0 ; i < mOperationList.size() ; i++) {
            View operation = buildOpeationItemView(mOperationList.get(i));
            if(null != operation) {
                GridLayout.LayoutParams oper = new GridLayout.LayoutParams();
                oper.width = mOperationItemWidth;
                oper.height = DeviceUtils.dp2px(mContext, 60 + 4);
                oper.bottomMargin = DeviceUtils.dp2px(mContext, 16);
                mOperationGrid.addView(operation, oper);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dislike_cancel) {
            dissmissDialog(true);
        }
    }

    /**
     * A null or empty list returns without showing anything, and the previous listener and list
     * are kept.
     */
    public void showOperationDialog(ArrayList<OperationItem> operationList, OperationListener listener) {
        if(operationList == null || operationList.size() == 0) {
            return;
        }

        mListener = listener;
        mOperationList = operationList;
        updateOperationView();
        showDialog();
    }
}
