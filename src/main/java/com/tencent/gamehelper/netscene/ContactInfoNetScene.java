package com.tencent.gamehelper.netscene;

/**
 * Fetches one role's info into the local contacts (keys null for all); same request as {@link
 * RolesInfoScene}.
 */
public class ContactInfoNetScene extends RolesInfoScene {

    public ContactInfoNetScene(long roleId, String[] keys) {
        super(roleId, keys);
    }
}
