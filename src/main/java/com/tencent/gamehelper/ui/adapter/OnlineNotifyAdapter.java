/*
 * Shows contacts that each carry a checkbox toggling a per-contact flag, kept in f_noitfyOnlie and
 * f_olineAwake, for the role mMyRoleId. Contacts with a friendship record from
 * RoleFriendShipManager get the checkbox, and the others show a not-friend label instead. A
 * checkbox click sends a GameSetMessageScene through SceneCenter. On success the callback, posted
 * to GameTools' handler, saves the new value to ContactPropertiesStorage and the contact models,
 * then redraws. This class adds data only in the constructor, and its paging hooks do nothing.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameSetMessageScene;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComExtraDescGroup;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper.view.pagerlistview.PageListAdapter;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.List;

import org.json.JSONObject;

public class OnlineNotifyAdapter extends PageListAdapter<Contact> {
    private long mMyRoleId;

    public OnlineNotifyAdapter(Activity activity, List<Contact> data, long roleId){
        super(activity);
        mMyRoleId = roleId;
        if (data != null){
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_online_notify_contact, null);
        }
        ComAvatarViewGroup mComAvatarViewGroup = (ComAvatarViewGroup) ViewHolder.findAndPutViewById(convertView,R.id.common_avatar_view);
        ComLeftNickNameGroup mComNickNameGroup = (ComLeftNickNameGroup) ViewHolder.findAndPutViewById(convertView,R.id.common_nickname_view);
        ComRoleDescGroup mComRoleDescGroup = (ComRoleDescGroup) ViewHolder.findAndPutViewById(convertView,R.id.common_role_desc);
        ComExtraDescGroup mComExtraDescGroup = (ComExtraDescGroup) ViewHolder.findAndPutViewById(convertView,R.id.common_extra_desc);

        CheckBox mOnLineAwakeCb = (CheckBox)ViewHolder.findAndPutViewById(convertView, R.id.cb_onlineAwake);
        TextView mNotFriendTv = (TextView)ViewHolder.findAndPutViewById(convertView, R.id.tv_notFriend);

        Object obj = getItem(position);
        if (obj == null){
            return convertView;
        }

        // The header views are hidden here and made visible again below, once updateView has
        // filled them from the item.
        mComAvatarViewGroup.setVisibility(View.GONE);;
        //通过这个控件设置位置
        mComAvatarViewGroup.setSexViewVisibility(View.VISIBLE);
        int border = 0;
        mComAvatarViewGroup.setBorderVisible(border);

        //游戏状态(通过这个控件设置位置)
        mComNickNameGroup.setOnlineLayoutVisibility(View.VISIBLE);
        mComNickNameGroup.setUserLevelViewVisibility(View.VISIBLE);
        mComNickNameGroup.setVisibility(View.GONE);
        Resources resources = GameTools.getInstance().getContext().getResources();
        mComNickNameGroup.setNickNameMaxWidth((int)resources.getDimension(R.dimen.nickname_max_width));

        mComRoleDescGroup.setVisibility(View.GONE);
        mComExtraDescGroup.setVisibility(View.GONE);

        CommonHeaderItem item;
        boolean onlineFlag;
        Contact contact = (Contact) obj;
        // A non-null friendship record decides the row style. Only then does the checkbox get the
        // contact as its tag and the click listener. The else branch clears both because rows are
        // recycled.
        if (RoleFriendShipManager.getInstance().getShipByRoleContact(mMyRoleId, contact.f_roleId) != null){
            convertView.setBackgroundResource(R.drawable.contact_item_bg);
            mNotFriendTv.setVisibility(View.GONE);
            mOnLineAwakeCb.setVisibility(View.VISIBLE);

            mOnLineAwakeCb.setTag(contact);
            mOnLineAwakeCb.setOnClickListener(mOnClickListener);
        }else{
            convertView.setBackgroundResource(R.color.c6);
            mNotFriendTv.setVisibility(View.VISIBLE);
            mOnLineAwakeCb.setVisibility(View.GONE);

            mOnLineAwakeCb.setTag(null);
            mOnLineAwakeCb.setOnClickListener(null);
        }
        // An f_onlineStatus from 1 to 4 counts as online; any other value shows the offline time
        // at the end.
        onlineFlag = contact.f_onlineStatus > 0 && contact.f_onlineStatus <= 4;
        // The flag is refreshed from ContactManager's copy of the contact, so a value saved by
        // setOnlineNotify shows even when this list holds a different Contact object.
        Contact selfContact = ContactManager.getInstance().getContact(contact.f_roleId);
        //重新Contact获取
        if (selfContact != null){
            contact.f_noitfyOnlie = selfContact.f_noitfyOnlie;
        }
        // The box mirrors the stored flag: 1 is checked and any other value is unchecked. This is
        // why a redraw undoes the box's own toggle when a request fails or cannot start.
        mOnLineAwakeCb.setChecked(contact.f_noitfyOnlie == 1);

        item = CommonHeaderItem.createItem(contact);
        //头像
        mComAvatarViewGroup.setVisibility(View.VISIBLE);
        mComAvatarViewGroup.updateView(mContext, item);

        //昵称
        mComNickNameGroup.setVisibility(View.VISIBLE);
        mComNickNameGroup.updateView(mContext, item);

        //角色描述
        mComRoleDescGroup.setVisibility(View.VISIBLE);
        mComRoleDescGroup.updateView(mContext, item);

        if (!onlineFlag) {
            mComNickNameGroup.showOfflineTimeView(contact.f_offlineTimeStr);
        }
        return convertView;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only clicks on the checkbox with a Contact tag proceed; non-friend rows have neither
            // a tag nor a listener.
            if (id == R.id.cb_onlineAwake){
                Object tag = v.getTag();
                if (tag != null && tag instanceof Contact){
                    setOnlineNotify((Contact) tag);
                }
            }
        }
    };

    /**
     * When the request cannot start, notifyDataSetChanged rebinds the row from the unchanged flag.
     * This puts back the checkbox state that the click already flipped.
     */
    private void setOnlineNotify(final Contact contact){
        if (contact == null){
            notifyDataSetChanged();
            return;
        }
        if (!NetworkUtil.isConnected(mContext.getApplicationContext())){
            notifyDataSetChanged();
            TGTToast.showToast("设置失败，请检查网络");
            return;
        }

        int onlineAwake;
        // The new value is the opposite of the current flag: 1 becomes 0, and 0 or any other value
        // becomes 1.
        onlineAwake = contact.f_noitfyOnlie == 1 ? 0 : 1;
        GameSetMessageScene scene = new GameSetMessageScene(mMyRoleId, contact.f_roleId,
                -1, onlineAwake, -1, "friend");
        final int onlineAwake1 = onlineAwake;
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int errSubCode, String errMsg, JSONObject data, Object businessObj) {
                // The result is handled on GameTools' handler, so storage and adapter updates run
                // there rather than on the thread that delivered onNetEnd.
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (errCode != 0 || errSubCode != 0){
                            notifyDataSetChanged();
                            TGTToast.showToast("设置失败，请稍候重试");
                            return;
                        }

                        // Missing properties for this pair are created with f_properType 0, the
                        // same type used in the lookup, before the flag is saved.
                        ContactProperties properties = ContactPropertiesManager.getInstance().getContactProperties(contact.f_roleId, mMyRoleId, 0);
                        if (properties == null){
                            properties = new ContactProperties();
                            properties.f_belongToRoleId = mMyRoleId;
                            properties.f_roleId = contact.f_roleId;
                            properties.f_properType = 0;
                        }
                        properties.f_olineAwake = onlineAwake1;
                        ContactPropertiesStorage.getInstance().addOrUpdate(properties, false);
                        // Both this row's Contact and ContactManager's copy get the value, because
                        // getView reads the flag back from the latter.
                        contact.f_noitfyOnlie = onlineAwake1;
                        Contact selfContact = ContactManager.getInstance().getContact(contact.f_roleId);
                        //重新Contact获取
                        if (selfContact != null){
                            selfContact.f_noitfyOnlie = onlineAwake1;
                            ContactModel.Companion.get().addOrUpdate(selfContact);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Paging hooks: there is no scene and no parsing, isScrollOver returns true for every
     * response, and the load item methods do nothing.
     */
    @Override
    public BaseNetScene getScene() {
        return null;
    }

    @Override
    public List<Contact> resolveDataList(JSONObject result){

        return null;
    }

    @Override
    public boolean isScrollOver(JSONObject response) {
        return true;
    }

    @Override
    public void addLoadItem(){
        return;
    }

    @Override
    public void removeLoadItem(){
        return;
    }
}
