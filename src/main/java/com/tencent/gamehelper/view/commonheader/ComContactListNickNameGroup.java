/*
 * Contact-list variant of the nickname row that adds a relation icon, an extra text line and a
 * spark group. initView extends the base lookup with these three views. updateView first lets the
 * base fill the row from a CommonHeaderItem. It then shows or hides the relation icon, hides the
 * level view and refreshes the spark group for the item's user.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.ComSparkGroup;

public class ComContactListNickNameGroup extends ComNickNameGroup {

    public ImageView mRelationView;
    private TextView mExtraTextView;
    private ComSparkGroup mSparkGroup;

    public ComContactListNickNameGroup(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_contact_list_nickname_view;
    }

    @Override
    public void initView() {
        super.initView();
        mRelationView = findViewById(R.id.relation_icon);
        mExtraTextView = findViewById(R.id.extra_text);
        mSparkGroup = findViewById(R.id.spark_group);
    }

    public void setExtraText(CharSequence desc) {
        // Null or empty text removes the line (GONE, taking no space) instead of showing an empty
        // label.
        if (TextUtils.isEmpty(desc)){
            mExtraTextView.setVisibility(View.GONE);
        }else {
            mExtraTextView.setText(desc);
            mExtraTextView.setVisibility(VISIBLE);
        }
    }

    public ComContactListNickNameGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setRelationVisible(boolean show) {
        if (mRelationView != null) {
            mRelationView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public ComContactListNickNameGroup(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

    }
    public void showSpark(boolean isShow) {
        mSparkGroup.setIsShow(isShow);
    }

    @Override
    public void updateView(Context context, CommonHeaderItem commonHeader){
        super.updateView(context,commonHeader);
        // The icon is shown only when relationIcon is a non-empty URL, loaded through Glide;
        // otherwise it is hidden so an icon from an earlier item does not stay visible.
        if (mRelationView != null && !TextUtils.isEmpty(commonHeader.relationIcon)){
            mRelationView.setVisibility(VISIBLE);
            GlideUtil.with(context).load(commonHeader.relationIcon).into(mRelationView);
        }else if(mRelationView != null){
            mRelationView.setVisibility(GONE);
        }
        // In this variant the level display is hidden for every item, after the base update has
        // run.
        setLevelViewVisibility(false);
        mSparkGroup.updateView(commonHeader.userId);
    }
}
