/*
 * Drives a two-pane contact screen: mCategoryAdapter fills a left list of categories and
 * mTargetAdapter fills a right sectioned list with the members of the selected one. Both adapters
 * hand per-category work to handler objects fetched from mPresenter.getBaseCateMap() by category
 * type, and they push the current ContactCategory into the handler with setCategory before
 * querying it. mCategoryPosition is the shared selection state: it picks which category the right
 * list shows and which left row is highlighted. Taps go through handleItemClick, which opens a
 * chat, profile or settings screen according to category type and item class. Following an account
 * and subscribing to a match-end notice are sent as network scenes.
 */
package com.tencent.gamehelper.ui.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.RuntimePermissionHelper;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameFriendSubscribeScene;
import com.tencent.gamehelper.netscene.GameGroupMembersScene;
import com.tencent.gamehelper.netscene.SetOfficialFollowScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.OfficialAccountsModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.adapter.SectionedBaseAdapter;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.OfficialSettingActivity;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComContactListNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComExtraDescGroup;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseContactFragment extends BaseFragment {

    //数据部分
    protected List<Object> mTargetData = new ArrayList<>();//targetListData
    /**
     * Categories for the left list. mCategoryPosition indexes into this list, and each entry's
     * type selects its handler in the presenter's map. mTargetData, declared just above, holds the
     * flat rows that the right list shows outside its pinned sections.
     */
    protected List<ContactCategory> mCategoryData = new ArrayList<>();

    protected Handler mHandler;

    public static final String SET_TO_BLACKLIST_SELECTION = "set_to_blacklist_selection";

    /**
     * Index of the selected category in mCategoryData. getItem, getSectionCount,
     * getCountForSection and the AppContact branch bounds-check it and fall back to empty results.
     * getTypeForItems, getSectionHeaderView, the Contact and official branches of getItemView, and
     * handleItemClick(Object) index it directly, so it must be in range whenever the right list
     * renders or receives taps.
     */
    protected int mCategoryPosition = 0;
    /**
     * Assigned by subclasses. It must be non-null before either adapter binds a row, because every
     * handler lookup dereferences it.
     */
    protected BaseContactPresenter mPresenter;

    /**
     * Sentinel item_id that marks a LoadItem as the loading footer. getTypeForItems maps such an
     * item to LOAD_VIEW_TYPE only when the category pages its data.
     */
    public static final int EMPTY_LOAD_ITEM = -1;
    /**
     * Raw search query. Null or empty means not searching, and category handlers receive the
     * lower-cased copy from getLowSearchText.
     */
    protected String mSearchText;

    public abstract void onRefresh();

    public abstract boolean setDefaultSelectedRole(long roleId);

    public abstract ListView getLeftListView();

    public abstract ListView getRightListView();

    /**
     * Left category list. Each row shows the category name, an optional summary text that the
     * handler computes for the current search, an optional flag icon, and a highlight when its
     * position equals mCategoryPosition.
     */
    protected BaseAdapter mCategoryAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mCategoryData.size();
        }

        @Override
        public ContactCategory getItem(int position) {
            return mCategoryData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.contact_category_list_item, null);
            }
            ImageView flagIcon = (ImageView) ViewHolder.findAndPutViewById(view, R.id.icon);
            TextView name = (TextView) ViewHolder.findAndPutViewById(view, R.id.contact_category_name);
            TextView numberView = (TextView) ViewHolder.findAndPutViewById(view, R.id.contact_member_number);
            ImageView selected = (ImageView) ViewHolder.findAndPutViewById(view, R.id.select);

            ContactCategory category = getItem(position);

            // Handlers are keyed by type, so two categories of the same type share one handler,
            // and the category must be set on it before every query. A type missing from the map
            // makes get() return null and the following call throw.
            mPresenter.getBaseCateMap().get(category.type).setCategory(category);

            name.setText(category.name);
            // The handler builds the member summary for this category from the lower-cased search
            // text. An empty result hides the TextView below.
            numberView.setText(mPresenter.getBaseCateMap().get(category.type).getContactInfo(getLowSearchText()));
            //没有人没有描述
            if (TextUtils.isEmpty(numberView.getText())) {
                numberView.setVisibility(View.GONE);
            } else {
                numberView.setVisibility(View.VISIBLE);
            }
            // A resource id of 0 means no flag, so the icon is hidden. Both branches set
            // visibility because the row view may be recycled from another category.
            if (mPresenter.getBaseCateMap().get(category.type).configFlagResource() != 0) {
                Drawable drawable = getResources().getDrawable(mPresenter.getBaseCateMap().get(category.type).configFlagResource());
                flagIcon.setVisibility(View.VISIBLE);
                flagIcon.setImageDrawable(drawable);
            } else {
                flagIcon.setVisibility(View.GONE);
            }

            // Background, tick marker and selected state are set in both branches. A recycled row
            // that was once selected would otherwise keep its highlight.
            if (mCategoryPosition == position) {
                view.setBackgroundColor(Color.WHITE);
                selected.setVisibility(View.VISIBLE);
                name.setSelected(true);
            } else {
                view.setBackgroundColor(0);
                selected.setVisibility(View.INVISIBLE);
                name.setSelected(false);
            }
            return view;
        }
    };

    /**
     * Right sectioned list for the selected category. The section count, rows per section, pinned
     * rows and section headers all come from that category's handler. Lookups with section and row
     * both -1 read mTargetData instead.
     */
    protected SectionedBaseAdapter mTargetAdapter = new SectionedBaseAdapter() {

        @Override
        public Object getItem(int section, int row, int index) {
            // Section and row of -1 select the flat form. The item comes from mTargetData, and an
            // index past its end yields null instead of throwing: with three entries, index 3
            // returns null.
            if (section == -1 && row == -1) {
                return index < mTargetData.size() ? mTargetData.get(index) : null;
            }
            Object o = null;
            // An out-of-range selection yields null, and getItemView binds nothing for a null
            // item.
            if (mCategoryPosition < mCategoryData.size()) {
                ContactCategory category = mCategoryData.get(mCategoryPosition);
                mPresenter.getBaseCateMap().get(category.type).setCategory(category);
                o = mPresenter.getBaseCateMap().get(category.type).getItemView(section, row);
            }
            return o;
        }

        @Override
        public long getItemId(int section, int row) {
            return 0;
        }

        /**
         * 分组数
         */
        @Override
        public int getSectionCount() {
            // Number of pinned sections reported by the selected category's handler. It is 0 when
            // the selection is out of range, which leaves no pinned area.
            int ret = 0;
            if (mCategoryPosition < mCategoryData.size()) {
                ContactCategory category = mCategoryData.get(mCategoryPosition);
                mPresenter.getBaseCateMap().get(category.type).setCategory(category);
                ret = mPresenter.getBaseCateMap().get(category.type).configPinnedHeaderNum();
            }
            return ret;
        }


        /**
         * 分组显示数据总数
         */
        @Override
        public int getCountForSection(int section) {
            int ret = 0;
            // Rows in one pinned section, as given by the handler's configCountInSection. It is 0
            // when no category is selected.
            if (mCategoryPosition < mCategoryData.size()) {
                ContactCategory category = mCategoryData.get(mCategoryPosition);
                mPresenter.getBaseCateMap().get(category.type).setCategory(category);
                ret = mPresenter.getBaseCateMap().get(category.type).configCountInSection(section);
            }
            return ret;
        }

        /**
         * 不固定分组显示数据总数(默认全部显示)
         */
        @Override
        public int getNotPinnedItemCount() {
            // Rows outside the pinned sections are exactly mTargetData, whatever category is
            // selected.
            return mTargetData.size();
        }


        @Override
        public int getTypeForItems(int section, int row, int index) {
            // The type depends on both the item and whether the category pages its data. Paged
            // categories show the EMPTY_LOAD_ITEM LoadItem as a loading footer, and non-paged ones
            // show a GuideTxtItem of type 4 as a bottom footer. Any other item, null included, is
            // a normal row.
            final Object item = getItem(section, row, index);
            ContactCategory category = mCategoryData.get(mCategoryPosition);
            mPresenter.getBaseCateMap().get(category.type).setCategory(category);
            if (mPresenter.getBaseCateMap().get(category.type).configPagerLoad()) {
                if (item instanceof LoadItem && ((LoadItem) item).item_id == EMPTY_LOAD_ITEM) {
                    return SectionedBaseAdapter.LOAD_VIEW_TYPE;
                }
            } else {
                if (item instanceof CateAppContact.GuideTxtItem && ((CateAppContact.GuideTxtItem) item).type == 4) {
                    return SectionedBaseAdapter.BOTTOM_VIEW_TYPE;
                }
            }
            return SectionedBaseAdapter.ITEM_VIEW_TYPE;
        }


        @Override
        public View getItemView(int section, int row, int index, View view, ViewGroup parent) {

            final int type = getItemViewType(index);

            // A layout is inflated only when no recycled view is passed in, and it is chosen by
            // the row type. Loading footers are inflated without a parent, and the other layouts
            // against the list without attaching.
            if (view == null) {
                if (type == SectionedBaseAdapter.LOAD_VIEW_TYPE) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.loading_foot, null);
                } else if (type == SectionedBaseAdapter.BOTTOM_VIEW_TYPE) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.contact_target_appfriend_bottom_item, parent, false);
                } else {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.contact_target_list_item, parent, false);
                }
            }

            // Only normal rows are bound field by field. Loading footers get no binding, and
            // bottom rows get just their guide text.
            if (type == SectionedBaseAdapter.ITEM_VIEW_TYPE) {

                ComAvatarViewGroup avatarHeaderView = ViewHolder.findAndPutViewById(view, R.id.common_avatar_view);

                ComContactListNickNameGroup nicknameView = ViewHolder.findAndPutViewById(view, R.id.common_nickname_view);

                ComOnlineView onlineViewState = ViewHolder.findAndPutViewById(view, R.id.online_layout);

                ComRoleDescGroup roleDescView = ViewHolder.findAndPutViewById(view, R.id.common_role_desc);
                // Caps the role-name width at 150 dp, converted to pixels for the current screen
                // density, on every bind.
                roleDescView.setRoleNameMaxWidth(DensityUtil.dip2px(GameTools.getInstance().getContext(), 150));

                ComExtraDescGroup extraDescView = ViewHolder.findAndPutViewById(view, R.id.common_extra_desc);

                ImageView avatarview = ViewHolder.findAndPutViewById(view, R.id.avatar);
                View avatarcover = view.findViewById(R.id.view_avatar);

                //左下角设备图标和距离
                ImageView deviceImage = ViewHolder.findAndPutViewById(view, R.id.contact_target_device);
                TextView tvDistance = ViewHolder.findAndPutViewById(view, R.id.contact_target_distance);

                TextView officialName = ViewHolder.findAndPutViewById(view, R.id.official_name);
                Button followOfficial = ViewHolder.findAndPutViewById(view, R.id.follow_official);

                Button tvChat = ViewHolder.findAndPutViewById(view, R.id.bt_chat);

                //跨服好友关系和战队图标
                ImageView relationIcon = ViewHolder.findAndPutViewById(view, R.id.avatar_relationType);
                ImageView teamIcon = ViewHolder.findAndPutViewById(view, R.id.avatar_teamType);

                TextView tvTime = ViewHolder.findAndPutViewById(view, R.id.tv_time);
                LinearLayout llNotice = ViewHolder.findAndPutViewById(view, R.id.ll_notice);
                Button btNotice = ViewHolder.findAndPutViewById(view, R.id.bt_notice);

                //区分type类型
                final Object item = getItem(section, row, index);
                // A null item, for example from an out-of-range selection or index, returns the
                // view without touching its contents.
                if (item == null) {
                    return view;
                }

                // Every optional widget is reset to a default before the per-class branches,
                // because the view may last have shown a different kind of item. Each branch then
                // turns on only what it needs. The plain avatar ImageView stays visible by
                // default.
                avatarview.setVisibility(View.VISIBLE);
                avatarcover.setVisibility(View.GONE);

                avatarHeaderView.setVisibility(View.GONE);
                avatarHeaderView.setSexViewVisibility(View.VISIBLE);
                avatarHeaderView.setBorderVisible(View.VISIBLE);

                onlineViewState.setVisibility(View.VISIBLE);
                onlineViewState.showOfflineTimeVisibility(View.GONE);
                onlineViewState.setHideGameStatus(true);
                nicknameView.setUserLevelViewVisibility(View.VISIBLE);
                nicknameView.setVisibility(View.GONE);
                nicknameView.setNickNameMaxWidth((int)GameTools.getInstance().getContext().getResources().getDimension(R.dimen.nickname_max_width));
                roleDescView.setVisibility(View.GONE);
                extraDescView.setVisibility(View.GONE);

                tvDistance.setVisibility(View.GONE);
                relationIcon.setVisibility(View.GONE);
                teamIcon.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                tvChat.setVisibility(View.GONE);
                officialName.setVisibility(View.GONE);
                followOfficial.setVisibility(View.GONE);
                llNotice.setVisibility(View.GONE);

                if (item instanceof Contact) {
                    //Contact
                    final Contact con = (Contact) item;
                    Role role = AccountMgr.getInstance().getCurrentRole();
                    final ContactCategory category = mCategoryData.get(mCategoryPosition);

                    deviceImage.setVisibility(View.GONE);

                    //是否在线(下面很多地方都用到)
                    boolean isOnline = con.f_onlineStatus > 0 && con.f_onlineStatus <= 4;
                    //是否显示Chat btn(下面很多地方都用到)
                    boolean showChat = con.f_canChat == 1 && category.type != 6;

                    // Type 8 rows build a CommonHeaderItem from the contact and feed it to the
                    // avatar, nickname, online and role-description views, with
                    // setCheckLogout(false) on the avatar.
                    if (category.type == 8) {
                        CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(con);

                        avatarHeaderView.setVisibility(View.VISIBLE);
                        avatarHeaderView.setCheckLogout(false);
                        avatarHeaderView.updateView(getActivity(), commonHeaderItem);


                        nicknameView.setVisibility(View.VISIBLE);
                        nicknameView.updateView(getActivity(), commonHeaderItem);

                        onlineViewState.updateView(getActivity(), commonHeaderItem);

                        roleDescView.setVisibility(View.VISIBLE);
                        roleDescView.updateView(getActivity(), commonHeaderItem);

                        if (showChat) {
                            tvChat.setVisibility(View.VISIBLE);
                            tvChat.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ChatActivity.startPrivateChat(getActivity(), con);
                                }
                            });
                        }
                        // For an offline contact without a chat button, the offline time goes to
                        // the separate tvTime label. With a chat button it appears inside the
                        // online view instead. Online contacts show neither.
                        if (!isOnline) {
                            if (!showChat) {
                                tvTime.setVisibility(View.VISIBLE);
                                onlineViewState.showOfflineTimeVisibility(View.GONE);
                                tvTime.setText(con.f_offlineTimeStr);
                            } else {
                                onlineViewState.showOfflineTimeView(con.f_offlineTimeStr);
                            }
                        } else {
                            onlineViewState.showOfflineTimeVisibility(View.GONE);
                        }
                    }
                    else if (category.type == 10) {
                        // Type 10 rows show a group. The avatar is shown without sex marker or
                        // border. The name line is f_roleName followed by f_memberCount in grey
                        // parentheses, so a count of 12 renders as name(12). The online view and
                        // chat button are hidden.
                        avatarHeaderView.setVisibility(View.VISIBLE);
                        avatarHeaderView.setSexViewVisibility(View.GONE);
                        avatarHeaderView.setBorderVisible(View.GONE);

                        avatarview.setVisibility(View.VISIBLE);
                        avatarcover.setVisibility(View.GONE);

                        avatarHeaderView.clearAvatarTag();
                        // 分组直接显示头像即可
                        avatarHeaderView.showHeaderView(con.f_roleIcon, OptionsUtil.sAvatarGroupOptions);

                        //群名称
                        officialName.setVisibility(View.VISIBLE);
                        officialName.setText(Html.fromHtml("<html>" + con.f_roleName + "<font color='#9a9a9a'>(" + con.f_memberCount + ")</font></html>"));

                        deviceImage.setVisibility(View.GONE);
                        tvChat.setVisibility(View.GONE);
                        onlineViewState.setVisibility(View.GONE);
                    } else {
                        CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(con);
                        avatarHeaderView.setVisibility(View.VISIBLE);
                        avatarHeaderView.updateView(getActivity(), commonHeaderItem);

                        // Only type 0 turns off the logout check on this path. Other types leave
                        // the avatar view's current setting unchanged.
                        if (category.type == 0) {
                            avatarHeaderView.setCheckLogout(false);
                        }

                        nicknameView.setVisibility(View.VISIBLE);
                        nicknameView.updateView(getActivity(), commonHeaderItem);

                        onlineViewState.updateView(getActivity(), commonHeaderItem);

                        // If there is a friendship of f_type 14 between the current role and the
                        // category's own contact, the row switches to the short form in the else
                        // branch. That form shows only f_friendGroupCountStr. Without a current
                        // role the lookup uses id 0.
                        boolean isOtherShip = false;
                        if (category.con != null) {
                            RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact((role != null ? role.f_roleId : 0), category.con.f_roleId);
                            if (friendShip != null && friendShip.f_type == 14) {
                                isOtherShip = true;
                            }
                        }

                        //角色好友或群好友
                        if (!isOtherShip) {

                            // In type 1 categories a team-type tag is drawn from f_teamPosData,
                            // but only when that string is non-empty and the category has its own
                            // contact.
                            if (category.type == 1) {
                                if (!TextUtils.isEmpty(con.f_teamPosData)) {
                                    if (category.con != null) {
                                        ChatItemView.showTeamTypeTagView(teamIcon, category.con.f_roleId, 20004, con.f_teamPosData);
                                    }
                                }
                            }
                            roleDescView.setVisibility(View.VISIBLE);

                            //角色好友或群好友需要显示区服
                            roleDescView.updateView(getActivity(), commonHeaderItem);

                            if (showChat) {
                                tvChat.setVisibility(View.VISIBLE);
                                tvChat.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ChatActivity.startPrivateChat(getActivity(), con);
                                    }
                                });
                            }
                            if (!isOnline) {
                                if (!showChat) {
                                    tvTime.setVisibility(View.VISIBLE);
                                    onlineViewState.showOfflineTimeVisibility(View.GONE);
                                    tvTime.setText(con.f_offlineTimeStr);
                                } else {
                                    onlineViewState.showOfflineTimeView(con.f_offlineTimeStr);
                                }
                            } else {
                                onlineViewState.showOfflineTimeVisibility(View.GONE);
                            }

                            // 对局结束提醒的订阅状态
                            if (con.f_subFlag == 1) {
                                llNotice.setVisibility(View.VISIBLE);
                                btNotice.setBackgroundResource(R.drawable.activity_icon_remind_no);
                                btNotice.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showSendSubscribeNoticeDialog(con);
                                    }
                                });
                            } else if (con.f_subFlag == 2) {
                                llNotice.setVisibility(View.VISIBLE);
                                btNotice.setBackgroundResource(R.drawable.activity_icon_remind_ok);
                                btNotice.setOnClickListener(null);
                            } else {
                                llNotice.setVisibility(View.GONE);
                            }

                        } else {
                            tvDistance.setVisibility(View.GONE);
                            deviceImage.setVisibility(View.GONE);
                            roleDescView.setVisibility(View.VISIBLE);
                            // The short form shows the role-description view with only the
                            // f_friendGroupCountStr attribute. Chat, notice and offline-time
                            // widgets stay in their reset state.
                            roleDescView.showAttrDescView(con.f_friendGroupCountStr);
                        }
                    }
                } else if (item instanceof AppContact) {//app contact
                    //AppContact
                    AppContact con = (AppContact) item;
                    // AppContact rows always use the common header views. Level display is
                    // switched off for their nickname.
                    CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(con);

                    avatarHeaderView.setVisibility(View.VISIBLE);
                    avatarHeaderView.updateView(getActivity(), commonHeaderItem);

                    nicknameView.setVisibility(View.VISIBLE);
                    nicknameView.setLevelViewVisibility(false);
                    nicknameView.updateView(getActivity(), commonHeaderItem);

                    onlineViewState.updateView(getActivity(), commonHeaderItem);

                    roleDescView.setVisibility(View.VISIBLE);
                    roleDescView.updateView(getActivity(), commonHeaderItem);

                    // Chat button and offline-time handling apply only to category types 4, 13, 5
                    // and 6. Any other category shows the distance text f_dist. Nothing beyond the
                    // header is bound when the selection is out of range.
                    if (mCategoryPosition < mCategoryData.size()) {
                        ContactCategory category = mCategoryData.get(mCategoryPosition);
                        if (category.type == 4 ||
                                category.type == 13 ||
                                category.type == 5 ||
                                category.type == 6) {
                            deviceImage.setVisibility(View.GONE);

                            // Type 6 has no chat button, so an offline contact's time goes to
                            // tvTime.
                            boolean showChatIcon = category.type != 6;
                            boolean isOnline = con.f_onlineStatus > 0 && con.f_onlineStatus <= 4;
                            if (showChatIcon) {
                                tvChat.setVisibility(View.VISIBLE);
                                tvChat.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An f_userId of 0 is handled as a deregistered account.
                                        // Tapping chat then shows a toast instead of opening chat,
                                        // and the tvTime label is left blank.
                                        if (con.f_userId == 0) {
                                            TGTToast.showToast("该用户已注销");
                                        } else {
                                            //进入聊天室
                                            ChatActivity.startPrivateChat(getActivity(), con);
                                        }
                                    }
                                });
                            }
                            if (!isOnline) {
                                if (!showChatIcon) {
                                    tvTime.setVisibility(View.VISIBLE);
                                    if (con.f_userId == 0) {
                                        tvTime.setText("");
                                    } else {
                                        onlineViewState.showOfflineTimeVisibility(View.GONE);
                                        tvTime.setText(con.f_offlineTimeStr);
                                    }
                                } else {
                                    onlineViewState.showOfflineTimeView(con.f_offlineTimeStr);
                                }
                            } else {
                                onlineViewState.showOfflineTimeVisibility(View.GONE);
                            }
                        } else {
                            deviceImage.setVisibility(View.GONE);
                            tvDistance.setVisibility(View.VISIBLE);
                            tvDistance.setText(con.f_dist);
                        }
                    }
                } else if (item instanceof OfficialAccountsItem) {
                    //OfficialAccountsItem
                    final OfficialAccountsItem official = (OfficialAccountsItem) item;
                    // Official accounts use the plain avatar ImageView loaded through GlideUtil.
                    // The common header group stays hidden from the reset above.
                    GlideUtil.with(getActivity())
                            .load(official.f_icon)
                            .apply(OptionsUtil.sEmptyOptions)
                            .into(avatarview);
                    officialName.setText(official.f_name);
                    officialName.setVisibility(View.VISIBLE);

                    final int followType = official.f_follow;

                    // A category mFollowType of 0 hides the follow button. Otherwise f_follow 1 or
                    // 2 gets the followed background and any other value gets the follow
                    // background.
                    if (mCategoryData.get(mCategoryPosition).mFollowType == 0) {
                        followOfficial.setVisibility(View.GONE);
                    } else {
                        if (followType == 1 || followType == 2) {
                            followOfficial.setBackgroundResource(R.drawable.has_follow);
                        } else {
                            followOfficial.setBackgroundResource(R.drawable.follow);
                        }
                        followOfficial.setVisibility(View.VISIBLE);
                    }

                    // f_follow is captured at bind time, and only the value 0 starts a follow
                    // request. Taps on followed accounts, or on the hidden button, do nothing.
                    followOfficial.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (followType == 0) {
                                //添加关注
                                addFollow(official);
                            }
                        }
                    });
                    deviceImage.setVisibility(View.GONE);
                }
            } else if (type == SectionedBaseAdapter.BOTTOM_VIEW_TYPE) {
                // A bottom row shows the GuideTxtItem's text, or an empty string for any other
                // item, and keeps the item as the view tag. The null check covers layouts that
                // lack the bottom_text view.
                TextView footGuideView = view.findViewById(R.id.bottom_text);
                String bottomText;
                final Object item = getItem(section, row, index);
                if (item instanceof CateAppContact.GuideTxtItem) {
                    CateAppContact.GuideTxtItem guideItem = (CateAppContact.GuideTxtItem) item;
                    bottomText = guideItem.itemTxt;
                } else {
                    bottomText = "";
                }

                if (footGuideView != null) {
                    footGuideView.setText(bottomText);
                }

                view.setTag(item);
            }
            return view;
        }

        @Override
        public View getSectionHeaderView(int section, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.contact_target_list_header_item, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.header_text);
            // The first section hides its divider and later sections show it. Both cases are set
            // explicitly because header views are recycled.
            if (section == 0) {
                View line = view.findViewById(R.id.divider);
                line.setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
            ContactCategory category = mCategoryData.get(mCategoryPosition);

            mPresenter.getBaseCateMap().get(category.type).setCategory(category);
            // The handler supplies the header object. A GuideTxtItem gives its text plus the
            // section's row count, so text T with 5 rows reads "T (5)". Any other non-null object
            // gives empty text. A null object leaves the header's previous text and tag in place.
            Object obj = mPresenter.getBaseCateMap().get(category.type).getSectionView(section);
            if (obj != null) {
                String headerText;
                if (obj instanceof CateAppContact.GuideTxtItem) {
                    CateAppContact.GuideTxtItem guideItem = (CateAppContact.GuideTxtItem) (obj);
                    headerText = guideItem.itemTxt + " (" + getCountForSection(section) + ")";
                } else {
                    headerText = "";
                }
                textView.setText(headerText);
                view.setTag(obj);
            }
            return view;
        }
    };

    /**
     * Stores the host Handler and the starting search text. A null search text simply reads as not
     * searching.
     */
    public void initParam(Handler handler, String searchText) {
        mHandler = handler;
        mSearchText = searchText;
    }

    /**
     * 当前角色是否为QQ账号
     */
    public boolean isQQAccount() {
        // True only when a current role exists and its f_accountType is 1.
        Role role = AccountMgr.getInstance().getCurrentRole();
        return role != null && role.f_accountType == 1;
    }

    public boolean isWXAccount() {
        // Same check for f_accountType 2. It is false when no role is logged in.
        Role role = AccountMgr.getInstance().getCurrentRole();
        return role != null && role.f_accountType == 2;
    }

    protected void addFollow(final OfficialAccountsItem official) {
        // A progress dialog blocks the screen until the callback dismisses it, whether the request
        // succeeds or fails.
        final TGTProgressDialog tips = TGTProgressDialog.show(getActivity(), getResources().getString(R.string.following));
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // The request pairs the platform user id with the account id and the value 1.
        BaseNetScene scene = new SetOfficialFollowScene(accountInfo.userId, official.f_accountId, 1);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject sceneData, Object reqArgs) {
                boolean success = false;
                // Success needs errCode and errType both 0, non-null scene data, and a true value
                // under "data". optBoolean returns false when that key is missing, and that counts
                // as failure.
                if (errCode == 0 && errType == 0 && sceneData != null) {
                    success = sceneData.optBoolean("data");
                }
                tips.dismiss();
                if (success) {
                    List<OfficialAccountsItem> accountList = new ArrayList<>();
                    // On success the item is marked followed and written back through
                    // OfficialAccountsModel, then a toast shows and the official chat opens. The
                    // extras use the same keys that handleItemClick uses for followed accounts.
                    official.f_follow = 1;
                    accountList.add(official);
                    OfficialAccountsModel.Companion.get().updateList(accountList);
                    TGTToast.showToast(getActivity(), getResources().getString(R.string.follow_success), 1);

                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
                    intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", official.f_accountId);
                    startActivity(intent);
                } else {
                    TGTToast.showToast(getActivity(), getResources().getString(R.string.follow_fail), 0);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void showSendSubscribeNoticeDialog(final Contact con) {

        // Returns early while a progress dialog is showing, so repeated taps do not stack dialogs.
        if (isShowingProgress()) {
            return;
        }

        // Starts as false, so an exception while querying the notification setting is treated as
        // notifications being off. The user is then pointed to the settings prompt and no dialog
        // appears.
        boolean isNotifyEnable = false;
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(getContext());
            isNotifyEnable = manager.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isNotifyEnable) {
            RuntimePermissionHelper.refuseForeverPromptOpen(getActivity(), "通知");
            return;
        }

        // Confirmation dialog with a checkbox that is checked by default. The state of that
        // checkbox is passed on as the send flag.
        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
        //标题
        dialogFragment.setTitleVisibility(View.VISIBLE);
        dialogFragment.setTitle("确定要设置对局结束提醒吗？");
        //自定义提醒
        dialogFragment.setNoticeGroupVisibility(View.VISIBLE);
        //确定
        dialogFragment.setRightButtonText("确定");
        dialogFragment.setContent("好友结束本局战斗，小秘书会提醒你哦！");
        dialogFragment.setNoticeText("自动发送聊天消息");
        dialogFragment.setNoticeCheckboxChecked(true);
        dialogFragment.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request is sent. The checkbox state is read
                // after dismissal and passed as the flag.
                dialogFragment.dismiss();
                sendSubscribeNotice(con, dialogFragment.isNoticeCheckboxChecked());
            }
        });
        dialogFragment.show(getFragmentManager(), "dialogFragment");
    }

    private void sendSubscribeNotice(Contact contact, boolean flag ) {

        // A null contact or an f_roleId of 0 or below sends nothing. The scene is fired without a
        // callback, so this method does not change the row's f_subFlag.
        if ( null != contact ) {

            if (contact.f_roleId <= 0) {
                return;
            }

            BaseNetScene scene = new GameFriendSubscribeScene(contact, flag);

            SceneCenter.getInstance().doScene(scene);
        }
    }

    protected void handleItemClick(final Object item) {
        // Uses the selected category. mCategoryPosition must be in range here, because it is not
        // checked.
        ContactCategory category = mCategoryData.get(mCategoryPosition);
        handleItemClick(category, item);
    }

    /**
     * Dispatches on the category type, then on the item class. Items of the wrong class, or null
     * items, are ignored, and types not listed do nothing.
     */
    protected void handleItemClick(ContactCategory category, final Object item) {
        int categoryType = category.type;
        switch (categoryType) {
            // Types 0 and 8 open a private chat, but only for Contact items.
            case 0:
            case 8:
                //角色好友（点击内容进入聊天界面）
                if (item != null && item instanceof Contact) {
                    Contact con = (Contact) item;
                    //点击角色好友列表、跳转到聊天区域
                    ChatActivity.startPrivateChat(getActivity(), con);
                }
                break;
            // Type 5 runs the avatar click action for either contact class, through a
            // CommonHeaderItem.
            case 5: {
                if (item == null) {
                    return;
                }
                if (item instanceof AppContact) {
                    AppContact con = (AppContact) item;
                    CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(con);
                    ComAvatarViewGroup.clickAvatar(getActivity(), commonHeaderItem);
                } else if (item instanceof Contact) {
                    Contact con = (Contact) item;
                    CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(con);
                    ComAvatarViewGroup.clickAvatar(getActivity(), commonHeaderItem);
                }
                break;
            }
            // Types 4, 13, 6 and 7 open a private chat, but only for AppContact items.
            case 4:
            case 13:
            case 6:
            case 7:
            {
                if (item == null || !(item instanceof AppContact)) {
                    return;
                }
                AppContact appContact = (AppContact) item;
                //进入聊天区
                ChatActivity.startPrivateChat(getActivity(), appContact);
                break;
            }
            // Type 9 logs a report event first. An unfollowed account (f_follow 0) opens the
            // settings screen with its accountId. A followed one opens ChatActivity keyed by the
            // account id, and f_type 3 leaves out the chat-scene extra.
            case 9: {
                //公众号 点击聊天
                if (item != null && item instanceof OfficialAccountsItem) {
                    DataReportManager.reportModuleLogData(106009, 200157, 2, 6, 33, null);
                    OfficialAccountsItem item2 = (OfficialAccountsItem) item;
                    Intent intent;
                    if (item2.f_follow == 0) {
                        intent = new Intent(getActivity(), OfficialSettingActivity.class);
                        intent.putExtra("accountId", item2.f_accountId);
                    } else {
                        intent = new Intent(getActivity(), ChatActivity.class);
                        if (item2.f_type == 3) {
                            // do nothing
                        } else {
                            intent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
                        }

                        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", item2.f_accountId);
                    }
                    startActivity(intent);
                }
                break;
            }
            // Types 1 and 2 need the category's own contact and a Contact item.
            case 1:
            case 2: {
                Contact categoryCon = category.con;
                if (categoryCon == null || item == null || !(item instanceof Contact)) {
                    return;
                }
                Contact con = (Contact) item;
                Role role = AccountMgr.getInstance().getCurrentRole();
                long loginRoleId = role != null ? role.f_roleId : 0;
                //群好友/战队玩友
                if (con.f_groupType > 0) {
                    RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(loginRoleId, con.f_roleId);

                    if (null == friendShip) {
                        friendShip = RoleFriendShip.getGroupShip(con, loginRoleId, true);
                        friendShip.f_belongToType = 1;
                        RoleFriendShipModel.Companion.get().addOrUpdate(friendShip);
                    }
                    ContactModel.Companion.get().addOrUpdate(con);
                    ChatActivity.startGameChat(getActivity(), friendShip, null);
                } else if (categoryCon.f_roleChat == 1) {
                    if (role != null) {
                        ContactModel.Companion.get().addOrUpdate(con);
                        int compare = Long.compare(con.f_roleId, role.f_roleId);
                        CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(con);
                        ComAvatarViewGroup.clickAvatar(getActivity(), commonHeaderItem);
                    }
                } else {
                    CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(con);
                    ComAvatarViewGroup.clickAvatar(getActivity(), commonHeaderItem);
                }
                break;
            }
            case 10: {
                //群聊
                if (!(item instanceof Contact)) {
                    return;
                }
                // Type 10 logs a report event, then needs a current role.
                DataReportManager.reportModuleLogData(106009, 200155, 2, 6, 23, null);
                Role role = AccountMgr.getInstance().getCurrentRole();
                if (role == null) {
                    return;
                }
                Contact con = (Contact) item;
                // 本地没有群成员时拉取
                List<Contact> members = GroupMemberShipManager.getInstance().getGroupMemberByGroup(con.f_roleId);
                if (members == null || members.size() <= 0) {
                    GameGroupMembersScene scene = new GameGroupMembersScene(role, con);
                    SceneCenter.getInstance().doScene(scene);
                }
                // A missing friendship is created as a group friendship and stored, so
                // startGameChat always receives a non-null friendship.
                RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId, con.f_roleId);
                if (friendShip == null) {
                    friendShip = RoleFriendShip.getGroupShip(con, role.f_roleId, true);
                    RoleFriendShipModel.Companion.get().addOrUpdate(friendShip);
                }
                ChatActivity.startGameChat(getActivity(), friendShip, null);
            }
                break;
        }
    }

    public boolean isSearching() {
        // Null and empty text both count as not searching.
        return !TextUtils.isEmpty(mSearchText);
    }

    public String getLowSearchText() {
        // Lower-cases the query with the default locale. When not searching it returns an empty
        // string, so callers never receive null.
        return isSearching() ? mSearchText.toLowerCase() : "";
    }

    /**
     * 搜索关键词改变
     */
    public void onSearchTextChanged(String searchText, int before, int changeT, int changCount) {
        // Only stores the new text, and the three counters are ignored. Nothing here redraws
        // either adapter.
        mSearchText = searchText;
    }

}
