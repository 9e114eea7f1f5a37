package com.tencent.gamehelper;

import android.app.Activity;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;

import org.json.JSONObject;

/**
 * Opens the home page of a role whose contact was just requested: the stored contact gives the
 * user, else the role's own attribute page is opened.
 */
public class PersonalDetailProtocolImpl implements PGProtocol.IPersonalDetailProtocol {

    @Override
    public void launch(Activity activity, JSONObject contactData, long roleId) {
        Contact contact = ContactManager.getInstance().getContact(roleId);
        CommonHeaderItem item = contact != null ? CommonHeaderItem.createItem(contact)
                : CommonHeaderItem.createItem(0, roleId, 1, 1);
        PGProtocol.getHomePageProtocol().startHomePage(activity, item);
    }
}
