/*
 * Callback for a role item click, passing the clicked item object and its list position.
 */
package com.tencent.gamehelper.ui.rolecard;

public interface IChangeRoleCard {
    void onRoleItemClick(Object info, final int position);
}
