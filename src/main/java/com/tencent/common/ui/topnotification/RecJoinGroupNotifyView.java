/*
 * Banner view for a recommended group. setData fills in the text, loads the group photo into the
 * avatar and reports an exposure each time it is called. A tap on the view opens the group chat
 * through SessionHelper, passing the whole message serialized to JSON, and reports a click. As a
 * NotifyCloseListener, TopNotificationWindow tells it how the banner closed, and only an upward
 * swipe leads on to the feedback dialog.
 */
package com.tencent.common.ui.topnotification;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.ui.chat.model.im.IMRecommendGroupNotifyMsg;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

/**
 * 推荐入群消息悬浮条
 *
 */
public class RecJoinGroupNotifyView extends FrameLayout implements NotifyCloseListener {

    private IMRecommendGroupNotifyMsg notifyMsg;
    private ImageView avatarView;
    private TextView contentView;

    public RecJoinGroupNotifyView(Context context) {
        this(context, null);
    }

    public RecJoinGroupNotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecJoinGroupNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.rec_join_group_notify_layout, RecJoinGroupNotifyView.this);
        initViews();
    }

    private void initViews() {
        avatarView = findViewById(R.id.avatar);
        contentView = findViewById(R.id.content);
        setOnClickListener(v -> {
            // Prefers the globally tracked current activity so the chat opens from a foreground
            // screen, and falls back to the view's own context when none is recorded.
            Context context = ActivityUtil.gCurrentActivity == null ? getContext() : ActivityUtil.gCurrentActivity;
            SessionHelper.joinGroupChat(context, notifyMsg.sessionId, 1, 0, 0, JsonUtils.toJson(notifyMsg));

            ReportUtil.reportRecGroupNotifyClick(notifyMsg.notifyType, notifyMsg.getGroupId());
        });
    }

    public void setData(IMRecommendGroupNotifyMsg notifyMsg) {
        this.notifyMsg = notifyMsg;
        contentView.setText(notifyMsg.notifyMsg);
        GlideUtil.with(getContext()).load(notifyMsg.groupPhotoUrl).apply(OptionsUtil.sAvatarGroupOptions).into(avatarView);

        ReportUtil.reportRecGroupNotifyExpose(notifyMsg.notifyType, notifyMsg.getGroupId());
    }

    @Override
    public void onClose(boolean swipedUp) {
        // TopNotificationWindow passes true only from an upward swipe. Taps and auto-hide close
        // with false, and nothing is reported here for them.
        if (swipedUp) {
            TopNotificationManager.getInstance().showRecGroupFeedback(notifyMsg);

            ReportUtil.reportRecGroupNotifySwipeUp(notifyMsg.notifyType, notifyMsg.getGroupId());
        }
    }

}
