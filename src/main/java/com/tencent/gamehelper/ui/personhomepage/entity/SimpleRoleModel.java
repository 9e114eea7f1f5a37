/*
 * Pairs a role card JSON string with an isUpdateRoleCard flag, which is false by default.
 */
package com.tencent.gamehelper.ui.personhomepage.entity;

public class SimpleRoleModel {
    public boolean isUpdateRoleCard = false;
    public String roleCardJson;
}
