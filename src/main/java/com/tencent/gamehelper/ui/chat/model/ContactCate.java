/*
 * Holds a titled category of contacts, either game contacts or app contacts as given by the TYPE_
 * constants; the list passed in is stored and returned as the same reference.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.List;

public class ContactCate {

    public static final int TYPE_GAME = 1;
    public static final int TYPE_APP = 2;

    private final int type;
    private final String title;
    /**
     * Whatever is passed in is kept, including null.
     */
    private final List<ContactWrap> contactList;

    public ContactCate(int type, String title, List<ContactWrap> contactList) {
        this.type = type;
        this.title = title;
        this.contactList = contactList;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<ContactWrap> getContacts() {
        return contactList;
    }
}
