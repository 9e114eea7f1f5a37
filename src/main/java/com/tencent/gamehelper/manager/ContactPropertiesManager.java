/*
 * Lazily created singleton that looks up stored contact properties through
 * ContactPropertiesStorage.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;

import java.util.List;

/**
 * 自定义属性扩展DB
 */

public class ContactPropertiesManager {

    private static volatile ContactPropertiesManager sInstance = null;

    public static ContactPropertiesManager getInstance() {
        if (sInstance == null) {
            synchronized (ContactPropertiesManager.class) {
                if (sInstance == null) {
                    sInstance = new ContactPropertiesManager();
                }
            }
        }
        return sInstance;
    }

    private ContactPropertiesManager() {
    }

    /**
     * 按角色、所属角色和属性类型获取属性
     */
    public ContactProperties getContactProperties(long roleId, long belongToRoleId, int properType) {
        // Matches all three keys, which are passed as decimal strings. It returns the first row
        // when several match, and null when none or a null list comes back.
        List<ContactProperties> contactAt = ContactPropertiesStorage.getInstance().getSelectItemList
                ("f_roleId = ? AND f_belongToRoleId = ? AND f_properType = ? ", new String[]{roleId + "",
                        belongToRoleId + "", properType + ""});
        if (contactAt == null || contactAt.size() == 0) {
            return null;
        }
        return contactAt.get(0);
    }
}
