/*
 * Builds a popup of actions for one chat session: pin or unpin, delete and, for private sessions,
 * a remark editor. Each action saves its change through the storage singletons, dismisses the
 * popup and sets mContext to null, so an instance serves one action. Folder sessions other than
 * the stranger folder get only the pin action, while deleting the stranger folder removes every
 * stranger session and its messages. The remark action may fetch the contact asynchronously,
 * showing and hiding a progress dialog through runnables posted to the GameTools handler. Callers
 * may set a delete callback and then call show with an anchor view.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.personhomepage.RemarkActivity;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.a;

import java.util.List;

public class SessionActionPopWindow {
    private static final String TAG = "SessionActionPopWindow";

    private Context mContext;
    private PopupWindow mPopupWindow;
    private Session mSession;
    /**
     * Called after a delete with mSession, which for the stranger folder is the folder session
     * itself; may be left null.
     */
    private Callback mOnDeleteCallback;
    /**
     * Read and replaced only inside runnables posted to the GameTools handler.
     */
    private TGTProgressDialog mProgressDialog;

    public SessionActionPopWindow(final Context context, final Session session) {
        mContext = context;
        mSession = session;
        View view = LayoutInflater.from(context).inflate(R.layout.chat_action_layout, null);

        // The layout has five slots: 1 is pin, 2 is remark and 3 is delete; slots 4 and 5 are
        // hidden, and slot 3 gets the right-end background.
        view.findViewById(R.id.divider3).setVisibility(View.GONE);
        view.findViewById(R.id.funtion4).setVisibility(View.GONE);
        view.findViewById(R.id.divider4).setVisibility(View.GONE);
        view.findViewById(R.id.funtion5).setVisibility(View.GONE);
        view.findViewById(R.id.funtion3).setBackgroundResource(R.drawable.chat_action_right_selector);
        int padding = DensityUtil.dip2px(GameTools.getInstance().getContext(), 7);
        view.findViewById(R.id.funtion3).setPadding(padding, padding, padding, padding);
        
        // Focusable plus outside-touchable with a non-null, transparent background lets a tap
        // outside dismiss the popup.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        TextView topTextView = (TextView) view.findViewById(R.id.funtion1);
        // A positive f_pushTopTime means the session is pinned, which picks the label.
        if (mSession.f_pushTopTime > 0) {
            topTextView.setText(mContext.getResources().getString(R.string.session_remove_top));
        } else {
            topTextView.setText(mContext.getResources().getString(R.string.session_make_top));
        }

        topTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mSession != null) {
                    DataReportManager.reportModuleLogData(106001, 200135, 2, 6, 33, null);
                    ContactProperties contactProperties = ContactPropertiesManager.getInstance().getContactProperties(
                            mSession.f_roleId, mSession.f_belongRoleId, mSession.f_sessionType);
                    // With no stored properties, a new record is keyed by role, owning role and
                    // session type so that the pin state can be saved.
                    if (contactProperties == null) {
                        contactProperties = new ContactProperties();
                        contactProperties.f_roleId = mSession.f_roleId;
                        contactProperties.f_belongToRoleId = mSession.f_belongRoleId;
                        contactProperties.f_properType = mSession.f_sessionType;
                    }
                    if (mSession.f_pushTopTime > 0) {
                        mSession.f_pushTopTime = 0;
                        contactProperties.f_pushTopTime = mSession.f_pushTopTime;
                    } else {
                        // Stored in seconds; for example 5,000,123 ms becomes 5000.
                        mSession.f_pushTopTime = System.currentTimeMillis() / 1000;
                        contactProperties.f_pushTopTime = mSession.f_pushTopTime;
                    }
                    // The session row and its properties record are both written with the same
                    // f_pushTopTime.
                    SessionStorage.getInstance().update(mSession);
                    ContactPropertiesStorage.getInstance().addOrUpdate(contactProperties);
                    // Folder sessions also post a folder-change event, which other sessions do
                    // not.
                    if (SessionMgr.getInstance().isFolder(mSession.f_sessionType)) {
                        EventCenter.getInstance().postEvent(EventId.ON_SESSION_FOLDER_DATA_CHANGE, null);
                    }
                    mPopupWindow.dismiss();
                    // After this the popup's listeners would see a null mContext, which is one
                    // reason an instance is meant for a single action.
                    mContext = null;
                }
            }
        });
        
        // Remark is hidden by default and shown again below only for private sessions.
        view.findViewById(R.id.funtion2).setVisibility(View.GONE);
        view.findViewById(R.id.divider2).setVisibility(View.GONE);
        // Non-stranger folders keep only the pin action, so the triangle, divider and delete slot
        // are hidden and the pin slot takes the single-item background.
        if (SessionMgr.getInstance().isFolder(mSession.f_sessionType) && 
            !SessionMgr.getInstance().isStrangerFolder(mSession.f_sessionType)) {
            view.findViewById(R.id.triangle).setVisibility(View.GONE);
            view.findViewById(R.id.divider1).setVisibility(View.GONE);
            view.findViewById(R.id.funtion3).setVisibility(View.GONE);
            view.findViewById(R.id.funtion1).setBackgroundResource(R.drawable.chat_action_single);
        } else {
            TextView deleteTextView = (TextView) view.findViewById(R.id.funtion3);
            deleteTextView.setText(mContext.getString(R.string.chat_delete));

            deleteTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    DataReportManager.reportModuleLogData(106001, 200137, 2, 6, 33, null);
                    if (mSession != null) {
                        if (SessionMgr.getInstance().isStrangerFolder(mSession.f_sessionType)) {
                            // Messages of every stranger session are deleted before the sessions
                            // themselves, and the forced ack is sent for the whole list.
                            List<Session> list = SessionMgr.getInstance().getStrangerSessionList();
                            MsgStorage.getInstance().delMsgInSessionList(list);
                            int deleteCount = SessionStorage.getInstance().delList(list);
                            a.b(TAG, "delete stranger folder, size: %d, deleteCount: %d", list.size(), deleteCount);

                            SessionHelper.sendMsgForceAck(list);
                        } else {
                            // Messages are deleted before the session row, and the forced ack then
                            // goes out by session id.
                            MsgStorage.getInstance().delMsgBySession(mSession);
                            SessionStorage.getInstance().del(mSession);

                            SessionHelper.sendMsgForceAck(mSession.f_sessionId);
                        }

                        if (mOnDeleteCallback != null) {
                            mOnDeleteCallback.callback(mSession);
                        }
                        mPopupWindow.dismiss();
                        mContext = null;
                    }
                }
            });

            // Uses the constructor parameter session, which is the same object as mSession.
            if (SessionMgr.getInstance().isPrivateSession(session)) {
                TextView remarkTextView = (TextView) view.findViewById(R.id.funtion2);
                remarkTextView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                remarkTextView.setText("备注");
                remarkTextView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        DataReportManager.reportModuleLogData(106001, 200136, 2, 6, 33, null);

                        // Types 1 and 9 open the remark page with the role id only; types 0 and 8
                        // also need the contact's user id; any other type just dismisses the
                        // popup.
                        switch (session.f_sessionType) {
                            case 1:
                            case 9:
                                RemarkActivity.startRemarkActivity(mContext, session.f_roleId);
                                break;

                            case 0:
                            case 8:
                                Contact contact = ContactManager.getInstance().getContact(session.f_roleId);
                                if (contact == null) {
                                    // mContext is cleared once the popup is dismissed, keep it for the async callback
                                    final Context callbackContext = mContext;
                                    // showProgress captures this context as its own final
                                    // parameter, so setting mContext to null right after does not
                                    // affect the dialog.
                                    showProgress(mContext, "操作中...");
                                    // Success means errorCode and subCode are both 0; the contact
                                    // is then read again and the remark page opens only if it is
                                    // now present, and any failure shows errorMsg instead.
                                    ContactManager.getInstance().requestContact(session.f_roleId, (errorCode, subCode, errorMsg, result, extra) -> {
                                        hideProgress();
                                        if (errorCode == 0 && subCode == 0) {
                                            Contact contact1 = ContactManager.getInstance().getContact(session.f_roleId);
                                            if (contact1 != null)
                                                RemarkActivity.startRemarkActivity(callbackContext, contact1.f_userId, session.f_roleId);
                                        } else {
                                            TGTToast.showToast(callbackContext, errorMsg, 0);
                                        }
                                    });
                                } else {
                                    RemarkActivity.startRemarkActivity(mContext, contact.f_userId, session.f_roleId);
                                }
                                break;
                        }

                        // Dismissal happens immediately, before any asynchronous contact request
                        // has returned.
                        mPopupWindow.dismiss();
                        mContext = null;
                    }
                });
            }
        }
    }

    private void hideProgress() {
        // Posted to the same handler as showProgress, so a show and a later hide run in the order
        // they were posted; errors while cancelling are caught and printed.
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showProgress(final Context context, final String message) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A dialog still showing is cancelled before a new one opens, so this popup
                    // keeps at most one open.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.cancel();
                    mProgressDialog = TGTProgressDialog.show(context, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Optional; the delete handler checks for null before calling it.
     */
    public void setOnDeleteCallback(Callback callback) {
        mOnDeleteCallback = callback;
    }

    public void show(View anchor) {
        View contentView = mPopupWindow.getContentView();
        // Measuring with UNSPECIFIED gives the content's natural size before the popup has ever
        // been laid out.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Centres the popup over the anchor; for example an anchor 300 wide with content 200 wide
        // gives 50.
        int offX = (anchor.getWidth() - contentView.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor, so subtracting the anchor height and
        // content height lifts it above; for example 100 and 80 give -180.
        int offY = 0 - anchor.getHeight() - contentView.getMeasuredHeight();
        mPopupWindow.showAsDropDown(anchor, offX, offY);
    }
}
