/*
 * Holds a primary and a secondary contact category, plus a selected flag for the pair.
 */
package com.tencent.gamehelper.entity;

import com.tencent.gamehelper.model.ContactCategory;

public class ContactCategoryPair {
    public boolean selected;
    public ContactCategory primaryCategory;
    public ContactCategory secondaryCategory;
}
