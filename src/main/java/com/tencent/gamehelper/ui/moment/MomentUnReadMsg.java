package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.SubscriptionGroup;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.view.CircleImageView;

import org.json.JSONObject;

/**
 * Unread moment-message strip of the moment list header: the last sender's portrait and the
 * unread count. It listens for ON_MOMENT_UNREAD_NUM while attached to a window, hides itself on
 * ON_STG_MOMENT_NEW_MSG_REFRESH, and a tap opens the message list.
 */
public class MomentUnReadMsg implements EventCallback {

    private final Fragment mFragment;
    private final LinearLayout mView;
    private final CircleImageView mAvatarIv;
    private final TextView mCountTv;
    private final SubscriptionGroup mEventRegProxy = new SubscriptionGroup();
    private int mUnreadMsg;

    /** wrapper is the list's context; the strip shows the same count in every scene. */
    public MomentUnReadMsg(Fragment fragment, ContextWrapper wrapper) {
        mFragment = fragment;
        Activity activity = fragment.getActivity();

        mView = new LinearLayout(activity);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER);
        int size = (int) (24 * activity.getResources().getDisplayMetrics().density);
        mAvatarIv = new CircleImageView(activity);
        mView.addView(mAvatarIv, new LinearLayout.LayoutParams(size, size));
        mCountTv = new TextView(activity);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = size / 3;
        mView.addView(mCountTv, textParams);
        mView.setVisibility(View.GONE);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity current = mFragment.getActivity();
                if (current == null) {
                    return;
                }
                mUnreadMsg = 0;
                current.startActivity(new Intent(current, MessageMomentActivity.class));
                EventDispatcher.getInstance().sendEvent(EventId.ON_STG_MOMENT_NEW_MSG_READ, true);
                mView.setVisibility(View.GONE);
            }
        });
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mEventRegProxy.register(EventId.ON_MOMENT_UNREAD_NUM, MomentUnReadMsg.this);
                mEventRegProxy.register(EventId.ON_STG_MOMENT_NEW_MSG_REFRESH, MomentUnReadMsg.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mEventRegProxy.unregisterAll();
            }
        });
    }

    public View getView() {
        return mView;
    }

    @Override
    public void eventProc(EventId id, Object arg) {
        switch (id) {
            case ON_MOMENT_UNREAD_NUM:
                if (arg instanceof JSONObject) {
                    JSONObject json = (JSONObject) arg;
                    mUnreadMsg = json.optInt("unreadNum");
                    show(json.optString("lastRoleIcon"), ActivityUtils.formatCount(mUnreadMsg));
                }
                break;
            case ON_STG_MOMENT_NEW_MSG_REFRESH:
                mUnreadMsg = 0;
                show("", "");
                break;
            default:
                break;
        }
    }

    /** Events may arrive off the main thread; the view is updated on it. */
    private void show(final String portraitUrl, final String unReadNum) {
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (mUnreadMsg > 0 && mFragment.getActivity() != null) {
                    mCountTv.setText(mFragment.getActivity().getString(R.string.moment_unread_count, unReadNum));
                    ImageLoader.getInstance().displayImage(portraitUrl, mAvatarIv);
                    mView.setVisibility(View.VISIBLE);
                } else {
                    mView.setVisibility(View.GONE);
                }
            }
        });
    }
}
