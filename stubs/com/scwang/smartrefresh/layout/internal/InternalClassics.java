// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.j_2;

/**
 * Base of the classic text headers. The subclass supplies the views: {@link #d} shows the
 * progress while refreshing and {@link #b_3} the title.
 */
public abstract class InternalClassics<T extends InternalClassics<T>> extends InternalAbstract {
    /** Progress image, shown and animated while refreshing. */
    protected ImageView d;
    /** Title text. */
    protected TextView b_3;
    /** Progress drawable made by the header, if any. */
    protected c_2 g;
    /** How long, in ms, the finished state shows before the header closes. */
    protected int k = 500;

    protected InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /** Sets the primary (background) colour. */
    public T c(int color) {
        setBackgroundColor(color);
        return self();
    }

    /** Sets the accent colour of the title and the progress. */
    public T b(int color) {
        if (b_3 != null) {
            b_3.setTextColor(color);
        }
        if (g != null) {
            g.a(color);
        }
        return self();
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            c(colors[0]);
        }
        if (colors.length > 1) {
            b(colors[1]);
        }
    }

    @Override
    public void onStartAnimator(j_2 layout, int height, int maxDragHeight) {
        if (d != null) {
            d.setVisibility(View.VISIBLE);
            Drawable drawable = d.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                d.animate().rotation(36000).setDuration(100000);
            }
        }
        super.onStartAnimator(layout, height, maxDragHeight);
    }

    @Override
    public int onFinish(j_2 layout, boolean success) {
        if (d != null) {
            Drawable drawable = d.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                d.animate().rotation(0).setDuration(0);
            }
            d.setVisibility(View.GONE);
        }
        super.onFinish(layout, success);
        return k;
    }
}
