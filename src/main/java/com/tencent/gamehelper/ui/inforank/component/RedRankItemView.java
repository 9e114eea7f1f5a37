/*
 * Shows one entry of the expert review rank. The header holds a position badge and the author
 * header, and below it is a three-column grid of that author's sub-items from a
 * RedRankInfoAdapter. A custom decoration spreads the width left after the side padding and the
 * cells across the columns. Binding accepts only RedRankBean; any other bean leaves the view
 * unchanged.
 */
package com.tencent.gamehelper.ui.inforank.component;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.inforank.adapter.RedRankInfoAdapter;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.ui.inforank.model.RedRankBean;

/**
 * 大神评测榜
 */
public class RedRankItemView extends RankItemView {

    private ImageView mOrderImage;
    private TextView mOrderText;
    private RankUserView mUserView;

    private RecyclerView mInfoRecyclerView;
    private RedRankInfoAdapter mAdapter;

    public RedRankItemView(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.item_info_rank_red;
    }

    @Override
    public void initView() {
        mOrderImage = findViewById(R.id.img_number);
        mOrderText = findViewById(R.id.text_number);
        mUserView = findViewById(R.id.layout_userinfo);

        mInfoRecyclerView = findViewById(R.id.info_list);
        // Three columns; the decoration below relies on the span count it reads from this manager.
        mInfoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The spare width is the screen minus 16dp padding on each side and three 103dp cells,
        // halved into two equal column gaps. The result uses integer division, so any odd pixel is
        // dropped.
        int leftRight = (DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dp2px(getContext(), 16) * 2 - DeviceUtils.dp2px(getContext(), 103) * 3) / 2;
        mInfoRecyclerView.addItemDecoration(new MyDividerItem(leftRight, DeviceUtils.dp2px(getContext(), 0)));
        mAdapter = new RedRankInfoAdapter(getContext());
        mInfoRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Splits leftRight between a cell's left and right offsets so that each cell loses the same
     * total width. Every gap between neighbouring columns is then leftRight wide, and no gap is
     * added at the outer edges.
     */
    public class MyDividerItem extends RecyclerView.ItemDecoration {

        private int leftRight;
        private int topBottom;

        public MyDividerItem(int leftRight, int topBottom) {
            this.leftRight = leftRight;
            this.topBottom = topBottom;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int position = parent.getChildAdapterPosition(view);
            int rowSpanSize = gridLayoutManager.getSpanCount();
            // The column comes from the adapter position, which assumes every item spans one cell.
            int column = position % rowSpanSize;

            //列的空隙=(列编号+1)*空隙长度÷总列数-列编号*空隙长度÷总列数
            outRect.left = column * leftRight / rowSpanSize;
            // Worked example with leftRight 9 over 3 columns: column 0 gets left 0 and right 6,
            // column 1 gets left 3 and right 3, and column 2 gets left 6 and right 0. Each cell
            // therefore loses 6, and both inner gaps are 6+3 = 9.
            outRect.right = (leftRight) - (column + 1) * leftRight / rowSpanSize;

            //不是第一行就设置上方空隙
            if (position >= rowSpanSize) {
                // Every row after the first gets the top spacing; here it is created with 0dp, so
                // no vertical gap is added.
                outRect.top = topBottom;
            }
        }
    }

    @Override
    public void updateView(RankBean bean) {
        if (bean instanceof RedRankBean) {
            RedRankBean redBean = (RedRankBean) bean;

            int pos = bean.pos;
            // Positions 1 to 3 use their own icons with the text cleared for reused views; later
            // positions show the number on the plain icon.
            if (pos == 1) {
                mOrderImage.setBackgroundResource(R.drawable.cg_rankicon_1);
                mOrderText.setText("");
            } else if (pos == 2) {
                mOrderImage.setBackgroundResource(R.drawable.cg_rankicon_2);
                mOrderText.setText("");
            } else if (pos == 3) {
                mOrderImage.setBackgroundResource(R.drawable.cg_rankicon_3);
                mOrderText.setText("");
            } else {
                mOrderImage.setBackgroundResource(R.drawable.cg_rankicon_num);
                mOrderText.setText("" + pos);
            }
            mUserView.updateView(redBean);
            // Replaces the grid data with this author's sub-items on each bind.
            mAdapter.setNewData(redBean.subInfoList);
        }
    }
}
