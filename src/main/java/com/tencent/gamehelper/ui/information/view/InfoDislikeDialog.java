/*
 * A bottom dialog that lists up to six dislike reasons as tappable cells in a two-column grid,
 * reports the tapped reason to a listener, and tells that listener on each dismiss whether it came
 * from cancelling or from a choice. showDislikeDialog stores the list and listener, rebuilds the
 * grid, then shows the dialog; the grid and cell width it uses are set in initView. Each cell's
 * tag is its index into the stored list, and one shared click handler uses it to look up the bean.
 * The isDismissCauseCancel flag is false only during the dismiss that a choice triggers, so the
 * overridden dismiss can report the cause.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.information.DislikeBean;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.util.ArrayList;

/**
 * 点击‘不喜欢’后打开
 */
public class InfoDislikeDialog extends BottomDialog {

    private static String TAG = "InfoDislikeDialog";

    /**
     * Defaults to true and is put back to true right after a choice-driven dismiss, so every other
     * dismiss path reports a cancel.
     */
    private boolean isDismissCauseCancel = true;//弹窗dismiss原因：true是点击cancel，false是选择了不喜欢的选项

    public interface onDislikeSelectListener {
        //不喜欢选项点击
        void onDislike(DislikeBean bean);

        //弹窗关闭
        void onDismiss(boolean isCancel);
    }

    private GridLayout mGridLayout;
    private TextView mCancelBtn;

    private ArrayList<DislikeBean> mDislikeList;
    private int mItemWidth;
    private onDislikeSelectListener mDislikeListener;

    /**
     * Shared by every option cell; views without an Integer tag are ignored, and the tag indexes
     * mDislikeList, so the list must not change between building the grid and the tap.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                int i = (int)v.getTag();
                DislikeBean bean = mDislikeList.get(i);
                if (null != mDislikeListener) {
                    mDislikeListener.onDislike(bean);
                }
                // onDislike has already run, so the listener sees the choice before
                // onDismiss(false); restoring true afterwards keeps later dismisses reporting a
                // cancel.
                isDismissCauseCancel = false;
                dissmissDialog(true);
                isDismissCauseCancel = true;
                TGTToast.showToast("将减少近似的内容推荐");
            }
        }
    };

    public InfoDislikeDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_information_dislike;
    }

    @Override
    public void initView() {
        mGridLayout = findViewById(R.id.dislike_grid);
        mCancelBtn = findViewById(R.id.dislike_cancel);
        mCancelBtn.setOnClickListener(this);
        // Cell width is half of the screen width minus 40dp; for example a 1080px screen at
        // density 3 gives (1080 - 120) / 2 = 480px per cell.
        mItemWidth = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(mContext, 40)) / 2;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is routed here; option cells use mOnClickListener.
        switch (v.getId()) {
            case R.id.dislike_cancel:
                dissmissDialog(true);
                break;
        }
    }

    public void showDislikeDialog(ArrayList<DislikeBean> dislikeList, onDislikeSelectListener listener) {
        // A null or empty list returns early, so the dialog is not shown and the earlier list and
        // listener are kept.
        if (null == dislikeList || dislikeList.isEmpty()) {
            return;
        }

        mDislikeList = dislikeList;
        mDislikeListener = listener;

        updateDislikeView();

        showDialog();
    }

    private void updateDislikeView() {
        // A width of zero or less means the grid cannot be sized; it is logged and the old cells
        // stay, and showDislikeDialog still shows the dialog.
        if (mItemWidth <= 0) {
            b.a(TAG, "updateDislikeView error, invalid item width");
            return;
        }

        // Clearing first stops cells from piling up when the dialog is shown again.
        mGridLayout.removeAllViews();

        int showMax = 6;
        int showCount = Math.min(mDislikeList.size(), showMax);

        for (int i = 0; i < showCount; i++) {
            DislikeBean bean = mDislikeList.get(i);
            // Skipped beans still use up their index i, so tags keep matching list positions while
            // fewer cells appear.
            if (bean == null || TextUtils.isEmpty(bean.preTag)) {
                continue;
            }

            TextView textView = new TextView(mContext);
            textView.setTag(i);
            textView.setTextAppearance(mContext, R.style.T14M);
            textView.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.Black_A4));

            if (!TextUtils.isEmpty(bean.tag)) {
                SpannableStringBuilder biggerSpan = new SpannableStringBuilder();
                biggerSpan.append(bean.preTag);
                biggerSpan.append(bean.tag);
                // Only the tag part is coloured: with a preTag of length 3 and a tag of length 2,
                // the span covers characters 3 to 5.
                biggerSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.CgLink_600)), bean.preTag.length(),
                        bean.preTag.length() + bean.tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(biggerSpan);
            } else {
                textView.setText(bean.preTag);
            }

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = mItemWidth;
            layoutParams.height = DeviceUtils.dp2px(mContext, 40);
            layoutParams.leftMargin = DeviceUtils.dp2px(mContext, 4);
            layoutParams.rightMargin = DeviceUtils.dp2px(mContext, 4);
            layoutParams.bottomMargin = DeviceUtils.dp2px(mContext, 8);

            mGridLayout.addView(textView, layoutParams);

            textView.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    public void dissmissDialog(boolean reverse) {
        // Runs for both cancel and choice dismissals before the base dismiss, passing the current
        // flag; a null listener is skipped.
        if (null != mDislikeListener) {
            mDislikeListener.onDismiss(isDismissCauseCancel);
        }
        super.dissmissDialog(reverse);
    }
}
