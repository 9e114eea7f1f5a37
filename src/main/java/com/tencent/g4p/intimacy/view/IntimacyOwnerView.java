/*
 * A LinearLayout that inflates a fixed layout into itself and keeps references to an intimacy
 * text, a relationship icon and a relationship text. Each constructor runs the matching superclass
 * constructor first and then initView, so the three child references are set as soon as
 * construction finishes; nothing in this class fills them with content.
 */
package com.tencent.g4p.intimacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

public class IntimacyOwnerView extends LinearLayout {
    private TextView mIntimacyText;
    private ImageView mRelationshipIcon;
    private TextView mRelationshipText;

    private void initView(Context context) {
        // Inflating with this view as parent and attachToRoot set to true adds the layout under
        // this LinearLayout, which is why the findViewById calls below can find the children in
        // this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.feed_title_simple_view, this, true);
        mIntimacyText = findViewById(R.id.txt_intimacy);
        mRelationshipIcon = findViewById(R.id.icon_relationship);
        mRelationshipText = findViewById(R.id.txt_relationship);
    }


    public IntimacyOwnerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public IntimacyOwnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IntimacyOwnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
