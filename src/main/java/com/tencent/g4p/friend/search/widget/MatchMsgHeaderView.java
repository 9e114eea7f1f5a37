/*
 * A LinearLayout header that inflates its own layout and exposes setTitle for the title text. The
 * two shorter constructors both chain to the three-argument one, so initView runs whether the view
 * is built in code or inflated from XML.
 */
package com.tencent.g4p.friend.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

public class MatchMsgHeaderView extends LinearLayout {
    private TextView titleView;

    public MatchMsgHeaderView(Context context) {
        this(context, null);
    }

    public MatchMsgHeaderView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MatchMsgHeaderView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated views become children of this layout, and the
        // title can be found only after this call.
        LayoutInflater.from(context).inflate(R.layout.item_friend_chat_history_match_header, this, true);
        this.titleView = (TextView) findViewById(R.id.title);
    }

    /**
     * Works because every constructor runs initView first, so titleView is already set.
     */
    public void setTitle(String str) {
        this.titleView.setText(str);
    }
}
