/*
 * Builds a small popup menu anchored over a chat session row, offering pin or unpin, delete, and a
 * remark entry for sessions that isPrivateNoAISession accepts. The constructor inflates the
 * layout, hides the slots it does not use and wires each click listener. Those listeners write to
 * SessionStorage and MsgStorage, post events and notify the optional delete callback. Each action
 * then dismisses the popup and clears mContext. Callers construct the menu, may call
 * setOnDeleteCallback, then call show with the anchor view, which positions the menu centred just
 * above it.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.personhomepage.RemarkActivity;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.util.List;

public class SessionActionPopWindow {

    /**
     * Log tag, used only for the stranger-folder delete log line.
     */
    private static final String TAG = "SessionActionPopWindow";
    /**
     * Used for strings, the progress dialog and launching remark screens; set to null at the end
     * of each action.
     */
    private Context mContext;
    private PopupWindow mPopupWindow;
    /**
     * The session the menu acts on; the pin toggle changes its f_pushTopTime in place before
     * saving it.
     */
    private Session mSession;

    /**
     * Called with mSession after a delete, on both the single-session path and the stranger-folder
     * path.
     */
    private Callback mOnDeleteCallback;

    /**
     * Only read or replaced inside runnables posted to the app handler by showProgress and
     * hideProgress.
     */
    private TGTProgressDialog mProgressDialog;

    public SessionActionPopWindow(Context context, Session session){
        this.mContext = context;
        this.mSession = session;
        View contentView = LayoutInflater.from(context).inflate(R.layout.chat_action_layout, null);
        // Hiding the fourth slot and its divider leaves at most three actions, so funtion3 becomes
        // the last item and takes the right-edge selector background.
        contentView.findViewById(R.id.divider3).setVisibility(View.GONE);
        contentView.findViewById(R.id.funtion4).setVisibility(View.GONE);
        contentView.findViewById(R.id.funtion3).setBackgroundResource(R.drawable.chat_action_right_selector);
        // 7dp converted to pixels with the app-wide context, e.g. 21px on a density-3 screen.
        int padding = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 7);
        contentView.findViewById(R.id.funtion3).setPadding(padding,padding,padding,padding);
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A fully transparent background leaves only the content views' own backgrounds visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        TextView textViewStart = (TextView) contentView.findViewById(R.id.funtion1);
        // A positive f_pushTopTime means the session is pinned, so the first item's label offers
        // the opposite state.
        if(mSession.f_pushTopTime > 0){
            textViewStart.setText(mContext.getResources().getString(R.string.session_remove_top));
        }else {
            textViewStart.setText(mContext.getResources().getString(R.string.session_make_top));
        }
        textViewStart.setOnClickListener((view)->{
            if(mSession != null){
                DataReportManager.reportModuleLogData(106001, 200135, 2, 6, 33, null);
                // Pinned sessions reset to 0; unpinned ones get the current time in seconds, e.g.
                // 12,345,678 ms becomes 12,345.
                if(mSession.f_pushTopTime > 0){
                    mSession.f_pushTopTime = 0;
                }else{
                    mSession.f_pushTopTime = System.currentTimeMillis()/1000;
                }
                // The change is saved right after the in-memory change so that the stored row
                // matches it.
                SessionStorage.getInstance().addOrUpdate(mSession);
                // Folder sessions also post ON_SESSION_FOLDER_DATA_CHANGE, so listeners to folder
                // data see the new pin state.
                if(SessionMgr.getInstance().isFolder(mSession.f_sessionType)) {
                    EventCenter.getInstance().postEvent(EventId.ON_SESSION_FOLDER_DATA_CHANGE, null);
                }
                mPopupWindow.dismiss();
                mContext = null;
            }
        });
        // The remark slot and its divider start hidden and are shown again further down only for
        // private sessions.
        contentView.findViewById(R.id.funtion2).setVisibility(View.GONE);
        contentView.findViewById(R.id.divider2).setVisibility(View.GONE);
        // Folders other than the stranger folder cannot be deleted: only pinning remains, so
        // funtion1 takes the single-item background.
        if(SessionMgr.getInstance().isFolder(mSession.f_sessionType) &&
                !SessionMgr.getInstance().isStrangerFolder(mSession.f_sessionType)){
            contentView.findViewById(R.id.divider1).setVisibility(View.GONE);
            contentView.findViewById(R.id.funtion3).setVisibility(View.GONE);
            contentView.findViewById(R.id.funtion1).setBackgroundResource(R.drawable.chat_action_single_selector);
        } else {
            TextView del = (TextView) contentView.findViewById(R.id.funtion3);
            del.setText(mContext.getString(R.string.chat_delete));
            del.setOnClickListener((view)->{
                DataReportManager.reportModuleLogData(106001, 200137, 2, 6, 33, null);
                if(mSession != null){
                    // The stranger folder deletes messages and session rows for every session in
                    // getStrangerSessionList, logs the list size against the deleted count and
                    // force-acks the whole list; otherwise only this session is removed.
                    if(SessionMgr.getInstance().isStrangerFolder(mSession.f_sessionType)) {
                        //删除单个陌生人文件夹的会话
                        List<Session> sessionList = SessionMgr.getInstance().getStrangerSessionList();
                        MsgStorage.getInstance().delMsgInSessionList(sessionList);
                        int count = SessionStorage.getInstance().delList(sessionList);
                        b.b(TAG, "delete stranger folder, size: %d, deleteCount: %d",sessionList.size(), count);
                        SessionHelper.sendMsgForceAck(sessionList);
                    } else {
                        // Messages go first, then the session row, then the force-ack by session
                        // id.
                        MsgStorage.getInstance().delMsgBySession(mSession);
                        SessionStorage.getInstance().del(mSession);
                        SessionHelper.sendMsgForceAck(mSession.f_sessionId);
                    }
                    // The callback receives the session the menu was built for, even when that
                    // session was the stranger folder.
                    if (mOnDeleteCallback != null) {
                        mOnDeleteCallback.callback(mSession);
                    }
                    mPopupWindow.dismiss();
                    mContext = null;
                }
            });
            if(SessionMgr.getInstance().isPrivateNoAISession(session)){
                TextView textViewRemark = (TextView) contentView.findViewById(R.id.funtion2);
                textViewRemark.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                textViewRemark.setText("备注");
                textViewRemark.setOnClickListener((view)->{
                    DataReportManager.reportModuleLogData(106001, 200136, 2, 6, 33, null);
                    // Types 0 and 8 look up the contact by f_roleId to get a user id; types 1 and
                    // 9 open the remark screen by role id alone; any other type only dismisses the
                    // popup.
                    switch (session.f_sessionType) {
                        case 0:
                        case 8: {
                            Contact contact = ContactManager.getInstance().getContact(session.f_roleId);
                            // On a cache miss the contact is requested; on success the cache is
                            // read again, and on any error errMsg is shown as a toast.
                            if (contact == null) {
                                // mContext is cleared on dismiss, so the async callback keeps its own reference
                                Context requestContext = mContext;
                                showProgress(requestContext, "操作中...");
                                ContactManager.getInstance().requestContact(session.f_roleId, (errCode, subCode, errMsg, result, extra) -> {
                                    hideProgress();
                                    if (errCode == 0 && subCode == 0) {
                                        Contact contactDetail = ContactManager.getInstance().getContact(session.f_roleId);
                                        if (contactDetail != null) {
                                            RemarkActivity.startRemarkActivity(requestContext, contactDetail.f_userId, session.f_roleId);
                                        }
                                    } else {
                                        TGTToast.showToast(requestContext, errMsg, Toast.LENGTH_SHORT);
                                    }
                                });
                            } else {
                                RemarkActivity.startRemarkActivity(mContext, contact.f_userId, session.f_roleId);
                            }
                            break;
                        }
                        case 1:
                        case 9: {
                            RemarkActivity.startRemarkActivity(mContext, session.f_roleId);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // Runs right after the request is started, without waiting for its callback.
                    mPopupWindow.dismiss();
                    mContext = null;
                });
            }
        }
    }

    /**
     * Posted to the app handler so the dialog is created on that handler's thread; a dialog that
     * is already showing is cancelled first, so only one is up; exceptions are printed rather than
     * thrown.
     */
    private void showProgress(Context context, String message) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.cancel();
                    mProgressDialog = TGTProgressDialog.show(context,
                            message);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Also posted to the same handler, so it runs after any showProgress posted earlier.
     */
    private void hideProgress() {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.cancel();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setOnDeleteCallback(Callback callback) {
        mOnDeleteCallback = callback;
    }

    /**
     * The content is measured with UNSPECIFIED specs to get its natural size before the window is
     * laid out.
     */
    public void show(View view){
        View contentView = mPopupWindow.getContentView();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, heightSpec);
        // The x offset centres the popup on the anchor: a 300px anchor and a 200px popup give 50.
        // Since the drop-down starts below the anchor, a y offset of minus the anchor height minus
        // the popup height puts it directly above: 100 and 60 give -160.
        mPopupWindow.showAsDropDown(view,(view.getWidth() - contentView.getMeasuredWidth())/2, -view.getHeight() - contentView.getMeasuredHeight());
        // Stops ancestors such as a scrolling list from taking over the current touch gesture.
        ViewParent parent = view.getParent();
        if(parent != null){
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }
}
