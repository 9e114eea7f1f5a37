/*
 * Integer codes for the nearby-contact sex filter, used by the activity's title and its selection
 * popup.
 */
package com.tencent.gamehelper.ui.contact;

public class NearByConstant {

    /**
     * 男女
     */
    public static final int FEMALE_AND_MALE = 0;

    /**
     * 只要男
     */
    public static final int ONLY_MALE = 1;

    /**
     * 只要女
     */
    public static final int ONLY_FEMALE = 2;
}
