/*
 * Orders contact-like objects of four model types by display name using StringComparator. When
 * names compare equal, it orders by user ID from highest to lowest. Objects of any other type
 * count as an empty name and user ID 0.
 */
package com.tencent.gamehelper.ui.chat.util;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;

import java.util.Comparator;

public class ContactComparator implements Comparator {

    StringComparator comparator;
    public ContactComparator(){
        comparator = new StringComparator();
    }

    private String getName(Object obj){
        if(obj instanceof AppContact){
            return ((AppContact)obj).f_nickname;
        }else if(obj instanceof Contact){
            return ((Contact)obj).f_userName;
        }else if(obj instanceof CommonHeaderItem){
            return ((CommonHeaderItem) obj).nickName;
        }else if(obj instanceof ContactWrap) {
            return ((ContactWrap) obj).t.nickName;
        }
        return "";
    }

    private long getUserId(Object obj){
        if(obj instanceof AppContact){
            return ((AppContact)obj).f_userId;
        }else if(obj instanceof Contact){
            return ((Contact)obj).f_userId;
        }else if(obj instanceof CommonHeaderItem){
            return ((CommonHeaderItem)obj).userId;
        }else if(obj instanceof ContactWrap) {
            return ((ContactWrap) obj).t.userId;
        }
        return 0L;
    }
    @Override
    public int compare(Object t1, Object t2) {
        int result = comparator.compare(getName(t1), getName(t2));
        if(result!=0)
            return result;
        else{
            // The arguments are swapped for descending order: equal names with IDs 5 and 9 give
            // Long.compare(9, 5) = 1, so the entry with ID 9 sorts first.
            return Long.compare(getUserId(t2), getUserId(t1));
        }
    }
}
