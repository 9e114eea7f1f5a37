/*
 * Renders a friend-rank share card whose only changing content is the title text. A boolean
 * constructor picks a compact or a full layout, and setData fills in the title.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyFriendRankShare;

public class FriendRankShareView extends LinearLayout {

    private TextView rankTextView;

    public FriendRankShareView(Context context) {
        this(context, null);
    }

    public FriendRankShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendRankShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,false);
    }

    /**
     * 是否小型的UI显示，true小型，false大型
     */
    public FriendRankShareView(Context context, boolean isSmallUI) {
        super(context);
        initView(context,isSmallUI);
    }

    /**
     * Both layouts use the D1 dimension as equal padding on all four sides, halved for the compact
     * one. For example, 25px becomes 12px, because integer division rounds down.
     */
    private void initView(Context context,boolean isSmallUI){
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.D1);
        if (isSmallUI){
            inflate(context, R.layout.layout_friend_rank_share_small, this);
            padding = padding / 2;
        }else{
            inflate(context, R.layout.layout_friend_rank_share, this);
        }
        setPadding(padding,padding,padding,padding);

        rankTextView = findViewById(R.id.rank_text);
    }

    /**
     * Expects a non-null message body, and only its title is shown.
     */
    public void setData(IMMsgBodyFriendRankShare friendRankShare) {
        rankTextView.setText(friendRankShare.title);
    }
}
