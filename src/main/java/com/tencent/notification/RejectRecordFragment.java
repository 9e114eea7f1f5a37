/*
 * Shows stored records of blocked phone calls or blocked messages, with today's and the total
 * blocked count, for the RejectType given in the fragment arguments. The type is read in
 * onCreateView, so putRejectType must run before the fragment creates its view. onResume loads the
 * records, first going through ContactsPermissionHelper's contacts-permission check for phone
 * records; granted, denied, never-ask-again and a cancelled rationale dialog all end in
 * reloadRecords, so the list loads whatever the outcome. reloadRecords reads RejectDataManager on
 * a background thread and applies the result to the adapter, empty view and count text on the UI
 * thread.
 */
package com.tencent.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.base.ui.BaseListAdapter;
import com.tencent.base.ui.BaseViewHolder;
import com.tencent.common.log.TLog;
import com.tencent.common.ui.ListEmptyView;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.PermissionDialogHelper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class RejectRecordFragment extends BaseFragment {

    private RejectAdapter   adapter;
    private TextView        totalText;
    /**
     * Set from the arguments in onCreateView and read by the background loader, the click handler
     * and the adapter's icon choice.
     */
    private RejectType      rejectType;
    private ListView        listView;
    private ListEmptyView  emptyView;

    /**
     * Replaces any existing arguments with a bundle holding only the type; null becomes phone.
     */
    public static void putRejectType (RejectRecordFragment fragment, RejectType rejectType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("rejectType", rejectType == null ? RejectType.phone : rejectType);
        fragment.setArguments(bundle);
    }

    /**
     * Called when the contacts permission has been granted.
     */
    public void onContactsGranted() {
        TLog.i("RejectRecordFragment", "onReadContacts");
        reloadRecords();
    }

    /**
     * Called when the contacts permission has been denied with "never ask again".
     */
    public void onContactsNeverAskAgain() {
        TLog.i("RejectRecordFragment", "onNeverAskAgain");
        reloadRecords();
    }

    /**
     * Called when the contacts permission has been denied.
     */
    public void onContactsDenied() {
        TLog.i("RejectRecordFragment", "readContactsDenied");
        reloadRecords();
    }

    /**
     * Allowing continues the pending permission request; cancelling loads the records without it.
     */
    public void showContactsRationale(final PermissionRequest request) {
        TLog.i("RejectRecordFragment", "onShowReadContactsRationale");
        PermissionDialogHelper.showPermissionDialog(getActivity(), "\u8bbf\u95ee\u8054\u7cfb\u4eba", new PermissionDialogHelper.PermissionRationaleListener() {
            @Override
            public void onAllow() {
                request.proceed();
            }

            @Override
            public void onCancel() {
                reloadRecords();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and results on to ContactsPermissionHelper together with this
        // fragment, after the base class has seen them.
        ContactsPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.fragment_reject_notify, container, false);
        // Must run before the listeners and onResume use rejectType; getArguments() must already
        // hold the bundle made by putRejectType.
        loadRejectType();
        listView = (ListView) view.findViewById(AppResources.Id.pull_2_refresh);
        emptyView = (ListEmptyView) view.findViewById(AppResources.Id.error_layout);
        totalText = (TextView) view.findViewById(AppResources.Id.tv_reject_total);
        listView.setDividerHeight(0);
        // A zero cache color hint stops ListView from drawing a solid color behind rows while
        // scrolling.
        listView.setCacheColorHint(0);
        emptyView.setEmptyText("\u5f53\u524d\u6ca1\u6709\u62e6\u622a\u5185\u5bb9");
        adapter = new RejectAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View view, int position, long id) {
                try {
                    // Phone records open the system call-log view; message and notify records
                    // start an explicit conversation-list activity by class name, and any launch
                    // failure, such as that activity being absent, is caught and logged.
                    if (rejectType == RejectType.phone) {
                        Intent mIntent = new Intent();
                        mIntent.setAction(Intent.ACTION_VIEW);
                        mIntent.setType("vnd.android.cursor.dir/calls");
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(mIntent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClassName("com.android.mms", "com.android.mms.ui.ConversationList");
                        getActivity().startActivity(intent);
                    }
                } catch (Throwable e) {
                    TLog.e("RejectRecordFragment", "", e);
                }
            }
        });
        return view;
    }

    private void loadRejectType() {
        rejectType = (RejectType) getArguments().getSerializable("rejectType");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only phone records go through the contacts-permission check before loading; other types
        // load straight away.
        if (rejectType == RejectType.phone) {
            ContactsPermissionHelper.loadRecordsWithPermissionCheck(this);
        } else {
            reloadRecords();
        }
    }

    protected void reloadRecords () {
        // Database reads run off the UI thread; the list and counts are built locally and handed
        // to views only inside runOnUiThread.
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<RejectInfo> records = new ArrayList<>();
                int today = 0;
                int total = 0;
                // notify, like any other type, leaves records empty and both counts at 0, so the
                // screen shows the empty view and zero counts.
                switch (rejectType) {
                    case phone :
                        List<RejectedPhone> phoneRecords = RejectDataManager.getInstance(getContext()).getRejectedPhones();
                        if (phoneRecords != null) {
                            for (RejectedPhone record : phoneRecords) {
                                RejectInfo info = new RejectInfo();
                                // A call with no stored user name shows its number as the name;
                                // the number is also the memo line.
                                info.name = TextUtils.isEmpty(record.f_username) ? record.f_phone_number : record.f_username;
                                info.time = RejectDataManager.formatTime(record.f_phone_time);
                                info.memo = record.f_phone_number;
                                records.add(info);
                            }
                        }
                        today = RejectDataManager.getInstance(getContext()).getTodayPhoneCount();
                        total = RejectDataManager.getInstance(getContext()).getTotalPhoneCount();
                        break;
                    case message :
                        List<RejectedMessage> messageRecords = RejectDataManager.getInstance(getContext()).getRejectedMessages();
                        if (messageRecords != null) {
                            for (RejectedMessage record : messageRecords) {
                                RejectInfo info = new RejectInfo();
                                // Messages show the number alone or, with a user name, the name
                                // followed by the number in parentheses: user "u" and number "123"
                                // give "u(123)"; the memo is the message text.
                                if (TextUtils.isEmpty(record.f_username)) {
                                    info.name = record.f_phone_number;
                                } else {
                                    info.name = record.f_username + "(" + record.f_phone_number + ")";
                                }
                                info.time = RejectDataManager.formatTime(record.f_msg_time);
                                info.memo = record.f_msg_str;
                                records.add(info);
                            }
                        }
                        today = RejectDataManager.getInstance(getContext()).getTodayMessageCount();
                        total = RejectDataManager.getInstance(getContext()).getTotalMessageCount();
                        break;
                    case notify :
                        break;
                    default:
                        break;
                }
                // Copied into final locals so the UI-thread runnable can capture them.
                final int finalToday = today;
                final int finalTotal = total;
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The two counts are inserted into a fixed HTML string, each inside a font
                        // tag of the same color, and rendered through Html.fromHtml.
                        totalText.setText(Html.fromHtml("\u4eca\u65e5\u4e3a\u60a8\u62e6\u622a"
                                + "<font color='#fbbf43'>" + finalToday + "</font>"
                                + "\uff0c\u5171\u7d2f\u8ba1<font color='#fbbf43'>" + finalTotal + "</font>"));
                        adapter.setList(records);
                        // The empty view is shown only when no record was found.
                        if (records.size() > 0)
                            emptyView.setVisibility(View.GONE);
                        else
                            emptyView.setVisibility(View.VISIBLE);
                        emptyView.setState(1);
                    }
                });
            }
        }, 0L);
    }

    /**
     * One display row: name and time go to their text views and memo to the third line, holding
     * the number for calls and the message body for messages.
     */
    public static class RejectInfo {
        public String name;
        public String memo;
        public String time;
    }

    public class RejectAdapter extends BaseListAdapter {
        @Override
        protected boolean supplyParentViewGroup() {
            return true;
        }

        @Override
        public void refreshItemViewWithData(BaseViewHolder viewHolder, Object item, int pos) {
            bindItem((InfoHolder)viewHolder, (RejectInfo) item, pos);
        }

        public RejectAdapter(Activity context) {
            super(context);
        }

        public void bindItem(InfoHolder holder, RejectInfo info, int pos) {
            if (getCount() >= pos) {
                updateAppIconVisibility(info, holder.appIcon);
                holder.name.setText(info.name);
                holder.time.setText(info.time);
                holder.memo.setText(info.memo);
            }
        }

        private void updateAppIconVisibility(RejectInfo info, ImageView appIcon) {
            // Only notification-block rows show the app icon; call and message rows hide it.
            if (rejectType == RejectType.notify) {
                appIcon.setVisibility(View.VISIBLE);
            } else {
                appIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selects which records the fragment loads and which title the activity shows; a missing value
     * is treated as phone.
     */
    public enum RejectType {
        phone, message, notify
    }

    /**
     * The fields are package-private so RejectRecordFragment$InfoHolder_ViewBinding can assign
     * them; getLayoutId names the item layout they are found in.
     */
    public static class InfoHolder extends BaseViewHolder {
        @BindView(AppResources.Id.app_icon) ImageView appIcon;
        @BindView(AppResources.Id.tv_name) TextView name;
        @BindView(AppResources.Id.tv_time) TextView time;
        @BindView(AppResources.Id.tv_memo) TextView memo;

        public InfoHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public int getLayoutId() {
            return AppResources.Layout.layout_reject_item;
        }
    }
}
