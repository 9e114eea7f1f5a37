/*
 * Shows a bottom popup listing group members under an online count. Each row shows an avatar and a
 * coloured nickname, and, for real users, an account-type icon, role text and online state. The
 * constructor builds the window in initData and the views in initUI; update later swaps in a new
 * list and count. The inner adapter holds the same list reference the caller passed. Every
 * dismissal restores the host activity to full opacity and then calls the close callback, if one
 * is set.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.UserAuthManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;
import com.tencent.gamehelper.view.commonheader.ComRoleDescTextView;

import java.util.List;

public class GroupMemberPopupWindow extends PopupWindow {

    /**
     * Latest list passed in. The adapter keeps its own reference, set at construction and replaced
     * through update.
     */
    private List<Contact> mdata;
    private TextView mCurrentOnlineNum;
    private RecyclerView mRecyclerView;
    private View mCloseButton;
    private View mRootView;
    private GroupMemberListAdapter mAdapter;
    private Activity mContext;
    private LinearLayoutManager mLinerLayoutManager;
    /**
     * Stays null until setOnCloseCallBack receives a non-null value.
     */
    private OnPopupWindowCloseCallBack callBack;

    public GroupMemberPopupWindow(Activity context, List<Contact> list,int onLineNum) {
        super(context);
        this.mContext = context;
        mdata = list;
        // With a null list the window gets no content view and no views are looked up, so only a
        // non-null list gives a usable popup.
        if (list == null) return;
        initData(context);
        initUI(onLineNum);
    }

    private void initData(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.group_member_popup_layout, null);   //绑定布局
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs for every way the popup closes: the close button, outside touches and the back key.
        // This class never lowers the alpha itself; it only resets it to 1.0f.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mContext.getWindow().setAttributes(lp);
                if (callBack != null) {
                    callBack.onPopupWindowClose();
                }
            }
        });
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Lets the popup resize when the soft keyboard appears instead of being covered by it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.BottomDialogAnimation);//设置动画
    }


    private void initUI(int onLineNum) {
        mCurrentOnlineNum = mRootView.findViewById(R.id.group_member_online_text);
        // The count is shown as the number followed by a fixed suffix, e.g. 12 gives "12人在线".
        mCurrentOnlineNum.setText(onLineNum+"人在线");
        mRecyclerView = mRootView.findViewById(R.id.group_member_recycler_view);
        mAdapter = new GroupMemberListAdapter(mContext, mdata);
        mLinerLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinerLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mCloseButton = mRootView.findViewById(R.id.group_member_close_btn);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Null is ignored, so once a callback is set this method cannot clear it.
     */
    public void setOnCloseCallBack(OnPopupWindowCloseCallBack call) {
        if (call != null) {
            this.callBack = call;
        }
    }

    /**
     * A null list leaves the old count and rows on screen, although mdata itself is set to null
     * first.
     */
    public void update(List<Contact> list,int onLineNum) {
        mdata = list;
        if (mdata == null) return;
        mCurrentOnlineNum.setText(onLineNum+"人在线");
        // setData replaces the adapter's list and calls notifyDataSetChanged, so every row is
        // rebound.
        mAdapter.setData(mdata);
    }

    /**
     * Adapter with a single view type: every row is a NormalViewHolder inflated from the item
     * layout.
     */
    private class GroupMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Contact> dataList;
        private Context mContext;

        public GroupMemberListAdapter(Context context, List<Contact> list) {
            this.dataList = list;
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
            if (dataList == null) return;
            Contact contact = dataList.get(pos);
            NormalViewHolder holder = (NormalViewHolder) viewHolder;
            if (contact != null && holder != null) {
                // Contact.createItem turns the contact into the header item used for the avatar,
                // nickname and colour lookup.
                CommonHeaderItem item = Contact.createItem(contact);
                holder.avatarGroup.updateView(mContext, item);
                holder.nicknameGroup.setText(item.nickName);
                // The name colour is looked up by the user id as a string, e.g. 1001 becomes
                // "1001".
                NameColorUtil.setUserNameColor("" + item.userId, holder.nicknameGroup);
                // Only positive user ids get role and online details. Ids of zero or below hide
                // all three detail views.
                if (item.userId > 0) {
                    // Every branch sets visibility explicitly because rows are recycled and would
                    // otherwise keep the previous member's icon and text.
                    if (UserAuthManager.getInstance().isHideRoleInfo(item.userId)) {
                        //隐藏具体RoleInfo
                        holder.accountTypeImage.setVisibility(View.GONE);
                        holder.roleDescText.setVisibility(View.GONE);
                    } else {
                        //展示RoleInfo
                        if (contact.f_accountType == 1) {
                            holder.accountTypeImage.setVisibility(View.VISIBLE);
                            holder.accountTypeImage.setImageResource(R.drawable.cg_social_qq_12);
                        } else if (contact.f_accountType == 2) {
                            holder.accountTypeImage.setVisibility(View.VISIBLE);
                            holder.accountTypeImage.setImageResource(R.drawable.cg_social_wechat_12);
                        } else {
                            holder.accountTypeImage.setVisibility(View.GONE);
                        }
                        holder.roleDescText.setVisibility(View.VISIBLE);
                        // Role name and description are joined with two spaces, e.g. "Mage" and
                        // "Lv30" give "Mage  Lv30".
                        holder.roleDescText.setText(String.format("%s  %s", contact.f_roleName, contact.f_roleDesc));
                    }

                    holder.onlineLayout.setVisibility(View.VISIBLE);
                    // The hide-game-status flag is set before updateView, so the view renders with
                    // that flag already applied.
                    holder.onlineLayout.setHideGameStatus(true);
                    holder.onlineLayout.updateView(contact);
                } else {
                    holder.accountTypeImage.setVisibility(View.GONE);
                    holder.roleDescText.setVisibility(View.GONE);
                    holder.onlineLayout.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates against the parent without attaching to it, as RecyclerView requires for
            // item views.
            View view = LayoutInflater.from(mContext).inflate(R.layout.group_member_popup_window_item, viewGroup, false);
            return new NormalViewHolder(view);
        }

        /**
         * Keeps the given list reference as is and redraws all rows.
         */
        public void setData(List<Contact> data) {
            dataList = data;
            notifyDataSetChanged();
        }

        class NormalViewHolder extends RecyclerView.ViewHolder {
            public ComAvatarViewGroup avatarGroup;
            public TextView nicknameGroup;
            public ImageView accountTypeImage;
            public ComRoleDescTextView roleDescText;
            public ComOnlineView onlineLayout;
            public NormalViewHolder(View itemView) {
                super(itemView);
                avatarGroup = itemView.findViewById(R.id.group_member_item_avatar);
                nicknameGroup = itemView.findViewById(R.id.group_member_item_nickname);
                accountTypeImage = itemView.findViewById(R.id.group_member_item_account_type);
                roleDescText = itemView.findViewById(R.id.group_member_item_role_desc);
                onlineLayout = itemView.findViewById(R.id.online_layout);
                // Every avatar click in any row logs the same report event, whichever member was
                // tapped.
                avatarGroup.setOnHandleClickReportListener(new ComAvatarViewGroup.OnHandleClickReportListener() {
                    @Override
                    public void onHandleClickReport() {
                        DataReportManager.reportModuleLogData(106013, 200268, 2, 6, 33, null);
                    }
                });
            }
        }
    }
}
