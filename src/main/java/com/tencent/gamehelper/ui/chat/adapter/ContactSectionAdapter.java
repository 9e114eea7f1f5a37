/*
 * Sectioned, searchable contact list with a checkbox on each contact row, used to build a capped
 * multi-selection. Selections live in selectMap, keyed by user id. The checkbox listener adds and
 * removes entries and notifies IContactSelectListener. Excluded users are drawn checked-disabled
 * and use up part of the cap. convert rebinds avatar, nickname with keyword highlighting, role,
 * online state and checkbox for each row. Callers sync rows through updateItemSelectStatus and
 * jump to sections with getLetterPosition.
 */
package com.tencent.gamehelper.ui.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.ui.chat.interfaces.IContactSelectListener;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComContactListNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactSectionAdapter extends BaseSectionMultiItemQuickAdapter<ContactWrap, BaseViewHolder> {
    private IContactSelectListener selectListener;
    /**
     * Selected contacts by user id. A map passed to the constructor is stored as is, so the caller
     * and this adapter share and mutate the same map.
     */
    private Map<Long, ContactWrap> selectMap;
    /**
     * Users shown as disabled and never checked. Their count is subtracted from the selection cap.
     */
    private Set<Long> excludeUserIds;
    private String limitCountToast;
    private String keyWord;
    private boolean isHideSelect;
    private boolean isShowAccountType;

    private final Context context;
    private final int maxSelectCount;
    private final int headerSize;
    private final int nickNameMaxSize;
    private final int roleNameMaxSize;
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener= new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The cap counts excluded users: with maxSelectCount 5 and 2 excluded, checking a 4th
            // contact when 3 are selected is undone. Unchecking re-enters this listener with
            // isChecked false, which removes nothing and reports a deselect. The custom toast is
            // used when non-empty, otherwise a generic message with the cap.
            if (isChecked && selectMap.size() == (maxSelectCount - excludeUserIds.size())) {
                buttonView.setChecked(false);
                if (!TextUtils.isEmpty(limitCountToast)) {
                    TGTToast.showToast(limitCountToast);
                } else {
                    TGTToast.showToast("人数不可超过" + maxSelectCount +"人");
                }
                return;
            }
            // The tag is the row's ContactWrap, set in convert before this listener is attached.
            ContactWrap wrap = (ContactWrap) buttonView.getTag();
            if (isChecked) {
                selectMap.put(wrap.t.userId, wrap);
            } else {
                selectMap.remove(wrap.t.userId);
            }
            if (selectListener != null) {
                selectListener.onSelectChange(wrap, isChecked, true);
            }
        }
    };

    /**
     * Type 1 rows are contacts and type 0 rows are empty-state placeholders. Header rows use the
     * section-header layout. Sizes are converted from dp once here rather than on every bind.
     */
    public ContactSectionAdapter(Context context, int maxSelectCount, Map<Long, ContactWrap> selectMap, Set<Long> excludeUserIds, String limitCountToast, boolean isShowAccountType) {
        super(R.layout.item_contact_section_header, null);
        addItemType(1, R.layout.item_contact_section_content);
        addItemType(0, R.layout.item_contact_section_content_empty);

        this.context = context;
        this.maxSelectCount = maxSelectCount;
        this.selectMap = (selectMap == null ? new HashMap<>() : selectMap);
        this.excludeUserIds = (excludeUserIds == null ? new HashSet<>() : excludeUserIds);
        this.headerSize = DeviceUtils.dp2px(context ,48);
        this.roleNameMaxSize = DeviceUtils.dp2px(context, 150);
        this.nickNameMaxSize = DeviceUtils.dp2px(context, 225);
        this.limitCountToast = limitCountToast;
        this.isShowAccountType = isShowAccountType;
    }

    /**
     * Redraws every row only when the mode really changes and there is data.
     */
    public void setHideSelect(boolean hide) {
        if (this.isHideSelect != hide) {
            this.isHideSelect = hide;
            if (!getData().isEmpty()) {
                notifyItemRangeChanged(0, getItemCount());
            }
        }
    }

    public void setKeyWord(String text) {
        this.keyWord = text;
    }

    public void setSelectListener(IContactSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 处理从选择界面删除成员，数据映射相应到全选列表删除成员，的勾选的处理
     * */
    public void updateItemSelectStatus(long uid) {
        MainLooper.getInstance().post(() -> {
            List<Integer> positions = getContactPosition(uid);
            if (positions.isEmpty()) { return; }

            for (Integer pos : positions) {
                notifyItemChanged(pos + getHeaderLayoutCount());
            }
        });
    }

    /**
     * 获取用户在Data中的位置
     * */
    private List<Integer> getContactPosition(long uid) {
        List<Integer> result = new ArrayList<>();

        List<ContactWrap> data = getData();
        int total = data.size();
        for (int i = 0; i < total; i++) {
            ContactWrap temp = data.get(i);
            if (!temp.isHeader && temp.t.userId == uid) {
                result.add(i);
            }
            if (result.size() > 1) {
                return result;
            }
        }
        return result;
    }

    /**
     * 从列表中找指定的字母的位置
     * */
    public int getLetterPosition(String header) {
        int position = -1;

        List<ContactWrap> data = getData();
        int total = data.size();
        for (int i = 0; i < total; i++) {
            ContactWrap temp = data.get(i);
            if (temp.isHeader && temp.header.equals(header)) {
                return i + getHeaderLayoutCount();
            }
        }
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactWrap item) {
        // Placeholder rows show only their emptyWord text.
        if (item.contactType == 0) {
            helper.setText(R.id.content, item.emptyWord);
        } else {
            CommonHeaderItem contact = item.t;

            // region ComAvatarViewGroup
            ComAvatarViewGroup comAvatarViewGroup = helper.getView(R.id.head_avatar);
            comAvatarViewGroup.setAvatarCircleImageBorderWidth(0);
            comAvatarViewGroup.setHeadClickable(false);
            comAvatarViewGroup.setHeaderViewSize(headerSize, headerSize);
            comAvatarViewGroup.updateView(context, contact);
            // endregion

            // region ComContactListNickNameGroup
            ComContactListNickNameGroup comContactListNickName = helper.getView(R.id.common_nickname_view);
            comContactListNickName.updateView(context, contact);
            comContactListNickName.setRelationVisible(false);
            comContactListNickName.setVipMarkVisible(false);
            comContactListNickName.setNickNameKeyColor(mContext.getResources().getColor(R.color.CgBrand_600), keyWord, true);
            comContactListNickName.setNickNameMaxWidth(nickNameMaxSize);

            if (item.isGroupOwner) {
                comContactListNickName.showAdmin(R.style.T12R, mContext.getResources().getColor(R.color.black),
                        R.drawable.radius2_g_bran_bg, "群主");
            } else if (item.isGroupAdmin) {
                comContactListNickName.showAdmin(R.style.T12R, mContext.getResources().getColor(R.color.CgBlue_600),
                        R.drawable.radius2_blue_a20_bg, "管理员");
            } else {
                comContactListNickName.hideAdmin();
            }
            // endregion

            // region ComRoleDescGroup
            ComRoleDescGroup comRoleDesc = helper.getView(R.id.common_role_desc);
            comRoleDesc.setRoleNameMaxWidth(roleNameMaxSize);
            comRoleDesc.setShowAccountType(isShowAccountType);
            comRoleDesc.updateView(context, contact);
            comRoleDesc.setRoleNameKeyColor(mContext.getResources().getColor(R.color.CgBrand_600), keyWord, true);
            // endregion

            // region ComOnlineView
            ComOnlineView comOnlineView = helper.getView(R.id.online_layout);
            comOnlineView.setHideGameStatus(true);
            comOnlineView.updateView(mContext, contact);

            // The offline time is hidden when online is 1 to 4 or the user id is not positive. For
            // example, online 2 hides it, while online 0 with user id 7 shows offlineTime.
            boolean needGoneOnline = ((contact.online > 0) && (contact.online <= 4)) || (contact.userId <= 0);
            if (!needGoneOnline) {
                comOnlineView.showOfflineTimeView(contact.offlineTime);
            } else {
                comOnlineView.showOfflineTimeVisibility(View.GONE);
            }
            // endregion

            // region CheckBox
            CheckBox checkBox = helper.getView(R.id.checkBox);
            // The listener is detached so that setting the recycled box's state during binding
            // does not count as a user selection. It is reattached at the end.
            checkBox.setOnCheckedChangeListener(null);

            // With selection hidden the row has no checkbox, and tapping it opens the contact's
            // avatar action instead.
            if (isHideSelect) {
                checkBox.setVisibility(View.GONE);
                helper.itemView.setEnabled(true);
                helper.itemView.setOnClickListener(v -> ComAvatarViewGroup.clickAvatar(context, contact, false));
            } else {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setTag(item);
                // Excluded users are never shown checked, even if they are in selectMap.
                if (selectMap.containsKey(contact.userId) && !excludeUserIds.contains(contact.userId)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                // Excluded rows are locked: owner and admin rows get one disabled drawable and
                // others get another, and row taps are removed.
                if (excludeUserIds.contains(contact.userId)) {
                    if (item.isGroupOwner || item.isGroupAdmin) {
                        checkBox.setButtonDrawable(R.drawable.cg_checkbox_off_disable);
                    } else {
                        checkBox.setButtonDrawable(R.drawable.cg_checkbox_disable);
                    }
                    checkBox.setEnabled(false);
                    helper.itemView.setEnabled(false);
                    helper.itemView.setOnClickListener(null);
                } else {
                    checkBox.setButtonDrawable(R.drawable.check_box_selector);
                    checkBox.setEnabled(true);
                    helper.itemView.setEnabled(true);
                    // A row tap toggles the checkbox, so it goes through the same cap check as a
                    // direct tap.
                    helper.itemView.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
                }
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
            }
            // endregion
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ContactWrap item) {
        helper.setText(R.id.letter, item.header);
    }
}
