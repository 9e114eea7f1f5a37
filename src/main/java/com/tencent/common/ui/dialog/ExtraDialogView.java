/*
 * Base for custom views placed in a dialog: the constructor inflates the subclass's layout into
 * this RelativeLayout and then calls initViews. Both abstract methods run from the superclass
 * constructor, before the subclass's own field initializers, so implementations must not rely on
 * those fields.
 */
package com.tencent.common.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class ExtraDialogView extends RelativeLayout {
    private Context mContext;

    public ExtraDialogView(Context context) {
        this(context, null);
    }

    public ExtraDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ExtraDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(mContext).inflate(getLayoutRes(), this, true);
        initViews();
    }

    public abstract int getLayoutRes();

    public abstract void initViews();
}
