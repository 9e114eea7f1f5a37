/*
 * Bottom dialog offering dislike reasons and operations for a moment. showDislikeDialog returns
 * without showing when both lists are null or empty; otherwise it stores the listener and lists,
 * sets the title, rebuilds both grids and shows the dialog. The grid builders rely on the item
 * widths that initView computes and return early while those widths are not positive. Tapping a
 * reason reports it with its index, dismisses and shows a toast; tapping an operation dismisses
 * and then reports it; cancel only dismisses.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.moment2.bean.MomentDislikeBean;
import com.tencent.gamehelper.ui.moment2.bean.OperationBean;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;

public class MomentDislikeDialog extends BottomDialog {

    private ArrayList<MomentDislikeBean> mDislikeList;
    private ArrayList<OperationBean> mOperationList;

    //Dislike
    private View mDislikeLayout;
    private TextView mDislikeTitle;
    private GridLayout mDislikeGrid;
    private int mDislikeItemWidth;

    private View mDivider;

    //Operation
    private View mOperationLayout;
    private GridLayout mOperataionGrid;
    private int mOperationItemWidth;

    private TextView mCancelBtn;

    private IMomentDislikeDialogListener mDislikeListener;

    public MomentDislikeDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_moment_dislike;
    }

    @Override
    public void initView() {

        mDislikeLayout = findViewById(R.id.layout_dislike);
        mDislikeTitle = (TextView)findViewById(R.id.dislike_title);
        mDislikeGrid = (GridLayout)findViewById(R.id.dislike_grid);

        mDivider = findViewById(R.id.divider);

        mOperationLayout = findViewById(R.id.layout_operation);
        mOperataionGrid = (GridLayout)findViewById(R.id.operation_grid);

        mCancelBtn = (TextView)findViewById(R.id.dislike_cancel);
        mCancelBtn.setOnClickListener(this);

        // A reason is half of the screen width less 40dp; e.g. 1080 px at density 3 gives (1080 -
        // 120) / 2 = 480 px.
        mDislikeItemWidth = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(mContext, 40)) / 2;
        // An operation is a quarter of the screen width less 32dp; e.g. (1080 - 96) / 4 = 246 px.
        mOperationItemWidth = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(mContext, 32)) / 4;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dislike_cancel) {
            dissmissDialog(true);
        }
    }

    private void updateOperationView() {
        // A non-positive width means the widths have not been computed, so the grid is left
        // untouched.
        if (mOperationItemWidth <= 0) {
            return;
        }

        //没数据也不显示
        if (mOperationList == null || mOperationList.size() == 0) {
            mOperationLayout.setVisibility(View.GONE);
            // This runs after updateDislikeView, so the divider ends up visible only when both
            // reasons and operations are present.
            mDivider.setVisibility(View.GONE);
            return;
        }

        mOperationLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated calls from stacking old cells under new ones.
        mOperataionGrid.removeAllViews();
        for (int i = 0; i < mOperationList.size(); i++) {
            View itemView = buildOpeationItemView(mOperationList.get(i));
            // Null beans give no view and are skipped, so the grid may hold fewer cells than the
            // list.
            if (itemView != null) {
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = mOperationItemWidth;
                params.height = DeviceUtils.dp2px(mContext, 64);
                params.bottomMargin = DeviceUtils.dp2px(mContext, 16);
                mOperataionGrid.addView(itemView, params);
            }
        }
    }

    /**
     * Builds one operation cell: a 40dp icon above an 18dp-high name, laid out in a vertical
     * LinearLayout.
     */
    private View buildOpeationItemView(final OperationBean bean) {
        if (bean == null) {
            return null;
        }

        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);

        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        //Icon
        final ImageView operationBg = new ImageView(getContext());
        operationBg.setBackgroundResource(bean.picResId);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 40),
                DeviceUtils.dp2px(getContext(), 40));
        ll.addView(operationBg, iconParam);

        //name
        TextView name = new TextView(mContext);
        name.setTextAppearance(mContext, R.style.T12R);
        name.setTextColor(this.getContext().getResources().getColor(R.color.Black_A65));
        name.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                DeviceUtils.dp2px(getContext(), 18));
        iconParam.topMargin = DeviceUtils.dp2px(getContext(), 6);
        name.setText(bean.name);
        ll.addView(name, nameParam);

        // The dialog is dismissed before the listener hears of the operation.
        ll.setOnClickListener(v -> {
            dissmissDialog(true);

            if (mDislikeListener != null) {
                mDislikeListener.onOperate(bean);
            }
        });
        return ll;
    }

    private void updateDislikeView() {
        if (mDislikeItemWidth <= 0) {
            return;
        }

        if (mDislikeList == null || mDislikeList.size() == 0) {
            mDislikeLayout.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            return;
        }

        mDislikeLayout.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
        mDislikeGrid.removeAllViews();
        // Only the first six entries are looked at; null or empty-preTag entries among them are
        // skipped and not replaced by later ones, so eight entries with one empty show five cells.
        int count = Math.min(mDislikeList.size(), 6);

        for (int i = 0; i < count; i++) {
            MomentDislikeBean bean = mDislikeList.get(i);
            if (bean == null) {
                continue;
            }

            if (TextUtils.isEmpty(bean.preTag)) {
                continue;
            }

            TextView item = new TextView(mContext);
            // The tag holds the index in mDislikeList, not in the grid, so a click finds the
            // original bean and reports that index even when entries were skipped.
            item.setTag(i);
            item.setTextAppearance(mContext, R.style.T14M);
            item.setTextColor(this.getContext().getResources().getColor(R.color.Black_A85));
            item.setGravity(Gravity.CENTER);
            item.setBackgroundColor(ContextCompat.getColor(context, R.color.Black_A4));
            if (!TextUtils.isEmpty(bean.tag)) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(bean.preTag);
                builder.append(bean.tag);
                // Only the appended tag text is coloured; e.g. preTag "ab" and tag "cd" colour the
                // range 2 to 4.
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.CgLink_600)), bean.preTag.length(),
                        bean.preTag.length() + bean.tag.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                item.setText(builder);
            } else {
                item.setText(bean.preTag);
            }

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = mDislikeItemWidth;
            params.height = DeviceUtils.dp2px(mContext, 40);
            params.leftMargin = DeviceUtils.dp2px(mContext, 4);
            params.rightMargin = DeviceUtils.dp2px(mContext, 4);
            params.bottomMargin = DeviceUtils.dp2px(mContext, 8);
            mDislikeGrid.addView(item, params);

            // The listener is told first, then the dialog is dismissed and the toast shown.
            item.setOnClickListener(v -> {
                if (v.getTag() instanceof Integer) {
                    int tag = (int) v.getTag();
                    MomentDislikeBean clickItem = mDislikeList.get(tag);
                    if (mDislikeListener != null) {
                        mDislikeListener.onDislike(clickItem, tag);
                    }
                    dissmissDialog(true);
                    TGTToast.showToast("将减少近似的内容推荐");
                }
            });
        }
    }

    /**
     * 展示不喜欢理由
     *
     * @param dislikeList
     * @param operationList
     */
    public void showDislikeDialog(ArrayList<MomentDislikeBean> dislikeList,
                                  ArrayList<OperationBean> operationList,
                                  IMomentDislikeDialogListener dislikeListener,
                                  String title) {
        // With nothing to show, the call returns early and the listener and lists from any earlier
        // call stay in place.
        if ((dislikeList == null || dislikeList.size() == 0) &&
                (operationList == null || operationList.size() == 0)) {
            return;
        }

        mDislikeListener = dislikeListener;

        this.mDislikeList = dislikeList;
        this.mOperationList = operationList;
        mDislikeTitle.setText(title);
        updateDislikeView();
        updateOperationView();
        showDialog();
    }

    public interface IMomentDislikeDialogListener {
        void onDislike(MomentDislikeBean bean, int pos);

        void onOperate(OperationBean bean);
    }
}
