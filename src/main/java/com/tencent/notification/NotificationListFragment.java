/*
 * Lists the notifications held in NotificationMonitorService's map and lets the user dismiss, open
 * or clear them. refreshList is the one path that turns the map into rows: it copies the map's
 * values, reverses them, toggles the clear button and empty view, and hands the list to
 * NotificationAdapter. Swipe-dismiss, item click and the clear button each change the map first
 * and then call refreshList, and onResume refreshes on every return to the screen. Rows are bound
 * by NotificationAdapter into NotiViewHolder, falling back to texts pulled out of a notification's
 * RemoteViews when it carries no title or text extras.
 */
package com.tencent.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.base.ui.BaseListAdapter;
import com.tencent.base.ui.BaseViewHolder;
import com.tencent.common.log.TLog;
import com.tencent.common.ui.ListEmptyView;
import com.tencent.common.util.DateUtil;
import com.tencent.game.pluginmanager.notification.NotificationHelper;
import com.tencent.game.pluginmanager.notification.NotificationMonitorService;
import com.tencent.game.pluginmanager.widget.SwipeDismissTouchListener;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NotificationListFragment extends BaseFragment {

    private ListEmptyView emptyView;
    private ListView listView;
    /**
     * Holds the rows currently shown; refreshList replaces its list as a whole on every refresh.
     */
    private NotificationAdapter adapter;
    private ImageView clearButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.fragment_notification, container, false);
        emptyView = (ListEmptyView) view.findViewById(AppResources.Id.error_layout);
        listView = (ListView) view.findViewById(AppResources.Id.pull_2_refresh);
        clearButton = (ImageView) view.findViewById(AppResources.Id.clear_all_notification);
        adapter = new NotificationAdapter();
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        // Swiped rows are removed from the adapter's list and, through removeNotification, from
        // the service, and then the whole list is rebuilt from the service map.
        SwipeDismissTouchListener listener = new SwipeDismissTouchListener(listView, new SwipeDismissTouchListener.DismissCallback() {
            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                TLog.d("NotificationListFragment", "reverseSortedPositions:" + reverseSortedPositions);
                // Removing by index shifts every later item down one, so this loop handles several
                // positions correctly only when they come highest first; a position past the end
                // is skipped instead of throwing.
                for (int pos : reverseSortedPositions) {
                    List<StatusBarNotification> dataSource = (List<StatusBarNotification>) adapter.getList();
                    TLog.d("NotificationListFragment", "position:" + pos + ", dataSource.size():" + dataSource.size());
                    if (pos >=  dataSource.size()) {
                        TLog.w("NotificationListFragment", "position large than datasource size");
                        continue;
                    }
                    StatusBarNotification sbn = dataSource.get(pos);
                    // A null entry ends the callback at once, skipping the remaining positions and
                    // the refresh.
                    if (sbn == null) {
                        TLog.e("NotificationListFragment", "pos;" + pos + ", sbn:" + sbn);
                        return;
                    }
                    dataSource.remove(pos);
                    boolean removed = NotificationMonitorService.removeNotification(sbn);
                    TLog.i("NotificationListFragment", "pos:" + pos + ", count:" + adapter.getCount() + ", removed:" + removed);
                }
                // Rebuilding from the service map replaces the locally edited list, so what is
                // shown afterwards matches the map.
                refreshList();
            }
        });
        listView.setOnTouchListener(listener);
        // Tapping a row fires the notification's content intent; rows without one do nothing and
        // are neither removed nor refreshed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatusBarNotification sbn = (StatusBarNotification) parent.getAdapter().getItem(position);
                if (sbn == null)
                    return;
                PendingIntent pendingIntent = sbn.getNotification().contentIntent;
                if (pendingIntent != null) {
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether send() succeeded or the intent was already cancelled, so a
                        // tapped notification is removed from the map either way.
                        TLog.i("NotificationListFragment", "removed:" + NotificationMonitorService.removeNotification(sbn));
                        refreshList();
                    }
                }
            }
        });
        // The scroll listener comes from the same SwipeDismissTouchListener instance that handles
        // the touches.
        listView.setOnScrollListener(listener.createScrollListener());
        emptyView.setState(1);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the service's map empties the source of every row; the following
                // refresh then shows the empty view and cancels notification 10002.
                NotificationMonitorService.getNotificationMap().clear();
                refreshList();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so notifications that arrived while the screen was hidden are
        // listed.
        showAllReadMessage();
    }

    private void showAllReadMessage() {
        refreshList();
        // The empty text is set after the refresh; it is seen only when refreshList has made the
        // empty view visible.
        emptyView.setEmptyText("\u592a\u68d2\u5566,\u6d88\u606f\u5df2\u5168\u90e8\u9605\u8bfb\u5b8c");
    }

    private void refreshList() {
        Collection<StatusBarNotification> sbns = getNotifications();
        // The map's values are copied into a new ArrayList, so reversing and later index removals
        // never touch the map itself.
        List<StatusBarNotification> list = new ArrayList(sbns);
        // Reverses whatever order the map's values iterate in; for an insertion-ordered map this
        // puts the latest entry first.
        Collections.reverse(list);
        // With no notifications left, id 10002 is cancelled through NotificationHelper and only
        // the empty view stays visible.
        if (list.isEmpty()) {
            TLog.d("NotificationListFragment", "cancel notification");
            NotificationHelper.cancelNotification(10002);
            clearButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        adapter.setList(list);
    }

    private Collection<StatusBarNotification> getNotifications() {
        return NotificationMonitorService.getNotificationMap().values();
    }

    public class NotificationAdapter extends BaseListAdapter {
        @Override
        protected boolean supplyParentViewGroup() {
            return true;
        }

        @Override
        @TargetApi(18)
        public void refreshItemViewWithData(BaseViewHolder viewHolder, Object item, int pos) {
            bindItem((NotiViewHolder) viewHolder, (StatusBarNotification) item, pos);
        }

        @TargetApi(18)
        public void bindItem(NotiViewHolder holder, StatusBarNotification item, int pos) {
            holder.icon.setImageBitmap(NotificationHelper.getNotificationIcon(NotificationListFragment.this.getActivity(), item));
            CharSequence title = NotificationHelper.getExtraText(item, Notification.EXTRA_TITLE);
            CharSequence text = NotificationHelper.getExtraText(item, Notification.EXTRA_TEXT);
            Notification notification = item.getNotification();
            // When both extras are empty the RemoteViews texts are used instead: with ["A", "B",
            // "C"] the title is "A" and the text "B"; with only ["A"] the text becomes null; a
            // null or empty list leaves both as they were.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) { //for remote views
                List<String> summary = getRemoteViewTexts(notification);
                if (summary != null && summary.size() > 0) {
                    title = summary.get(0);
                    if (summary.size() > 1) text = summary.get(1);
                    else text = null;
                }
            }
            TLog.d("NotificationListFragment", item.getPackageName() + ", title:" + title + ", text:" + text);
            // Null values are shown as empty strings.
            holder.title.setText(title == null ? "" : title.toString());
            holder.content.setText(text == null ? "" : text.toString());

            String when;
            // Posts from today show only a time and older posts a date, both formatted by DateUtil
            // from the post time in milliseconds.
            if (DateUtils.isToday(item.getPostTime())) {
                when = DateUtil.formatTime(item.getPostTime());
            } else {
                when = DateUtil.formatDate(item.getPostTime());
            }
            holder.when.setText(when);
        }
    }

    /**
     * The five bound fields are filled by NotificationListFragment$NotiViewHolder_ViewBinding from
     * the listitem_notification layout that getLayoutId names.
     */
    public static class NotiViewHolder extends BaseViewHolder {
        @BindView(AppResources.Id.container) public ViewGroup container;
        @BindView(AppResources.Id.icon) public ImageView icon;
        @BindView(AppResources.Id.title) public TextView title;
        @BindView(AppResources.Id.content) public TextView content;
        @BindView(AppResources.Id.when) public TextView when;

        public NotiViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public int getLayoutId() {
            return AppResources.Layout.listitem_notification;
        }
    }

    /**
     * Collects, in action order, the strings that a notification's RemoteViews would set on its
     * views. Returns null when the notification has neither an expanded nor a normal content view;
     * otherwise returns a list that is empty, or holds only the texts read so far, if reading the
     * private mActions field or any action throws.
     */
    public static List<String> getRemoteViewTexts(final Notification n) {
        List<String> texts = null;
        RemoteViews views = null;
        // On API 16 and later the expanded bigContentView is preferred; the normal contentView is
        // the fallback when it is absent or on older versions.
        if (16 <= Build.VERSION.SDK_INT)
            views = n.bigContentView;
        if (views == null)
            views = n.contentView;
        if(views != null) { // Reads the texts recorded in the RemoteViews' reflection actions
            texts = new ArrayList<>();
            try {
                // Reflection on the private mActions field depends on the platform's internal
                // RemoteViews layout; any failure lands in the catch below and returns the texts
                // gathered so far.
                Field mActions_field = views.getClass().getDeclaredField("mActions");
                mActions_field.setAccessible(true);
                @SuppressWarnings("unchecked")
                List<Parcelable> mActions = (ArrayList<Parcelable>) mActions_field.get(views);
                for (Parcelable p : mActions) {
                    // Each action is written to a fresh Parcel and read back from position 0, so
                    // its fields are read in the order the action writes them.
                    Parcel parcel = Parcel.obtain();
                    p.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    int tag = parcel.readInt();
                    // Only actions whose leading tag is 2 are examined; the rest are recycled and
                    // skipped.
                    if (tag != 2) {
                        parcel.recycle();
                        continue;
                    }
                    // The view id, and below the type int, are read only to advance the parcel to
                    // the next field.
                    @SuppressWarnings("unused")
                    int viewId = parcel.readInt();
                    String methodName = parcel.readString();
                    if (methodName == null) {
                        parcel.recycle();
                        continue;
                    }
                    else if (methodName.equals("setText")) {
                        @SuppressWarnings("unused")
                        int type = parcel.readInt();
                        // The text is trimmed before it is stored, so leading or trailing
                        // whitespace never reaches the row.
                        String t = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel).toString().trim();
                        texts.add(t);
                    }
                    else if (methodName.equals("setTime")) {
                        @SuppressWarnings("unused")
                        int type = parcel.readInt();
                        // The value is read as epoch milliseconds and formatted as hour, minutes
                        // and an AM/PM marker in the default locale and time zone; in an English
                        // locale 14:05 becomes "2:05 PM".
                        String t = new SimpleDateFormat("h:mm a").format(new Date(parcel.readLong()));
                        texts.add(t);
                    }
                    // Recycles the parcel after setText, setTime or any other method name.
                    parcel.recycle();
                }
            }
            catch (Exception e) {
                Log.e("NotificationClassifier", e.toString());
            }
        }
        return texts;
    }

}
