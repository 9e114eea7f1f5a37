/*
 * A feed row for a liked entry that carries a delete icon. initView binds the icon, the owner
 * registers an IDelListener through setDelClickListener, and a tap on the icon passes the current
 * item to that listener. updateView hides the whole row when there is no item or the item has no
 * info, and shows it otherwise.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;

public class InfoLikedDelView extends InfoItemView {

    public interface IDelListener {
        void onDelClick(InfoItem item);
    }

    private ImageView mDelIcon;
    private IDelListener mListener;

    public InfoLikedDelView(Context context, String id) {
        super(context, id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_liked_del;
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        mDelIcon = findViewById(R.id.info_del_del);
        mDelIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be set after initView or never set, and a tap with no listener
                // does nothing. The item comes from getData() at tap time, not when the click
                // listener is created.
                if (mListener != null) {
                    mListener.onDelClick(getData());
                }
            }
        });
    }

    public void setDelClickListener(IDelListener listener) {
        mListener = listener;
    }

    @Override
    public void updateView(InfoItem item) {
        super.updateView(item);
        if (item == null || item.info == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
