package com.tencent.gamehelper.ui.session;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.SessionActionPopWindow;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.utils.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会话列表。Without arguments it lists the current role's sessions (strangers left out); with a
 * SessionConstants.SESSION_TYPE argument of a folder type it lists that folder's sessions.
 * A tap opens the chat (or the folder), a long press shows SessionActionPopWindow. The list is
 * reloaded when sessions are stored, deleted or the role changes.
 */
public class SessionFragment extends BaseContentFragment implements EventListener {

    /**
     * Told when the list was loaded and holds no session, so the host can move to another page.
     */
    public interface OnSessionChangeListener {
        void onSessionChange();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Session> mSessions = new ArrayList<>();
    private final SessionAdapter mAdapter = new SessionAdapter();

    private EventRegProxy mEventRegProxy;
    private OnSessionChangeListener mCallback;
    private ListView mListView;
    private TextView mEmptyView;
    private int mSessionType = SessionConstants.TYPE_GAME;
    private boolean mEmptyReported;

    private final Runnable mReloadRunnable = this::reload;

    public void setCallback(OnSessionChangeListener callback) {
        mCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mSessionType = args.getInt(SessionConstants.SESSION_TYPE, SessionConstants.TYPE_GAME);
        }
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_SESSION_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_SESSION_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_SESSION_DEL, this);
        mEventRegProxy.reg(EventId.ON_SESSION_CACHE_CHANGE, this);
        mEventRegProxy.reg(EventId.ON_SESSION_FOLDER_DATA_CHANGE, this);
        mEventRegProxy.reg(EventId.ON_CURRENT_ROLE_SWITCH, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        android.widget.FrameLayout root = new android.widget.FrameLayout(context);
        mListView = new ListView(context);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> openSession(mAdapter.getItem(position)));
        mListView.setOnItemLongClickListener((parent, view, position, id) -> {
            Session session = mAdapter.getItem(position);
            if (session == null || SessionMgr.getInstance().isFolder(session.f_sessionType)) {
                return false;
            }
            SessionActionPopWindow popWindow = new SessionActionPopWindow(view.getContext(), session);
            popWindow.setOnDeleteCallback(obj -> reload());
            popWindow.show(view);
            return true;
        });
        root.addView(mListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mEmptyView = new TextView(context);
        mEmptyView.setText("暂无消息");
        mEmptyView.setTextColor(0x73000000);
        mEmptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(View.GONE);
        root.addView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMainHandler.removeCallbacks(mReloadRunnable);
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
    }

    @Override
    public void updateView() {
        reload();
    }

    @Override
    public void onRemindedUpdateView() {
        reload();
    }

    /**
     * Events may come on any thread; the reload is posted to the main thread and runs once for a
     * burst of events.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        mMainHandler.removeCallbacks(mReloadRunnable);
        mMainHandler.post(mReloadRunnable);
    }

    public int getSessionType() {
        return mSessionType;
    }

    public List<Session> getSessions() {
        return new ArrayList<>(mSessions);
    }

    private void reload() {
        if (mListView == null || !isAdded()) {
            return;
        }
        List<Session> sessions = loadSessions();
        mSessions.clear();
        mSessions.addAll(sessions);
        mAdapter.notifyDataSetChanged();
        boolean empty = mSessions.isEmpty();
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty && !mEmptyReported && mCallback != null) {
            mEmptyReported = true;
            mCallback.onSessionChange();
        } else if (!empty) {
            mEmptyReported = false;
        }
    }

    private List<Session> loadSessions() {
        SessionMgr mgr = SessionMgr.getInstance();
        if (mSessionType == SessionConstants.TYPE_FOLDER_STRANGER) {
            return mgr.getStrangerSessionList();
        }
        if (mSessionType == SessionConstants.TYPE_FOLDER_SELF_GROUP) {
            return mgr.getMyselfGroupSessionList();
        }
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role == null) {
            return new ArrayList<>();
        }
        List<Session> all = mgr.getRoleAndPlatformSession(role, true, true);
        if (!mgr.isFolder(mSessionType)) {
            return all;
        }
        List<Session> result = new ArrayList<>();
        for (Session session : all) {
            if (session.f_sessionType == mSessionType) {
                result.add(session);
            }
        }
        return result;
    }

    private void openSession(Session session) {
        if (session == null || getActivity() == null) {
            return;
        }
        SessionMgr mgr = SessionMgr.getInstance();
        if (mgr.isFolder(session.f_sessionType) && session.f_sessionType != mSessionType) {
            Intent intent = new Intent(getActivity(), SessionFolderActivity.class);
            intent.putExtra(SessionConstants.SESSION_TYPE, session.f_sessionType);
            startActivity(intent);
        } else if (session.f_sessionType == SessionConstants.TYPE_OFFICIAL) {
            ChatActivity.startOfficialChat(getActivity(), (int) session.f_roleId);
        } else if (!TextUtils.isEmpty(session.f_sessionId)) {
            ChatActivity.startGameChat(getActivity(), session.f_sessionId);
        }
    }

    /**
     * Seconds or milliseconds since the epoch; today shows the time, other days the date.
     */
    private static String formatTime(long time) {
        if (time <= 0) {
            return "";
        }
        long millis = time < 100000000000L ? time * 1000L : time;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean sameDay = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        String pattern = sameDay ? "HH:mm" : "MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static class RowHolder {
        ImageView avatar;
        TextView name;
        TextView content;
        TextView time;
        TextView unread;
    }

    private class SessionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSessions.size();
        }

        @Override
        public Session getItem(int position) {
            return position >= 0 && position < mSessions.size() ? mSessions.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder;
            if (convertView == null) {
                convertView = createRow(parent.getContext());
            }
            holder = (RowHolder) convertView.getTag();
            Session session = getItem(position);
            if (session == null) {
                return convertView;
            }
            holder.name.setText(session.f_roleName == null ? "" : session.f_roleName);
            String content = !TextUtils.isEmpty(session.f_showContent) ? session.f_showContent : session.f_msgContent;
            holder.content.setText(content == null ? "" : content);
            holder.time.setText(formatTime(session.f_lastMsgUpdateTime));
            if (session.f_newMsg > 0) {
                holder.unread.setVisibility(View.VISIBLE);
                holder.unread.setText(session.f_newMsg > 99 ? "99+" : String.valueOf(session.f_newMsg));
            } else {
                holder.unread.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(session.f_roleIcon) && session.f_roleIcon.startsWith("http")) {
                GlideUtil.with(holder.avatar.getContext()).load(session.f_roleIcon).into(holder.avatar);
            } else {
                holder.avatar.setImageDrawable(null);
            }
            return convertView;
        }

        private View createRow(Context context) {
            int pad = DeviceUtils.dp2px(context, 12);
            int avatarSize = DeviceUtils.dp2px(context, 48);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            RowHolder holder = new RowHolder();
            holder.avatar = new ImageView(context);
            holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams textsLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            textsLp.leftMargin = pad;
            row.addView(texts, textsLp);

            LinearLayout top = new LinearLayout(context);
            top.setOrientation(LinearLayout.HORIZONTAL);
            holder.name = new TextView(context);
            holder.name.setSingleLine(true);
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.name.setTextColor(0xD9000000);
            holder.name.setTypeface(Typeface.DEFAULT_BOLD);
            top.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.time = new TextView(context);
            holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.time.setTextColor(0x73000000);
            top.addView(holder.time);
            texts.addView(top);

            LinearLayout bottom = new LinearLayout(context);
            bottom.setOrientation(LinearLayout.HORIZONTAL);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            holder.content = new TextView(context);
            holder.content.setSingleLine(true);
            holder.content.setEllipsize(TextUtils.TruncateAt.END);
            holder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.content.setTextColor(0x73000000);
            bottom.addView(holder.content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.unread = new TextView(context);
            holder.unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            holder.unread.setTextColor(Color.WHITE);
            holder.unread.setGravity(Gravity.CENTER);
            android.graphics.drawable.GradientDrawable badge = new android.graphics.drawable.GradientDrawable();
            badge.setColor(0xFFFF4D4F);
            badge.setCornerRadius(DeviceUtils.dp2px(context, 9));
            holder.unread.setBackground(badge);
            int badgePad = DeviceUtils.dp2px(context, 5);
            holder.unread.setPadding(badgePad, 0, badgePad, 0);
            holder.unread.setMinWidth(DeviceUtils.dp2px(context, 18));
            bottom.addView(holder.unread);
            texts.addView(bottom);

            row.setTag(holder);
            return row;
        }
    }
}
