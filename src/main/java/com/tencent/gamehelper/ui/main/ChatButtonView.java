/*
 * Chat entry button that opens the chat screen and shows an unread-message badge over its icon.
 * The badge is drawn from per-role config values when the view is built and again whenever one of
 * two session-tab tip events arrives. Event registration lives only while the view is attached to
 * a window. A styleable boolean picks a white or normal icon, and showWhiteButton can switch it
 * later.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.ChatMainActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.utils.Util;

public class ChatButtonView extends FrameLayout implements View.OnClickListener, IEventHandler {

    private static final String TAG = "jdoe|" + ChatButtonView.class.getSimpleName();
    private ImageView mIcon;
    /**
     * Recreated on each attach and cleared on detach, so events stop reaching a view that has left
     * the window.
     */
    private EventRegProxy mEventRegProxy;

    public ChatButtonView(Context context) {
        this(context, null);
    }

    public ChatButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.fragment_chat_button, this, true);
        mIcon = (ImageView)findViewById(R.id.chat);
        // Reads the whiteColor attribute, default false, and recycles the TypedArray right after.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatButtonView);
        boolean whiteColor = typedArray.getBoolean(R.styleable.ChatButtonView_whiteColor, false);
        typedArray.recycle();
        InitView();

        // The badge is filled once here because events only start arriving after the view is
        // attached.
        updateReddotStatus();

        InitButtonColor(whiteColor);
    }

    //控制外观显示颜色
    private void InitButtonColor(boolean whiteColor) {
        if (whiteColor) {
            mIcon.setImageResource(R.drawable.g4p_common_chat_white);
        } else {
            mIcon.setImageResource(R.drawable.g4p_common_chat);
        }
    }

    private void InitView() {
        mIcon.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerEvent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterEvent();
    }

    private void registerEvent() {
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ADD_TIP_ON_SESSION_TAB, this);
        mEventRegProxy.reg(EventId.HIDE_TIP_ON_SESSION_TAB, this);
    }

    private void unregisterEvent() {
        if(mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
    }

    public void showWhiteButton(boolean white){
        if (white) {
            mIcon.setImageResource(R.drawable.g4p_common_chat_white);
        } else {
            mIcon.setImageResource(R.drawable.g4p_common_chat);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat) {
            // Returns without opening chat when RoleBindAlertActivity.isBindRole reports false.
            if (!RoleBindAlertActivity.isBindRole(getContext())) return;
            ChatMainActivity.launch(getContext());
        }
    }

    @Override
    public void eventProc(EventId eventId, Object o) {
        // Both tip events redraw the badge through the activity's UI thread; if no activity is
        // found for this view, the event is dropped.
        Activity activity = Util.getActivityFromView(this);
        switch (eventId) {
            case ADD_TIP_ON_SESSION_TAB:
            case HIDE_TIP_ON_SESSION_TAB:
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateReddotStatus();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新未读消息角标状态
     */
    private void updateReddotStatus() {
        // If either the current role or the platform account is null, the badge is left as it is.
        Role role = AccountMgr.getInstance().getCurrentRole();
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if(role != null && accountInfo != null) {
            String roleId = "" + role.f_roleId;
            // Config keys are built by appending the role id to a fixed prefix, so each role has
            // its own flag and count.
            if(ConfigManager.getInstance().getBooleanConfig("session_tab_new_message_tip_20004" + roleId)){
                TextView textView = (TextView)findViewById(R.id.msg_count);
                if(textView == null){
                    return;
                }

                textView.setVisibility(View.VISIBLE);
                int count = ConfigManager.getInstance().getIntConfig("session_tab_new_message_count_tip_20004" + roleId);

                // Counts above 99 collapse to 99+, e.g. 150 shows 99+ while 7 shows 7.
                if(count > 99){
                    textView.setText("99+");
                }else{
                    textView.setText("" + count);
                }

            }else{
                findViewById(R.id.msg_count).setVisibility(View.GONE);
            }
        }
    }


}
