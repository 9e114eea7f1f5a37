/*
 * A layout holding one extra-info text line that is hidden when there is no text. The constructor
 * inflates getLayoutId() into itself and then calls initView, so subclasses can swap both the
 * layout and the view lookup. updateView fills the text from a CommonHeaderItem's extraInfo.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;

public class ComExtraDescGroup extends RelativeLayout implements IUpdateListener {

    protected TextView mExtraInfoView;

    public ComExtraDescGroup(Context context) {
        this(context, null);
    }

    public int getLayoutId() {
        return R.layout.common_extra_desc;
    }

    public ComExtraDescGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComExtraDescGroup(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // getLayoutId runs inside the constructor chain, before any subclass fields are
        // initialised, so overrides must return a value that does not depend on instance state.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    public void initView(){
        mExtraInfoView = findViewById(R.id.extra_text);
    }

    public void setCompoundDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (mExtraInfoView == null){
            return;
        }
        // Leaves an 8 pixel gap between the text and its drawables; intrinsic bounds keep each
        // drawable at its own size.
        mExtraInfoView.setCompoundDrawablePadding(8);
        mExtraInfoView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }


    public void setTextColor(int color){
        mExtraInfoView.setTextColor(color);
    }

    /**
     * The size is read as raw pixels; use the two-argument overload for dp or sp.
     */
    public void setTextSize(float size) {
        mExtraInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextSize(int unitType, float size) {
        mExtraInfoView.setTextSize(unitType, size);
    }

    public void showExtraInfoView(String info) {
        if (mExtraInfoView == null){return;}
        // Null or empty info hides the view (GONE, no space kept) rather than showing an empty
        // line.
        if (TextUtils.isEmpty(info)){
            mExtraInfoView.setVisibility(View.GONE);
        }else {
            mExtraInfoView.setVisibility(VISIBLE);
            mExtraInfoView.setText(info);
        }
    }

    @Override
    public void updateView(Context context, CommonHeaderItem commonHeader) {
        showExtraInfoView(commonHeader.extraInfo);
    }
}
