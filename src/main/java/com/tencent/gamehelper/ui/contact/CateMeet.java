/*
 * Builds categories for paged member lists. Each role friendship passed to addContact becomes a
 * category named after its contact, with online and total counts read from mPagerStore when the
 * store holds data for that friendship. For type 2 titles, only the friendship whose role id
 * matches the title's id suffix is kept. Members are fetched page by page through updatePageData,
 * which sends one of two network scenes with the caller's callback, and getRoleTargetRawData lists
 * whatever mPagerStore saved for the selected category's friendship. Search is off and paging is
 * on; methods that read mCategory expect it to be set first.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.GameGetNextGradeGroupsScene;
import com.tencent.gamehelper.netscene.MeetMembersScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CateMeet extends BaseCate<RoleFriendShip> {
    public static final String POSTFIX = "人在线";

    @Override
    public void initParam() {
    }

    @Override
    public void addContact(RoleFriendShip object) {
        mContactList.add(object);
    }

    @Override
    public List<ContactCategory> initCategory(JSONObject catTilte){
        List<ContactCategory> categories = new ArrayList<ContactCategory>();
        List<RoleFriendShip> roleFriendShips = mContactList;
        Iterator<RoleFriendShip> iterator = roleFriendShips.iterator();
        while (iterator.hasNext()) {
            RoleFriendShip friendShip = iterator.next();
            ContactCategory category = null;
            // A type 2 title names a single role by the number after the first underscore of its
            // id, so "m_77" keeps only the friendship with role id 77; other types keep every
            // friendship.
            if(catTilte.optInt("type") == 2){
                String id = catTilte.optString("id");

                if (id != null) {
                    String str1 = id.substring(id.indexOf("_") + 1);
                    int tmp1 = Integer.valueOf(str1);
                    if (friendShip.f_roleId == tmp1) {
                        ContactManager manager = ContactManager.getInstance();
                        Contact contact = manager.getContact(friendShip.f_roleId);
                        if (contact == null) {
                            continue;
                        }
                        int onlineCount = 0;
                        int total = 0;
                        // Counts come from the pager store only when it holds this friendship's
                        // data. Otherwise, and whenever a stored count is zero or less, each count
                        // is raised to 1, so a friendship not yet loaded shows 1 of 1.
                        if(mPagerStore.isSameIdentity(friendShip)){
                            onlineCount = mPagerStore.getOnlineCount();
                            total = mPagerStore.getTotalCount();
                        }
                        if(onlineCount <= 0){
                            onlineCount = 1;
                        }
                        if(total <= 0){
                            total = 1;
                        }
                        category = new ContactCategory(contact.f_roleName, onlineCount, total,catTilte.optInt("type"), friendShip.f_order);
                        category.con = contact;
                        categories.add(category);
                    }
                }
            }
            else{
                ContactManager manager = ContactManager.getInstance();
                Contact contact = manager.getContact(friendShip.f_roleId);
                if (contact == null) {
                    continue;
                }
                int onlineCount = 0;
                int total = 0;
                // Same count rule as the type 2 branch: store values when they belong to this
                // friendship, and each at least 1.
                if(mPagerStore.isSameIdentity(friendShip)){
                    onlineCount = mPagerStore.getOnlineCount();
                    total = mPagerStore.getTotalCount();
                }
                if(onlineCount <= 0){
                    onlineCount = 1;
                }
                if(total <= 0){
                    total = 1;
                }
                category = new ContactCategory(contact.f_roleName, onlineCount, total,catTilte.optInt("type"), friendShip.f_order);
                category.con = contact;
                categories.add(category);
            }
        }
        return categories;
    }

    @Override
    public List<Object> getCircleRawData() {
        return null;
    }

    @Override
    public List<Object> getRoleTargetRawData() {
        List<Object> list = new ArrayList<Object>();
        Contact con = mCategory.con;
        if(null != con){
            RoleFriendShipManager shipManager = RoleFriendShipManager.getInstance();
            // Finds the friendship linking the current role to the selected contact; saved page
            // data is listed only when the pager store belongs to that friendship, otherwise the
            // list is empty.
            RoleFriendShip groupFShip = shipManager.getShipByRoleContact(mRole,con.f_roleId);
            if(mPagerStore.isSameIdentity(groupFShip)){
                list.addAll(mPagerStore.getSaveData());
            }
        }
        return list;
    }

    @Override
    public List<Object> getGameOfficialRawData() {
        return null;
    }

    @Override
    public List<Object> getAppUserTargetRawData() {
        return null;
    }

    @Override
    public String getContactInfo(String keyword) {
        // Shows the contact's preformatted count string unchanged, whatever the keyword.
        return mCategory.con.f_friendGroupCountStr;
    }

    @Override
    public String getSearchText(Object object) {
        return ((Contact) object).f_roleName;
    }

    /**
     * Search is turned off for these categories.
     */
    @Override
    public boolean configSearchable(){
        return false;
    }

    @Override
    public boolean configPagerLoad() {
        return true;
    }

    @Override
    public void updatePageData(int pageNum, INetSceneCallback callback) {
        Contact con = mCategory.con;
        // Returns without sending anything, and without calling the callback, when there is no
        // role, no selected contact or no matching friendship.
        if((mRole == null) || (con == null)){
            return;
        }
        RoleFriendShipManager shipManager = RoleFriendShipManager.getInstance();
        RoleFriendShip groupFShip = shipManager.getShipByRoleContact(mRole, con.f_roleId);
        if(groupFShip == null){
            return;
        }
        // Friendships of type 14 page through GameGetNextGradeGroupsScene by role id, contact id
        // and page number; all others use MeetMembersScene. Both attach the friendship as the
        // scene object and carry the caller's callback.
        if(groupFShip.f_type == 14){
            GameGetNextGradeGroupsScene scene = new GameGetNextGradeGroupsScene(mRole.f_roleId, con.f_roleId, pageNum);
            scene.setObject(groupFShip);
            scene.setCallback(callback);
            SceneCenter.getInstance().doScene(scene);
        }
        else{
            MeetMembersScene scene = new MeetMembersScene(groupFShip, pageNum);
            scene.setObject(groupFShip);
            scene.setCallback(callback);
            SceneCenter.getInstance().doScene(scene);
        }
    }

    @Override
    public String configTargetEmptyText() {
        return GameTools.getInstance().getContext().getString(R.string.meet_contact_empty_text);
    }
}
