/*
 * Base for rank rows. The constructor inflates the subclass's layout into this LinearLayout unless
 * getLayout returns 0, and then calls initView. updateView binds a RankBean.
 */
package com.tencent.gamehelper.ui.inforank.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.gamehelper.ui.inforank.model.RankBean;

public abstract class RankItemView extends LinearLayout {
    
    private Context mContext;
    
    public RankItemView(Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context) {
        mContext = context;
        // getLayout and initView run inside the super constructor, before any subclass field
        // initializers.
        int layout = getLayout();
        if (layout != 0) {
            LayoutInflater.from(mContext).inflate(layout, this, true);
        }
        initView();
    }
    
    public abstract int getLayout();
    
    public abstract void initView();
    
    public abstract void updateView(RankBean rankBean);
}
