/*
 * Renders a group-rank share message as a vertical card whose text comes from
 * ChatUtil.getGroupRankText. The layout and padding are fixed once at construction. The XML
 * constructors always use the normal layout; only the boolean constructor can pick the small one.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGroupRankShare;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;

public class GroupRankShareView extends LinearLayout {

    private TextView rankTextView;

    public GroupRankShareView(Context context) {
        this(context, null);
    }

    public GroupRankShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupRankShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, false);
    }

    public GroupRankShareView(Context context, boolean isSmallView) {
        super(context);
        initView(context, isSmallView);
    }

    private void initView(Context context, boolean isSmallView) {
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.D1);
        // The small layout gets half the normal padding by integer division, e.g. 15 px becomes 7
        // px.
        if (isSmallView) {
            inflate(context, R.layout.layout_group_rank_share_small, this);
            padding = padding / 2;
        } else {
            inflate(context, R.layout.layout_group_rank_share, this);
        }
        setPadding(padding, padding, padding, padding);

        rankTextView = findViewById(R.id.rank_text);
    }

    /**
     * msg must be non-null. The rank text is built from its time string, member count and the
     * user's own rank.
     */
    public void setData(IMMsgBodyGroupRankShare msg) {
        String dataStr = ChatUtil.getGroupRankText(msg.timeStr, msg.rankMemberCnt, msg.myRank);
        rankTextView.setText(dataStr);
    }
}
