/*
 * Drives a RecyclerView of intimacy relations: a header row for the viewed user and role, one row
 * per friend with public and show buttons, and footer or empty rows that open the game. Each
 * entry's listType picks both the holder built in onCreateViewHolder and the branch taken in
 * onBindViewHolder, so the two must agree. Button clicks go through small listener classes in this
 * package back into setPublic or setShowMain, which call the shared IntimacyListViewModel. Its two
 * LiveData results return to handleIntimacyResult and handleShowMainResult, which change relaState
 * and redraw the whole list. A per-user config entry keeps invite times so canSendInvite can limit
 * register invites to one per role every 24 hours.
 */
package com.tencent.g4p.intimacy.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.intimacy.activity.IntimacyListActivity;
import com.tencent.g4p.minepage.RoleListInfo;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.intimacy.model.IntimacyPage;
import com.tencent.intimacy.model.IntimacyUserInfo;
import com.tencent.intimacy.viewmodel.IntimacyListViewModel;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntimacyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null when the constructor gets a null activity, so setPublic, setShowMain and
     * RoleSelectCallback check it before use.
     */
    IntimacyListViewModel viewModel;
    private ArrayList<IntimacyUserInfo> items;
    /**
     * Set while binding the header and when another role is picked; RoleSelectCallback reads it to
     * redraw the header role text.
     */
    Role selectedRole;
    /**
     * Profile of the viewed user: startTime is used as the user id and contact key, endTime as the
     * role id for remarks, and roles feeds the role picker. Until setUserInfo is called the header
     * shows only its tips and divider.
     */
    RoleListInfo userInfo;
    /**
     * Role on whose behalf public and show requests are sent; RoleSelectCallback replaces it when
     * the user picks another role.
     */
    long selectedRoleId;
    /**
     * True when the list belongs to the viewer; only then do friend rows show buttons. Click
     * reports send it as 1 or 0.
     */
    boolean isSelf = false;
    /**
     * Controls only whether the header's change-role icon is visible.
     */
    private boolean showInvite = false;
    /**
     * Shared with InviteClickListener: a button click less than 1000 ms after the last recorded
     * one is ignored.
     */
    long lastClickTime = 0;
    /**
     * Loaded lazily from config by canSendInvite or saveInviteRecord, then kept in memory; each
     * entry holds a role id in low and its last invite time in milliseconds in high.
     */
    private IntimacyPage inviteRecords;
    OnRoleChangedListener listener;
    IntimacyListActivity activity;
    /**
     * Last dialog opened by showConfirmDialog, kept so CancelConfirmListener can dismiss it.
     */
    CustomDialogFragment confirmDialog;

    /**
     * With a null activity nothing is set up: getItemCount still works, but onBindViewHolder
     * returns early and no requests are sent.
     */
    public IntimacyListAdapter(boolean isProfile, boolean showInvite, long selectedRoleId, IntimacyListActivity activity) {
        if (activity == null) {
            return;
        }
        this.isSelf = isProfile;
        this.selectedRoleId = selectedRoleId;
        this.showInvite = showInvite;
        // The view model is scoped to the activity, so other components that get it from the same
        // activity share these results.
        viewModel = new ViewModelProvider(activity).get(IntimacyListViewModel.class);
        // Both observers follow the activity's lifecycle, so results stop arriving once it is
        // destroyed.
        viewModel.getPublicResult().observe(activity, new Observer<DataResource<IntimacyUserInfo>>() {
            @Override
            public void onChanged(@Nullable DataResource<IntimacyUserInfo> resource) {
                handleIntimacyResult(resource);
            }
        });
        viewModel.getIntimacyResult().observe(activity, new Observer<DataResource<IntimacyUserInfo>>() {
            @Override
            public void onChanged(@Nullable DataResource<IntimacyUserInfo> resource) {
                handleShowMainResult(resource);
            }
        });
        this.activity = activity;
    }

    /**
     * Handles a public or unpublic result. For status 30000 it flips resource.data between applied
     * and not applied: state 0 becomes 1 with a request-sent toast, any other state becomes 0 with
     * a cancelled toast. Status 40000 shows the server message, and other statuses change nothing.
     */
    private void handleIntimacyResult(DataResource<IntimacyUserInfo> resource) {
        if (resource == null) {
            return;
        }
        b.a("IntimacyListAdapter", "handleIntimacyRequest, resource.status = " + resource.status);
        switch (resource.status) {
            case 30000:
                if (resource.data == null) {
                    return;
                }
                if (resource.data.relaState == 0) {
                    TGTToast.showToast("已发送申请，等待对方同意");
                    resource.data.relaState = 1;
                } else {
                    TGTToast.showToast("已取消公开亲密关系");
                    resource.data.relaState = 0;
                }
                // A full refresh is used because the changed entry's position is not known here.
                this.notifyDataSetChanged();
                break;
            case 40000:
                TGTToast.showToast("" + resource.message);
                break;
        }
    }

    /**
     * Handles a show-on-profile result. For status 30000 with data and a non-empty list, state 2
     * becomes 3 and state 3 becomes 2, each with its own report and toast. Other states change
     * nothing, but the list still refreshes.
     */
    private void handleShowMainResult(DataResource<IntimacyUserInfo> resource) {
        if (resource == null) {
            return;
        }
        b.a("IntimacyListAdapter", "handleShowMainRequest, resource.status = " + resource.status);
        switch (resource.status) {
            case 30000:
                if (resource.data == null) {
                    return;
                }
                if (items == null || items.size() == 0) {
                    return;
                }
                if (resource.data.relaState == 2) {
                    // Every listed entry already shown is put back to 2 before the returned one is
                    // marked, so if that one is in the list it ends as the only entry in state 3.
                    for (IntimacyUserInfo user : items) {
                        if (user.relaState == 3) {
                            user.relaState = 2;
                        }
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("ext2", String.valueOf(resource.data.relation));
                    DataReportManager.reportModuleLogData(106026, 400031, 4, 6, 33, map);
                    resource.data.relaState = 3;
                    TGTToast.showToast("已展示在个人主页");
                } else if (resource.data.relaState == 3) {
                    Map<String, String> map = new HashMap<>();
                    map.put("ext2", String.valueOf(resource.data.relation));
                    DataReportManager.reportModuleLogData(106026, 400032, 4, 6, 33, map);
                    resource.data.relaState = 2;
                    TGTToast.showToast("已取消展示在个人主页");
                }
                this.notifyDataSetChanged();
                break;
            case 40000:
                TGTToast.showToast("" + resource.message);
                break;
        }
    }

    /**
     * Sends a public request for selectedRoleId. me1 is the friend's role id, isPublic becomes 1
     * or 0, and me2 is the relation; the answer reaches handleIntimacyResult. A null payload or
     * view model sends nothing.
     */
    final void setPublic(boolean isPublic, long me1, int me2, IntimacyUserInfo payload) {
        if (payload == null) {
            return;
        }
        if (viewModel != null) {
            viewModel.requestPublicIntimacy(selectedRoleId, me1, isPublic ? 1 : 0, me2, payload);
        }
    }

    /**
     * me2 is the show flag (1 to show, 0 to hide) and me3 the relation, as passed by the show
     * button; the answer reaches handleShowMainResult.
     */
    private void setShowMain(long me1, int me2, int me3, IntimacyUserInfo payload) {
        if (payload == null) {
            return;
        }
        if (viewModel != null) {
            viewModel.requestIntimacy(selectedRoleId, me1, me2, me3, payload);
        }
    }

    /**
     * Returns true when this role has no invite record, or when its last invite is at least 24
     * hours (86,400,000 ms) old.
     */
    final boolean canSendInvite(long roleId) {
        if (inviteRecords == null) {
            String recordJson = ConfigManager.getInstance().getStringConfig(AccountMgr.getInstance().getUserIdKey("INVITE_REGISTER_INFO"));
            if (TextUtils.isEmpty(recordJson)) {
                inviteRecords = new IntimacyPage();
            } else {
                inviteRecords = JsonUtils.fromJson(recordJson, IntimacyPage.class);
            }
        }

        boolean inviteSent = false;

        // Only the first record with this role id decides. Example: an invite stamped at t and a
        // check at t + 86,399,999 gives false; at t + 86,400,000 it gives true.
        for (IntimacyPage.Range2 range : inviteRecords.items) {
            if (range.low == roleId) {
                inviteSent = true;
                long loginTime = System.currentTimeMillis();
                long inviteTime = range.high;
                if (loginTime - inviteTime >= 24 * 60 * 60 * 1000) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        // Reached only when no record matches, so a role never invited may be invited.
        return !inviteSent;
    }

    /**
     * Stamps the current time on this role's record, adding a record if none exists, then writes
     * every record back under the per-user key as a "list" of roleId and timeStamp objects.
     */
    final void saveInviteRecord(long roleId) {
        if (inviteRecords == null) {
            String recordJson = ConfigManager.getInstance().getStringConfig(AccountMgr.getInstance().getUserIdKey("INVITE_REGISTER_INFO"));
            if (TextUtils.isEmpty(recordJson)) {
                inviteRecords = new IntimacyPage();
            } else {
                inviteRecords = JsonUtils.fromJson(recordJson, IntimacyPage.class);
            }
        }

        boolean inviteSent = false;

        for (IntimacyPage.Range2 range : inviteRecords.items) {
            if (range.low == roleId) {
                inviteSent = true;
                range.high = System.currentTimeMillis();
                break;
            }
        }

        if (!inviteSent) {
            IntimacyPage.Range2 range = new IntimacyPage.Range2();
            range.low = roleId;
            range.high = System.currentTimeMillis();
            inviteRecords.items.add(range);
        }

        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();

        // On a JSON error the stack trace is printed and the object built so far is still written.
        try {
            for (IntimacyPage.Range2 range : inviteRecords.items) {
                JSONObject record = new JSONObject();
                record.put("roleId", range.low);
                record.put("timeStamp", range.high);
                array.put(record);
            }

            object.put("list", array);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String inviteRecord = object.toString();
        ConfigManager.getInstance().putStringConfig(AccountMgr.getInstance().getUserIdKey("INVITE_REGISTER_INFO"), inviteRecord);
    }

    public void setUserInfo(RoleListInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setListener(OnRoleChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the list by reference and does not refresh the view. The result handlers later change
     * entries in this same list.
     */
    public void setItems(ArrayList<IntimacyUserInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Returns the entry's listType, or 0 (the header layout) for a null list, an out-of-range
     * position or a null entry.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null || position > items.size() - 1) {
            return 0;
        }

        IntimacyUserInfo item = items.get(position);
        if (item == null) {
            return 0;
        }

        return item.listType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (items == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (viewHolder.itemView == null) {
            return;
        }
        if (position > items.size() - 1) {
            return;
        }

        IntimacyUserInfo userInfo = items.get(position);
        if (userInfo == null) {
            return;
        }

        // The switch uses the same listType as getItemViewType, so each cast matches the holder
        // onCreateViewHolder built. Type 5 rows need no binding.
        switch (userInfo.listType) {
            case 0:
            case 1:
                // 自己的亲密关系
                SelfIntimacyViewHolder selfIntimacyViewHolder = (SelfIntimacyViewHolder) viewHolder;
                // Type 0 shows the tips and hides the divider; type 1 does the reverse.
                selfIntimacyViewHolder.mineTips.setVisibility(userInfo.listType == 0 ? View.VISIBLE : View.GONE);
                selfIntimacyViewHolder.splitLine.setVisibility(userInfo.listType == 0 ? View.GONE : View.VISIBLE);
                // Nothing more is bound until setUserInfo has been called or a local contact is
                // found.
                if (this.userInfo == null) {
                    return;
                }

                // startTime serves as the user id for the contact lookup, the display name and the
                // name color.
                AppContact appContact = AppContactManager.getInstance().getAppContact(this.userInfo.startTime);
                if (appContact == null) {
                    b.d("IntimacyListAdapter", "未查询到本地用户信息");
                    return;
                }

                CommonHeaderItem item = AppContact.createItem(appContact);
                selfIntimacyViewHolder.avatarView.updateView(activity, item);

                selfIntimacyViewHolder.nameText.setText(getDisplayName(this.userInfo.startTime, this.userInfo.endTime, appContact.f_nickname, true, false));
                NameColorUtil.setUserNameColor(this.userInfo.startTime + "", selfIntimacyViewHolder.nameText);

                // Caches the role matching selectedRoleId in selectedRole and shows its name and
                // description; if no role matches, those views are left as they were.
                if (this.userInfo != null && this.userInfo.roles != null) {
                    for (Role role : this.userInfo.roles) {
                        if (selectedRoleId == role.f_roleId) {
                            selectedRole = role;
                            selfIntimacyViewHolder.roleDescGroup.showRoleNameView(role.f_roleName);
                            selfIntimacyViewHolder.roleDescGroup.showAttrDescView(role.f_roleDesc);
                            break;
                        }
                    }
                }

                selfIntimacyViewHolder.changeRoleIcon.setVisibility(showInvite ? View.VISIBLE : View.GONE);

                // A new listener is made for each bind so it refers to this holder, whose role
                // text RoleSelectCallback updates.
                selfIntimacyViewHolder.changeRoleIcon.setOnClickListener(new RoleSelectClickListener(this, selfIntimacyViewHolder));
                break;
            case 2:
                // 好友的亲密关系
                IntimacyItemViewHolder itemViewHolder = (IntimacyItemViewHolder) viewHolder;
                CommonHeaderItem headerItem = IntimacyUserInfo.toCommonHeaderItem(userInfo);
                itemViewHolder.avatarView.setCheckLogout(false);
                itemViewHolder.avatarView.updateView(activity, headerItem);
                // The header item's userId and roleId pick the user remark or, failing that, the
                // role remark.
                itemViewHolder.nameText.setText(getDisplayName(headerItem.userId, headerItem.roleId, headerItem.nickName, true, false));
                NameColorUtil.setUserNameColor(headerItem.userId + "", itemViewHolder.nameText);
                itemViewHolder.descText.setText(userInfo.roleName + "  " + userInfo.ladder);
                itemViewHolder.stateView.bindData(userInfo.relationDesc, userInfo.textColor, userInfo.smallIcon, userInfo.intimacy, isSelf);
                // Only the viewer's own list shows action buttons.
                if (isSelf) {
                    itemViewHolder.btnContent.setVisibility(View.VISIBLE);

                    bindButtons(itemViewHolder, userInfo);
                } else {
                    itemViewHolder.btnContent.setVisibility(View.GONE);
                }
                // Reports avatar clicks with isSelf in extendInfo and the bound entry's relation
                // in ext2.
                itemViewHolder.avatarView.setOnHandleClickReportListener(new ComAvatarViewGroup.OnHandleClickReportListener() {
                    @Override
                    public void onHandleClickReport() {
                        Map<String, String> map = new HashMap<>();
                        map.put("extendInfo", String.valueOf(isSelf ? 1 : 0));
                        map.put("ext2", String.valueOf(userInfo.relation));
                        DataReportManager.reportModuleLogData(106026, 200116, 2, 6, 33, map);
                    }
                });
                break;
            case 3:
                FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                // Footer and empty rows both open the game. ext1 is 2 here and 1 for the empty
                // row, so reports can tell them apart.
                footerViewHolder.footerTips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGame();
                        Map<String, String> map = new HashMap<>();
                        map.put("ext1", "2");
                        DataReportManager.reportModuleLogData(106026, 200304, 2, 6, 33, map);
                    }
                });
                break;
            case 4:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
                emptyViewHolder.emptyTips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGame();
                        Map<String, String> map = new HashMap<>();
                        map.put("ext1", "1");
                        DataReportManager.reportModuleLogData(106026, 200304, 2, 6, 33, map);
                    }
                });
                break;
        }
    }

    /**
     * Opens the game through its URI scheme only if the app is installed. A missing app and a
     * failed start both show the same not-installed toast.
     */
    private void openGame() {
        Uri uri;
        if (Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
            uri = Uri.parse(String.format(Locale.getDefault(), "pubgmhdYOUR_QQ_APP_ID://?exdata:method=jump_url,module=1000404"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // startActivity throws when no activity handles the URI, which the catch turns
                // into that toast.
                activity.startActivity(intent);
            } catch (Exception ex) {
                TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
            }
        } else {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
        }
    }

    /**
     * Sets both buttons' look from userId and relaState, then attaches fresh click listeners so a
     * reused holder acts for the entry bound now.
     */
    private void bindButtons(IntimacyItemViewHolder viewHolder, IntimacyUserInfo userInfo) {
        // userId 0 gets an invite-to-register button and no show button; InviteClickListener takes
        // the same userId test to send the invite.
        if (userInfo.userId == 0) {
            viewHolder.setShowMainButton.setVisibility(View.GONE);
            viewHolder.publicStatusButton.setTextColor(ContextCompat.getColor(activity, R.color.Black_A85));
            viewHolder.publicStatusButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            viewHolder.publicStatusButton.setText("邀请注册");
        } else {
            // States 0 and 1 hide the show button, and 1 greys the public button. States 2 and 3
            // both offer closing publicity and differ only in the show button's text and colors.
            // Any other value leaves both buttons as they were.
            switch (userInfo.relaState) {
                case 0:  // 未申请
                    viewHolder.setShowMainButton.setVisibility(View.GONE);

                    viewHolder.publicStatusButton.setTextColor(ContextCompat.getColor(activity, R.color.Black_A85));
                    viewHolder.publicStatusButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                    viewHolder.publicStatusButton.setText("申请公开");
                    break;
                case 1: // 申请中
                    viewHolder.setShowMainButton.setVisibility(View.GONE);

                    viewHolder.publicStatusButton.setTextColor(ContextCompat.getColor(activity, R.color.Black_A25));
                    viewHolder.publicStatusButton.setBackgroundResource(R.drawable.radius2_corner_black_a4);
                    viewHolder.publicStatusButton.setText("已申请");
                    break;
                case 2: // 已公开，未展示
                    viewHolder.setShowMainButton.setVisibility(View.VISIBLE);
                    viewHolder.setShowMainButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                    viewHolder.setShowMainButton.setTextColor(ContextCompat.getColor(activity, R.color.Black_A85));
                    viewHolder.setShowMainButton.setText("展示主页");

                    viewHolder.publicStatusButton.setBackgroundResource(R.drawable.radius2_corner_black_a4);
                    viewHolder.publicStatusButton.setTextColor(ContextCompat.getColor(activity, R.color.Black_A85));
                    viewHolder.publicStatusButton.setText("关闭公开");
                    break;
                case 3:    // 已展示
                    viewHolder.setShowMainButton.setVisibility(View.VISIBLE);
                    viewHolder.setShowMainButton.setBackgroundResource(R.drawable.radius2_orange_a20_bg);
                    viewHolder.setShowMainButton.setText("已展示");
                    viewHolder.setShowMainButton.setTextColor(ContextCompat.getColor(activity, R.color.CgBrand_600));

                    viewHolder.publicStatusButton.setBackgroundResource(R.drawable.radius2_corner_black_a4);
                    viewHolder.publicStatusButton.setTextColor(ContextCompat.getColor(activity, R.color.Black_A85));
                    viewHolder.publicStatusButton.setText("关闭公开");
                    break;
            }
        }

        // State 2 requests showing (flag 1) and state 3 requests hiding (flag 0). Any other state
        // sends nothing but still restarts the 1000 ms window.
        viewHolder.setShowMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }

                if (userInfo.relaState == 2) {
                    setShowMain(userInfo.roleId, 1, userInfo.relation, userInfo);
                } else if (userInfo.relaState == 3) {
                    setShowMain(userInfo.roleId, 0, userInfo.relation, userInfo);
                }

                lastClickTime = System.currentTimeMillis();
            }
        });

        // One listener picks between sending an invite, applying for publicity and confirming a
        // close.
        viewHolder.publicStatusButton.setOnClickListener(new InviteClickListener(this, userInfo));
    }

    /**
     * The dialog has no title, and only the right button gets the passed listener. The dialog is
     * stored in confirmDialog so that listener can dismiss it.
     */
    final void showConfirmDialog(String body, View.OnClickListener listener, String btn1, String btn2) {
        confirmDialog = new CustomDialogFragment();
        confirmDialog.setContent(body);
        confirmDialog.setTitleVisibility(View.GONE);
        confirmDialog.setLeftButtonText(btn1);
        confirmDialog.setRightButtonText(btn2);
        confirmDialog.setRightOnClickListener(listener);
        confirmDialog.show(activity.getSupportFragmentManager(), "confirm_dialog");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view;
        if (type == 0 || type == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_intimacy_header, viewGroup, false);
            return new SelfIntimacyViewHolder(view);
        } else if (type == 3) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_intimacy_other_footer, viewGroup, false);
            return new FooterViewHolder(view);
        } else if (type == 4) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_intimacy_self_empty, viewGroup, false);
            return new EmptyViewHolder(view);
        } else if (type == 5) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_intimacy_self_footer, viewGroup, false);
            return new BlankViewHolder(view);
        }
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_intimacy_list, viewGroup, false);
        return new IntimacyItemViewHolder(view);
    }

    /**
     * RoleSelectCallback calls this with the new id after the user picks another role.
     */
    public interface OnRoleChangedListener {
        void onRoleChanged(long roleId);
    }

    /**
     * An empty name, queryRemark false, or the viewer's own userId returns name unchanged.
     * Otherwise the user remark is used, then the role remark found by subscriberId. Example:
     * remark "Ann" and name "Bob" give "Ann(Bob)" with needGameName and "Ann" without it.
     */
    public String getDisplayName(long userId, long subscriberId, String name, boolean queryRemark, boolean needGameName) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        long myUserId = 0;
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        if (info != null) {
            myUserId = DataUtil.optLong(info.userId);
        }
        if (!queryRemark || userId == myUserId) {
            return name;
        }
        String remarkName = RemarkManager.getInstance().getRemarkByUserId(userId);
        if (TextUtils.isEmpty(remarkName)) {
            // 未设置用户备注时，查询角色备注
            remarkName = RemarkManager.getInstance().getRemarkByRoleId(subscriberId, null);
        }
        if (TextUtils.isEmpty(remarkName)) {
            return name;
        } else if (needGameName) {
            name = String.format(Locale.getDefault(), "%s(%s)", remarkName, name);
        } else {
            name = remarkName;
        }
        return name;
    }
}
