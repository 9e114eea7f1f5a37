/*
 * Wraps a Contact parsed from a search result JSON object together with its layout name.
 */
package com.tencent.gamehelper.ui.search;

import com.tencent.gamehelper.model.Contact;

import org.json.JSONObject;

public class SearchStrangerBean {

    public Contact mContact;
    public String layout;

    /**
     * A null object leaves both layout and contact null, even though a layout was passed.
     */
    public SearchStrangerBean(JSONObject obj, String layout){
        if(null != obj){
            this.layout = layout;
            this.mContact = Contact.parseContact(obj);
        }
    }

    @Override
    public String toString() {
        return "SearchStrangerBean{" +
                "mContact=" + mContact +
                '}';
    }
}
