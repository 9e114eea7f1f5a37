/*
 * A bottom popup with one text field that edits either a group chat's name (type 0) or its
 * announcement (type 1). A text watcher keeps the remaining-character counter and the save button
 * state in step with the input. Save picks a request by type; on success the new text goes to the
 * registered callback and the popup closes. The name path also writes the new name into the
 * locally cached Session and Contact.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.ui.chat.pgaccess.PGUpdateGroupBulletAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGUpdateGroupNameAccess;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.TGTToast;

public class GroupChangeSettingPopWindow extends PopupWindow {
    /**
     * 0 is name mode, with a 20-character limit and a counter. 1 is announcement mode, with no
     * limit and no counter. Any other value makes save do nothing.
     */
    private int type = 0;

    private View mRootView;

    private ImageView mCancelBtn;
    private TextView mSaveBtn;
    private TextView mTitleText;
    private EditText mEditText;
    private TextView mLeftTextNum;

    /**
     * Receives the saved text after a successful request. It may be null, and it is checked before
     * use.
     */
    OnPopupWindowDataComplete mCallback;

    private Activity mContext;
    private long mRoleID;
    private long mGroupId;
    private String mSessionId;
    private int maxInputTextNum = 20;

    /**
     * Set when a request starts and cleared when its result arrives. saveAnnounceText will not
     * start a new request while it is set.
     */
    boolean mIsSaving = false;

    /**
     * Leaves type at 0 and does not call refreshUIByType, so the title and hint come straight from
     * the layout.
     */
    public GroupChangeSettingPopWindow(Activity context) {
        super(context);
        mContext = context;
        initData(context);
        initUI();
    }

    /**
     * Setting type after initUI still works, because the watcher and the save listener read the
     * field when they fire, not when they are attached.
     */
    public GroupChangeSettingPopWindow(BaseActivity context, int type) {
        super(context);
        mContext = context;
        initData(context);
        initUI();
        this.type = type;
        refreshUIByType();
    }


    /**
     * This is the only constructor that takes a session id, and both save requests are built from
     * it.
     */
    public GroupChangeSettingPopWindow(BaseActivity context, int type, long roleID, long groupId, String sessionId) {
        super(context);
        mContext = context;
        initData(context);
        initUI();
        this.type = type;
        mRoleID = roleID;
        mGroupId = groupId;
        mSessionId = sessionId;
        refreshUIByType();
    }


    /**
     * Sets up the popup: full width, content height, focusable so the EditText can take input, and
     * resizing with the soft keyboard. On dismiss, the host activity's window alpha goes back to
     * 1.0.
     */
    private void initData(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.change_group_name_layout, null);
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mContext.getWindow().setAttributes(lp);
            }
        });
        setOutsideTouchable(true);
        setFocusable(true);
        // A transparent background drawable is needed for outside touches to dismiss the popup on
        // platform versions that require a background for it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.BottomDialogAnimation);
    }

    private void initUI() {
        mSaveBtn = mRootView.findViewById(R.id.change_group_save_btn);
        mCancelBtn = mRootView.findViewById(R.id.change_group_close_btn);
        mTitleText = mRootView.findViewById(R.id.change_group_title_text);
        mEditText = mRootView.findViewById(R.id.change_group_edit_text);
        mLeftTextNum = mRootView.findViewById(R.id.change_group_left_text_num);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter updates before truncation. When text is cut, the setText below calls
                // this method again, and the counter is recomputed from the shorter text.
                if (type == 0) {
                    updateLeftTextNum(s.length());
                }

                if (s.length() > 0) {
                    // Pasting 25 characters in name mode keeps the first 20, rewrites the field
                    // and moves the cursor to the end. The nested call then sees length 20 and
                    // stops.
                    if (type == 0 && s.length() > maxInputTextNum) {
                        String newText = s.toString().subSequence(0, maxInputTextNum).toString();
                        mEditText.setText(newText);
                        mEditText.setSelection(newText.length());
                    }
                    // Non-empty text makes save clickable with the active style; empty text greys
                    // it out and turns off clicks.
                    mSaveBtn.setTextColor(mContext.getResources().getColor(R.color.Black_A85));
                    mSaveBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                    mSaveBtn.setClickable(true);
                } else {
                    mSaveBtn.setTextColor(mContext.getResources().getColor(R.color.Black_A25));
                    mSaveBtn.setBackgroundResource(R.drawable.radius2_corner_black_a4);
                    mSaveBtn.setClickable(false);
                }

            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    modifyGroupName();
                } else if (type == 1) {
                    saveAnnounceText();
                }

            }
        });
    }


    private void modifyGroupName() {
        // The cast needs mContext to be a BaseActivity, which the two type-taking constructors
        // guarantee.
        BaseActivity activity = (BaseActivity) mContext;
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(mEditText.getText())) {
            TGTToast.showToast("请输入群聊名称");
            return;
        }
        // Checks that the name is not empty, shows progress and sends the new name for mSessionId.
        // The result callback hides progress and clears mIsSaving. On success it renames the
        // cached Session and Contact, otherwise it toasts the server message.
        mIsSaving = true;
        activity.showProgress("修改中...");
        final String groupName = mEditText.getText().toString();
        PGUpdateGroupNameAccess pgUpdateGroupNameAccess = new PGUpdateGroupNameAccess(mSessionId, groupName);
        pgUpdateGroupNameAccess.doSend((retCode, retMsg, data) -> {
            activity.hideProgress();
            String toastString = "";
            mIsSaving = false;
            if (retCode == 0) {
                // The contact is looked up by mGroupId, so the group id must come from the
                // constructor or setData for the local contact to be renamed.
                Contact contact = ContactManager.getInstance().getContact(mGroupId);
                Session session = SessionMgr.getInstance().getSession(mSessionId);
                if (session != null) {
                    session.f_roleName = groupName;
                    SessionStorage.getInstance().update(session);
                }
                if (contact != null) {
                    contact.f_roleName = groupName;
                    ContactModel.Companion.get().update(contact);
                }
                TGTToast.showToast("修改群聊名称成功");
                // Posting to the main thread keeps the callback and dismiss on the UI thread,
                // whatever thread doSend reports on.
                MainLooper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.getDataBack(groupName);
                        }
                        dismiss();
                    }
                });
            } else {
                toastString = toastString + retMsg;
            }
            TGTToast.showToast(toastString);
        });
    }

    private void refreshUIByType() {
        if (type == 0) {
            mTitleText.setText("编辑群聊名称");
            mEditText.setHint("请输入群聊名称");
            mLeftTextNum.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            mTitleText.setText("编辑公告");
            mEditText.setHint("请输入群公告");
            mLeftTextNum.setVisibility(View.GONE);
        }

    }

    /**
     * Follows the same flow as modifyGroupName, but the mIsSaving check blocks a second request
     * while one is running, and the keyboard is hidden first. Empty text undoes the progress and
     * the flag, then returns without a toast. All result handling, including clearing the flag,
     * runs on the main thread.
     */
    private void saveAnnounceText() {
        if (mIsSaving) return;
        BaseActivity activity = (BaseActivity) mContext;
        if (activity == null) {
            return;
        }
        mIsSaving = true;
        KeyboardUtil.hideKeybord(mEditText);
        activity.showProgress("修改中...");
        final String text = mEditText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            activity.hideProgress();
            mIsSaving = false;
            return;
        }
        PGUpdateGroupBulletAccess pgUpdateGroupBulletAccess = new PGUpdateGroupBulletAccess(mSessionId, text);
        pgUpdateGroupBulletAccess.doSend((retCode, retMsg, data) -> {
            activity.hideProgress();
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (retCode == 0) {
                        TGTToast.showToast("修改群聊公告成功");
                        if (mCallback != null) {
                            mCallback.getDataBack(text);
                        }
                        dismiss();
                    } else {
                        TGTToast.showToast(retMsg);
                    }
                    mIsSaving = false;
                }
            });

        });
    }

    /**
     * Remaining is the limit minus the length, with a floor of 0: 7 typed characters show 13, and
     * 25 show 0. It is only written in name mode.
     */
    private void updateLeftTextNum(int textNum) {

        int leftNum = maxInputTextNum - textNum;
        if (leftNum < 0) {
            leftNum = 0;
        }
        if (type == 0) {
            mLeftTextNum.setText(leftNum + "");
        }

    }

    public void setCallBack(OnPopupWindowDataComplete callback) {
        this.mCallback = callback;
    }

    /**
     * Changes only the ids used for the local contact update; the session id stays as it was
     * constructed.
     */
    public void setData(long roleID, long groupID) {
        mRoleID = roleID;
        mGroupId = groupID;
    }

    /**
     * Text must be non-null. The cursor goes to the end and the counter is refreshed here
     * directly, though setText also fires the watcher.
     */
    public void setDefaultText(CharSequence text) {
        mEditText.setText(text);
        mEditText.setSelection(text.length());
        updateLeftTextNum(text.length());
    }

    /**
     * Only stores the type; the title, hint and counter visibility stay as they were unless
     * refreshUIByType runs again.
     */
    public void setType(int type) {
        this.type = type;
    }

}
