/*
 * Wraps a list of contact categories; the list starts empty, so callers can add to it without a
 * null check.
 */
package com.tencent.gamehelper.entity;

import com.tencent.gamehelper.model.ContactCategory;

import java.util.ArrayList;
import java.util.List;

public class ContactCategoryList {
    public List<ContactCategory> categories = new ArrayList<>();
}
